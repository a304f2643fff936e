package com.aldafen.knowledge.exam;

import android.content.Intent;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.activity.AptitudeExamActivity;
import com.aldafen.knowledge.ui.activity.ExamIntroActivity;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ExamIntroActivityTest extends ExamTest {

    /** Opens the intro as a row of the qualification exam list does. */
    static ExamIntroActivity openIntro(ExamBean bean, String title) {
        return openIntro(bean, title, 0);
    }

    /** Opens the intro as a row of the mock exam list does, with the row's score. */
    static ExamIntroActivity openIntro(ExamBean bean, String title, int score) {
        ARouter.getInstance().build("/KnowledgeCenter/ExamIntroActivity")
                .withSerializable("bean", bean).withString("title", title).withInt("score", score).navigation();
        return start(ExamIntroActivity.class, started(ExamIntroActivity.class));
    }

    @Test
    public void showsTheExamAndStartsItWithItsTime() {
        login();
        ExamIntroActivity intro = openIntro(exam(APTITUDE_EXAM, 1, 1, "净水器初级资质考试"), "资质考试");
        waitFor(() -> !text(intro, R.id.tv_target).isEmpty());
        assertEquals("净水器初级资质考试", text(intro, R.id.tv_title));
        assertEquals("取得净水器初级服务资质", text(intro, R.id.tv_target));
        assertEquals("题型：单选题、判断题、填空题\n分值：100分\n考试时长：30分", text(intro, R.id.tv_desc));

        click(intro.findViewById(R.id.btn_start_exam));
        Intent exam = started(AptitudeExamActivity.class);
        assertEquals(30 * 60000L, exam.getLongExtra("time", 0));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void anExamNotYetOpenIsBlockedWithTheServersMessage() {
        login();
        ExamIntroActivity intro = openIntro(exam(APTITUDE_EXAM, 1, 2, "净水器中级资质考试"), "资质考试");
        waitFor(() -> dialogText().contains("该考试尚未开放，开放时间：2099-01-01"));
        assertFalse(intro.isFinishing());
        click(findButton("确定"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void aQualificationExamAlreadyPassedIsBlocked() throws Exception {
        login();
        call(630, "flag_id", APTITUDE_EXAM, "type_id", 1, "level_id", 1, "del_flag", "1");
        call(629, "flag_id", APTITUDE_EXAM, "type_id", 1, "level_id", 1, "push", 2,
                "worker_answer", java.util.Arrays.asList("1|||A", "2|||正确", "3|||10"));
        openIntro(exam(APTITUDE_EXAM, 1, 1, "净水器初级资质考试"), "资质考试");
        waitFor(() -> dialogText().contains("您已通过净水器初级资质考试，无需再考"));
    }
}
