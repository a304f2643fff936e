/*
 * Sets a SelfBuildSignatureActivity's orderId from the launching Intent's orderId string extra.
 * The field is overwritten with null when the extra is absent.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelfBuildSignatureActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelfBuildSignatureActivity substitute = (SelfBuildSignatureActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
