/*
 * Copies the launching Intent's extras into a MockExamActivity passed to inject: "bean" as a
 * serializable ExamBean and "time" as a long. It also looks up the ARouter SerializationService.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.bean.examination.ExamBean;

public class MockExamActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MockExamActivity substitute = (MockExamActivity)target;
    substitute.bean = (ExamBean)substitute.getIntent().getSerializableExtra("bean");
    // When the "time" extra is absent, the field's current value is kept as the default.
    substitute.time = substitute.getIntent().getLongExtra("time", substitute.time);
  }
}
