/*
 * Checks the fault list. open() logs in, routes to the fault screen and waits for the first page,
 * after which each test searches or pages. The search tests type into et_search and tap the search
 * icon, then wait for the count or the empty-state view to change. The paging test triggers
 * load-more and then refresh on the SmartRefreshLayout.
 */
package com.aldafen.knowledge;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.ui.activity.FaultActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FaultActivityTest extends KnowledgeTest {

    private FaultActivity open() {
        FaultActivity fault = loginAndOpen("/KnowledgeCenter/FaultActivity", FaultActivity.class);
        RecyclerView list = fault.findViewById(R.id.recyclerView);
        waitFor(() -> count(list) > 0);
        return fault;
    }

    @Test
    public void searchByTitleListsTheMatchingFaults() {
        FaultActivity fault = open();
        RecyclerView list = fault.findViewById(R.id.recyclerView);
        // The first page holds 15 entries.
        assertEquals(15, count(list));
        ((TextView) fault.findViewById(R.id.et_search)).setText("漏水");
        click(fault.findViewById(R.id.iv_search));
        waitFor(() -> count(list) == 3);
        View first = rows(list).get(0);
        assertEquals("E4 进水电磁阀漏水", text(first, R.id.item_tv_fault_name));
        assertEquals("产品编码：1020100002", text(first, R.id.item_tv_fault_id));
        assertTrue(text(first, R.id.item_tv_fault_programme).startsWith("处理方案：紧固电磁阀接头"));
    }

    @Test
    public void aSearchThatMatchesNothingEmptiesTheList() {
        FaultActivity fault = open();
        RecyclerView list = fault.findViewById(R.id.recyclerView);
        ((TextView) fault.findViewById(R.id.et_search)).setText("洗衣机");
        click(fault.findViewById(R.id.iv_search));
        // The empty-state view is what the test waits on, and the count is checked afterwards to
        // be 0, down from 15.
        waitFor(() -> fault.findViewById(R.id.fl_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, count(list));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        FaultActivity fault = open();
        RecyclerView list = fault.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = fault.findViewById(R.id.refreshLayout);
        assertTrue(refresh.autoLoadMore());
        // Load-more appends three entries to the 15, giving 18, and the last row comes from the
        // appended page.
        waitFor(() -> count(list) == 18);
        List<View> rows = rows(list);
        assertEquals("F9 异响", text(rows.get(rows.size() - 1), R.id.item_tv_fault_name));
        assertTrue(refresh.autoRefresh());
        // Refresh starts over from the first page, so the count falls back to 15 instead of
        // growing past 18.
        waitFor(() -> count(list) == 15);
    }
}
