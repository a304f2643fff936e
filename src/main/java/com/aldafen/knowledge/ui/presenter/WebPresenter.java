/*
 * Reports to the server when a web page starts and stops being read. startReading posts command
 * 634 with the page id and type from the attached IWebView, and finishReading posts command 635
 * with the id alone. Both log the plain JSON, encrypt it with DESUtils and send it URL-encoded
 * through OkGo. Neither callback passes anything back to the view.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.ui.v.IWebView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebPresenter extends BasePresenter<IWebView> {

    /**
     * The view is read before any request is built, so startReading needs an attached view;
     * without one, getId throws a NullPointerException.
     */
    public void startReading() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        Map<String,Object> post = new HashMap<>();
        post.put("produce_id", view.getId());
        post.put("type", view.getType());
        try {
            String json = gson.toJson(post);
            // The JSON is logged before encryption, so the log shows produce_id and type in plain
            // text.
            Logcat.c("开始读网页" + json);
            String jsonstr = DESUtils.getInstance().encrypt(json);
            // Tagged with this presenter so the request can be cancelled through OkGo by tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 634)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this catch is not reached in practice.
            e.printStackTrace();
        }
    }

    /**
     * Sends only produce_id, without the type that startReading includes; like startReading, it
     * needs an attached view before the call.
     */
    public void finishReading() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        Map<String,Object> post = new HashMap<>();
        post.put("produce_id", view.getId());

        try {
            String json = gson.toJson(post);
            Logcat.c("结束读网页" + json);
            String jsonstr = DESUtils.getInstance().encrypt(json);
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 635)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // As in startReading, only an encoding failure lands here, and UTF-8 does not cause
            // one.
            e.printStackTrace();
        }
    }

}
