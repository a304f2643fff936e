/*
 * Drives the bottom tabs on Main. Each tab click opens a popup menu, and each menu item click is
 * checked with assertOpens against the ARouter route path it should request. openMenu records the
 * latest popup before the click and waits for a different one to be showing, so every test works
 * on the menu it just opened rather than on one left by an earlier tab. The permission test
 * rewrites the seeded order level for uid 1001 before each opening of the order menu. It then
 * compares the items the menu shows with one row of a table.
 */
package com.aldafen.truliva;

import android.view.View;
import android.widget.PopupWindow;

import com.aldafen.server.Seed;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.aldafen.truliva.mvp.main.ui.activity.NewsListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BottomMenuTest extends HomeAppTest {
    /**
     * These are the order items whose visibility depends on the level, in the same order as the
     * columns of the visible table below. menu_item1 is checked separately and is expected visible
     * at every level.
     */
    private static final int[] ORDER_ITEMS = {com.aldafen.library.R.id.menu_item2, com.aldafen.library.R.id.menu_item3,
            com.aldafen.library.R.id.menu_item4};

    /** Clicks the tab and returns the popup it opens (the order tab's opens when cmd 588 has answered). */
    private static PopupWindow openMenu(MainActivity main, int tabId) {
        // Without this reference, the wait could be satisfied at once by a popup from an earlier
        // tab that is still showing.
        PopupWindow before = latestPopup();
        main.findViewById(tabId).performClick();
        waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        return latestPopup();
    }

    /**
     * The menu items live in the popup's own content view, not in the activity's layout, so they
     * are looked up there.
     */
    private static View item(PopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void theMenusOpenTheirRoutesAndHomeReturnsToMain() {
        MainActivity main = loginToMain();
        assertEquals(View.VISIBLE, main.getBottomView().getVisibility());
        PopupWindow order = openMenu(main, com.aldafen.library.R.id.tabOrder);
        assertOpens("/OrderCenter/OrderListActivity", item(order, com.aldafen.library.R.id.menu_item1)::performClick);
        assertOpens("/OrderCenter/SelfBuildUserInfoActivity", item(order, com.aldafen.library.R.id.menu_item2)::performClick);
        assertOpens("/OrderCenter/SelfBuildOrderListActivity", item(order, com.aldafen.library.R.id.menu_item4)::performClick);

        PopupWindow knowledge = openMenu(main, com.aldafen.library.R.id.tabKnowledge);
        String[] knowledgeRoutes = {"/KnowledgeCenter/KnowledgeActivity", "/KnowledgeCenter/QAActivity",
                "/KnowledgeCenter/TrainHomeActivity", "/KnowledgeCenter/ExamCenterActivity"};
        // These six ids are shared by the knowledge, message and user menus. Each loop stops at
        // its own routes array, so the knowledge menu only clicks the first four items and the
        // message menu only clicks items[0] and items[1].
        int[] items = {com.aldafen.library.R.id.menu_item1, com.aldafen.library.R.id.menu_item2,
                com.aldafen.library.R.id.menu_item3, com.aldafen.library.R.id.menu_item4,
                com.aldafen.library.R.id.menu_item5, com.aldafen.library.R.id.menu_item6};
        // For example, i = 2 clicks menu_item3 and expects /KnowledgeCenter/TrainHomeActivity.
        for (int i = 0; i < knowledgeRoutes.length; i++) {
            assertOpens(knowledgeRoutes[i], item(knowledge, items[i])::performClick);
        }

        PopupWindow msg = openMenu(main, com.aldafen.library.R.id.tabMsg);
        assertOpens("/MessageCenter/AnnouncementActivity", item(msg, items[0])::performClick);
        assertOpens("/MessageCenter/ServiceNewsActivity", item(msg, items[1])::performClick);

        PopupWindow user = openMenu(main, com.aldafen.library.R.id.tabUser);
        String[] userRoutes = {"/UserCenter/MeActivity", "/UserCenter/MyTestActivity", "/UserCenter/CollectionActivity",
                "/UserCenter/MarketingCodeActivity", "/UserCenter/PrivacyActivity", "/UserCenter/ProtocolActivity"};
        for (int i = 0; i < userRoutes.length; i++) {
            assertOpens(userRoutes[i], item(user, items[i])::performClick);
        }

        // Home on Main (tab 0) stays; on a screen that shows another tab, as the message centre's do, it opens Main
        nextStartedOnApp();
        // The nextStartedOnApp call just before this takes any start left pending, as assertOpens
        // does before its click, so the assertNull below only sees what the Home click started.
        main.findViewById(com.aldafen.library.R.id.tabHome).performClick();
        assertNull(nextStartedOnApp());
        NewsListActivity other = start(NewsListActivity.class, new android.content.Intent());
        // Showing tab 3 gives this screen a selected tab other than Home's 0, which is the case
        // where Home is expected to open Main.
        other.showTab(3);
        assertOpens("/App/MainActivity", other.findViewById(com.aldafen.library.R.id.tabHome)::performClick);
    }

    @Test
    public void theOrderMenuShowsWhatThePermissionLevelAllows() {
        MainActivity main = loginToMain();
        // level -> visible items 2 (自建安装单), 3 (自建保养单), 4 (自建单列表)
        String[] levels = {"1", "2", "3", "4"};
        // Each row is one level, and its columns are items 2, 3 and 4. For example, level "2"
        // expects item 2 GONE and items 3 and 4 VISIBLE, and level "4" hides all three.
        boolean[][] visible = {{true, false, true}, {false, true, true}, {true, true, true}, {false, false, false}};
        for (int l = 0; l < levels.length; l++) {
            // The seed is edited in place before each openMenu. The next menu reflects the new
            // level because, as openMenu's doc comment says, the order menu only opens once cmd
            // 588 has answered.
            Seed.find(server.state().seed.list("home", "order_permissions"), "uid", "1001").addProperty("level", levels[l]);
            PopupWindow order = openMenu(main, com.aldafen.library.R.id.tabOrder);
            assertEquals(View.VISIBLE, item(order, com.aldafen.library.R.id.menu_item1).getVisibility());
            for (int i = 0; i < ORDER_ITEMS.length; i++) {
                // The message names the level and the item number, i + 2, so a failure points to
                // the exact cell of the table.
                assertEquals("level " + levels[l] + " item " + (i + 2), visible[l][i] ? View.VISIBLE : View.GONE,
                        item(order, ORDER_ITEMS[i]).getVisibility());
            }
        }
        // After the fourth level, the menu opened last is still expected to be showing.
        assertTrue(latestPopup().isShowing());
    }
}
