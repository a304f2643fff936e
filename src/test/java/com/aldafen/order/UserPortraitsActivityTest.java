/*
 * Robolectric tests of the customer portrait screen opened from the order detail. Tags chosen
 * there are saved to the server and shown back on the detail. The screen is refused before the
 * order is signed in, and a finished order's portrait cannot be edited. tapPortraitButton waits
 * for the customer to load before tapping, and openPortraits checks the started intent and waits
 * for the three tag groups.
 */
package com.aldafen.order;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.aldafen.order.portraits.mvp.ui.UserPortraitsActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserPortraitsActivityTest extends OrderTestBase {

    /** Taps the portrait button of the detail's customer section once the customer has loaded. */
    private static void tapPortraitButton(OrderDetailActivity detail) {
        View root = detail.getWindow().getDecorView();
        // Waiting for a non-empty customer name keeps the tap from landing before the customer has
        // loaded.
        waitFor(() -> text(root, R.id.tvPersonName).length() > 0);
        click(root.findViewById(R.id.addTag));
    }

    private UserPortraitsActivity openPortraits(OrderDetailActivity detail) {
        tapPortraitButton(detail);
        Intent intent = nextStartedOnApp();
        assertEquals(UserPortraitsActivity.class.getName(), intent.getComponent().getClassName());
        UserPortraitsActivity portraits = open(UserPortraitsActivity.class, intent);
        RecyclerView groups = portraits.findViewById(R.id.recyclerView);
        // Three rows mean the tag groups have arrived; the tests then index rows 0 and 1.
        waitFor(() -> groups.getAdapter().getItemCount() == 3);
        return portraits;
    }

    @Test
    public void portraitOfASignedInOrderIsSavedAndShownWithTheCustomer() {
        OrderDetailActivity detail = openDetail(0, "GD24010002");
        UserPortraitsActivity portraits = openPortraits(detail);
        assertEquals("赵磊", text(portraits.getWindow().getDecorView(), R.id.tvCustomer));
        RecyclerView groups = portraits.findViewById(R.id.recyclerView);
        View family = row(groups, 0);
        click(viewWithText(family.findViewById(R.id.flowLayout), "3-4人"));
        // Choosing a tag in the first group also writes it into that row's tvType.
        assertEquals("3-4人", text(family, R.id.tvType));
        click(viewWithText(row(groups, 1).findViewById(R.id.flowLayout), "泡茶"));
        click(portraits.findViewById(R.id.btSave));
        waitFor(portraits::isFinishing);
        assertEquals("保存用户画像成功", ShadowToast.getTextOfLatestToast());
        // The saved label is a JSON array of the chosen tags' ids as strings, one per tapped tag.
        assertEquals("[\"102\",\"203\"]", serverOrder("GD24010002").get("label").toString());
        TagFlowLayout shownTags = detail.findViewById(R.id.flowLayout);
        // The detail's own tag layout must now show both chosen tags; the message lists what it
        // does show.
        assertTrue(allText(shownTags), allText(shownTags).contains("3-4人") && allText(shownTags).contains("泡茶"));
    }

    @Test
    public void portraitIsNotOpenedBeforeSigningIn() {
        OrderDetailActivity detail = openDetail(0, "GD24010001");
        tapPortraitButton(detail);
        assertEquals("当前状态下不可操作", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that the refusal came before any screen was started.
        assertNull(nextStartedOnApp());
    }

    @Test
    public void portraitOfAFinishedOrderIsReadOnly() {
        OrderDetailActivity detail = openDetail(3, "GD23120001");
        UserPortraitsActivity portraits = openPortraits(detail);
        assertFalse(portraits.findViewById(R.id.btSave).isEnabled());
        assertFalse(portraits.findViewById(R.id.btCancel).isEnabled());
    }
}
