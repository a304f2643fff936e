/*
 * Fills LookPdfActivity's pdfURL field from the launching intent's "pdfURL" string extra when
 * ARouter injects it. If the extra is absent, the field is left null.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LookPdfActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LookPdfActivity substitute = (LookPdfActivity)target;
    // The key must match the extra name that callers put on the intent.
    substitute.pdfURL = substitute.getIntent().getStringExtra("pdfURL");
  }
}
