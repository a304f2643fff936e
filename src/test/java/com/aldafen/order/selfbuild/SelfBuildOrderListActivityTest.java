/*
 * Checks the self-built order list against the seeded orders. The first tab shows open orders and
 * the second (child 1 of scv) shows completed ones. Tapping a row opens the customer screen with
 * that order's id, tag and editability, and the row's control button deletes an order on the
 * server. Each test reaches the list through the home screen's order menu via openList.
 */
package com.aldafen.order.selfbuild;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildOrderListActivity;
import com.aldafen.order.selfbuild.mvp.ui.SelfBuildUserInfoActivity;
import com.aldafen.server.Seed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SelfBuildOrderListActivityTest extends SelfBuildTest {

    private SelfBuildOrderListActivity openList() {
        orderMenu(home(), "自建单列表");
        return open(SelfBuildOrderListActivity.class);
    }

    @Test
    public void listShowsOpenOrdersAndTheDoneTabShowsCompletedOnes() {
        SelfBuildOrderListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits for the list's first load; ZJ202405200001 is the seeded open order of 王芳.
        waitFor(() -> texts(rows).contains("ZJ202405200001"));
        String open = texts(rows);
        assertTrue(open, open.contains("王芳"));
        assertFalse(open, open.contains("陈杰"));

        ViewGroup tabs = list.findViewById(R.id.scv);
        // Child 1 of the tab container is the done tab, and its rows reload asynchronously.
        tabs.getChildAt(1).performClick();
        waitFor(() -> texts(rows).contains("CSM-ZJ-240518-0002"));
        String done = texts(rows);
        assertTrue(done, done.contains("陈杰"));
        assertTrue(done, done.contains("产品型号:RO-400"));
        assertFalse(done, done.contains("王芳"));
        // A completed row shows the done mark and hides its control button.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ivComplete).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.btController).getVisibility());
    }

    @Test
    public void aRowOpensItsCustomerInfoEditableOnlyWhileOpen() {
        SelfBuildOrderListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The seed holds exactly one open order.
        waitFor(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        // nextStartedOnApp returns the intent the row tap started, without starting that screen
        // here.
        Intent info = nextStartedOnApp();
        assertEquals(SelfBuildUserInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("ZJ202405200001", info.getStringExtra("orderId"));
        assertEquals("自建安装单", info.getStringExtra("tag"));
        // The default passed is the opposite of the expected value, so a missing extra fails the
        // check; the same holds for the done row below.
        assertTrue(info.getBooleanExtra("enable", false));

        ((ViewGroup) list.findViewById(R.id.scv)).getChildAt(1).performClick();
        waitFor(() -> texts(rows).contains("CSM-ZJ-240518-0002"));
        rows.getChildAt(0).performClick();
        Intent done = nextStartedOnApp();
        assertEquals("ZJ202405180002", done.getStringExtra("orderId"));
        assertEquals("自建保养单", done.getStringExtra("tag"));
        assertFalse(done.getBooleanExtra("enable", true));
    }

    @Test
    public void deleteRemovesTheOrderOnTheServer() {
        SelfBuildOrderListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getChildCount() == 1);
        // The open row's control button asks for confirmation before deleting.
        rows.getChildAt(0).findViewById(R.id.btController).performClick();
        assertTrue(dialogText().contains("确定要删除工单吗"));
        dialogButton("确定");
        // The empty view appears once the only open order is gone.
        waitFor(() -> list.findViewById(R.id.ll_empty_data).getVisibility() == View.VISIBLE);
        assertNull(Seed.find(server.state().seed.list("selfbuild", "orders"), "other_order_id", "ZJ202405200001"));
        // Only the tapped order is removed; the done order stays on the server.
        assertNotNull(Seed.find(server.state().seed.list("selfbuild", "orders"), "other_order_id", "ZJ202405180002"));
        assertEquals("删除成功", toast());
    }
}
