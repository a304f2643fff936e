/*
 * Fills NewsDetailActivity.id from the launching intent's "id" string extra, which is null when
 * the extra is absent; inject casts its target, so it must receive a NewsDetailActivity.
 */
package com.aldafen.truliva.mvp.main.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class NewsDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    NewsDetailActivity substitute = (NewsDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
  }
}
