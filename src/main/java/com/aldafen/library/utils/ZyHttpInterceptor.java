/*
 * OkHttp interceptor that rewrites each outgoing request as a form-encoded POST, logs it, and for
 * successful responses replaces the body with its DES-decrypted text. After decrypting, it reads
 * the JSON "status" field: 3 calls onLoginRequired, and any other value calls onNoLoginRequired.
 * Both methods are empty and carry @Intercept tags, so any effect of calling them is tied to those
 * tags. Unsuccessful responses pass through unchanged.
 */
package com.aldafen.library.utils;

import android.text.TextUtils;

import cn.com.superLei.aoparms.annotation.Intercept;

import com.brirotra.library.logging.Logcat;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义的拦截器
 * 1.处理请求参数,解密响应数据
 * 2.统一token失效处理
 */

public class ZyHttpInterceptor implements Interceptor {
    @Intercept("loginIntercept")
    private void onLoginRequired() {
    }

    @Intercept("noLoginIntercept")
    private void onNoLoginRequired() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The body is read as UTF-8 text. A missing body yields "", and a read error yields the
        // literal "did not work", which then becomes the new body.
        String body = readRequestBody(request.body());
        //新的请求
        Request newRequest = request.newBuilder()
                .post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"),
                        URLDecoder.decode(body, "UTF-8")))
                .build();

        Logcat.c("retrofit-method:" + newRequest.method());
        StringBuilder sb = new StringBuilder();
        // The new body is written into a second buffer only for logging; a body created from a
        // string can be written more than once, so it can still be sent afterwards.
        RequestBody copy = newRequest.body();
        Buffer buffer = new Buffer();
        if (copy != null)
            copy.writeTo(buffer);
        Charset charset = Charset.forName("UTF-8");
        MediaType contentType = copy.contentType();
        if (contentType != null) {
            charset = contentType.charset(charset);
        }
        String body1 = buffer.readString(charset);
        sb.append(body1);
        // Logs the URL and the body joined by "&"; this affects logging only and does not change
        // the request.
        Logcat.c("retrofit-url:", newRequest.url() + "&" + sb.toString());
        Response originalResponse;
        try {
            // Network failures are logged and rethrown unchanged, so callers still see the
            // original exception.
            originalResponse = chain.proceed(newRequest);
        } catch (Exception e) {
            Logcat.c("获取响应" + e.getMessage());
            throw e;
        }
        //解密数据
        return decryptResponse(originalResponse);
    }

    //读取请求参数
    private static String readRequestBody(RequestBody body) {
        try {
            final RequestBody requestBody = body;
            if (requestBody != null) {
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                return buffer.readUtf8();
            } else
                return "";
        } catch (IOException e) {
            return "did not work";
        }
    }

    //解密响应数据
    private Response decryptResponse(Response originalResponse) throws IOException {
        Response build = originalResponse;
        if (originalResponse.isSuccessful()) {
            ResponseBody responseBody = originalResponse.body();
            // The response MUST be cloned.
            BufferedSource source = responseBody.source();
            // Requests the whole body so that the buffer holds all of it before reading.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = Charset.defaultCharset();

            String params = "application/x-www-form-urlencoded; charset=utf-8";
            // The charset comes from this fixed media type, so the body is decoded as UTF-8
            // whatever the server's Content-Type says; the same type is set on the new body.
            MediaType contentType = MediaType.parse(params);
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            // Reading a clone leaves the original buffer intact.
            String str = buffer.clone().readString(charset);
            //解密
            String responseStr = "";
            if (!TextUtils.isEmpty(str)) {
                // An empty body skips decryption and is returned below as an empty body.
                String responseData = DESUtils.getInstance().decrypt(str);
                responseStr = responseData;
                if (!TextUtils.isEmpty(responseData)) {
                    Logcat.c("返回数据：" + responseData);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseData);
                        // A missing or non-numeric status throws a JSONException that is only
                        // printed, and the decrypted body is still returned.
                        int status = jsonObject.getInt("status");
                        if (status == 3) {
                            //登录失效
                            onLoginRequired();
                        } else {
                            onNoLoginRequired();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            // A null result from decrypt becomes an empty body rather than being passed on as
            // null.
            ResponseBody respBody = ResponseBody.create(contentType, responseStr == null ? "" : responseStr);
            build = originalResponse.newBuilder()
                    .body(respBody)
                    .build();
        }
        return build;
    }

}
