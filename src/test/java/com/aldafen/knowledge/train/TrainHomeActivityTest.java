/*
 * Checks the training home screen from login through to the screens its taps start. After opening
 * the screen by its router path, it waits for the two category tiles, the recommendation list and
 * the two-page banner to fill. It then taps the right tile and the second recommendation, and
 * reads the Intents those taps recorded. The helpers inherited from TrainTest open screens, read
 * and tap rows, and check that each recorded Intent names the expected activity.
 */
package com.aldafen.knowledge.train;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.CourseSetActivity;
import com.aldafen.knowledge.ui.activity.TrainHomeActivity;
import com.aldafen.knowledge.ui.activity.TrainLevelActivity;

import org.junit.Test;

import java.util.Arrays;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;

public class TrainHomeActivityTest extends TrainTest {

    @Test
    public void showsCategoriesBannerAndRecommendationsThatOpenLevelsAndCourseSets() {
        login();
        TrainHomeActivity home = open(TrainHomeActivity.class, "/KnowledgeCenter/TrainHomeActivity");
        waitFor(() -> text(home, R.id.tv_course_right).equals("厨电培训"));
        assertEquals("净水器培训", text(home, R.id.tv_course_left));
        RecyclerView recommend = home.findViewById(R.id.rv_recommend);
        waitFor(() -> recommend.getAdapter() != null);
        assertEquals(Arrays.asList("净水器基础知识", "净水器故障诊断", "净水系统方案设计", "燃气灶安装"),
                rows(recommend, R.id.tv_name));
        BGABanner banner = home.findViewById(R.id.banner);
        // The banner's first child is cast to a ViewPager, and two banner images are detected by
        // counting the pages in its adapter.
        waitFor(() -> ((ViewPager) banner.getChildAt(0)).getAdapter().getCount() == 2);

        click(home.findViewById(R.id.vg_course_right));
        Intent levels = started(TrainLevelActivity.class);
        assertEquals(2, levels.getIntExtra("oneFid", 0));
        assertEquals("厨电培训", levels.getStringExtra("title"));

        clickRow(recommend, 1);
        Intent set = started(CourseSetActivity.class);
        // Tapping row 1 must pass all three category ids of that course set. They are compared as
        // one list, so a failed assertion shows every id at once.
        assertEquals(Arrays.asList(1, 12, 33), Arrays.asList(set.getIntExtra("oneFid", 0),
                set.getIntExtra("twoFid", 0), set.getIntExtra("threeFid", 0)));
        assertEquals("净水器故障诊断", set.getStringExtra("title"));
    }
}
