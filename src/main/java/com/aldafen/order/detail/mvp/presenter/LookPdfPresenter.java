/*
 * Downloads a file from a URL into the given folder and file name, then reports either the saved
 * File or a failure to LookPdfView. Each call builds its own OkHttp client with a logging
 * interceptor, and it logs start, progress, finish and errors through Logcat.
 */
package com.aldafen.order.detail.mvp.presenter;

import android.text.TextUtils;

import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.order.detail.mvp.view.LookPdfView;

import java.io.File;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class LookPdfPresenter extends BasePresenter<LookPdfView> {
    /**
     * 下载文件
     */
    public void downloadFile(String url, String folderName, String fileName) {
        // The fresh client is passed to this one request through client(), so body-level logging
        // applies only to this download.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("downOkGo");
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        OkGo.<File>get(url)
                .client(builder.build())
                .execute(new FileCallback(folderName, fileName) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Logcat.c("文件开始下载");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The view receives a new File built from the absolute path. Nothing is
                        // reported when mView is null.
                        String filePath = response.body().getAbsolutePath();
                        if (mView != null && !TextUtils.isEmpty(filePath)) {
                            Logcat.c("下载文件成功" + filePath);
                            mView.downLoadSuccess(new File(filePath));
                        }
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failed download is logged with its exception and reported through
                        // downLoadFailure. No File is passed on.
                        super.onError(response);
                        Logcat.c("下载文件出错", response.getException());
                        if (mView != null) {
                            mView.downLoadFailure();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logcat.c("下载完成");
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // Progress is only logged on each update and is never forwarded to the
                        // view.
                        Logcat.c("文件下载的进度", progress.fraction);
                    }
                });
    }
}
