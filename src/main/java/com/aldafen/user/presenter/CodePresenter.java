/*
 * Drives a CodeView through two kinds of network work. downloadFile saves a file from a URL and,
 * for two known file names, decodes it and hands the Bitmap to the matching view method.
 * loadCodeInfo posts command 708 with the stored uid and token and passes the parsed content to
 * the view. Every callback checks the inherited view for null before use, since a response may
 * arrive after the view is gone. The host URL, uid and token come from the default MMKV store, so
 * they must be saved before loadCodeInfo runs.
 */
package com.aldafen.user.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.kongzue.dialog.v3.TipDialog;
import com.aldafen.user.bean.CodeBean;
import com.aldafen.user.v.CodeView;
import com.tencent.mmkv.MMKV;

import java.io.File;

import okhttp3.OkHttpClient;

public class CodePresenter extends BasePresenter<CodeView> {

    /**
     * A new OkHttpClient with its own logging interceptor is built on every call and set on this
     * request alone. Unlike loadCodeInfo, the request carries no tag, so cancelling by this
     * presenter's tag does not reach it.
     */
    public void downloadFile(final String url,final String filePath,final String fileName) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("downOkGo");
        // BODY level logs whole requests and responses under the "downOkGo" tag.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
//        设置打印的请求等级
        loggingInterceptor.setColorLevel(java.util.logging.Level.INFO);
        builder.addInterceptor(loggingInterceptor);
        OkGo.<File>get(url)
                .client(builder.build())
                .execute(new FileCallback(filePath,fileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File file = response.body();
                        if (file != null && view != null) {
                            // Only "yxbg.png" and "yxwater.png" reach the view; any other name is
                            // saved but nothing is shown. decodeFile returns null for a file it
                            // cannot decode, and that null is passed to the view as is.
                            if ("yxbg.png".equals(fileName)) {
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                view.showBgBitmap(bitmap);
                            } else if ("yxwater.png".equals(fileName)) {
                                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                view.showWaterBitmap(bitmap);
                            }
                        }
                    }
                });
    }

    public void loadCodeInfo () {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");
        final Gson gson = new Gson();
        // uid and token go as plain form fields here, with no jsonstr field. tag(this) lets OkGo
        // cancel the request by this presenter.
        PostRequest<String> acupointRequest = OkGo.<String>post(url)
                .tag(this)
                .params("cmd",708)
                .params("uid",uid)
                .params("token",token);
        acupointRequest.execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override
            public void onFinish() {
                // The loading dialog can't be closed by the user; a failed load closes it too.
                TipDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    // Gson returns null for an empty body, which the null check covers. Malformed
                    // JSON is caught and only logged, so the view gets no call.
                    CodeBean codeBean = gson.fromJson(result, CodeBean.class);
                    if (codeBean != null) {
                        CodeBean.ContentBean content = codeBean.getContent();
                        if (content != null && view != null) {
                            view.showCodeView(content);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
