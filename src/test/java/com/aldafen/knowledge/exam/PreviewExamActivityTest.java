/*
 * Covers the screen that shows a handed-in mock paper with its answers. A paper is seeded through
 * two server commands, then the screen is reached from the intro's start button, which is
 * relabelled once a score exists. The tests check the right and wrong counts, the score panel
 * opened by the indicator, and what clearing does. Clearing finishes the screen, posts a sticky
 * refresh event and lets the intro offer a fresh start. The load-failure toast is also checked for
 * both the count and a later question load.
 */
package com.aldafen.knowledge.exam;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.ExamIntroActivity;
import com.aldafen.knowledge.ui.activity.PreviewExamActivity;
import com.aldafen.library.event.RefreshScoreEvent;
import com.tencent.mmkv.MMKV;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreviewExamActivityTest extends ExamTest {

    /** A mock paper handed in with questions 1 and 2 right, 3 wrong and 4 left blank: 50 points. */
    private void handInMockPaper() throws Exception {
        // Command 630 with del_flag 1 runs before command 629. Command 629 sends the answers as
        // question number, three bars and answer, with the fourth answer empty.
        call(630, "flag_id", MOCK_EXAM, "type_id", 1, "level_id", 1, "del_flag", "1");
        call(629, "flag_id", MOCK_EXAM, "type_id", 1, "level_id", 1, "push", 2,
                "worker_answer", Arrays.asList("1|||B", "2|||正确", "3|||B", "4|||"));
    }

    /** Starts the review of the handed-in mock paper from its intro, as the user does. */
    private Intent reviewIntent() throws Exception {
        login();
        handInMockPaper();
        // The intro is opened with a score of 50. Once loaded, its start button carries a
        // different label, and tapping it starts the preview screen instead of the exam.
        ExamIntroActivity intro = ExamIntroActivityTest.openIntro(exam(MOCK_EXAM, 1, 1, "净水器初级模拟考试"), "模拟考试", 50);
        waitFor(() -> "考试回顾".equals(text(intro, R.id.btn_start_exam)));
        click(intro.findViewById(R.id.btn_start_exam));
        Intent review = started(PreviewExamActivity.class);
        // The default of -1 makes a missing score extra fail the check.
        assertEquals(50, review.getIntExtra("score", -1));
        return review;
    }

    private PreviewExamActivity openReview() throws Exception {
        PreviewExamActivity preview = start(PreviewExamActivity.class, reviewIntent());
        waitFor(() -> "/4".equals(text(preview, R.id.tv_total_count)));
        return preview;
    }

    @Test
    public void aQuestionOrACountTheServerRefusesIsReported() throws Exception {
        // The same intent is started twice: first with an expired token, which must show the
        // load-failure toast, then with the real one. ShadowToast.reset clears the first toast so
        // the later wait cannot pass on it.
        Intent review = reviewIntent();
        String token = MMKV.defaultMMKV().decodeString("token");
        MMKV.defaultMMKV().encode("token", "expired");
        start(PreviewExamActivity.class, review);
        waitFor(() -> "获取数据失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();

        MMKV.defaultMMKV().encode("token", token);
        PreviewExamActivity preview = start(PreviewExamActivity.class, review);
        waitFor(() -> "/4".equals(text(preview, R.id.tv_total_count)));
        question(preview);
        // The token is spoiled after the first question loaded, so turning to page 1 triggers a
        // question load that must fail with the same toast.
        MMKV.defaultMMKV().encode("token", "expired");
        ((ViewPager) preview.findViewById(R.id.examViewPager)).setCurrentItem(1);
        waitFor(() -> "获取数据失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reviewsTheHandedInPaperAndClearingItLetsTheExamBeTakenAgain() throws Exception {
        PreviewExamActivity preview = openReview();
        // Two right and two wrong: the blank fourth answer counts as wrong.
        assertEquals("2", text(preview, R.id.tvCorrectNum));
        assertEquals("2", text(preview, R.id.tvWrongNum));
        assertTrue(question(preview).contains("滤芯更换后"));

        // The indicator opens a popup whose panel shows the score. Its clear button finishes the
        // screen, leaves a sticky RefreshScoreEvent and sets clear to 1 on the server record.
        click(preview.findViewById(R.id.btn_indicator));
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(panel);
        View content = panel.getContentView();
        assertEquals("50分", ((TextView) content.findViewById(R.id.tvScore)).getText().toString());
        click(content.findViewById(R.id.btn_clear));
        assertTrue(preview.isFinishing());
        assertNotNull(EventBus.getDefault().getStickyEvent(RefreshScoreEvent.class));
        waitFor(() -> record("results", MOCK_EXAM).get("clear").getAsInt() == 1);

        // Reopened with score 0, the intro's button offers to start the exam again.
        ExamIntroActivity again = ExamIntroActivityTest.openIntro(exam(MOCK_EXAM, 1, 1, "净水器初级模拟考试"), "模拟考试", 0);
        waitFor(() -> !text(again, R.id.tv_target).isEmpty());
        assertEquals("开始考试", text(again, R.id.btn_start_exam));
    }
}
