/*
 * Copies the oneFid and title extras from the launching Intent into a TrainLevelActivity's public
 * fields.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TrainLevelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TrainLevelActivity substitute = (TrainLevelActivity)target;
    // A missing oneFid extra keeps the field's current value, while a missing title sets it to
    // null.
    substitute.oneFid = substitute.getIntent().getIntExtra("oneFid", substitute.oneFid);
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
