package com.aldafen.user.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.AppTest;
import com.aldafen.library.R;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.kongzue.dialog.v3.TipDialog;

import org.junit.After;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the user centre's screens the way the app does: log in, then pick an item of the bottom bar's
 * user menu (我的) on the home screen the login opened.
 */
public abstract class UserCentreTest extends AppTest {

    /** A tip left up (its timed close never runs here) would be closed by the next test's tip, on a dead window. */
    @After
    public void closeTips() {
        TipDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen and starts the screen it opens, the home screen. */
    protected MainActivity home() {
        Intent main = login();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = start(MainActivity.class, main);
        // its replies (the version check's dialog too) are handled before the test goes on
        settle();
        return home;
    }

    /** Taps 我的 on host's bottom bar, then the menu item with this label; the Intent the app started. */
    protected static Intent userMenu(Activity host, String label) {
        return menu(host, R.id.tabUser, label);
    }

    /** Taps a tab of host's bottom bar, then the item of its popup menu with this label; the Intent started. */
    protected static Intent menu(Activity host, int tab, String label) {
        click(host.findViewById(tab));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", popup);
        click(findText(popup.getContentView(), label));
        Intent started = nextStartedOnApp();
        assertNotNull("nothing started for " + label, started);
        return started;
    }

    /** The first TextView under root showing exactly text, or null. */
    protected static TextView findText(View root, String text) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        for (TextView tv : all) {
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    protected static void texts(View view, List<TextView> into) {
        if (view instanceof TextView) {
            into.add((TextView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }

    /**
     * Lays the activity's views out on a phone-sized screen and tells the waiting ones it is about to draw, as a
     * frame would: lists bind their rows and image loads learn their view's size.
     */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        root.getViewTreeObserver().dispatchOnPreDraw();
    }

    /** The row view of a list at this adapter position (after laying the activity out). */
    protected static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        list.scrollToPosition(position);
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The text of the view with this id inside a row. */
    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
