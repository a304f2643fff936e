/* Stand-in for the OkGo 3 HTTP library (not served by any registry): only the members this app calls, over OkHttp. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * A request being built: url, tag, params and an optional own client. execute() runs it on
 * OkHttp and hands the outcome to the callback on the main thread: onStart, then onSuccess or
 * onError (non-2xx status, IOException or a failed conversion), then onFinish.
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected OkHttpClient client;
    protected final Map<String, List<String>> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /** isReplace (default true) replaces earlier values of the key; false adds another value. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            boolean replace = isReplace.length == 0 || isReplace[0];
            List<String> values = params.get(key);
            if (values == null || replace) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    /** The OkHttp request for this method, url and params. */
    protected abstract okhttp3.Request generateRequest();

    public void execute(AbsCallback<?> callback) {
        run(callback);
    }

    @SuppressWarnings("unchecked")
    private <C> void run(final AbsCallback<C> callback) {
        okhttp3.Request.Builder builder = generateRequest().newBuilder();
        if (tag != null) {
            builder.tag(tag);
        }
        okhttp3.Request request = builder.build();
        final Handler main = new Handler(Looper.getMainLooper());
        final Request<C, ?> self = (Request<C, ?>) this;
        main.post(() -> callback.onStart(self));
        OkHttpClient okHttpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                deliver(main, callback, Response.<C>error(call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<C> response;
                try {
                    if (!rawResponse.isSuccessful()) {
                        response = Response.error(call, rawResponse,
                                new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()));
                    } else {
                        response = Response.success(callback.convertResponse(rawResponse), call, rawResponse);
                    }
                } catch (Throwable t) {
                    response = Response.error(call, rawResponse, t);
                } finally {
                    rawResponse.close();
                }
                deliver(main, callback, response);
            }
        });
    }

    private static <C> void deliver(Handler main, final AbsCallback<C> callback, final Response<C> response) {
        main.post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
