package com.aldafen.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.AppTest;
import com.aldafen.order.list.mvp.ui.activity.OrderListActivity;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import android.os.Looper;
import java.time.Duration;
import cn.com.superLei.aoparms.common.utils.ArmsPreference;
import static org.robolectric.Shadows.shadowOf;
import com.google.gson.JsonObject;
import com.aldafen.server.Seed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Helpers for the work-order screens: the order list opened by its route, rows and texts on screen. */
public abstract class OrderTestBase extends AppTest {

    /** Logs in to the home screen (which keeps the OSS config, cmd 537), then opens the order list from its first tile. */
    protected OrderListActivity openOrderList() {
        Intent intent = login();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = open(MainActivity.class, intent);
        RecyclerView tiles = main.findViewById(com.aldafen.truliva.R.id.moduleRecycler);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return tiles.getChildCount() == 8 && ArmsPreference.a(main, "ossConfig", null) != null;
        });
        nextStartedOnApp();
        click(tiles.getChildAt(0));
        Intent list = nextStartedOnApp();
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        return open(OrderListActivity.class, list);
    }

    /** The recycler view of the list fragment at the tab index. */
    protected static RecyclerView tabList(OrderListActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.recyclerView);
    }

    /** The order numbers the list shows, laid out or not. */
    protected static List<String> orderNumbers(RecyclerView list) {
        List<String> numbers = new ArrayList<>();
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            numbers.add(text(row(list, i), R.id.orderNo));
        }
        return numbers;
    }

    /** The item view at position, bound through the adapter (the list may not be laid out). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** All texts under a view, one per line. */
    protected static String allText(View view) {
        StringBuilder sb = new StringBuilder();
        collectText(view, sb);
        return sb.toString();
    }

    /** The first view under root whose text equals text. */
    protected static TextView viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = viewWithText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The server's order record. */
    protected JsonObject serverOrder(String otherOrderId) {
        // a copy taken under the server's lock, so it holds only whole requests
        synchronized (server.state()) {
            return Seed.find(server.state().seed.list("order", "orders"), "other_order_id", otherOrderId).deepCopy();
        }
    }

    protected static String content(Activity activity) {
        return allText(activity.getWindow().getDecorView());
    }

    /** Picks the time on the date picker that is up (CustomDatePicker) and confirms it. */
    protected static void pickTime(Calendar time) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        ((NumberPicker) root.findViewWithTag("year")).setValue(time.get(Calendar.YEAR));
        ((NumberPicker) root.findViewWithTag("month")).setValue(time.get(Calendar.MONTH) + 1);
        ((NumberPicker) root.findViewWithTag("day")).setValue(time.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) root.findViewWithTag("hour")).setValue(time.get(Calendar.HOUR_OF_DAY));
        ((NumberPicker) root.findViewWithTag("minute")).setValue(time.get(Calendar.MINUTE));
        click(viewWithText(root, "确定"));
    }

    /** Taps the entry with this text in the dialog that is up (menus, message dialogs). */
    protected static void tapInDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(viewWithText(dialog.getWindow().getDecorView(), text));
    }

    /** Opens the order list, then the detail of the order on the tab by tapping its row. */
    protected com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity openDetail(int tab, String otherOrderId) {
        OrderListActivity list = openOrderList();
        if (tab == 1) {
            click(list.findViewById(R.id.tvTomorrow));
        } else if (tab == 2) {
            click(list.findViewById(R.id.tvAfterTomorrow));
        } else if (tab == 3) {
            click(list.findViewById(R.id.tvComplete));
        }
        waitFor(() -> orderNumbers(tabList(list, tab)).contains(otherOrderId));
        int position = orderNumbers(tabList(list, tab)).indexOf(otherOrderId);
        click(row(tabList(list, tab), position));
        Intent intent = nextStartedOnApp();
        assertEquals(com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        return open(com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity.class, intent);
    }

    /** The section of the order detail with this title (ExpandHeadView). */
    protected static com.aldafen.order.detail.mvp.ui.ExpandHeadView section(Activity detail, String title) {
        ViewGroup content = detail.findViewById(R.id.orderContent);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (title.equals(text(child, R.id.tvTitle))) {
                return (com.aldafen.order.detail.mvp.ui.ExpandHeadView) child;
            }
        }
        throw new AssertionError("no section " + title);
    }

    /** Opens (or closes) a section by tapping its head, and lets it lay out. */
    protected static com.aldafen.order.detail.mvp.ui.ExpandHeadView toggleSection(Activity detail, String title) {
        com.aldafen.order.detail.mvp.ui.ExpandHeadView head = section(detail, title);
        click(head.findViewById(R.id.groupHead));
        android.os.Looper.getMainLooper();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return head;
    }

    /** The completion form of the product at position, once the completion section has bound it. */
    protected static com.aldafen.order.detail.mvp.ui.CompleteOrderView completionForm(Activity detail, int position) {
        RecyclerView forms = detail.findViewById(R.id.completeRecyclerView);
        waitFor(() -> forms.getChildCount() > position);
        return (com.aldafen.order.detail.mvp.ui.CompleteOrderView) forms.getChildAt(position).findViewById(R.id.completeOrderView);
    }

    protected static void type(View root, int id, String text) {
        ((android.widget.EditText) root.findViewById(id)).setText(text);
    }

    private final List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Starts the screen (like start) and keeps its controller, so closeAll can end it. */
    protected <T extends Activity> T open(Class<T> clazz, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> controller = org.robolectric.Robolectric.buildActivity(clazz, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends every screen open opened, last first (as leaving the app would), so none still gets events. */
    @org.junit.After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
        forgetLocalReceivers();
    }

    /**
     * The order views register local broadcast receivers (fees, parts) and never unregister them; the
     * LocalBroadcastManager is kept in a static field, so without this they would still take the broadcasts of
     * the tests that run after these in the same JVM.
     */
    private static void forgetLocalReceivers() {
        try {
            java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Another device: closes the screens and empties the app's local store, so what is shown comes from the server. */
    protected void freshDevice() {
        closeAll();
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();
    }

    /** Logs in like AppTest; on a second login in the same test it waits for the new SMS code, not the last one. */
    @Override
    protected Intent login() {
        String earlier = server.lastCode(PHONE);
        if (earlier == null) {
            return super.login();
        }
        org.robolectric.Robolectric.buildActivity(com.aldafen.truliva.mvp.launcher.WelcomeActivity.class).setup();
        nextStartedOnApp();
        com.aldafen.user.login.LoginActivity login = org.robolectric.Robolectric.buildActivity(com.aldafen.user.login.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(com.aldafen.user.R.id.etPhone)).setText(PHONE);
        login.findViewById(com.aldafen.user.R.id.tvSendCode).performClick();
        waitFor(() -> !earlier.equals(server.lastCode(PHONE)));
        ((android.widget.EditText) login.findViewById(com.aldafen.user.R.id.etCode)).setText(server.lastCode(PHONE));
        login.findViewById(com.aldafen.user.R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        return nextStartedOnApp();
    }

    /** The order list opened last by openOrderList (still open). */
    protected Activity openedList() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get() instanceof OrderListActivity) {
                return opened.get(i).get();
            }
        }
        throw new AssertionError("no order list open");
    }
}
