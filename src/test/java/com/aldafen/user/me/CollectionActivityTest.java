/*
 * Opens the favourites screen through the user menu and checks its rows, swipe-to-delete and
 * manage mode against the test server's favourites for uid 1001. open waits until the swipe list's
 * adapter holds exactly the expected number of rows, so each caller passes the count it expects,
 * for example 2 after one delete. swipeDelete opens a row's right menu and clicks the parent of
 * the 删除 text. UserCmds reads and edits the server's favourites directly. This lets tests confirm
 * a delete on the server, and remove a favourite behind the screen's back to make a delete fail.
 */
package com.aldafen.user.me;

import android.content.Intent;
import android.view.View;

import com.aldafen.knowledge.ui.activity.CourseDetailActivity;
import com.aldafen.server.UserCmds;
import com.aldafen.user.R;
import com.aldafen.user.me.ui.activity.CollectionActivity;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CollectionActivityTest extends UserCentreTest {

    private CollectionActivity open(int rows) throws Exception {
        // The user menu is opened from home(), and rows is the number of favourites the list must
        // reach.
        return open(home(), rows);
    }

    /**
     * Taking the host lets a test reopen the list from a screen already open, as the reload test
     * does with its first screen.
     */
    private CollectionActivity open(android.app.Activity host, int rows) {
        Intent intent = userMenu(host, "我的收藏");
        assertEquals(CollectionActivity.class.getName(), intent.getComponent().getClassName());
        CollectionActivity screen = start(CollectionActivity.class, intent);
        SwipeRecyclerView list = screen.findViewById(R.id.CollectionRecyclerView);
        // The adapter is checked for null first because the wait can begin before the list has an
        // adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return screen;
    }

    /** Swipes the row open and taps its 删除. */
    private static void swipeDelete(CollectionActivity screen, int position) {
        SwipeRecyclerView list = screen.findViewById(R.id.CollectionRecyclerView);
        View row = row(screen, list, position);
        // The right menu is opened first so that the row's menu views are in place before 删除 is
        // clicked.
        list.smoothOpenRightMenu(position);
        // The parent of the 删除 text is clicked, since that parent, not the label, is the clickable
        // menu item.
        click((View) findText(row, "删除").getParent());
    }

    @Test
    public void favouritesListTheCoursesNewestFirstAndARowOpensTheCourse() throws Exception {
        CollectionActivity screen = open(3);
        SwipeRecyclerView list = screen.findViewById(R.id.CollectionRecyclerView);
        assertEquals("我的收藏", text(screen, R.id.tvTitle));
        assertEquals("管理", text(screen, R.id.rightTv));
        View first = row(screen, list, 0);
        // the training's courses: the newest favourite first, with its category, level and course set
        assertEquals("燃气灶安装步骤", text(first, R.id.name));
        assertEquals("厨电培训", text(first, R.id.one_fid_name));
        assertEquals("初级课程", text(first, R.id.two_fid_name));
        assertEquals("燃气灶安装", text(first, R.id.three_fid_name));
        assertEquals("安装流程", text(row(screen, list, 2), R.id.name));

        // the row's own view (the swipe list wraps it with its menu)
        click((View) row(screen, list, 0).findViewById(R.id.image).getParent());
        Intent course = nextStarted(screen);
        assertEquals(CourseDetailActivity.class.getName(), course.getComponent().getClassName());
        // The first row opens CourseDetailActivity with the course id "2001" as a string extra.
        assertEquals("2001", course.getStringExtra("id"));
    }

    @Test
    public void swipeDeleteRemovesTheFavouriteOnTheServerAndItIsGoneOnReload() throws Exception {
        CollectionActivity screen = open(3);
        swipeDelete(screen, 1);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // In the seed, the favourite shown at row 1 is 1005, so the delete should have removed it
        // on the server.
        assertFalse(UserCmds.isFavourite(server.state(), "1001", "1005"));

        // Reopening expects two rows, and the former first and third rows are the ones left.
        CollectionActivity again = open(screen, 2);
        SwipeRecyclerView list = again.findViewById(R.id.CollectionRecyclerView);
        assertEquals("燃气灶安装步骤", text(row(again, list, 0), R.id.name));
        assertEquals("安装流程", text(row(again, list, 1), R.id.name));
    }

    @Test
    public void aDeletedFavouriteLeavesTheListAndTheNextRowDeletesItsOwn() throws Exception {
        CollectionActivity screen = open(3);
        SwipeRecyclerView list = screen.findViewById(R.id.CollectionRecyclerView);
        swipeDelete(screen, 1);
        waitFor(() -> !UserCmds.isFavourite(server.state(), "1001", "1005"));
        // The list drops the row without a reload: three rows become two, and the former row 2
        // moves up to position 1.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("安装流程", text(row(screen, list, 1), R.id.name));
        // Deleting at the same position again must remove 1003, the row that moved up, not the one
        // deleted before.
        swipeDelete(screen, 1);
        waitFor(() -> !UserCmds.isFavourite(server.state(), "1001", "1003"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void deletingAFavouriteAlreadyGoneFails() throws Exception {
        CollectionActivity screen = open(3);
        // removed meanwhile on another device
        UserCmds.favourites(server.state(), "1001").remove(0);
        swipeDelete(screen, 2);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void manageModeShowsTheSelectAllBarAndTurnsSwipingOff() throws Exception {
        CollectionActivity screen = open(3);
        SwipeRecyclerView list = screen.findViewById(R.id.CollectionRecyclerView);
        // Swiping starts enabled and the select-all bar starts INVISIBLE. The manage button
        // toggles both, and its label switches between 管理 and 取消.
        assertTrue(list.isSwipeItemMenuEnabled());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.SelectAllLayout).getVisibility());
        click(screen.findViewById(R.id.rightTv));
        assertEquals("取消", text(screen, R.id.rightTv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.SelectAllLayout).getVisibility());
        assertFalse(list.isSwipeItemMenuEnabled());
        click(screen.findViewById(R.id.rightTv));
        assertEquals("管理", text(screen, R.id.rightTv));
        assertTrue(list.isSwipeItemMenuEnabled());
    }
}
