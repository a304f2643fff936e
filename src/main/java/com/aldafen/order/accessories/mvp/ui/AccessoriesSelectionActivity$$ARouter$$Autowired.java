/*
 * When ARouter injects into an AccessoriesSelectionActivity, copies the productName, productModel
 * and tag string extras of its launching Intent into the fields of the same names. Any other
 * target type makes the cast fail.
 */
package com.aldafen.order.accessories.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AccessoriesSelectionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccessoriesSelectionActivity substitute = (AccessoriesSelectionActivity)target;
    // A missing extra leaves its field null.
    substitute.productName = substitute.getIntent().getStringExtra("productName");
    substitute.productModel = substitute.getIntent().getStringExtra("productModel");
    substitute.tag = substitute.getIntent().getStringExtra("tag");
  }
}
