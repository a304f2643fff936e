/*
 * Fills a PreviewExamActivity's bean from the Serializable "bean" extra and its score from the int
 * "score" extra when ARouter injects it.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.bean.examination.ExamBean;

public class PreviewExamActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;
  
  @Override
  @SuppressWarnings("unchecked")
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreviewExamActivity substitute = (PreviewExamActivity)target;
    substitute.bean = (ExamBean)substitute.getIntent().getSerializableExtra("bean");
    // The field's current value serves as the default, so a missing score extra leaves score as it
    // was, 0 for a new activity.
    substitute.score = substitute.getIntent().getIntExtra("score", substitute.score);
  }
}
