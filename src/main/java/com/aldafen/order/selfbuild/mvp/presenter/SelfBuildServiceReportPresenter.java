/*
 * Downloads a file from a URL into a given directory and file name through OkGo, then hands the
 * saved file to the attached view or reports failure. Each call builds its own OkHttpClient with a
 * body-level logging interceptor, so this request does not use the settings of the shared OkGo
 * client. The callback logs start, progress and finish, and calls the view only on success or
 * error.
 */
package com.aldafen.order.selfbuild.mvp.presenter;

import android.text.TextUtils;

import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.order.selfbuild.mvp.view.SelfBuildServiceReportView;

import java.io.File;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class SelfBuildServiceReportPresenter extends BasePresenter<SelfBuildServiceReportView> {

    public void downloadFile(String url, String fileDir, String filename) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("downOkGo");
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(httpLoggingInterceptor);
        // FileCallback writes the response body to fileDir/filename and supplies that File as
        // response.body() in onSuccess.
        OkGo.<File>get(url).client(builder.build())
                .execute(new FileCallback(fileDir, filename) {
                    @Override
                    public void onStart(Request<File, ? extends Request> request) {
                        super.onStart(request);
                        Logcat.c("文件开始下载");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        String filePath = response.body().getAbsolutePath();
                        // The view can be gone by the time the download ends, so it is checked
                        // first; an empty path is skipped too, and in either case no view method
                        // is called.
                        if (view != null && !TextUtils.isEmpty(filePath)) {
                            Logcat.c("下载文件成功" + filePath);
                            view.downLoadSuccess(new File(filePath));
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        Logcat.c("下载完成");
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        Logcat.c("下载文件出错", response.getException());
                        // Checked for the same reason as on success, because an error can arrive
                        // after the view is gone.
                        if (view != null) {
                            view.downLoadFailure();
                        }
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        // fraction runs from 0 to 1, for example 0.25 once a quarter of the
                        // expected bytes have arrived.
                        Logcat.c("文件下载的进度", progress.fraction);
                    }
                });
    }
}
