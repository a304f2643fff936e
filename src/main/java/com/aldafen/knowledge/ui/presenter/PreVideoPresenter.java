/*
 * Tells the server when a video starts and stops being watched, in two variants: a training video
 * keyed by train_id and a produce video keyed by produce_id. Each method reads the id, and for the
 * produce start also a type, from the attached IPreVideoView. It encrypts a small JSON map with
 * DESUtils and posts it under its own cmd with the uid, token and hostUrl held in MMKV. Neither
 * callback reaches the view, and the presenter keeps no state between a start and its end call.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.ui.v.IPreVideoView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 预习视频Presenter
 */
public class PreVideoPresenter extends BasePresenter<IPreVideoView> {
    /**
     * view is used without a null check, so this must be called while a view is attached; the same
     * holds for the other three methods.
     */
    public void startTrainVideo() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        map.put("train_id", view.getId());
        // A training start always sends type 2, whereas startProduceVideo takes the type from the
        // view.
        map.put("type", 2);
        String s = gson.toJson(map);

        // The JSON is logged before encryption, so the ids appear in the log.
        Logcat.c("开始读视频"+s);
        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            // startTrainVideo posts cmd 636 and endTrainVideo cmd 637; the produce pair posts 634
            // and 635, the same numbers PreviewImgPresenter uses.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 636)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // Errors go only to the base callback; the view is not informed.
                            super.onError(response);

                        }

                        // Success does not reach the view either, so callers get no result from
                        // the server's reply.
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Reached only if UTF-8 were unsupported, which every Java platform rules out; the
            // request would then not be sent.
            e.printStackTrace();
        }
    }

    public void endTrainVideo() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        // The end call sends only train_id, without a type.
        map.put("train_id", view.getId());
        String s = gson.toJson(map);

        Logcat.c("结束读视频"+s);
        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 637)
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
            e.printStackTrace();
        }
    }

    /**
     * Same flow as startTrainVideo but keyed by produce_id with the type from view.getType(); the
     * request matches PreviewImgPresenter.startImgReading field for field.
     */
    public void startProduceVideo() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        map.put("produce_id", view.getId());
        map.put("type", view.getType());
        String s = gson.toJson(map);

        Logcat.c("开始读视频"+s);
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

    /**
     * Sends only produce_id under cmd 635, the same request as
     * PreviewImgPresenter.endProduceImgReading.
     */
    public void endProduceVideo() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        map.put("produce_id", view.getId());
        String s = gson.toJson(map);

        Logcat.c("结束读视频"+s);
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
            e.printStackTrace();
        }
    }
}
