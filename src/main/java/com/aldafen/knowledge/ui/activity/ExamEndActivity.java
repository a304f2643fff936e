/*
 * Shows the exam-finished screen, whose header back button opens ExamTypeActivity for the aptitude
 * exam type.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.R;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.constant.ExamTypeEnum;
import com.aldafen.library.widget.HeaderBar;

@Route(path = "/KnowledgeCenter/ExamEndActivity")
public class ExamEndActivity extends BaseMvpActivity {

    private HeaderBar headerBar;
    @Override
    protected int getContentView() {
        return R.layout.activity_exam_end;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        headerBar = findViewById(R.id.head);
        headerBar.setTitle("考试完成");
        headerBar.getLeftView().setOnClickListener(v -> {
            // Navigates first, then finishes, so this screen leaves the back stack once the exam
            // type screen has been requested.
            ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity").withInt("examType", ExamTypeEnum.APTITUDE_EXAM.getCode()).navigation();
            finish();
        });
    }
}
