/*
 * Downloads a service report file from a URL into a given directory and file name, then hands the
 * saved file to the ReportPdfView. Each call builds its own OkHttpClient with a body-level logging
 * interceptor and passes it to this one OkGo request. OkGo's FileCallback drives the callbacks in
 * order: start, then progress updates, then success or error, then finish.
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
import com.aldafen.order.detail.mvp.view.ReportPdfView;

import java.io.File;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class ServiceReportPresenter extends BasePresenter<ReportPdfView> {

    public void downloadReport(String url, String path, String name) {
        // A new client is built per call, so the logging interceptor applies only to this
        // download.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("downOkGo");
        // BODY level logs the full response body as well as the headers.
        interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        interceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(interceptor);
        OkGo.<File>get(url)
                .client(builder.build())
                .execute(new FileCallback(path, name) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Logcat.c("文件开始下载");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        // The path of the file FileCallback saved is read back and wrapped in a
                        // new File for the view.
                        String filePath = response.body().getAbsolutePath();
                        // The view is told only if it is attached and the path is non-empty.
                        if (v != null && !TextUtils.isEmpty(filePath)) {
                            Logcat.c("下载文件成功" + filePath);
                            v.downLoadSuccess(new File(filePath));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logcat.c("下载完成");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // The failure is logged with its exception and reported to the view if one
                        // is attached.
                        super.onError(response);
                        Logcat.c("下载文件出错", response.getException());
                        if (v != null)
                            v.downLoadFailure();
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // progress.fraction is the downloaded share of the file and is logged on
                        // every progress update.
                        Logcat.c("文件下载的进度", progress.fraction);
                    }
                });
    }
}
