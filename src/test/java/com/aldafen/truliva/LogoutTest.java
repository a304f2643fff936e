/*
 * Logs in, opens the user tab's menu and clicks menu_item7. It checks that Login is started, Main
 * is finishing, and MMKV has no uid or token, while isPrivacy and hostUrl are kept. It then logs
 * in again on that same login screen with the SMS code the test server issued. Main should start,
 * and MMKV should hold uid 1001 with a token the server accepts.
 */
package com.aldafen.truliva;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.aldafen.user.login.LoginActivity;
import com.tencent.mmkv.MMKV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LogoutTest extends HomeAppTest {

    @Test
    public void logoutClearsTheSessionAndLoggingInAgainReachesMain() {
        MainActivity main = loginToMain();
        // This is kept so that the wait below picks up the user menu itself and not a popup shown
        // earlier.
        PopupWindow before = latestPopup();
        main.findViewById(com.aldafen.library.R.id.tabUser).performClick();
        waitFor(() -> latestPopup() != before && latestPopup().isShowing());
        // Any pending start is taken first, so the nextStartedOnApp below returns the one the
        // logout click caused.
        nextStartedOnApp();
        latestPopup().getContentView().findViewById(com.aldafen.library.R.id.menu_item7).performClick();

        Intent intent = nextStartedOnApp();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());
        MMKV mmkv = MMKV.defaultMMKV();
        assertNull(mmkv.decodeString("uid"));
        assertNull(mmkv.decodeString("token"));
        assertTrue(mmkv.decodeBool("isPrivacy"));
        assertEquals(server.apiUrl(), mmkv.decodeString("hostUrl"));

        // the login screen the logout opened logs in again (no new start through the launcher)
        LoginActivity login = start(LoginActivity.class, intent);
        ((EditText) login.findViewById(com.aldafen.user.R.id.etPhone)).setText(PHONE);
        login.findViewById(com.aldafen.user.R.id.tvSendCode).performClick();
        // Settling lets the send-code request reach the server before lastCode is read.
        settle();
        ((EditText) login.findViewById(com.aldafen.user.R.id.etCode)).setText(server.lastCode(PHONE));
        login.findViewById(com.aldafen.user.R.id.btnLogin).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStartedOnApp().getComponent().getClassName());
        assertEquals("1001", mmkv.decodeString("uid"));
        assertTrue(server.state().validToken("1001", mmkv.decodeString("token")));
    }
}
