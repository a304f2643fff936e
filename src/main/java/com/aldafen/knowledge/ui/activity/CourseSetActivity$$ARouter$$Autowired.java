/*
 * Copies title and the three int ids from the launch intent's extras into a CourseSetActivity. A
 * missing title becomes null.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CourseSetActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CourseSetActivity substitute = (CourseSetActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    // Each int keeps the field's current value when its key is absent, which is 0 for an untouched
    // field.
    substitute.oneFid = substitute.getIntent().getIntExtra("oneFid", substitute.oneFid);
    substitute.twoFid = substitute.getIntent().getIntExtra("twoFid", substitute.twoFid);
    substitute.threeFid = substitute.getIntent().getIntExtra("threeFid", substitute.threeFid);
  }
}
