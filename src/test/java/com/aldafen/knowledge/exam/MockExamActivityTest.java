package com.aldafen.knowledge.exam;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.ExamIntroActivity;
import com.aldafen.knowledge.ui.activity.MockExamActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MockExamActivityTest extends ExamTest {

    @Test
    public void aPaperHalfRightScoresHalfAndTheScoreIsShown() {
        login();
        ExamIntroActivity intro = ExamIntroActivityTest.openIntro(exam(MOCK_EXAM, 1, 1, "净水器初级模拟考试"), "模拟考试", 0);
        waitFor(() -> "开始考试".equals(text(intro, R.id.btn_start_exam)));
        click(intro.findViewById(R.id.btn_start_exam));
        android.content.Intent[] next = new android.content.Intent[1];
        waitFor(() -> (next[0] = nextStartedOnApp()) != null);
        assertEquals(MockExamActivity.class.getName(), next[0].getComponent().getClassName());
        MockExamActivity exam = start(MockExamActivity.class, next[0]);
        waitFor(() -> "/4".equals(text(exam, R.id.tv_total_count)));

        assertTrue(question(exam).contains("滤芯更换后"));
        pick(exam, 1);
        click(exam.findViewById(R.id.btn_question_next));
        judge(exam, true);
        click(exam.findViewById(R.id.btn_question_next));
        assertTrue(question(exam).contains("RO膜的过滤精度"));
        pick(exam, 1);

        click(exam.findViewById(R.id.commitExam));
        click(findButton("确认交卷"));
        waitFor(() -> dialogText().contains("得分为"));
        assertTrue(dialogText().contains("本次考试总共4题，您答题3题。得分为50分"));
        assertEquals(50, record("results", MOCK_EXAM).get("score").getAsInt());

        click(findButton("确定"));
        assertTrue(exam.isFinishing());
    }
}
