/*
 * Tests the announcement list opened from the message menu on the bottom bar. The list loads ten
 * announcements per page, newest first, appends a page on each load-more and goes back to the
 * first page on refresh. open taps the menu item, checks that the Intent names the list screen,
 * starts it and waits for the first ten rows. title reads a row's title through the inherited row
 * helper.
 */
package com.aldafen.messagecenter;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.messagecenter.ui.activity.AnnouncementActivity;
import com.aldafen.messagecenter.ui.activity.AnnouncementDetailActivity;
import com.google.gson.JsonArray;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnnouncementActivityTest extends MessageCentreTest {

    private AnnouncementActivity open() throws Exception {
        Intent intent = messageMenu(home(), "公告发布");
        assertEquals(AnnouncementActivity.class.getName(), intent.getComponent().getClassName());
        AnnouncementActivity screen = start(AnnouncementActivity.class, intent);
        RecyclerView list = screen.findViewById(R.id.announcementRecyclerView);
        // Waiting for exactly ten rows means every test starts from a fully loaded first page.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        return screen;
    }

    private static String title(AnnouncementActivity screen, int position) {
        return text(row(screen, screen.findViewById(R.id.announcementRecyclerView), position), R.id.tvTitle);
    }

    @Test
    public void announcementsListTheFirstPageNewestFirstAndARowOpensItsDetail() throws Exception {
        AnnouncementActivity screen = open();
        assertEquals("公告发布", text(screen, R.id.tvTitle));
        assertEquals("元旦放假通知", title(screen, 0));
        RecyclerView list = screen.findViewById(R.id.announcementRecyclerView);
        assertEquals("各位服务工程师： 元旦（1月1日）放假一天，值班安排见附件。 请提前安排好客户预约。",
                text(row(screen, list, 0), R.id.tvContent));
        // Row 9 is the last row of the first page.
        assertEquals("国庆值班安排", title(screen, 9));

        click(row(screen, list, 0));
        Intent detail = nextStartedOnApp();
        assertEquals(AnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail Intent carries the announcement's id as a string extra, "23" for the first
        // row.
        assertEquals("23", detail.getStringExtra("id"));
    }

    @Test
    public void loadMoreAppendsTheNextPagesAndRefreshStartsOver() throws Exception {
        AnnouncementActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.announcementRecyclerView);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);

        // autoLoadMore returns true when the layout starts a load. Row 0 keeps its title while the
        // count moves from 10 to 20, which shows the second page was appended rather than swapped
        // in.
        assertTrue(refresh.autoLoadMore());
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("元旦放假通知", title(screen, 0));
        assertEquals("高温天气作业提示", title(screen, 10));
        assertEquals("安全作业规范更新", title(screen, 19));

        assertTrue(refresh.autoLoadMore());
        // The third page holds only three items, so the total stops at 23 and index 22 is the last
        // announcement.
        waitFor(() -> list.getAdapter().getItemCount() == 23);
        assertEquals("春节期间服务安排", title(screen, 22));

        assertTrue(refresh.autoRefresh());
        // A refresh drops the appended pages and reloads only the first ten.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("元旦放假通知", title(screen, 0));
    }

    @Test
    public void refreshEmptiesTheListWhenNoAnnouncementsAreLeft() throws Exception {
        AnnouncementActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.announcementRecyclerView);
        // The announcements in the message module's seed are replaced with an empty array after
        // open has loaded the first page, so only the refresh below receives none.
        server.state().seed.module("message").add("announcements", new JsonArray());
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh());
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }
}
