/*
 * Follows a notice from Main's marquee to the notices list and on to one notice's detail screen.
 * Each screen is started with start() from the intent the previous click requested, and it waits
 * for its own reply (four rows, then non-empty content) before any view is read. Row 2 is used
 * because its text is long enough for the list to cut it to a summary ending in "…". The detail
 * screen, opened with that notice's id, shows the full text and the notice title in its header.
 */
package com.aldafen.truliva;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.UPMarqueeView;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.aldafen.truliva.mvp.main.ui.activity.NewsDetailActivity;
import com.aldafen.truliva.mvp.main.ui.activity.NewsListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewsListActivityTest extends HomeAppTest {

    @Test
    public void theNoticesListOpensANoticeWithItsWholeText() {
        MainActivity main = loginToMain();
        UPMarqueeView marquee = main.findViewById(R.id.marquee);
        waitFor(() -> marquee.getChildCount() > 0);
        marquee.getChildAt(0).performClick();
        NewsListActivity list = start(NewsListActivity.class, nextStartedOnApp());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // A frame is needed after the adapter count is reached so that the rows exist as child
        // views.
        frame();
        assertTrue(texts(list.findViewById(R.id.head)).contains("业务通知"));
        // newest first; the list shows a summary of each text
        assertEquals("端午节假期服务安排", ((TextView) rows.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        String summary = ((TextView) rows.getChildAt(2).findViewById(R.id.tvContent)).getText().toString();
        assertTrue(summary, summary.startsWith("各位服务工程师：六月份保养工单将于6月5日集中派发") && summary.endsWith("…"));

        rows.getChildAt(2).performClick();
        Intent intent = nextStartedOnApp();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The third row of the newest-first list is the notice with id "1". Its id is passed as a
        // string extra.
        assertEquals("1", intent.getStringExtra("id"));
        NewsDetailActivity detail = start(NewsDetailActivity.class, intent);
        TextView content = detail.findViewById(R.id.tvContent);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("各位服务工程师：六月份保养工单将于6月5日集中派发，请于接单后48小时内与用户预约上门时间，"
                + "并在完工当天提交完工信息与附件。如遇用户无法联系，请在工单备注中说明并反馈至区域服务中心。", content.getText().toString());
        assertTrue(texts((HeaderBar) detail.findViewById(R.id.head)).contains("关于六月份保养工单集中派发的通知"));
    }
}
