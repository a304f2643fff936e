/*
 * Loads user info for a MeView. It posts command 800 with the uid and token from MMKV and passes
 * the parsed content to loadMeInfo.
 */
package com.aldafen.user.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.user.bean.UserInfoBean;
import com.aldafen.user.v.MeView;
import com.tencent.mmkv.MMKV;

public class MePresenter extends BasePresenter<MeView> {


    public void loadUserInfo () {
        // NullStringEmptyTypeAdapterFactory is registered here, as in LoginPresenter; the other
        // presenters parse with a plain Gson.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");
        PostRequest<String> userInfoRequest =  OkGo.<String>post(url)
                .tag(this)
                .params("cmd",800)
                .params("uid", uid)
                .params("token", token);
        userInfoRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<String> response) {

                try {
                    String result = response.body();
                    UserInfoBean userInfoBean = gson.fromJson(result, UserInfoBean.class);
                    // An empty body parses to null and a missing content field gives null; either
                    // case skips the view. Malformed JSON is caught and only logged.
                    UserInfoBean.ContentBean contentBean = userInfoBean != null ? userInfoBean.getContent() : null;
                    if (contentBean != null && view != null) {
                        view.loadMeInfo(contentBean);
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
