/*
 * Runs the mock exam from the list, through the intro, to hand-in, and checks the score in the
 * dialog, on the server and back on the list. Further tests check that a refused hand-in keeps the
 * stored deadline and the visible countdown. They also check that a multiple choice whose only
 * pick is taken back counts as unanswered. Screens are built from the intents the previous screen
 * started, so each receives the same extras a real launch would.
 */
package com.aldafen.knowledge.exam;

import android.view.View;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.ExamIntroActivity;
import com.aldafen.knowledge.ui.activity.ExamTypeActivity;
import com.aldafen.knowledge.ui.activity.MockExamActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MockExamActivityTest extends ExamTest {

    @Test
    public void aPaperHalfRightScoresHalfAndTheListShowsTheScore() {
        login();
        // The list is reached by route with examType set to MOCK_EXAM instead of through the
        // center's buttons.
        ARouter.getInstance().build("/KnowledgeCenter/ExamTypeActivity").withInt("examType", MOCK_EXAM).navigation();
        ExamTypeActivity list = start(ExamTypeActivity.class, started(ExamTypeActivity.class));
        waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        clickRow(ExamTypeActivityTest.currentList(list), 0);
        ExamIntroActivity intro = start(ExamIntroActivity.class, started(ExamIntroActivity.class));
        // Start is tapped only once the intro shows its target text, so the intro's data has
        // loaded.
        waitFor(() -> !text(intro, R.id.tv_target).isEmpty());
        click(intro.findViewById(R.id.btn_start_exam));
        MockExamActivity exam = start(MockExamActivity.class, started(MockExamActivity.class));
        waitFor(() -> "/4".equals(text(exam, R.id.tv_total_count)));

        assertTrue(question(exam).contains("滤芯更换后"));
        // The first question takes one option: picking 1 after 0 clears 0's picked state.
        pick(exam, 0);
        assertTrue(shownPicked(exam, 0));
        pick(exam, 1);
        assertFalse(shownPicked(exam, 0));
        assertTrue(shownPicked(exam, 1));
        click(exam.findViewById(R.id.btn_question_next));
        // The second question is answered through judge with true.
        judge(exam, true);
        click(exam.findViewById(R.id.btn_question_next));
        assertTrue(question(exam).contains("RO膜的过滤精度"));
        // The third question is answered, the fourth is left blank, and the paper is handed in.
        pick(exam, 1);

        click(exam.findViewById(R.id.commitExam));
        click(findButton("确认交卷"));
        waitFor(() -> dialogText().contains("得分为"));
        // Four questions, three answered, score 50. Half of the four count as right, and the same
        // 50 is stored in the server's result record.
        assertTrue(dialogText().contains("本次考试总共4题，您答题3题。得分为50分"));
        assertEquals(50, record("results", MOCK_EXAM).get("score").getAsInt());

        // Confirming the score finishes both the exam and the list it came from. A fresh list is
        // then started, and its row must show the new score.
        click(findButton("确定"));
        assertTrue(exam.isFinishing());
        assertTrue(list.isFinishing());
        ExamTypeActivity again = start(ExamTypeActivity.class, started(ExamTypeActivity.class));
        waitFor(() -> !again.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(Arrays.asList("50分"), rows(ExamTypeActivityTest.currentList(again), R.id.tvScore));
    }

    @Test
    public void aRefusedPaperKeepsTheDeadlineAndTheCountdown() {
        login();
        ARouter.getInstance().build("/KnowledgeCenter/MockExamActivity")
                .withSerializable("bean", exam(MOCK_EXAM, 1, 1, "净水器初级模拟考试")).withLong("time", 1800000L).navigation();
        MockExamActivity exam = start(MockExamActivity.class, started(MockExamActivity.class));
        waitFor(() -> "/4".equals(text(exam, R.id.tv_total_count)));
        // The deadline stored for this exam is read before hand-in so it can be compared
        // afterwards.
        long deadline = MMKV.defaultMMKV().decodeLong("1_1_3endTime");
        synchronized (server.state()) {
            for (JsonElement e : server.state().seed.list("exam", "exams")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("flagId").getAsInt() == MOCK_EXAM && o.get("typeId").getAsInt() == 1 && o.get("levelId").getAsInt() == 1) {
                    // Moving the matching mock exam's closeDate into the past on the server is
                    // what leads to the hand-in being refused.
                    o.addProperty("closeDate", "2000-01-01");
                }
            }
        }

        click(exam.findViewById(R.id.commitExam));
        click(findButton("确认交卷"));
        // After the refused hand-in, the stored deadline must be unchanged and the countdown still
        // visible, so the exam can go on.
        settle();
        assertEquals(deadline, MMKV.defaultMMKV().decodeLong("1_1_3endTime"));
        assertEquals(View.VISIBLE, exam.findViewById(R.id.examCountDownView).getVisibility());
    }

    @Test
    public void aMultipleChoiceAnswerTakenBackIsHandedInBlank() {
        login();
        ExamIntroActivity intro = ExamIntroActivityTest.openIntro(exam(MOCK_EXAM, 1, 1, "净水器初级模拟考试"), "模拟考试");
        waitFor(() -> !text(intro, R.id.tv_target).isEmpty());
        click(intro.findViewById(R.id.btn_start_exam));
        MockExamActivity exam = start(MockExamActivity.class, started(MockExamActivity.class));
        waitFor(() -> "/4".equals(text(exam, R.id.tv_total_count)));
        // Passes over the first three questions without answering, reading each before tapping
        // next, to reach the multiple-choice fourth.
        for (int i = 0; i < 3; i++) {
            question(exam);
            click(exam.findViewById(R.id.btn_question_next));
        }
        assertTrue(question(exam).contains("以下属于净水器前置滤芯的有"));
        // Picking option 0 twice takes it back, so nothing stays picked. The hand-in dialog then
        // counts 0 answered out of 4, even though option 0 was briefly picked.
        pick(exam, 0);
        pick(exam, 0);
        assertFalse(shownPicked(exam, 0));

        click(exam.findViewById(R.id.commitExam));
        assertTrue(dialogText().contains("本次考试总共4题，您已答题0题。"));
    }
}
