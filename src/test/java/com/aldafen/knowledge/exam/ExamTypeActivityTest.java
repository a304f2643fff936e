/*
 * Drives the exam list screen from the exam center and checks what it shows and what its rows
 * start. openList taps a center button once it has a listener and builds the list activity from
 * the intent that tap started. currentList picks the RecyclerView out of the page the ViewPager
 * shows. Both tests log in first and wait until the fragment manager holds fragments before
 * reading rows.
 */
package com.aldafen.knowledge.exam;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.activity.ExamCenterActivity;
import com.aldafen.knowledge.ui.activity.ExamIntroActivity;
import com.aldafen.knowledge.ui.activity.ExamTypeActivity;
import com.aldafen.knowledge.ui.activity.ExerciseQuestionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class ExamTypeActivityTest extends ExamTest {

    private ExamTypeActivity openList(int button) {
        ExamCenterActivity center = open(ExamCenterActivity.class, "/KnowledgeCenter/ExamCenterActivity");
        // A tap on a view with no listener does nothing and would record no list intent, so the
        // tap waits for the listener.
        waitFor(() -> center.findViewById(button).hasOnClickListeners());
        click(center.findViewById(button));
        // The activity is created from the started intent, so it receives the extras the center
        // put there, such as the exam type.
        return start(ExamTypeActivity.class, started(ExamTypeActivity.class));
    }

    static RecyclerView currentList(ExamTypeActivity list) {
        ViewPager pager = list.findViewById(R.id.view_pager);
        // Assumes the fragment manager lists the pages in pager order, so the current item index
        // selects the visible page's fragment; with no fragments yet, get throws.
        androidx.fragment.app.Fragment page = list.getSupportFragmentManager().getFragments().get(pager.getCurrentItem());
        return page.getView().findViewById(R.id.rv_exam);
    }

    @Test
    public void qualificationExamsShowOneTabPerLevelAndARowOpensItsIntro() {
        login();
        ExamTypeActivity list = openList(R.id.btn_qualification_exam);
        assertEquals("资质考试", text(list, R.id.tv_title));
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("初级", tabs.getTabAt(0).getText().toString());
        assertEquals("中级", tabs.getTabAt(1).getText().toString());
        waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        RecyclerView rows = currentList(list);
        assertEquals(Arrays.asList("净水器初级资质考试"), rows(rows, R.id.tv_name));
        assertEquals(Arrays.asList("考试时长：30分钟"), rows(rows, R.id.tv_time));

        clickRow(rows, 0);
        // The intro receives the list's title and the tapped row's exam. APTITUDE_EXAM with level
        // 1 ties it to the first tab's only row.
        Intent intro = started(ExamIntroActivity.class);
        assertEquals("资质考试", intro.getStringExtra("title"));
        ExamBean bean = (ExamBean) intro.getSerializableExtra("bean");
        assertEquals(APTITUDE_EXAM, bean.getFlagId());
        assertEquals(1, bean.getLevelId());
    }

    @Test
    public void aPracticeRowOpensThePracticeQuestions() {
        login();
        ExamTypeActivity list = openList(R.id.btn_practice_questions);
        waitFor(() -> !list.getSupportFragmentManager().getFragments().isEmpty());
        RecyclerView rows = currentList(list);
        assertEquals(Arrays.asList("净水器初级练习题"), rows(rows, R.id.tv_name));
        clickRow(rows, 0);
        // A practice row skips the intro and hands its exam straight to the question screen.
        ExamBean bean = (ExamBean) started(ExerciseQuestionActivity.class).getSerializableExtra("bean");
        assertEquals("净水器初级练习题", bean.getName());
    }
}
