/*
 * Loads one page of MyTestBean data for an IMyTestView using command 631. Page and limit go into a
 * JSON map, are passed through DESUtils' encrypt and are URL-encoded into jsonstr. That field is
 * sent next to the uid and token from MMKV. A network error is reported through loadFail, and a
 * parsed reply goes to loadSuccess.
 */
package com.aldafen.user.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.user.bean.MyTestBean;
import com.aldafen.user.v.IMyTestView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MyTestPresenter extends BasePresenter<IMyTestView> {

    public void loadMyTests(int page, int limit) {
        final Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        final String url = mmkv.decodeString("hostUrl");
        Map<String,String> param = new HashMap<String, String>();
        param.put("page", String.valueOf(page));
        param.put("limit", String.valueOf(limit));
        String jsonString = gson.toJson(param);
        String paramStr = DESUtils.getInstance().encrypt(jsonString);
        String jsonsjtr = null;
        try {
            jsonsjtr = URLEncoder.encode(paramStr, "utf-8");
            PostRequest<String> postRequest = OkGo.<String>post(url)
                    .tag(this)
                    .params("cmd",631)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr",jsonsjtr);
            postRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    // Unlike the other presenters here, a network error is reported to the view,
                    // here as a load-failure message.
                    super.onError(response);
                    if (view != null) {
                        view.loadFail("加载失败");
                    }
                }

                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    // An empty body calls neither loadSuccess nor loadFail, so the view gets no
                    // callback in that case.
                    if (result != null && !"".equals(result)) {
                        MyTestBean myTestBean;
                        try {
                            myTestBean = new Gson().fromJson(result,MyTestBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            // Returning here skips loadSuccess, and loadFail is not called either.
                            // To the view, a malformed reply looks the same as no reply.
                            return;
                        }
                        // The bean's content is not checked, so any non-null bean is passed on,
                        // unlike loadCollection, which drops empty lists.
                        if (view != null && myTestBean != null) {
                            view.loadSuccess(myTestBean);
                        }
                    }
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
