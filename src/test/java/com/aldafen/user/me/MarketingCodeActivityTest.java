/*
 * Tests the marketing-code screen opened from the 我的 menu, with each test logging in first through
 * UserCentreTest's home and userMenu. The first test expects the loading dialog, then a bitmap in
 * ivCode, then the dialog closed. The second test stores a bad token before the screen starts and
 * expects the loading dialog to close anyway.
 */
package com.aldafen.user.me;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.aldafen.user.R;
import com.aldafen.user.me.ui.activity.MarketingCodeActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MarketingCodeActivityTest extends UserCentreTest {

    @Test
    public void marketingCodeShowsTheUsersCodeImageFromTheServer() throws Exception {
        Intent intent = userMenu(home(), "营销二维码");
        assertEquals(MarketingCodeActivity.class.getName(), intent.getComponent().getClassName());
        MarketingCodeActivity screen = start(MarketingCodeActivity.class, intent);
        assertTrue(dialogText().contains("正在加载中"));
        ImageView code = screen.findViewById(R.id.ivCode);
        // The condition lays the screen out before it reads the drawable, because an image load
        // only learns its view's size at layout (see UserCentreTest.layout).
        waitFor(() -> {
            layout(screen);
            return code.getDrawable() instanceof BitmapDrawable;
        });
        // the server's code_1001.png is 240 x 240
        assertEquals(240, ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCodeTheServerRefusesClosesTheLoadingDialog() throws Exception {
        Intent intent = userMenu(home(), "营销二维码");
        // This runs after home() has logged in and before start, so the screen's request carries
        // this token instead of the one the login stored.
        MMKV.defaultMMKV().encode("token", "expired");
        start(MarketingCodeActivity.class, intent);
        assertTrue(dialogText().contains("正在加载中"));
        // Only the dialog closing is checked here; nothing is asserted about ivCode.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
