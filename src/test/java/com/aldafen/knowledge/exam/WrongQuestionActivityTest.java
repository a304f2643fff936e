/*
 * Checks that clearing the wrong book removes a question answered right while a question answered
 * wrong again stays. Two wrong answers are filed through server command 625. The book is opened by
 * route and both questions are answered. The book is cleared from the indicator panel, and a
 * reopened book must list only the question still wrong.
 */
package com.aldafen.knowledge.exam;

import android.widget.PopupWindow;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.WrongQuestionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WrongQuestionActivityTest extends ExamTest {

    @Test
    public void aQuestionAnsweredRightLeavesTheBookWhenItIsCleared() throws Exception {
        login();
        // Files p103 and then p101 as wrong. The book shows the question on p103 first, and its
        // total reads /2.
        call(625, "flag_id", EXERCISES, "type_id", 1, "level_id", 1, "problem_id", "p103", "wrong_answer", "正确");
        call(625, "flag_id", EXERCISES, "type_id", 1, "level_id", 1, "problem_id", "p101", "wrong_answer", "A");
        WrongQuestionActivity book = ExerciseQuestionActivityTest.openRow(WrongQuestionActivity.class,
                "/KnowledgeCenter/WrongBookActivity", exam(WRONG_BOOK, 1, 1, "净水器初级错题本"));
        waitFor(() -> "/2".equals(text(book, R.id.tv_total_count)));
        assertTrue(question(book).contains("PP棉滤芯可以用清水冲洗"));
        // judge with false is the right answer here, raising the right count to 1; p101 then gets
        // wrong option 0 again.
        judge(book, false);
        click(book.findViewById(R.id.btn_question_next));
        assertEquals("1", text(book, R.id.tvCorrectNum));
        assertTrue(question(book).contains("去除重金属和细菌的核心部件"));
        pick(book, 0);
        click(book.findViewById(R.id.btn_question_next));
        waitFor(() -> record("sessions", WRONG_BOOK) != null
                && record("sessions", WRONG_BOOK).getAsJsonObject("answers").has("2"));
        // the answer's reply recounts the results before the book is cleared
        waitFor(() -> "1".equals(text(book, R.id.tvWrongNum)));

        // The clear button sits in the popup the indicator opens; clearing finishes the book.
        click(book.findViewById(R.id.btn_indicator));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(panel.getContentView().findViewById(R.id.btn_clear));
        assertTrue(book.isFinishing());
        // the finished book's presenter lets go of it as on a device, so replies still on their way find no view
        ((com.aldafen.library.mvp.BasePresenter) book.getPresenterProviders().getPresenter(0)).detachView();
        // A new book started from the clear's intent must hold only p101. p103's wrong record must
        // also be gone from the server.
        WrongQuestionActivity again = start(WrongQuestionActivity.class, started(WrongQuestionActivity.class));
        waitFor(() -> "/1".equals(text(again, R.id.tv_total_count)));
        assertTrue(question(again).contains("去除重金属和细菌的核心部件"));
        assertNull(wrongEntry("p103"));
    }

    /**
     * Returns the first wrong record whose problem_id matches, or null if none does. It assumes
     * every record carries a problem_id.
     */
    private com.google.gson.JsonObject wrongEntry(String problemId) {
        for (com.google.gson.JsonElement e : records("wrong")) {
            if (problemId.equals(e.getAsJsonObject().get("problem_id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
