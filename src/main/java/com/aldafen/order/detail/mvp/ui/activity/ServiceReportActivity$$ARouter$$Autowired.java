/*
 * Fills ServiceReportActivity's pdfURL and orderId from the launching intent's string extras of
 * the same names when ARouter injects it. A missing extra leaves its field null.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ServiceReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ServiceReportActivity substitute = (ServiceReportActivity)target;
    substitute.pdfURL = substitute.getIntent().getStringExtra("pdfURL");
    // orderId later names the local report file and is passed on to the signature screen.
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
