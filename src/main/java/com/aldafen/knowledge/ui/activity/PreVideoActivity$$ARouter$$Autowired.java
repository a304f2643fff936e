/*
 * Reads the title, url, produce_id and type string extras from the launching intent into a
 * PreVideoActivity's public fields during ARouter injection; a missing extra leaves its field
 * null.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PreVideoActivity; any other object throws ClassCastException at this
    // cast.
    PreVideoActivity substitute = (PreVideoActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.produce_id = substitute.getIntent().getStringExtra("produce_id");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
