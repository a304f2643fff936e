package com.aldafen.user.me;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.user.R;
import com.aldafen.user.me.ui.activity.MyTestActivity;
import com.aldafen.user.me.ui.activity.QuestionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MyTestActivityTest extends UserCentreTest {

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

    @Test
    public void anExamWithoutQuestionsOpensNothing() throws Exception {
        MyTestActivity screen = open();
        click(row(screen, screen.findViewById(R.id.MyTestRecyclerView), 0));
        assertTrue(dialogText().contains("无数据"));
        assertNull(nextStarted(screen));
    }
}
