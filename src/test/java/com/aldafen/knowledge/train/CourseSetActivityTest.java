/*
 * Tests the course set screen reached from a level's tab. It has an intro page with an outline
 * that can be expanded, and a list page that shows done states and an unread badge. The test also
 * checks the extras a tapped row hands to the detail. A second test shows that a later level stays
 * locked behind a dialog until the earlier level's courses are read and its exam is passed.
 * fragment and courseList look up pages in the fragment manager.
 */
package com.aldafen.knowledge.train;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.CourseDetailActivity;
import com.aldafen.knowledge.ui.activity.CourseSetActivity;
import com.aldafen.knowledge.ui.activity.TrainLevelActivity;
import com.aldafen.knowledge.ui.fragment.CourseIntroFragment;
import com.aldafen.knowledge.ui.fragment.CourseListFragment;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.server.TrainCmds;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CourseSetActivityTest extends TrainTest {

    /** The course set screen opened from row i of a level's tab, as the levels screen opens it. */
    static CourseSetActivity openSet(String level, int i) {
        // Opens the levels screen for type 1, taps row i of the named level's tab, and builds the
        // set screen from the started intent.
        TrainLevelActivity levels = TrainLevelActivityTest.openLevels(1, "净水器培训");
        clickRow(TrainLevelActivityTest.setList(levels, level), i);
        return start(CourseSetActivity.class, started(CourseSetActivity.class));
    }

    /**
     * Returns the first fragment of the given class. It throws an AssertionError naming the class
     * when no fragment matches.
     */
    static <T extends Fragment> T fragment(CourseSetActivity activity, Class<T> clazz) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return clazz.cast(f);
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    /** The course list tab's rows, once loaded. */
    static RecyclerView courseList(CourseSetActivity activity) {
        RecyclerView rv = (RecyclerView) fragment(activity, CourseListFragment.class).findViewById(R.id.recycler_view);
        // Waits for at least one item, so callers read rows only after the list has loaded.
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @Test
    public void introAndCourseListWithDoneStatesAndUnreadBadgeARowOpensTheDetail() {
        login();
        CourseSetActivity set = openSet("中级课程", 0);
        assertEquals("净水器故障诊断", text(set, R.id.tv_title));

        BaseMvpFragment<?> intro = fragment(set, CourseIntroFragment.class);
        waitFor(() -> text(intro.getView(), R.id.tv_target).startsWith("能根据故障现象"));
        assertEquals("3课时：故障代码、漏水排查、直播案例。", text(intro.getView(), R.id.tv_plan));
        // The outline list is shown only after its label is tapped.
        click(intro.findViewById(R.id.tv_outline));
        RecyclerView outline = (RecyclerView) intro.findViewById(R.id.rv_compendium);
        assertEquals(View.VISIBLE, outline.getVisibility());
        assertEquals(Arrays.asList("第一章 常见故障代码", "第二章 漏水排查", "第三章 直播案例"),
                rows(outline, R.id.tv_course_plan));
        // Start study switches the pager to page 1, the course list.
        click(intro.findViewById(R.id.btn_start_study));
        assertEquals(1, ((ViewPager) set.findViewById(R.id.view_pager)).getCurrentItem());

        RecyclerView courses = courseList(set);
        assertEquals(Arrays.asList("常见故障代码", "漏水排查", "故障诊断直播"), rows(courses, R.id.tv_course_name));
        assertEquals(Arrays.asList("已完成", "未开始", "未开始"), rows(courses, R.id.tv_status));
        waitFor(() -> set.findViewById(R.id.tvDot).getVisibility() == View.VISIBLE);
        // The badge of 2 matches the two rows that are not started.
        assertEquals("2", text(set, R.id.tvDot));

        clickRow(courses, 1);
        Intent detail = started(CourseDetailActivity.class);
        // A row passes its course id, name, image URL from the server and threeFid, here 33.
        assertEquals("1006", detail.getStringExtra("id"));
        assertEquals("漏水排查", detail.getStringExtra("title"));
        assertEquals(server.baseUrl() + "/files/train/course_1006.png", detail.getStringExtra("imgUrl"));
        assertEquals(33, detail.getIntExtra("threeFid", 0));
    }

    @Test
    public void theNextLevelOpensOnceTheEarlierOneIsDoneAndItsExamPassed() {
        login();
        // Reading all three mid-level courses is not enough to open the high level, because its
        // exam has not been passed yet.
        for (String course : new String[]{"1006", "1007", "1008"}) {
            TrainCmds.startReading(server.state(), "1001", course, 1);
        }
        TrainLevelActivity levels = TrainLevelActivityTest.openLevels(1, "净水器培训");
        clickRow(TrainLevelActivityTest.setList(levels, "高级课程"), 0);
        assertTrue(dialogText().contains("中级资质考试是否已经通过"));
        // A dialog asks about the mid-level exam, and no screen is started.
        assertNull(nextStartedOnApp());

        // With exam 12 marked passed for user 1001, the same row now opens the high-level set.
        TrainCmds.examPassed(server.state(), "1001", "12");
        CourseSetActivity set = openSet("高级课程", 0);
        assertEquals("净水系统方案设计", text(set, R.id.tv_title));
    }
}
