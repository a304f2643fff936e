/*
 * Tests the course detail screen: the favourite toggle, and what the preview button starts for
 * each course kind. A live course launches its app when it is installed and opens a market page
 * when it is not. PDF and video courses open their viewers. openDetail and install are shared
 * helpers, and readings logged on the server must show up as done rows and a smaller unread badge
 * once the set screen is back.
 */
package com.aldafen.knowledge.train;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.activity.CourseDetailActivity;
import com.aldafen.knowledge.ui.activity.CourseSetActivity;
import com.aldafen.knowledge.ui.activity.PreVideoActivity;
import com.aldafen.knowledge.ui.activity.PreviewPdfActivity;
import com.aldafen.server.TrainCmds;
import com.aldafen.server.UserCmds;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CourseDetailActivityTest extends TrainTest {

    /** The detail of row i of the course set's list, opened as the list opens it, once loaded. */
    static CourseDetailActivity openDetail(CourseSetActivity set, int i) {
        clickRow(CourseSetActivityTest.courseList(set), i);
        CourseDetailActivity detail = start(CourseDetailActivity.class, started(CourseDetailActivity.class));
        // A non-empty favourite button label is taken as the sign that the detail has loaded.
        waitFor(() -> !text(detail, R.id.btn_collect).isEmpty());
        return detail;
    }

    /** Installs an app with a launcher activity. */
    static void install(String packageName) {
        // Registers a package plus a MAIN/LAUNCHER ResolveInfo limited to that package. A
        // launch-intent lookup for the package then resolves to its MainActivity.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        pm.installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        pm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName), launcher);
    }

    @Test
    public void favouriteOnAndOffReachesTheServer() {
        login();
        CourseDetailActivity detail = openDetail(CourseSetActivityTest.openSet("中级课程", 0), 1);
        assertEquals("漏水排查", text(detail, R.id.tv_course_name));
        assertEquals("接头、滤瓶与水箱漏水的排查。", text(detail, R.id.tv_intro));
        assertEquals("我要收藏", text(detail, R.id.btn_collect));

        click(detail.findViewById(R.id.btn_collect));
        waitFor(() -> text(detail, R.id.btn_collect).equals("取消收藏"));
        // Checks the server state directly for user 1001 and course 1006, not only the button
        // label.
        assertTrue(UserCmds.isFavourite(server.state(), "1001", "1006"));

        click(detail.findViewById(R.id.btn_collect));
        waitFor(() -> text(detail, R.id.btn_collect).equals("我要收藏"));
        assertFalse(UserCmds.isFavourite(server.state(), "1001", "1006"));
    }

    @Test
    public void aLiveCourseOpensItsAppAndReadingItMarksItDoneInTheList() {
        // The app is installed before the detail opens so that the preview finds it.
        install("com.duowan.kiwi");
        login();
        CourseSetActivity set = CourseSetActivityTest.openSet("中级课程", 0);
        CourseDetailActivity detail = openDetail(set, 2);
        assertEquals("故障诊断直播", text(detail, R.id.tv_course_name));

        click(detail.findViewById(R.id.preview));
        // The next started intent targets the installed app's package.
        Intent app = nextStarted(detail);
        assertEquals("com.duowan.kiwi", app.getComponent().getPackageName());
        // Launching the app also logs a reading of course 1007 for user 1001.
        waitFor(() -> TrainCmds.hasRead(server.state(), "1001", "1007"));

        // In this set, the rows start as done, not started, not started, with a badge of 2. After
        // the reading, the third row reads done and the badge drops to 1.
        detail.onBackPressed();
        RecyclerView courses = CourseSetActivityTest.courseList(set);
        waitFor(() -> rows(courses, R.id.tv_status).equals(Arrays.asList("已完成", "未开始", "已完成")));
        waitFor(() -> text(set, R.id.tvDot).equals("1"));
    }

    @Test
    public void aLiveCourseWhoseAppIsMissingOpensTheMarketAndLogsNoReading() {
        login();
        CourseSetActivity set = CourseSetActivityTest.openSet("初级课程", 1);
        CourseDetailActivity detail = openDetail(set, 1);
        assertEquals("安装直播答疑", text(detail, R.id.tv_course_name));
        // The readings count taken before the tap must be the same afterwards, so opening the
        // market logs nothing.
        int readings = server.state().seed.list("train", "readings").size();

        click(detail.findViewById(R.id.preview));
        Intent market = nextStarted(detail);
        // The market URL carries the missing app's package as its id.
        assertEquals("market://details?id=com.lizhiweike", market.getDataString());
        assertEquals(readings, server.state().seed.list("train", "readings").size());
    }

    @Test
    public void aPdfCourseOpensThePdfViewerWhoseReadingMarksItDoneInTheList() {
        login();
        CourseSetActivity set = CourseSetActivityTest.openSet("中级课程", 1);
        CourseDetailActivity detail = openDetail(set, 0);
        click(detail.findViewById(R.id.preview));
        Intent pdf = started(PreviewPdfActivity.class);
        // A PDF course sends type 5 and its own id, with a file URL built from the server base and
        // the course id.
        assertEquals("5", pdf.getStringExtra("type"));
        assertEquals("1008", pdf.getStringExtra("produce_id"));
        assertEquals(server.baseUrl() + "/files/train/course_1008.pdf", pdf.getStringExtra("url"));

        PreviewPdfActivity viewer = start(PreviewPdfActivity.class, pdf);
        // Opening the viewer logs the reading, and going back must show the set's only row as
        // done.
        waitFor(() -> TrainCmds.hasRead(server.state(), "1001", "1008"));
        viewer.onBackPressed();
        RecyclerView courses = CourseSetActivityTest.courseList(set);
        waitFor(() -> rows(courses, R.id.tv_status).equals(Arrays.asList("已完成")));
    }

    @Test
    public void aVideoCourseOpensTheVideoViewer() {
        login();
        CourseDetailActivity detail = openDetail(CourseSetActivityTest.openSet("中级课程", 0), 1);
        click(detail.findViewById(R.id.preview));
        Intent video = started(PreVideoActivity.class);
        // A video course sends type 6, with its URL built the same way as the PDF's but with an
        // .mp4 file.
        assertEquals("6", video.getStringExtra("type"));
        assertEquals("1006", video.getStringExtra("produce_id"));
        assertEquals(server.baseUrl() + "/files/train/course_1006.mp4", video.getStringExtra("url"));
    }
}
