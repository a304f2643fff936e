/*
 * Fills SignatureActivity's orderId from the launching intent's "orderId" string extra when
 * ARouter injects it. ServiceReportActivity passes this extra when it opens the signature screen;
 * if the extra is absent, the field stays null.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SignatureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SignatureActivity substitute = (SignatureActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
