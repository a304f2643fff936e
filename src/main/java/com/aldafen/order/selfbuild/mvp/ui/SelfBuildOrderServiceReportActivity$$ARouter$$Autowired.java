/*
 * Fills orderId, pdfURL and tag on a SelfBuildOrderServiceReportActivity from the string extras of
 * its launching Intent.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelfBuildOrderServiceReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelfBuildOrderServiceReportActivity substitute = (SelfBuildOrderServiceReportActivity)target;
    // Each assignment overwrites its field, so a missing extra leaves it null instead of keeping
    // an earlier value.
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.pdfURL = substitute.getIntent().getStringExtra("pdfURL");
    substitute.tag = substitute.getIntent().getStringExtra("tag");
  }
}
