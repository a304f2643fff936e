/*
 * Tests the review screen of one past exam, the failed installation exam, reached the way a user
 * reaches it. openReview taps row 2 of 我的考试, starts the captured Intent and waits for the first
 * question. Option icons and grid backgrounds are compared by the resource id their drawable was
 * created from, and option text by its current colour. The second test opens the question-number
 * grid and checks each number's mark against the answers: right, right, wrong, blank, right. It
 * then taps number 3 and checks that the screen moves to that question.
 */
package com.aldafen.user.me;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.user.R;
import com.aldafen.user.me.ui.activity.MyTestActivity;
import com.aldafen.user.me.ui.activity.QuestionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class QuestionActivityTest extends UserCentreTest {

    /** The review of the failed installation exam, opened from its row in 我的考试. */
    private QuestionActivity openReview() throws Exception {
        MyTestActivity myTests = start(MyTestActivity.class, userMenu(home(), "我的考试"));
        RecyclerView list = myTests.findViewById(R.id.MyTestRecyclerView);
        // The review is opened from the baseline data only, so the list must hold exactly its
        // three server exams.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Row 2 is the failed installation exam, which has 5 questions.
        click(row(myTests, list, 2));
        Intent intent = nextStarted(myTests);
        QuestionActivity review = start(QuestionActivity.class, intent);
        // QContent can be absent or empty until the question loads, so the wait checks both.
        waitFor(() -> review.findViewById(R.id.QContent) != null && !text(review, R.id.QContent).isEmpty());
        return review;
    }

    private static int textColor(View row) {
        return ((TextView) row.findViewById(R.id.OptionContent)).getCurrentTextColor();
    }

    /**
     * Robolectric's drawable shadow records the resource id a drawable was created from, so an
     * icon is identified by that id rather than by its pixels.
     */
    private static int icon(View row) {
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.OptionTitle)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void reviewShowsOneQuestionWithTheRightAndTheUsersAnswer() throws Exception {
        QuestionActivity review = openReview();
        assertEquals("净水器安装技能考试", text(review, R.id.tvTitle));
        assertEquals("1", text(review, R.id.Qid));
        assertEquals("单选题", text(review, R.id.QType));
        assertEquals("净水器进水压力一般不应超过多少？", text(review, R.id.QContent));
        // The screen is on question 1 of 5, and its 3 right and 1 wrong match the isCorrect and
        // isWrong extras that the row passed.
        assertEquals("1", text(review, R.id.selQ));
        assertEquals("5", text(review, R.id.totalQ));
        assertEquals("3", text(review, R.id.correctQ));
        assertEquals("1", text(review, R.id.wrongQ));
        RecyclerView options = review.findViewById(R.id.QOptionRecyclerView);
        assertEquals(4, options.getAdapter().getItemCount());
        View a = row(review, options, 0);
        View b = row(review, options, 1);
        assertEquals("0.1MPa", text(a, R.id.OptionContent));
        // A is neither the right answer nor the user's, so it keeps its plain letter icon.
        assertEquals(R.drawable.rb_a_normal, icon(a));
        // B is both the right answer and the user's
        assertEquals("0.4MPa", text(b, R.id.OptionContent));
        assertEquals(R.drawable.rb_selected, icon(b));
        assertEquals(review.getResources().getColor(R.color.text_blue), textColor(b));
    }

    @Test
    public void theNumberGridMarksTheAnswersAndJumpsToAQuestion() throws Exception {
        QuestionActivity review = openReview();
        // Tapping questionSummary opens the number grid, and the test waits until QuestionList is
        // in the view tree.
        click(review.findViewById(R.id.questionSummary));
        waitFor(() -> review.findViewById(R.id.QuestionList) != null);
        GridView grid = review.findViewById(R.id.QuestionList);
        // The grid only creates its child views when it is laid out, and getChildAt reads those
        // children.
        layout(review);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("3", ((TextView) grid.getChildAt(2).findViewById(R.id.questionNO)).getText().toString());
        // Question 1 was answered right and gets oval1, question 3 was answered wrong and gets
        // oval5, and question 4 was left blank and gets no background at all.
        assertEquals(R.drawable.oval1, shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.oval5, shadowOf(grid.getChildAt(2).getBackground()).getCreatedFromResId());
        assertNull(grid.getChildAt(3).getBackground());

        // Position 2 is the third number, so the screen should move to question 3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // The wait ends on question 3's text, which starts with RO膜, rather than on any non-empty
        // content.
        waitFor(() -> review.findViewById(R.id.QContent) != null && text(review, R.id.QContent).startsWith("RO膜"));
        assertEquals("3", text(review, R.id.Qid));
        assertEquals("判断题", text(review, R.id.QType));
        assertEquals("3", text(review, R.id.selQ));
        RecyclerView options = review.findViewById(R.id.QOptionRecyclerView);
        View right = row(review, options, 0);
        View wrong = row(review, options, 1);
        // the right answer 错误 is marked as chosen, the user's 正确 as wrong
        assertEquals("正确", text(right, R.id.OptionContent));
        assertEquals(R.drawable.rb_wrong, icon(right));
        assertEquals(review.getResources().getColor(R.color.text_red), textColor(right));
        assertEquals("错误", text(wrong, R.id.OptionContent));
        assertEquals(R.drawable.rb_selected, icon(wrong));
    }
}
