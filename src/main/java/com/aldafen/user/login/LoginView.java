/*
 * Lets a presenter read the typed phone and code and return the uid, the token and the outcome.
 */
package com.aldafen.user.login;

/**
 * 登录页面
 */
public interface LoginView {

    String getPhone();

    String getCode();

    void setUid(String uid);

    void setToken(String token);

    void loginSuccess(String msg);

    void loginFail(String msg);
}
