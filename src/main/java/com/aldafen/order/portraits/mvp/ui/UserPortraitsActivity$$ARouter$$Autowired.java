/*
 * Fills UserPortraitsActivity's route fields from the extras of the Intent that launched it, with
 * the activity passed as target. address, customer and orderId are read as strings and become null
 * when absent. enable keeps its current field value when its extra is missing.
 */
package com.aldafen.order.portraits.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class UserPortraitsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    UserPortraitsActivity substitute = (UserPortraitsActivity)target;
    substitute.address = substitute.getIntent().getStringExtra("address");
    substitute.customer = substitute.getIntent().getStringExtra("customer");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.enable = substitute.getIntent().getBooleanExtra("enable", substitute.enable);
  }
}
