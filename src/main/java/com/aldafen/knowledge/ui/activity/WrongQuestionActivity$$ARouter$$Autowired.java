/*
 * Fills the routed WrongQuestionActivity's bean field from the launching intent's serializable
 * extra stored under "bean", cast to ExamBean; inject takes the target as a plain Object and casts
 * it to the activity.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.bean.examination.ExamBean;

public class WrongQuestionActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WrongQuestionActivity substitute = (WrongQuestionActivity)target;
    substitute.bean = (com.aldafen.knowledge.bean.examination.ExamBean)substitute.getIntent().getSerializableExtra("bean");
  }
}
