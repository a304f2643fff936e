/*
 * Turns a string HTTP response into a typed payload for a view. Subclasses supply the target type
 * through getType and receive the unwrapped content in handleData. The body is parsed with
 * fastjson into a BaseBean, and a true isSuccess hands its content on. An empty body, a false
 * isSuccess, a parse exception or a transport error each end in view.showError instead. Gson is
 * used only to re-serialize the parsed bean for the log.
 */
package com.aldafen.knowledge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.io.IOException;
import java.lang.reflect.Type;

public abstract class DefaultCallback<T> extends StringCallback {
    private BaseMvpView view;
    private TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {

        @Override
        public void write(JsonWriter out, String value) throws IOException {

        }

        @Override
        public String read(JsonReader in) throws IOException {
            return null;
        }
    };

    private Gson gson;

    public DefaultCallback(BaseMvpView view, Gson gson) {
        this.view = view;
        // A null Gson, or one that drops null fields, is replaced by a fresh null-serializing
        // instance, so the logged JSON keeps null fields visible.
        if (gson != null && gson.serializeNulls()) {
            this.gson = gson;
        } else {
            //空数据也是有效的 框架默认为空
            this.gson = new GsonBuilder().serializeNulls().create();
        }

    }

    public DefaultCallback(BaseMvpView view) {
        this(view, null);
    }


    //请求失败
    @Override
    public void onError(Response<String> response) {
        view.showError("数据错误");
        Logcat.b(response);
    }

    /**
     * The parsed object is assigned to a BaseBean variable, so the returned type must resolve to
     * BaseBean or a subclass; any other type throws inside the try and ends in the generic error
     * message.
     */
    protected abstract Type getType();

    //请求成功
    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        if (TextUtils.isEmpty(body)) {//服务器没有返回数据
            view.showError("服务器出现错误，请稍后重试");
            return;
        }

        try {
            //拿到结果 再转换到 T
            BaseBean baseBean = JSON.parseObject(body, getType());

            // handleData runs inside the try, so an exception thrown by a subclass also lands in
            // the catch and is reported as a parse error.
            if (baseBean.isSuccess()) {
                Logcat.c("解密后序列化数据: " + gson.toJson(baseBean));
                handleData((T) baseBean.getContent());
            } else {
                if (view != null) {
                    view.showError(baseBean.getMsg());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logcat.b("解析json出错，type: " + getType() + " body:" + body + " request: " + response.getRawResponse().request().url());
            if (view != null) {
                view.showError("获取数据失败，请稍后重试");
            }
        }

    }


    public abstract void handleData(T dataBean);


}
