package com.aldafen.truliva;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.aldafen.AppTest;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.DefaultLogger;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the home screen and the shell: log in to Main, let replies and frames run, and tell which route a
 * click asked ARouter for (the started screen's, or the unmatched path ARouter reports while that screen is not
 * in the build yet).
 */
public abstract class HomeAppTest extends AppTest {
    private static final Pattern NO_ROUTE = Pattern.compile("no route match the path \\[([^\\]]+)\\]");
    private final List<String> warnings = new ArrayList<>();

    @After
    public void restoreRouterLogger() {
        ARouter.setLogger(new DefaultLogger());
    }

    /** Logs in through the login screen and starts the screen it opens, which must be Main. */
    protected MainActivity loginToMain() {
        Intent intent = login();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return start(MainActivity.class, intent);
    }

    /** Runs the main looper for a frame so that views lay out their new content. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** All texts under view. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collectText(view, sb);
        return sb.toString();
    }

    /** The popup window shown last. */
    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Asserts that click navigates to the route path: it starts the screen ARouter has for that path, or, while
     * that screen is not in the build yet, ARouter reports that path as unmatched.
     */
    protected void assertOpens(String path, Runnable click) {
        warnings.clear();
        ARouter.setLogger(new CapturingLogger());
        nextStartedOnApp();
        click.run();
        Intent started = nextStartedOnApp();
        if (started != null) {
            Postcard postcard = ARouter.getInstance().build(path);
            LogisticsCenter.completion(postcard);
            assertEquals(path, postcard.getDestination().getName(), started.getComponent().getClassName());
            return;
        }
        for (String warning : warnings) {
            Matcher m = NO_ROUTE.matcher(warning);
            if (m.find()) {
                assertEquals(path, m.group(1));
                return;
            }
        }
        fail("the click navigated nowhere, expected " + path);
    }

    private class CapturingLogger extends DefaultLogger {
        @Override
        public void warning(String tag, String message) {
            warnings.add(message);
            super.warning(tag, message);
        }
    }
}
