/*
 * Copies launch extras into an ExamIntroActivity: inject reads the "bean", "title" and "score"
 * values from the target's Intent and writes them straight into its public fields.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.bean.examination.ExamBean;

public class ExamIntroActivity$$ARouter$$Autowired implements ISyringe
{
    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ExamIntroActivity substitute = (ExamIntroActivity) target;
        substitute.bean = (ExamBean) substitute.getIntent().getSerializableExtra("bean");
        substitute.title = substitute.getIntent().getStringExtra("title");
        // With no "score" extra, the field's current value is the default, so it stays at what the
        // activity already held (0 for an unset int field).
        substitute.score = substitute.getIntent().getIntExtra("score", substitute.score);
    }
}
