/*
 * Exercises the levels screen of one category, where each level is a tab holding a list of course
 * sets. openLevels routes to the screen the way the home tile does, starts the Intent that routing
 * recorded and waits for the pager adapter. setList finds a tab's CourseSetListFragment by its
 * title argument and waits until its list has rows. The tests read progress, names and durations
 * per tab, and check that a locked level shows a dialog and starts nothing.
 */
package com.aldafen.knowledge.train;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.TrainLevelActivity;
import com.aldafen.knowledge.ui.fragment.CourseSetListFragment;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TrainLevelActivityTest extends TrainTest {

    /** The levels screen of a category, opened as the training home's tile opens it. */
    static TrainLevelActivity openLevels(int oneFid, String title) {
        // Context-less navigation only records an Intent on the application, and Robolectric does
        // not launch it. started fetches that Intent and start builds the activity from it, so
        // both steps are needed before the screen exists.
        ARouter.getInstance().build("/KnowledgeCenter/TrainLevelActivity")
                .withInt("oneFid", oneFid)
                .withString("title", title)
                .navigation();
        TrainLevelActivity activity = start(TrainLevelActivity.class, started(TrainLevelActivity.class));
        // Callers look up tabs and their fragments right away, so the method first waits until the
        // pager has an adapter.
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.view_pager)).getAdapter() != null);
        return activity;
    }

    /** The course set list of the level tab with this title, once it has rows. */
    static RecyclerView setList(TrainLevelActivity activity, String level) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by the title in their arguments rather than by tab index, so
            // the lookup does not depend on the order in which the manager keeps them.
            if (f instanceof CourseSetListFragment && level.equals(f.getArguments().getString("title"))) {
                RecyclerView rv = (RecyclerView) ((CourseSetListFragment) f).findViewById(R.id.rv_course);
                // The list fills asynchronously, so waiting for a first row means callers of
                // rows() read loaded data.
                waitFor(() -> rv.getAdapter().getItemCount() > 0);
                return rv;
            }
        }
        // Reaching this line means no created fragment carries that title, and the failure message
        // names the missing tab.
        throw new AssertionError("no tab " + level);
    }

    @Test
    public void levelsAreTabsShowingTheProgressOfEachCourseSet() {
        login();
        TrainLevelActivity levels = openLevels(1, "净水器培训");
        assertEquals("净水器培训", text(levels, R.id.tv_title));
        TabLayout tabs = levels.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("高级课程", tabs.getTabAt(2).getText().toString());

        RecyclerView basic = setList(levels, "初级课程");
        assertEquals(Arrays.asList("100%", "100%"), rows(basic, R.id.tv_progress));
        RecyclerView middle = setList(levels, "中级课程");
        assertEquals(Arrays.asList("净水器故障诊断", "滤芯更换与保养"), rows(middle, R.id.tv_course_name));
        // Progress is shown as a whole percent per course set, here 33% for the first middle set
        // and 0% for the second.
        assertEquals(Arrays.asList("33%", "0%"), rows(middle, R.id.tv_progress));
        assertEquals(Arrays.asList("3课时", "1课时"), rows(middle, R.id.tv_course_duration));
    }

    @Test
    public void aLockedLevelShowsTheLockMessageInsteadOfOpeningTheSet() {
        login();
        TrainLevelActivity levels = openLevels(1, "净水器培训");
        RecyclerView advanced = setList(levels, "高级课程");
        clickRow(advanced, 0);
        assertTrue(dialogText().contains("当前培训不可进入，请确认初级培训和中级培训是否全部完成"));
        // A null next Intent proves the tap on the locked row started no screen and only showed
        // the dialog.
        assertNull(nextStartedOnApp());
    }
}
