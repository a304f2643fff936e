/*
 * Reports to the server the start and end of reading sessions for videos and PDFs, and downloads
 * files for IPdfView. The four reporting methods follow one pattern: read uid, token and hostUrl
 * from MMKV, build a small JSON map from the view's id, and encrypt it with DESUtils. They then
 * URL-encode it as UTF-8 and POST it tagged with this presenter, using cmd 634, 635, 636 or 637
 * for start video, stop video, start PDF and stop PDF. These methods call view.getId() without a
 * null check, so they need an attached view. downloadFile stands apart: it uses its own logging
 * client and reports the saved file or a failure to the view.
 */
package com.aldafen.knowledge.ui.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.aldafen.knowledge.ui.v.IPdfView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import me.jessyan.autosize.utils.LogUtils;

import okhttp3.OkHttpClient;

/**
 * Desc : CoursePdf
 */
public class DownloadPdfPresenter extends BasePresenter<IPdfView> {

    /**
     * 读视频
     *
     */
    public void startVideoReading() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        // Both produce_id and type come from the view, so the view decides which item the video
        // session belongs to and what kind it is.
        paramsMap.put("produce_id", view.getId());
        paramsMap.put("type", view.getType());

        String json = gson.toJson(paramsMap);
        // The JSON is logged before encryption, so the readable payload shows in the log while
        // only the encrypted form is sent.
        Logcat.c("开始读视频" + json);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            // Unlike the course presenters, these calls use POST and URL-encode the encrypted
            // text. tag(this) lets every request of this presenter be cancelled together through
            // OkGo by that tag.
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
            // URLEncoder.encode declares this checked exception, but UTF-8 is a charset every Java
            // platform must support, so this branch is not expected to run.
            e.printStackTrace();
        }
    }

    /**
     * 读pdf
     *
     */
    public void startPdfReading() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        // The PDF session is keyed by train_id instead of produce_id, and its type is fixed at 1
        // instead of coming from the view.
        paramsMap.put("train_id", view.getId());//培训ID
        paramsMap.put("type", 1);

        String json = gson.toJson(paramsMap);
        Logcat.c("开始读pdf" + json);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 636)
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
     * 根据url下载文件
     *
     * @param url 要下载的文件的url，包含名称
     * @param destFileDir  要下载到本地的文件的目录
     * @param destFileName 要下载到本地的文件的名称
     */
    public void downloadFile(String url, String destFileDir, String destFileName) {
        // A separate client is built for each download, so the logging interceptor applies only to
        // this request and OkGo's global client stays unchanged.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("downOkGo");
        // BODY level prints request and response lines, headers and bodies under the tag
        // "downOkGo"; the colour level sets the java.util.logging level, INFO, used to print them.
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(httpLoggingInterceptor);
        OkGo.<File>get(url)
                .client(builder.build())
                .execute(new FileCallback(destFileDir, destFileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        // OkGo calls onStart first, then downloadProgress as bytes arrive, then
                        // onSuccess or onError, and onFinish last in either case.
                        super.onStart(request);
                        LogUtils.e("文件开始下载DDDDD");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The absolute path of the saved file is checked for emptiness before the
                        // view receives a File built from it.
                        String path = response.body().getAbsolutePath();
                        LogUtils.e("下载文件成功DDDDD" + path);
                        if (view != null && !TextUtils.isEmpty(path)) {
                            view.downLoadSuccess(new File(path));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        LogUtils.e("下载文件完成DDDDD");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtils.e("下载文件出错DDDDD" + response.getException());
                        // The error is logged first, and the view hears of the failure only if it
                        // is still attached.
                        if (view != null) view.downLoadFailure();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1; for example, 0.25 after a quarter of the
                        // expected bytes.
                        LogUtils.e("文件下载的进度DDDDD" + progress.fraction);
                    }
                });
    }

    /**
     *  结束读视频
     *
     */
    public void stopVideoReading() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();

        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        // Stopping a video session sends only produce_id; the type sent at the start is not
        // repeated.
        paramsMap.put("produce_id", view.getId());

        String json = gson.toJson(paramsMap);
        Logcat.c("结束读视频" + json);
        String jsonStr = DESUtils.getInstance().encrypt(json);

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

    /**
     *  结束读pdf
     *
     */
    public void stopPdfReading() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        // Stopping a PDF session sends only train_id, the same key startPdfReading used.
        paramsMap.put("train_id", view.getId());

        String json = gson.toJson(paramsMap);
        Logcat.c("结束读pdf" + json);
        String jsonStr = DESUtils.getInstance().encrypt(json);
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
}
