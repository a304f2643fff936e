/*
 * Runs a login screen that takes a phone number and a code. init wires the send-code and login
 * buttons to LoginPresenter and passes this activity as its view. The view methods below let the
 * presenter read the typed inputs and hand back the uid, the token and the outcome. loginSuccess
 * builds the cached User from the uid and token fields, so those fields hold null unless setUid
 * and setToken ran first. Both values and the privacy-consent flag are also kept in the default
 * MMKV store.
 */
package com.aldafen.user.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.com.superLei.aoparms.common.utils.ArmsCache;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.entity.User;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.PrivacyDialog;
import com.aldafen.user.R;
import com.aldafen.user.presenter.LoginPresenter;
import com.kongzue.dialog.v3.TipDialog;
import com.tencent.mmkv.MMKV;

/**
 * 登录：手机号+验证码
 */
@CreatePresenter(presenter = {LoginPresenter.class})
@Route(path = "/User/LoginActivity")
public class LoginActivity extends BaseMvpActivity implements LoginView {
    @PresenterVariable
    private LoginPresenter mLoginPresenter;
    private EditText mEtPhone;
    private EditText mEtCode;
    // uid and token live here only from setUid and setToken until loginSuccess reads them.
    private String uid;
    private String token;

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        mEtPhone = findViewById(R.id.etPhone);
        mEtCode = findViewById(R.id.etCode);
        // Both buttons hand the activity itself to the presenter, which answers through the
        // LoginView methods further down.
        findViewById(R.id.tvSendCode).setOnClickListener(v -> mLoginPresenter.sendCode(this));
        findViewById(R.id.btnLogin).setOnClickListener(v -> mLoginPresenter.loginUser(this));
        // The consent check runs on every init, but it returns at once after the flag has been
        // stored.
        showPrivacy();
    }

    /**
     * 未同意隐私政策时弹出协议对话框，不同意则退出
     */
    private void showPrivacy() {
        MMKV mmkv = MMKV.defaultMMKV();
        // decodeBool yields false for a missing key, so the dialog appears on a first launch.
        if (mmkv.decodeBool("isPrivacy")) {
            return;
        }
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setTitle("用户协议和隐私政策").setListener(new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // The flag is stored only on acceptance, so declining leaves it unset and the
                // dialog comes back on the next start.
                mmkv.encode("isPrivacy", true);
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
                // Declining closes the login screen itself and stores nothing.
                finish();
            }
        }).show();
    }

    @Override
    public String getPhone() {
        // The text is trimmed so surrounding spaces are not sent, and an empty field gives an
        // empty string.
        return mEtPhone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mEtCode.getText().toString().trim();
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
        // The uid is kept in the field for loginSuccess and in MMKV under the key uid, so it
        // outlives this activity.
        MMKV.defaultMMKV().encode("uid", uid);
    }

    @Override
    public void setToken(String token) {
        this.token = token;
        MMKV.defaultMMKV().encode("token", token);
    }

    @Override
    public void loginSuccess(String msg) {
        ArmsCache.get(this).put("user", new User(uid, token));
        startTimer();
        // The app navigates to the main screen by route and then finishes, so back from there does
        // not land on the login screen.
        ARouterUtils.navigateTo("/App/MainActivity");
        finish();
    }

    @Override
    public void loginFail(String msg) {
        TipDialog.show(this, msg, TipDialog.TYPE.ERROR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 登录页返回即退出应用
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and exits the app instead of revealing whatever lies beneath.
            exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
