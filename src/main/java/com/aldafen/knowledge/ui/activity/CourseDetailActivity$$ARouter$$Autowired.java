/*
 * Copies the launch intent's extras into a CourseDetailActivity's fields by key. The target must
 * be that activity, or the cast fails.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseDetailActivity substitute = (CourseDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.imgUrl = substitute.getIntent().getStringExtra("imgUrl");
    substitute.title = substitute.getIntent().getStringExtra("title");
    // An int extra defaults to the field's current value, so a missing key leaves it unchanged (0
    // unless set earlier). A missing string extra becomes null.
    substitute.oneFid = substitute.getIntent().getIntExtra("oneFid", substitute.oneFid);
    substitute.twoFid = substitute.getIntent().getIntExtra("twoFid", substitute.twoFid);
    substitute.threeFid = substitute.getIntent().getIntExtra("threeFid", substitute.threeFid);
  }
}
