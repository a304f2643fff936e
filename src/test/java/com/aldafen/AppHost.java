/*
 * Walks the app screen by screen under Robolectric, starting from the launcher intent. Each round
 * builds the named activity, runs the main looper for a second, writes a PNG of its window and
 * prints its class. It then acts on the screens that need input and waits for the next activity
 * the application starts. The walk stops when no activity appears within the wait or after ten
 * screens, and the server is then stopped. Login works by typing a phone number, tapping
 * send-code, polling the server for the code it issued and typing that code back.
 */
package com.aldafen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.aldafen.server.StubServer;
import com.aldafen.truliva.mvp.launcher.WelcomeActivity;
import com.aldafen.truliva.mvp.launcher.WelcomeGuideActivity;
import com.aldafen.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, run by the README's start command (not part of the test suite): starts the server
 * stand-in, launches the launcher activity and follows each screen it opens, typing the login like a user,
 * saving a PNG of every screen under target/screens/ and printing its class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        StubServer server = new StubServer().start();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // The cap of ten screens keeps a cycle of screens starting each other from looping
        // forever.
        for (int i = 1; next != null && i <= 10; i++) {
            // The class is resolved from the intent's component name, so every followed intent
            // must name an explicit class.
            Class<? extends Activity> clazz = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(clazz, next).setup().get();
            // One simulated second lets delayed main-thread work run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(activity, new File(dir, String.format("%02d-%s.png", i, clazz.getSimpleName())));
            System.out.println("screen " + i + ": " + clazz.getName());
            if (activity instanceof WelcomeGuideActivity) {
                activity.findViewById(com.aldafen.truliva.R.id.tv_guide_skip).performClick();
            } else if (activity instanceof LoginActivity) {
                ((EditText) activity.findViewById(com.aldafen.user.R.id.etPhone)).setText("13800000001");
                activity.findViewById(com.aldafen.user.R.id.tvSendCode).performClick();
                // Up to 100 rounds, each 100 ms simulated plus 20 ms real, give the code time to
                // reach the server.
                for (int t = 0; t < 100 && server.lastCode("13800000001") == null; t++) {
                    idle();
                }
                ((EditText) activity.findViewById(com.aldafen.user.R.id.etCode)).setText(server.lastCode("13800000001"));
                activity.findViewById(com.aldafen.user.R.id.btnLogin).performClick();
            }
            // next is cleared first so that the walk ends when the wait below finds nothing.
            next = null;
            // 150 rounds of 100 ms give the next screen 15 simulated seconds to appear.
            for (int t = 0; t < 150 && next == null; t++) {
                idle();
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The real sleep lets other threads post their results onto the main looper between idles.
        Thread.sleep(20);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size is clamped to 1 pixel because createBitmap rejects a zero width or height,
        // which a window that was never laid out reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
