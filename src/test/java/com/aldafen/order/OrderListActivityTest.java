/*
 * Exercises the order list screen: four tabs each backed by a fragment with a RecyclerView, the
 * count badges beside the tabs, searching through the header's SearchFragment, rescheduling from a
 * row, and a row's call and map actions. Lists are read through tabList and orderNumbers, which
 * bind rows through the adapter, so counts and order numbers can be checked without layout. Tabs 0
 * and 3 are awaited right after opening, while tabs 1 and 2 are only checked after clicking
 * tvTomorrow or tvAfterTomorrow. Server-side effects are checked through serverOrder.
 */
package com.aldafen.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldafen.order.list.mvp.ui.activity.OrderListActivity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.aldafen.library.constant.Constants;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.datepicker.DateFormatUtils;
import com.wyt.searchbox.SearchFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderListActivityTest extends OrderTestBase {

    /** The badge bound onto the tab (the second child of the box that took the tab's place). */
    private static String badge(OrderListActivity activity, int tabId) {
        View tab = activity.findViewById(tabId);
        // The badge is child 1 of the tab's parent, and a badge that is not visible is returned as
        // "" so a hidden count never compares equal to a number.
        TextView badge = (TextView) ((ViewGroup) tab.getParent()).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void tabsListTheirOrdersWithTotalsInTheBadges() {
        OrderListActivity activity = openOrderList();
        // Both the today tab and the completed tab are awaited here, since neither needs a click
        // to load.
        waitFor(() -> tabList(activity, 3).getAdapter().getItemCount() == 2 && tabList(activity, 0).getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("GD24010001", "GD24010002", "GD24010003", "GD24010008", "GD24010009"), orderNumbers(tabList(activity, 0)));
        assertEquals(Arrays.asList("GD23120001", "GD23120002"), orderNumbers(tabList(activity, 3)));
        // Each badge shows the same count as its tab's list: 5 for today and 2 for completed.
        assertEquals("5", badge(activity, R.id.tvToday));
        assertEquals("2", badge(activity, R.id.tvComplete));

        click(activity.findViewById(R.id.tvTomorrow));
        waitFor(() -> tabList(activity, 1).getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("GD24010004", "GD24010005"), orderNumbers(tabList(activity, 1)));
        assertEquals("2", badge(activity, R.id.tvTomorrow));

        click(activity.findViewById(R.id.tvAfterTomorrow));
        waitFor(() -> tabList(activity, 2).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("GD24010006"), orderNumbers(tabList(activity, 2)));
        assertEquals("1", badge(activity, R.id.tvAfterTomorrow));
    }

    @Test
    public void searchShowsTheMatchingOrdersOfTheTab() {
        OrderListActivity activity = openOrderList();
        waitFor(() -> tabList(activity, 0).getAdapter().getItemCount() == 5);
        HeaderBar header = activity.findViewById(R.id.mHeaderBar);
        click(header.getSearch());
        // Idling the main looper lets the search fragment be added before it is looked up by tag
        // "1".
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        ((EditText) ((ViewGroup) search.getView()).getChildAt(0)).setText("赵磊");
        click(viewWithText(search.getView(), "搜索"));
        waitFor(() -> tabList(activity, 0).getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("GD24010002"), orderNumbers(tabList(activity, 0)));
        // After the search the header keeps showing the query.
        assertEquals("赵磊", header.getSearch().getText().toString());
    }

    @Test
    public void aSearchWithoutMatchShowsTheEmptyState() {
        OrderListActivity activity = openOrderList();
        waitFor(() -> tabList(activity, 0).getAdapter().getItemCount() == 5);
        click(((HeaderBar) activity.findViewById(R.id.mHeaderBar)).getSearch());
        shadowOf(Looper.getMainLooper()).idle();
        SearchFragment search = (SearchFragment) activity.getSupportFragmentManager().findFragmentByTag("1");
        ((EditText) ((ViewGroup) search.getView()).getChildAt(0)).setText("无此客户");
        click(viewWithText(search.getView(), "搜索"));
        // The fragment at index 0 is the today tab whose empty view is expected.
        View tab = activity.getSupportFragmentManager().getFragments().get(0).getView();
        // A view with the empty text could exist while hidden, so the wait also requires it to be
        // shown, and the list itself must then be hidden.
        waitFor(() -> viewWithText(tab, "暂无数据") != null && viewWithText(tab, "暂无数据").isShown());
        assertFalse(tabList(activity, 0).isShown());
    }

    @Test
    public void reschedulingTomorrowMovesTheOrderFromTodayToTheTomorrowTab() {
        OrderListActivity activity = openOrderList();
        waitFor(() -> tabList(activity, 0).getAdapter().getItemCount() == 5);
        // Row 0 of the today tab is GD24010001, as the first test's order shows, so that is the
        // order being moved.
        click(row(tabList(activity, 0), 0).findViewById(R.id.btController));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        pickTime(tomorrow);
        // Moving one order out of today drops the list from 5 rows to 4, and the server marks it
        // gdstatus 4.
        waitFor(() -> tabList(activity, 0).getAdapter().getItemCount() == 4);
        assertFalse(orderNumbers(tabList(activity, 0)).contains("GD24010001"));
        assertEquals(DateFormatUtils.long2Str(tomorrow.getTimeInMillis(), true) + ":00",
                serverOrder("GD24010001").get("servicedatetimebegin").getAsString());
        assertEquals("4", serverOrder("GD24010001").get("gdstatus").getAsString());

        click(activity.findViewById(R.id.tvTomorrow));
        // The tomorrow tab grows from the 2 orders it listed before to 3.
        waitFor(() -> tabList(activity, 1).getAdapter().getItemCount() == 3);
        assertTrue(orderNumbers(tabList(activity, 1)).contains("GD24010001"));
    }

    @Test
    public void aRowCallsTheCustomerAndNavigatesWithTheMapApp() throws Exception {
        // amapUrl is set to the fake server's base URL before the list opens, so any request built
        // on it reaches the test server.
        Constants.amapUrl = server.baseUrl();
        OrderListActivity activity = openOrderList();
        waitFor(() -> tabList(activity, 0).getAdapter().getItemCount() == 5);
        View first = row(tabList(activity, 0), 0);
        click(first.findViewById(R.id.ivCallPhone));
        // nextStartedOnApp returns the next intent the app started, here the dialer with the row's
        // phone number.
        Intent dial = nextStartedOnApp();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912340001", dial.getDataString());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering this package name with the shadow package manager makes the app see it as
        // installed before the map row is tapped.
        shadowOf(activity.getPackageManager()).installPackage(amap);
        click(first.findViewById(R.id.rlGoMap));
        tapInDialog("高德地图");
        // The navigation intent may start only after an asynchronous step, so the poll returns
        // false while nothing has been started and checks the target package and destination
        // coordinates once it has.
        waitFor(() -> {
            Intent next = nextStartedOnApp();
            if (next == null) {
                return false;
            }
            assertEquals("com.autonavi.minimap", next.getPackage());
            assertTrue(next.getDataString(), next.getDataString().contains("dlat=31.206&dlon=121.599"));
            return true;
        });
    }
}
