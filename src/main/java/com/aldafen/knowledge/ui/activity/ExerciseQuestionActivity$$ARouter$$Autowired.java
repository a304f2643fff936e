/*
 * Fills the bean field of ExerciseQuestionActivity from its launching Intent. inject fetches a
 * SerializationService from ARouter into a field, casts the target to the activity, and reads the
 * Serializable extra under the key "bean" into bean.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.bean.examination.ExamBean;

public class ExerciseQuestionActivity$$ARouter$$Autowired implements ISyringe {
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
		ExerciseQuestionActivity substitute = (ExerciseQuestionActivity)target;
		substitute.bean = (com.aldafen.knowledge.bean.examination.ExamBean)substitute.getIntent().getSerializableExtra("bean");
	}
}
