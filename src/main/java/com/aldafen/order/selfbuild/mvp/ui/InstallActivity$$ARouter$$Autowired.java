/*
 * Copies the orderId and enable extras from the launching Intent into an InstallActivity. orderId
 * becomes null when its extra is missing, while enable falls back to the field's current value.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class InstallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    InstallActivity substitute = (InstallActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.enable = substitute.getIntent().getBooleanExtra("enable", substitute.enable);
  }
}
