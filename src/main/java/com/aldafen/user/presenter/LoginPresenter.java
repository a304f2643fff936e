/*
 * Handles a phone-and-code login. sendCode posts the phone from the view with command 50, and
 * loginUser posts that phone with the typed code using command 2. Each method first reads the
 * view's inputs. If a needed field is empty, it shows a warning dialog on the inherited activity
 * and sends nothing. Arguments go into a map, serialized by a Gson that uses
 * NullStringEmptyTypeAdapterFactory, passed through DESUtils' encrypt and URL-encoded into the
 * jsonstr field. No uid or token is sent by either call. After a successful login the view
 * receives the uid and token before being told it worked.
 */
package com.aldafen.user.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.entity.User;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.user.login.LoginView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {
    /**
     * Warnings use the inherited activity, cast to AppCompatActivity, so it must be one or the
     * cast throws.
     */
    public void loginUser(Context context) {
        // view is read here without a null check, so this must be called while the view is
        // attached.
        final String phone = view.getPhone();
        final String code = view.getCode();
        MMKV mmkv = MMKV.defaultMMKV();
        // The phone is checked first, so with both fields empty only the phone warning shows.
        if (TextUtils.isEmpty(phone)) {
            TipDialog.show((AppCompatActivity) activity,"请输入手机号", TipDialog.TYPE.WARNING);
        } else if (TextUtils.isEmpty(code)) {
            TipDialog.show((AppCompatActivity) activity,"请输入验证码", TipDialog.TYPE.WARNING);
        } else {
            final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
            Map<String, String> param = new HashMap<String, String>();
            param.put("username",phone);
            param.put("code", code);
            String jsonString = gson.toJson(param);
            String paramStr = DESUtils.getInstance().encrypt(jsonString);
            String paramJson = null;
            // The host URL comes from MMKV and must have been saved before this call. A null URL
            // would reach OkGo as is.
            String url = mmkv.decodeString("hostUrl");
            try {
                paramJson = URLEncoder.encode(paramStr, "utf-8");
                PostRequest<String> loginRequest = OkGo.<String>post(url)
                        .tag(this)
                        .params("cmd",2)
                        .params("jsonstr",paramJson);
                loginRequest.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            User user = gson.fromJson(result, User.class);
                            if (view != null) {
                                if (user != null) {
                                    // Status 1 means success. setUid and setToken run before
                                    // loginSuccess, so the view already has both values when it
                                    // handles success. Any other status passes the server's msg to
                                    // loginFail. A null user, as from an empty body, calls
                                    // neither.
                                    if (user.getStatus() == 1) {
                                        String token = user.getToken();
                                        view.setUid(user.getUid());
                                        view.setToken(token);
                                        view.loginSuccess("登录成功");
                                    } else {
                                        view.loginFail(user.getMsg());
                                    }

                                }
                            }


                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    //发送验证码
    public void sendCode(Context context) {
        final String phone = view.getPhone();
        // Only the phone is needed for this call; an empty phone stops here with a warning.
        if (TextUtils.isEmpty(phone)) {
            TipDialog.show((AppCompatActivity) activity,"请输入手机号", TipDialog.TYPE.WARNING);
        } else {
            final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
            Map<String,String> param = new HashMap<String, String>();
            param.put("phone",phone);
            String jsonString = gson.toJson(param);
            String paramStr = DESUtils.getInstance().encrypt(jsonString);
            String paramJson = null;
            MMKV mmkv = MMKV.defaultMMKV();
            String url = mmkv.decodeString("hostUrl");
            try {
                paramJson = URLEncoder.encode(paramStr, "utf-8");
                PostRequest<String> codeRequest = OkGo.<String>post(url)
                        .tag(this)
                        .params("cmd",50)
                        .params("jsonstr",paramJson);
                codeRequest.execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();

                    }
                });

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
