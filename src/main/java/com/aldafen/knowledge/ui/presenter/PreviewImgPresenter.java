/*
 * Tells the server when viewing a produce image starts and ends. Both methods read the id from the
 * attached IPreviewImgView, wrap it in a JSON map, and encrypt it with DESUtils. The result is
 * URL-encoded and posted with the uid, token and hostUrl stored in MMKV. Neither callback reaches
 * the view, and the presenter holds no state between the two calls.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.ui.v.IPreviewImgView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 预览界面图片的Presenter
 */
public class PreviewImgPresenter extends BasePresenter<IPreviewImgView> {
    /**
     * view is used without a null check, so call this and endProduceImgReading only while a view
     * is attached.
     */
    public void startImgReading() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        map.put("produce_id", view.getId());
        // The start request carries produce_id and the view's type under cmd 634, the same request
        // PreVideoPresenter.startProduceVideo sends.
        map.put("type", view.getType());
        String s = gson.toJson(map);

        // The unencrypted JSON is logged before encryption.
        Logcat.c("开始读图片"+s);
        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 634)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // Failures are only handed to the base callback; nothing is shown to
                            // the user.
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void endProduceImgReading() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        // The end request carries only produce_id, under cmd 635.
        map.put("produce_id", view.getId());
        String s = gson.toJson(map);

        Logcat.c("结束读图片"+s);
        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 635)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Reached only if the UTF-8 charset were unavailable; the request would then not be
            // sent.
            e.printStackTrace();
        }
    }
}
