/*
 * Sets ExamTypeActivity.examType from the launch Intent's int extra "examType". When the extra is
 * absent the field keeps its current value, which init then passes to ExamTypeEnum.fromCode.
 */
package com.aldafen.knowledge.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ExamTypeActivity$$ARouter$$Autowired implements ISyringe
{
    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ExamTypeActivity substitute = (ExamTypeActivity) target;
        substitute.examType = substitute.getIntent().getIntExtra("examType", substitute.examType);
    }
}
