package com.aldafen.knowledge.exam;

import android.os.Looper;
import android.view.View;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.AptitudeExamActivity;
import com.aldafen.knowledge.ui.activity.ExamEndActivity;
import com.aldafen.knowledge.ui.activity.ExamIntroActivity;
import com.aldafen.knowledge.ui.activity.ExamTypeActivity;
import com.aldafen.library.widget.HeaderBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AptitudeExamActivityTest extends ExamTest {

    /** Starts the qualification exam from its intro, as the user does. */
    private AptitudeExamActivity startExam() {
        login();
        ExamIntroActivity intro = ExamIntroActivityTest.openIntro(exam(APTITUDE_EXAM, 1, 1, "净水器初级资质考试"), "资质考试");
        waitFor(() -> !text(intro, R.id.tv_target).isEmpty());
        click(intro.findViewById(R.id.btn_start_exam));
        AptitudeExamActivity exam = start(AptitudeExamActivity.class, started(AptitudeExamActivity.class));
        waitFor(() -> "/3".equals(text(exam, R.id.tv_total_count)));
        return exam;
    }

    @Test
    public void aTappedOptionIsShownPickedAndAnotherTapMovesTheMark() {
        AptitudeExamActivity exam = startExam();
        pick(exam, 0);
        assertTrue(shownPicked(exam, 0));
        pick(exam, 1);
        assertFalse(shownPicked(exam, 0));
        assertTrue(shownPicked(exam, 1));
    }

    @Test
    public void theAnswersKeptOnThePhoneAreSubmittedAndScored() {
        AptitudeExamActivity exam = startExam();
        assertTrue(question(exam).contains("上门服务前应与用户确认的是"));
        pick(exam, 0);
        click(exam.findViewById(R.id.btn_question_next));
        assertTrue(question(exam).contains("(判断题)"));
        judge(exam, false);

        click(exam.findViewById(R.id.commitExam));
        assertTrue(dialogText().contains("本次考试总共3题，您已答题2题。"));
        click(findButton("确认交卷"));
        waitFor(exam::isFinishing);
        ExamEndActivity end = start(ExamEndActivity.class, started(ExamEndActivity.class));
        JsonObject result = record("results", APTITUDE_EXAM);
        assertEquals(40, result.get("score").getAsInt());
        assertEquals(0, result.get("pass").getAsInt());

        click(((HeaderBar) end.findViewById(R.id.head)).getLeftView());
        assertEquals(APTITUDE_EXAM, started(ExamTypeActivity.class).getIntExtra("examType", -1));
    }

    @Test
    public void aPaperRefusedOnceTheExamHasClosedKeepsItsAnswers() {
        AptitudeExamActivity exam = startExam();
        pick(exam, 0);
        synchronized (server.state()) {
            for (JsonElement e : server.state().seed.list("exam", "exams")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("flagId").getAsInt() == APTITUDE_EXAM && o.get("typeId").getAsInt() == 1 && o.get("levelId").getAsInt() == 1) {
                    o.addProperty("closeDate", "2000-01-01");
                }
            }
        }
        click(exam.findViewById(R.id.commitExam));
        click(findButton("确认交卷"));
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(exam.isFinishing());
        assertTrue(MMKV.defaultMMKV().containsKey("1_1_4"));
        assertTrue(MMKV.defaultMMKV().containsKey("1_1_4endTime"));
    }

    @Test
    public void atZeroTheCountdownForcesTheSubmit() {
        AptitudeExamActivity exam = startExam();
        pick(exam, 0);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.examCountDownView).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertFalse(dialogText().contains("确认现在交卷"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(dialogText().contains("本次考试总共3题，您已答题1题。"));
        assertEquals(View.GONE, findButton("确认交卷").getRootView().findViewById(R.id.btn_cancel).getVisibility());
        click(findButton("确认交卷"));
        waitFor(exam::isFinishing);
        started(ExamEndActivity.class);
        assertEquals(40, record("results", APTITUDE_EXAM).get("score").getAsInt());
    }
}
