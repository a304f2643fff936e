/*
 * ARouter injector for AccessoriesSearchActivity: inject casts the target to that activity and
 * copies the "productModel" string extra of its launching Intent into its public productModel
 * field.
 */
package com.aldafen.order.accessories.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AccessoriesSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccessoriesSearchActivity substitute = (AccessoriesSearchActivity)target;
    substitute.productModel = substitute.getIntent().getStringExtra("productModel");
  }
}
