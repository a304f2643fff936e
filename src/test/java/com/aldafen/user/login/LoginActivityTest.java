/*
 * Covers login starting from the launcher. The first run goes from the welcome screen through the
 * guide to Login. An empty phone and a wrong SMS code each show a dialog message, and a right code
 * sent through login() stores uid 1001 and a server-valid token in MMKV. These tests extend
 * AppTest directly, not HomeAppTest, because they only check which intents are started rather than
 * working with Main.
 */
package com.aldafen.user.login;

import android.content.Intent;
import android.widget.EditText;

import com.aldafen.AppTest;
import com.aldafen.truliva.mvp.launcher.WelcomeActivity;
import com.aldafen.truliva.mvp.launcher.WelcomeGuideActivity;
import com.aldafen.truliva.mvp.main.ui.activity.MainActivity;
import com.aldafen.user.R;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    @Test
    public void firstRunGoesThroughTheGuideToLogin() {
        // With no init record stored yet, the welcome screen starts the guide. MainActivityTest
        // checks the later start that goes straight to Login.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent guide = nextStartedOnApp();
        assertEquals(WelcomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        WelcomeGuideActivity activity = start(WelcomeGuideActivity.class, guide);
        click(activity.findViewById(com.aldafen.truliva.R.id.tv_guide_skip));
        assertEquals(LoginActivity.class.getName(), nextStartedOnApp().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyPhoneWarns() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btnLogin));
        // No phone is entered, so the login click is expected to warn in a dialog instead of
        // sending a request.
        waitFor(() -> dialogText().contains("请输入手机号"));
    }

    @Test
    public void loginWithTheSmsCodeStoresTheSession() {
        Intent main = login();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MMKV mmkv = MMKV.defaultMMKV();
        assertEquals("1001", mmkv.decodeString("uid"));
        assertTrue(server.state().validToken("1001", mmkv.decodeString("token")));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText(PHONE);
        click(login.findViewById(R.id.tvSendCode));
        // The code is only read once the server has issued one for PHONE.
        waitFor(() -> server.lastCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.etCode)).setText("000000".equals(server.lastCode(PHONE)) ? "111111" : "000000");
        click(login.findViewById(R.id.btnLogin));
        waitFor(() -> dialogText().contains("验证码错误"));
        // After the rejected code, no uid is stored and the login screen stays open.
        assertNull(MMKV.defaultMMKV().decodeString("uid"));
        assertFalse(login.isFinishing());
    }
}
