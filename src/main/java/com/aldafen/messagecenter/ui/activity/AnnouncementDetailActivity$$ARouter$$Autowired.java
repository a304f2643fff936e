/*
 * Copies the "id" string extra from the launching intent into the announcementId field of the
 * AnnouncementDetailActivity passed to inject.
 */
package com.aldafen.messagecenter.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AnnouncementDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an AnnouncementDetailActivity; any other object makes this cast throw
    // ClassCastException.
    AnnouncementDetailActivity substitute = (AnnouncementDetailActivity)target;
    substitute.announcementId = substitute.getIntent().getStringExtra("id");
  }
}
