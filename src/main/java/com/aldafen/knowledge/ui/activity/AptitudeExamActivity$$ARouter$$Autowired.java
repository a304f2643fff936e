/*
 * Copies two intent extras into the activity: "bean" is read as a Serializable and cast to
 * ExamBean, and "time" is read as a long that keeps the field's current value when the extra is
 * absent.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.bean.examination.ExamBean;

public class AptitudeExamActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AptitudeExamActivity substitute = (AptitudeExamActivity)target;
    substitute.bean = (ExamBean) substitute.getIntent().getSerializableExtra("bean");
    substitute.time = substitute.getIntent().getLongExtra("time", substitute.time);
  }
}
