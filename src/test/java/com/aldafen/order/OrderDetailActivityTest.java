/*
 * Checks the order detail screen: what it shows for an order, signing in through btSign on and off
 * the appointment day, and rescheduling through btGaiYue. Each test opens the order from its list
 * tab with openDetail, acts on the detail's views and then reads both the screen and the fake
 * server's order record. After a successful sign-in the detail swaps the sign-in buttons
 * (llQiandaoWangong) for the save and commit bar (llSaveCommit), and the server's gdstatus becomes
 * 5.
 */
package com.aldafen.order;

import android.content.Intent;
import android.view.View;

import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.aldafen.order.list.mvp.ui.activity.OrderListActivity;

import com.tencent.mmkv.MMKV;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailActivityTest extends OrderTestBase {

    @Test
    public void detailShowsTheCustomerProductsAndClaim() {
        OrderDetailActivity detail = openDetail(0, "GD24010002");
        // The detail loads asynchronously, so the wait holds until both the product name and the
        // claim text are on screen before all texts are collected.
        waitFor(() -> content(detail).contains("RO-600 反渗透净水机") && content(detail).contains("机器底部漏水"));
        String shown = content(detail);
        assertTrue(shown, shown.contains("赵磊"));
        assertTrue(shown, shown.contains("上海市徐汇区漕河泾宜山路700号B1座"));
        assertTrue(shown, shown.contains("1020100002"));
        assertTrue(shown, shown.contains("维修-漏水"));
        assertEquals("已签到", text(detail.getWindow().getDecorView(), R.id.orderStatus));
    }

    @Test
    public void signingInOnTheAppointmentDayMakesTheOrderEditable() {
        OrderDetailActivity detail = openDetail(0, "GD24010001");
        View root = detail.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.llQiandaoWangong).getVisibility());
        // The local flag stored under key 10001 reads false before signing in and true after, as
        // the assertion at the end checks.
        assertFalse(MMKV.defaultMMKV().decodeBool("10001"));
        click(root.findViewById(R.id.btSign));
        // Sign-in finishes asynchronously, and the save and commit bar turning visible marks that
        // the screen has become editable.
        waitFor(() -> root.findViewById(R.id.llSaveCommit).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.llQiandaoWangong).getVisibility());
        assertEquals("已签到", text(root, R.id.orderStatus));
        assertTrue(MMKV.defaultMMKV().decodeBool("10001"));
        assertEquals("5", serverOrder("GD24010001").get("gdstatus").getAsString());
    }

    @Test
    public void signingInOnAnotherDayOffersToRescheduleToToday() {
        OrderDetailActivity detail = openDetail(1, "GD24010004");
        View root = detail.getWindow().getDecorView();
        click(root.findViewById(R.id.btSign));
        // The mismatch dialog is read right after the click, without waiting on the server.
        assertTrue(dialogText().contains("当前日期与消费者预约日期不一致,是否改约？"));
        tapInDialog("改约");
        waitFor(() -> root.findViewById(R.id.llSaveCommit).getVisibility() == View.VISIBLE);
        // Locale.ROOT keeps the yyyy-MM-dd digits independent of the device locale, so the prefix
        // matches the stored appointment string.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        assertTrue(serverOrder("GD24010004").get("servicedatetimebegin").getAsString().startsWith(today));
        assertEquals("5", serverOrder("GD24010004").get("gdstatus").getAsString());
    }

    @Test
    public void signingInWithoutReschedulingKeepsTheAppointment() {
        OrderDetailActivity detail = openDetail(1, "GD24010004");
        View root = detail.getWindow().getDecorView();
        // The appointment is read before signing in so it can be compared afterwards, when 不改约 is
        // expected to leave it unchanged.
        String appointment = serverOrder("GD24010004").get("servicedatetimebegin").getAsString();
        click(root.findViewById(R.id.btSign));
        tapInDialog("不改约");
        waitFor(() -> root.findViewById(R.id.llSaveCommit).getVisibility() == View.VISIBLE);
        assertEquals(appointment, serverOrder("GD24010004").get("servicedatetimebegin").getAsString());
    }

    @Test
    public void reschedulingFromTheDetailMovesTheAppointmentAndClosesIt() {
        OrderDetailActivity detail = openDetail(1, "GD24010005");
        View reschedule = detail.findViewById(R.id.btGaiYue);
        assertEquals(View.VISIBLE, reschedule.getVisibility());
        click(reschedule);
        // The new slot is three days ahead at 09:15, set on the picker's year, month, day, hour
        // and minute wheels by pickTime.
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.DAY_OF_MONTH, 3);
        later.set(java.util.Calendar.HOUR_OF_DAY, 9);
        later.set(java.util.Calendar.MINUTE, 15);
        pickTime(later);
        // After the reschedule the detail finishes itself, so the server is read only once the
        // activity is finishing.
        waitFor(detail::isFinishing);
        // The server holds the picked time as long2Str's text with ":00" seconds appended.
        assertEquals(com.aldafen.library.widget.datepicker.DateFormatUtils.long2Str(later.getTimeInMillis(), true) + ":00",
                serverOrder("GD24010005").get("servicedatetimebegin").getAsString());
    }
}
