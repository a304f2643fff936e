/*
 * Fills a SelfBuildUserInfoActivity's fields from its launching Intent when ARouter injects into
 * it. If the extra is missing, tag and orderId become null, while enable keeps its current value.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelfBuildUserInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // target must be a SelfBuildUserInfoActivity, or this cast throws a ClassCastException.
    SelfBuildUserInfoActivity substitute = (SelfBuildUserInfoActivity)target;
    substitute.tag = substitute.getIntent().getStringExtra("tag");
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    substitute.enable = substitute.getIntent().getBooleanExtra("enable", substitute.enable);
  }
}
