/*
 * Exercises the practice question screen and the wrong book it feeds. Each screen is opened by its
 * route with an exam under the extra key bean, and the screen is then built from the started
 * intent. The tests answer by tapping options or filling blanks and then tapping next. They then
 * check the right and wrong counters, the wrong-book and session records on the server, and the
 * toasts shown when an expired token makes the server refuse a load or a submission.
 */
package com.aldafen.knowledge.exam;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.activity.ExerciseQuestionActivity;
import com.aldafen.knowledge.ui.activity.WrongQuestionActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExerciseQuestionActivityTest extends ExamTest {

    /** Opens a practice or wrong-book row's screen by its route with the row's exam, as the list does. */
    static <T extends android.app.Activity> T openRow(Class<T> clazz, String path, ExamBean bean) {
        // The screen is created from the intent the navigation started, not directly, so it reads
        // the same bean extra a real launch would carry.
        ARouter.getInstance().build(path).withSerializable("bean", bean).navigation();
        return start(clazz, started(clazz));
    }

    /** Opens the four-question practice of typeId and levelId and waits for its count. */
    private static ExerciseQuestionActivity openPractice(int typeId, int levelId) {
        ExerciseQuestionActivity practice = openRow(ExerciseQuestionActivity.class, "/KnowledgeCenter/ExerciseQuestionActivity",
                exam(EXERCISES, typeId, levelId, "净水器初级练习题"));
        // Four is this practice's question count. The total label shows /4 only once the questions
        // have loaded, so later picks happen after loading.
        waitFor(() -> "/4".equals(text(practice, R.id.tv_total_count)));
        return practice;
    }

    @Test
    public void aWrongAnswerCountsAsWrongAndGoesToTheWrongBook() {
        login();
        ExerciseQuestionActivity practice = openPractice(1, 1);
        assertTrue(question(practice).contains("去除重金属和细菌的核心部件"));
        // Option 0 is wrong for the first question and is recorded as answer A; the counters
        // change only after next is tapped.
        pick(practice, 0);
        click(practice.findViewById(R.id.btn_question_next));
        assertEquals("0", text(practice, R.id.tvCorrectNum));
        assertEquals("1", text(practice, R.id.tvWrongNum));
        // The wrong-book record is polled before its fields are read, since it may not exist yet
        // when the counters update.
        waitFor(() -> record("wrong", EXERCISES) != null);
        JsonObject wrong = record("wrong", EXERCISES);
        assertEquals("p101", wrong.get("problem_id").getAsString());
        assertEquals("A", wrong.get("wrong_answer").getAsString());
        // Session answers are keyed by question number as a string, here 1 for the first question.
        waitFor(() -> record("sessions", EXERCISES).getAsJsonObject("answers").has("1"));

        // The wrong book for the same type and level then holds just this question, shown by its
        // /1 total.
        WrongQuestionActivity book = openRow(WrongQuestionActivity.class, "/KnowledgeCenter/WrongBookActivity",
                exam(WRONG_BOOK, 1, 1, "净水器初级错题本"));
        waitFor(() -> "/1".equals(text(book, R.id.tv_total_count)));
        assertTrue(question(book).contains("去除重金属和细菌的核心部件"));
    }

    @Test
    public void aPracticeWhoseIdsRunTogetherTheSameKeepsItsOwnProgress() {
        // Two copies of the first exam are added: typeId 1 with levelId 11, and typeId 11 with
        // levelId 1, since levelId is 12 minus typeId. Written side by side, both pairs read 111.
        // The test checks that each practice still keeps its own wrong count.
        synchronized (server.state()) {
            for (int typeId : new int[]{1, 11}) {
                JsonObject copy = server.state().seed.list("exam", "exams").get(0).getAsJsonObject().deepCopy();
                copy.addProperty("typeId", typeId);
                copy.addProperty("levelId", 12 - typeId);
                server.state().seed.list("exam", "exams").add(copy);
            }
        }
        login();
        ExerciseQuestionActivity practice = openPractice(1, 11);
        // The question is read before the first pick, as every test in this class does.
        question(practice);
        pick(practice, 0);
        click(practice.findViewById(R.id.btn_question_next));
        assertEquals("1", text(practice, R.id.tvWrongNum));

        // The other practice, typeId 11 and levelId 1, must start with a wrong count of 0. The
        // wrong answer given in the first practice must not carry over.
        ExerciseQuestionActivity other = openPractice(11, 1);
        question(other);
        assertEquals("0", text(other, R.id.tvWrongNum));
    }

    @Test
    public void aCountOrAnAnswerTheServerRefusesIsReported() {
        login();
        // The real token is saved so it can be put back. With the expired token, loading the
        // practice must fail with the load-failure toast.
        String token = MMKV.defaultMMKV().decodeString("token");
        MMKV.defaultMMKV().encode("token", "expired");
        openRow(ExerciseQuestionActivity.class, "/KnowledgeCenter/ExerciseQuestionActivity", exam(EXERCISES, 1, 1, "净水器初级练习题"));
        waitFor(() -> "获取数据失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        MMKV.defaultMMKV().encode("token", token);
        ExerciseQuestionActivity practice = openPractice(1, 1);
        question(practice);
        // The token is spoiled only after loading, so only the submission triggered by next is
        // refused, with the submit-failure toast.
        MMKV.defaultMMKV().encode("token", "expired");
        pick(practice, 0);
        click(practice.findViewById(R.id.btn_question_next));
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRightMultipleChoicePickedOutOfOrderCountsAsRight() {
        login();
        ExerciseQuestionActivity practice = openPractice(1, 1);
        ((ViewPager) practice.findViewById(R.id.exerciseViewPager)).setCurrentItem(1);
        question(practice);
        settle();
        // Options 3, 0 and 1 are the right set, picked out of order. Counting one right and no
        // wrong shows that pick order does not affect grading.
        pick(practice, 3);
        pick(practice, 0);
        pick(practice, 1);
        click(practice.findViewById(R.id.btn_question_next));
        assertEquals("1", text(practice, R.id.tvCorrectNum));
        assertEquals("0", text(practice, R.id.tvWrongNum));
    }

    @Test
    public void anAnswerGivenAfterLookingAheadIsSubmitted() {
        login();
        ExerciseQuestionActivity practice = openPractice(1, 1);
        question(practice);
        // The first question is left unanswered on the way forward and answered after coming back.
        // The wrong record shows that this late answer is still submitted.
        click(practice.findViewById(R.id.btn_question_next));
        settle();
        question(practice);
        click(practice.findViewById(R.id.btn_question_previous));
        settle();
        assertTrue(question(practice).contains("去除重金属和细菌的核心部件"));
        pick(practice, 0);
        click(practice.findViewById(R.id.btn_question_next));
        waitFor(() -> record("wrong", EXERCISES) != null);
    }

    @Test
    public void twoBlanksFilledOneRightAfterTheOtherAreBothSubmitted() {
        login();
        ExerciseQuestionActivity practice = openPractice(1, 1);
        ((ViewPager) practice.findViewById(R.id.exerciseViewPager)).setCurrentItem(3);
        assertTrue(question(practice).contains("净水器的TDS值表示水中"));
        settle();
        // Each child of the blank container is a row whose second child is the blank's EditText.
        ViewGroup blanks = page(practice).getView().findViewById(R.id.llTemp);
        ((EditText) ((ViewGroup) blanks.getChildAt(0)).getChildAt(1)).setText("溶解性总固体");
        ((EditText) ((ViewGroup) blanks.getChildAt(1)).getChildAt(1)).setText("ppm");
        // The main looper is advanced 800 ms after typing and before next, so work the blanks post
        // with a delay runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        click(practice.findViewById(R.id.btn_question_next));
        waitFor(() -> record("sessions", EXERCISES).getAsJsonObject("answers").has("4"));
        // Both blanks go in under key 4 in blank order, joined by a comma.
        assertEquals("溶解性总固体,ppm", record("sessions", EXERCISES).getAsJsonObject("answers").get("4").getAsString());
        assertEquals("1", text(practice, R.id.tvCorrectNum));
    }
}
