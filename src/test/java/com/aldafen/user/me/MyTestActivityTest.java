/*
 * Tests the 我的考试 list against the test server, whose data gives three past exams before any test
 * adds more. A row shows the exam's name, date, score and pass state. Tapping a row starts
 * QuestionActivity with the exam's id, size and answer counts as string extras. post sends an exam
 * paper (cmd 629) the way the app's exam screens do, which adds rows so that paging can be tested.
 * The first page holds 10 rows, and more load when autoLoadMore is called. A failed page load is
 * retried on the next load, and an exam still being graded opens nothing.
 */
package com.aldafen.user.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.utils.DESUtils;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.aldafen.user.R;
import com.aldafen.user.me.ui.activity.MyTestActivity;
import com.aldafen.user.me.ui.activity.QuestionActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyTestActivityTest extends UserCentreTest {

    /**
     * Shared by tests that need only the server's own data: it checks that the menu leads to
     * MyTestActivity and returns once the list holds the three baseline exams.
     */
    private MyTestActivity open() throws Exception {
        Intent intent = userMenu(home(), "我的考试");
        assertEquals(MyTestActivity.class.getName(), intent.getComponent().getClassName());
        MyTestActivity screen = start(MyTestActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.MyTestRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        return screen;
    }

    @Test
    public void myExamsListsThePastExamsAndARowOpensItsReviewWithTheCounts() throws Exception {
        MyTestActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.MyTestRecyclerView);
        assertEquals("我的考试", text(screen, R.id.tvTitle));
        // The newest exam is still being graded, so the score column and the pass column both show
        // 批卷中 instead of a number and 通过/未通过.
        View grading = row(screen, list, 0);
        assertEquals("服务规范问答", text(grading, R.id.TestName));
        assertEquals("批卷中", text(grading, R.id.TestScore));
        assertEquals("批卷中", text(grading, R.id.TestPass));
        View passed = row(screen, list, 1);
        assertEquals("保养知识考试", text(passed, R.id.TestName));
        assertEquals("100", text(passed, R.id.TestScore));
        assertEquals("通过", text(passed, R.id.TestPass));
        View failed = row(screen, list, 2);
        assertEquals("净水器安装技能考试", text(failed, R.id.TestName));
        assertEquals("2024-03-12 10:00", text(failed, R.id.TestDate));
        assertEquals("60", text(failed, R.id.TestScore));
        assertEquals("未通过", text(failed, R.id.TestPass));

        // Robolectric does not launch the started activity; nextStarted hands back the Intent the
        // screen started, so only its extras are checked here.
        click(failed);
        Intent review = nextStarted(screen);
        assertEquals(QuestionActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("1", review.getStringExtra("id"));
        assertEquals("1", review.getStringExtra("sort"));
        assertEquals("5", review.getStringExtra("size"));
        assertEquals("净水器安装技能考试", review.getStringExtra("name"));
        // counted by the server from the answers: right, right, wrong, blank, right
        assertEquals("3", review.getStringExtra("isCorrect"));
        assertEquals("1", review.getStringExtra("isWrong"));
        assertEquals("1", review.getStringExtra("isBlank"));
        assertEquals("11201", review.getStringExtra("trueBeans"));
    }

    /** Posts a cmd to the server as the app does (form fields, DES jsonstr) for the logged-in user. */
    private void post(int cmd, String json) throws Exception {
        MMKV mmkv = MMKV.defaultMMKV();
        // The body is form fields. uid and token are read from MMKV as the login left them, so
        // post only works after home(). Only the DES-encrypted jsonstr goes through URLEncoder.
        String body = "cmd=" + cmd + "&uid=" + mmkv.decodeString("uid") + "&token=" + mmkv.decodeString("token")
                + "&jsonstr=" + URLEncoder.encode(DESUtils.getInstance().encrypt(json), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(server.apiUrl()).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Only the status is asserted; the reply body is never parsed.
        assertEquals(200, connection.getResponseCode());
        // The reply stream is closed so the connection is released before the next post.
        connection.getInputStream().close();
    }

    @Test
    public void aPaperHandedInInTheExamScreensShowsWithItsCountsAndReview() throws Exception {
        // home() runs first because post needs the uid and token that the login stores.
        MainActivity main = home();
        // the mock exam's paper as its screen hands it in: 1 right, 2 wrong, 3 blank, 4 right in another order
        post(629, "{\"flag_id\":\"3\",\"type_id\":\"1\",\"level_id\":\"1\",\"push\":\"2\","
                + "\"worker_answer\":[\"1|||B\",\"2|||错误\",\"3|||\",\"4|||B,A\"]}");
        // The screen is started after the post, so its first page already includes the new paper.
        MyTestActivity screen = start(MyTestActivity.class, userMenu(main, "我的考试"));
        RecyclerView list = screen.findViewById(R.id.MyTestRecyclerView);
        // 4 rows means the 3 baseline exams plus this paper, which the list puts first, at row 0.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        View paper = row(screen, list, 0);
        assertEquals("净水器初级模拟考试", text(paper, R.id.TestName));
        // A score of 50 goes with the 2 right answers out of 4 that the row's extras report below.
        assertEquals("50", text(paper, R.id.TestScore));
        assertEquals("未通过", text(paper, R.id.TestPass));

        click(paper);
        Intent intent = nextStarted(screen);
        assertEquals("4", intent.getStringExtra("size"));
        assertEquals("2", intent.getStringExtra("isCorrect"));
        assertEquals("1", intent.getStringExtra("isWrong"));
        assertEquals("1", intent.getStringExtra("isBlank"));
        assertEquals("1201", intent.getStringExtra("trueBeans"));
        // The captured Intent is started by hand to check that the review opens the posted paper's
        // questions.
        QuestionActivity review = start(QuestionActivity.class, intent);
        // QContent may not be in the view tree until the question arrives, so it is checked for
        // null before its text is read.
        waitFor(() -> review.findViewById(R.id.QContent) != null && !text(review, R.id.QContent).isEmpty());
        assertEquals("净水器滤芯更换后，首先应进行的操作是（）", text(review, R.id.QContent));
        RecyclerView options = review.findViewById(R.id.QOptionRecyclerView);
        assertEquals("冲洗排放", text(row(review, options, 1), R.id.OptionContent));
    }

    @Test
    public void aRowOfTheNextPageOpensWithItsOwnCounts() throws Exception {
        MainActivity main = home();
        // 9 papers plus the 3 baseline exams make 12 rows, which is more than the first page of
        // 10.
        for (int i = 0; i < 9; i++) {
            post(629, "{\"flag_id\":\"3\",\"type_id\":\"1\",\"level_id\":\"1\",\"push\":\"2\","
                    + "\"worker_answer\":[\"1|||B\",\"2|||错误\",\"3|||\",\"4|||B,A\"]}");
        }
        MyTestActivity screen = start(MyTestActivity.class, userMenu(main, "我的考试"));
        RecyclerView list = screen.findViewById(R.id.MyTestRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // Scrolling to row 9, the last row of the first page, binds it before the next page is
        // requested.
        row(screen, list, 9);
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Row 11 is the oldest baseline exam, the failed installation exam. Its extras must be its
        // own 3/1/1, not the posted papers' 2/1/1, so this checks that each row's counts stay with
        // its row after paging.
        click(row(screen, list, 11));
        Intent review = nextStarted(screen);
        assertEquals("净水器安装技能考试", review.getStringExtra("name"));
        assertEquals("3", review.getStringExtra("isCorrect"));
        assertEquals("1", review.getStringExtra("isWrong"));
        assertEquals("1", review.getStringExtra("isBlank"));
        assertEquals("11201", review.getStringExtra("trueBeans"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextLoad() throws Exception {
        MainActivity main = home();
        // 8 papers plus 3 make 11 rows: a full first page of 10, with exactly one row left for the
        // second page.
        for (int i = 0; i < 8; i++) {
            post(629, "{\"flag_id\":\"3\",\"type_id\":\"1\",\"level_id\":\"1\",\"push\":\"2\","
                    + "\"worker_answer\":[\"1|||B\",\"2|||错误\",\"3|||\",\"4|||B,A\"]}");
        }
        MyTestActivity screen = start(MyTestActivity.class, userMenu(main, "我的考试"));
        RecyclerView list = screen.findViewById(R.id.MyTestRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        MMKV mmkv = MMKV.defaultMMKV();
        // The real host is saved so it can be restored, because the app builds its request URL
        // from this MMKV entry.
        String hostUrl = mmkv.decodeString("hostUrl");
        // Port 1 on the loopback address refuses the connection, so the load-more request fails.
        mmkv.encode("hostUrl", "http://127.0.0.1:1/");
        row(screen, list, 9);
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> dialogText().contains("加载失败"));
        mmkv.encode("hostUrl", hostUrl);
        // Replies and dialogs left over from the failure are handled before the second attempt.
        settle();
        assertTrue(refresh.autoLoadMore());
        // 11 rows means the retry asked for the same second page. If the failed page had been
        // counted as loaded, the retry would ask beyond the eleventh row and the count would stay
        // at 10.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void anExamWithoutQuestionsOpensNothing() throws Exception {
        MyTestActivity screen = open();
        // Row 0 of the baseline list is 服务规范问答, the exam still being graded. Tapping it shows a
        // 无数据 tip and starts no activity.
        click(row(screen, screen.findViewById(R.id.MyTestRecyclerView), 0));
        assertTrue(dialogText().contains("无数据"));
        assertNull(nextStarted(screen));
    }
}
