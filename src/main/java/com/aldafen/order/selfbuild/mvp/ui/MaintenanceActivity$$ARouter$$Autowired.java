/*
 * Fills a MaintenanceActivity's fields from its launching Intent when ARouter injects into it. If
 * the extra is missing, enable keeps its current value, while orderId becomes null.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MaintenanceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a MaintenanceActivity, or this cast throws a ClassCastException.
    MaintenanceActivity substitute = (MaintenanceActivity)target;
    substitute.enable = substitute.getIntent().getBooleanExtra("enable", substitute.enable);
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
