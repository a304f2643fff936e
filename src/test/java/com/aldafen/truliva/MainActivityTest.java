/*
 * Checks Main against the test server's seed after loginToMain. It covers the banner, courses and
 * notices, the routes opened by tiles, the course and the marquee, and the init record that makes
 * the next start skip the guide. It also covers the update dialog, which depends on the seeded
 * AppVersionName, and pushed messages. Most tests first waitFor the adapters and the marquee to
 * reach the seeded counts and then run frame(). This ordering is needed because adapter counts
 * change before RecyclerView children are laid out, and getChildAt only returns laid-out views.
 */
package com.aldafen.truliva;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.ui.activity.CourseSetActivity;
import com.aldafen.library.entity.OssBean;
import com.aldafen.library.widget.UPMarqueeView;
import com.aldafen.truliva.entity.InitData;
import com.aldafen.truliva.mvp.launcher.WelcomeActivity;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.aldafen.truliva.mvp.main.ui.activity.NewsListActivity;
import com.aldafen.user.login.LoginActivity;
import com.google.gson.JsonObject;
import com.xuexiang.xpush.core.XPushManager;
import com.xuexiang.xpush.entity.CustomMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.superLei.aoparms.common.utils.ArmsPreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends HomeAppTest {

    @Test
    public void mainShowsTheSeededBannerCoursesAndNotices() {
        MainActivity main = loginToMain();
        RecyclerView courses = main.findViewById(R.id.courseRecycler);
        UPMarqueeView marquee = main.findViewById(R.id.marquee);
        // The banner check waits for its text, because the banner fills from its own reply,
        // independently of the two lists.
        waitFor(() -> courses.getAdapter().getItemCount() == 4 && marquee.getChildCount() == 2
                && texts(main.findViewById(R.id.banner)).contains("净水器夏季保养服务月"));
        frame();
        // 4 notices, two to a marquee view, newest first
        assertEquals("端午节假期服务安排", ((TextView) marquee.getChildAt(0).findViewById(R.id.text_top)).getText().toString());
        assertEquals("自建单上线试运行", ((TextView) marquee.getChildAt(0).findViewById(R.id.text_bottom)).getText().toString());
        String courseTexts = texts(courses);
        // the course sets the training seed recommends
        assertTrue(courseTexts, courseTexts.contains("净水器基础知识") && courseTexts.contains("燃气灶安装"));
        // This course set exists in the seed but is not among the recommended ones, so the list
        // must not show it.
        assertFalse(courseTexts.contains("净水器安装规范"));
        // There are eight module tiles, matching the eight routes the tile test clicks in order.
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.moduleRecycler)).getAdapter().getItemCount());
        assertEquals("当前正式版本：1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        // cmd 537's reply is kept under "ossConfig" (PrefsAspect)
        settle();
        OssBean oss = ArmsPreference.a(main, "ossConfig", null);
        assertNotNull(oss);
        assertEquals(server.baseUrl().replace("http://", ""), oss.getContent().getOSS_ENDPOINT());
        assertEquals("aldafen-app", oss.getContent().getOSS_TEST_BUCKET());
    }

    @Test
    public void tilesTheRecommendedCourseAndTheMarqueeOpenTheirRoutes() {
        MainActivity main = loginToMain();
        RecyclerView modules = main.findViewById(R.id.moduleRecycler);
        RecyclerView courses = main.findViewById(R.id.courseRecycler);
        UPMarqueeView marquee = main.findViewById(R.id.marquee);
        waitFor(() -> courses.getAdapter().getItemCount() == 4 && marquee.getChildCount() == 2);
        frame();
        String[] routes = {"/OrderCenter/OrderListActivity", "/UserCenter/MarketingCodeActivity",
                "/KnowledgeCenter/TrainHomeActivity", "/KnowledgeCenter/ExamCenterActivity",
                "/KnowledgeCenter/QAActivity", "/KnowledgeCenter/ChargePriceActivity",
                "/KnowledgeCenter/FaultActivity", "/MessageCenter/ServiceNewsActivity"};
        // Tile i is the child at position i, so the routes array must stay in the tiles' display
        // order.
        for (int i = 0; i < routes.length; i++) {
            View tile = modules.getChildAt(i);
            assertOpens(routes[i], tile::performClick);
        }
        // Pending starts from the tile loop are taken first, so the next nextStartedOnApp belongs
        // to the course click.
        nextStartedOnApp();
        // The second recommended course starts CourseSetActivity directly, and its category, level
        // and set ids travel as the extras oneFid 1, twoFid 12 and threeFid 33.
        courses.getChildAt(1).performClick();
        Intent courseSet = nextStartedOnApp();
        assertEquals(CourseSetActivity.class.getName(), courseSet.getComponent().getClassName());
        assertEquals(1, courseSet.getIntExtra("oneFid", 0));
        assertEquals(12, courseSet.getIntExtra("twoFid", 0));
        assertEquals(33, courseSet.getIntExtra("threeFid", 0));
        assertEquals("净水器故障诊断", courseSet.getStringExtra("title"));
        // The marquee starts NewsListActivity by class, so it is checked by component name rather
        // than by route.
        marquee.getChildAt(0).performClick();
        assertEquals(NewsListActivity.class.getName(), nextStartedOnApp().getComponent().getClassName());
    }

    @Test
    public void theInitDataSavedByMainSkipsTheGuideOnTheNextStart() {
        MainActivity main = loginToMain();
        assertNotNull(ArmsPreference.a(main, "init", null));
        // Main stores an InitData record whose isFirst is false. WelcomeActivity reads this on the
        // next start.
        assertFalse(((InitData) ArmsPreference.a(main, "init", null)).isFirst());
        // Main's pending starts are taken first, so the next intent read is the welcome screen's.
        nextStartedOnApp();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds of looper time lets the welcome screen's delayed start run. Because the
        // init record is not first, it opens Login instead of the guide that LoginActivityTest's
        // first run reaches.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginActivity.class.getName(), nextStartedOnApp().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aNewerVersionOffersTheUpdate() {
        MainActivity main = loginToMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("app 升级1.1"));
        assertTrue(dialogText().contains("发现新版本，立即更新"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        // The seeded version is changed before loginToMain, so Main's version query already sees
        // 1.0.
        JsonObject version = server.state().seed.module("home").getAsJsonObject("version");
        version.addProperty("AppVersionName", "1.0");
        MainActivity main = loginToMain();
        settle();
        // Every dialog shown is checked, not just the latest, so no dialog of any kind may mention
        // an upgrade.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(texts(dialog.getWindow().getDecorView()).contains("升级"));
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void aPushedMessageBecomesAWorkOrderNotificationUnlessTheFilterStopsIt() {
        MainActivity main = loginToMain();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // deliver returns true when the message passes the filter. The notification is then found
        // under id 1001 with the work-order title, the text and a first action.
        assertTrue(XPushManager.a().deliver(new CustomMessage("您有一张新的保养工单")));
        Notification notification = shadowOf(manager).getNotification(1001);
        assertEquals("工单信息", shadowOf(notification).getContentTitle().toString());
        assertEquals("您有一张新的保养工单", shadowOf(notification).getContentText().toString());
        assertEquals("详情", notification.actions[0].title.toString());

        // A message with this text is stopped: deliver returns false and a toast reports the
        // interception.
        assertFalse(XPushManager.a().deliver(new CustomMessage("XPush 测试消息")));
        assertEquals("自定义消息被拦截", ShadowToast.getTextOfLatestToast());
    }
}
