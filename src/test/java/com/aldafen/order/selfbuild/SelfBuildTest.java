package com.aldafen.order.selfbuild;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldafen.AppTest;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the self-built order screens: follow the screen the app opened last, pick from the drop-downs
 * (PopupWindow with a ListView) and the dialogs, read what a screen shows.
 */
public abstract class SelfBuildTest extends AppTest {

    /** How many self-built orders the seed has (the new ones come after them). */
    protected static final int SEED_ORDERS = 3;

    /** The self-built orders the server holds, in the order they were made. */
    protected com.google.gson.JsonArray orders() {
        return server.state().seed.list("selfbuild", "orders");
    }

    /** The order made last. */
    protected com.google.gson.JsonObject newestOrder() {
        return orders().get(orders().size() - 1).getAsJsonObject();
    }

    /** Logs in to the home screen and waits until it has kept the OSS config (cmd 537) the uploads use. */
    protected com.aldafen.truliva.mvp.main.ui.activity.MainActivity home() {
        Intent intent = login();
        com.aldafen.truliva.mvp.main.ui.activity.MainActivity main =
                start(com.aldafen.truliva.mvp.main.ui.activity.MainActivity.class, intent);
        waitFor(() -> cn.com.superLei.aoparms.common.utils.ArmsPreference.a(main, "ossConfig", null) != null);
        nextStartedOnApp();
        return main;
    }

    /** Opens the bottom bar's order menu on the screen and taps its entry with this text (自建安装单, 自建单列表...). */
    protected static void orderMenu(Activity screen, String entry) {
        screen.findViewById(com.aldafen.library.R.id.tabOrder).performClick();
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup.isShowing() && find(popup.getContentView(), entry) != null;
        });
        View item = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
    }

    /** Starts the screen the app opened last, which must be clazz. */
    protected static <T extends Activity> T open(Class<T> clazz) {
        Intent intent = nextStartedOnApp();
        assertNotNull("nothing was opened", intent);
        assertEquals(clazz.getName(), intent.getComponent().getClassName());
        return start(clazz, intent);
    }

    /** Picks the entry with this text in the drop-down opened last. */
    protected static void pick(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no drop-down", popup);
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        fail("no entry " + text + " in the drop-down");
    }

    /** The entries of the drop-down opened last ("" when none was opened). */
    protected static String popupEntries() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !(popup.getContentView() instanceof ListView)) {
            return "";
        }
        ListView list = (ListView) popup.getContentView();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(list.getAdapter().getItem(i)).append('\n');
        }
        return sb.toString();
    }

    /** Clicks the button with this text in the dialog opened last. */
    protected static void dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
    }

    /** Clicks a button clicked before: the app's buttons (CustomClickListener) take one click a second. */
    protected static void clickAgain(View button) {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        button.performClick();
    }

    /** Texts of the dialog opened last ("" when none). */
    protected static String latestDialogText() {
        return ShadowDialog.getLatestDialog() == null ? "" : dialogText();
    }

    /**
     * After 下一步 on the customer screen: waits for the created order's reply (its loading box), then lets the
     * screen's 3 s delay pass, after which it opens the form.
     */
    protected static void waitForTheForm() {
        waitFor(() -> latestDialogText().contains("数据加载中"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3000));
    }

    /** The last toast's text ("" when none). */
    protected static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }

    /** All texts shown under view, one a line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collectText(view, sb);
        return sb.toString();
    }

    /** The text of the TextView with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
