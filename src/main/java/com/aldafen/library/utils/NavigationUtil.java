/*
 * Lets the user pick one of three map apps from a bottom menu, then geocodes a free-text address
 * through the AMap web geocoding endpoint and hands the resulting coordinates to MapUtil to start
 * navigation in the chosen app. The HTTP call is enqueued, so its response is handled on an OkHttp
 * worker thread, and every message shown from there goes through showToast, which reposts to the
 * main looper. The menu index passed to startNavigation must match the switch cases: 0, 1 and 2
 * follow the order in which the app names are listed.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.aldafen.library.constant.Constants;
import com.kongzue.dialog.v3.BottomMenu;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationUtil {


    /**
     * Can be called from any thread because the toast is posted to the main looper rather than
     * shown here.
     */
    static void showToast(String variable) {
        showToastOnLooper(variable);
    }
    // 在非主线程中显示吐司
    private static void showToastOnLooper(String variable) {
        // Creates a new Handler bound to the main looper on each call, so the toast runs later on
        // the UI thread, after this method has returned.
        new Handler(Looper.getMainLooper()).post(() -> ToastUtils.showNormalToast(variable));
    }
    public static void showMapPicker(Context context, String address) {
        // The context is cast to AppCompatActivity, so callers must pass an activity of that type;
        // the tapped index is forwarded unchanged.
        BottomMenu.show((AppCompatActivity) context, new String[]{"高德地图", "百度地图", "腾讯地图"}, (text, index) -> {
            startNavigation(context, index, address);
        });
    }

    public static void startNavigation(Context context, int index, String address) {
        // A null or empty address stops here, before any request is built; this toast is shown
        // directly rather than through showToast.
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showNormalToast("导航地址不能为空");
            return;
        }
        // Builds a new client on each call, with 10-second connect and read timeouts; a timeout
        // ends in onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        // Uri.encode escapes the address so that spaces and non-ASCII characters survive as a
        // query parameter.
        String url = Constants.amapUrl + "/v3/geocode/geo?key=YOUR_AMAP_KEY&address=" + Uri.encode(address);
        Request request = new Request.Builder().get().url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread, which is why it uses showToast rather than calling
                // ToastUtils directly.
                showToast("地址有误,获取导航信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONArray jsonArray = jsonObject.getJSONArray("geocodes");
                    // Only the first geocode match is used; an empty array throws a JSONException
                    // and falls through to the catch below.
                    JSONObject geocodesBean = jsonArray.getJSONObject(0);
                    String location = geocodesBean.getString("location");
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory("android.intent.category.DEFAULT");

                    // The location is split on the comma, and split[1] is passed before split[0];
                    // for example, "116.48,39.99" gives 39.99 and then 116.48.
                    String[] split = location.split(",");

                    switch (index) {
                        case 0:
                            if (MapUtil.isGaodeMapInstalled()) {
                                MapUtil.openGaodeNavi(context, 0, 0, location, Double.valueOf(split[1]), Double.valueOf(split[0]), location);
                            } else {
                                showToast("请先安装高德地图");
                            }
                            break;
                        case 1:
                            if (MapUtil.isBaiduMapInstalled()) {
                                MapUtil.openBaiduNavi(context, 0, 0, location, Double.valueOf(split[1]), Double.valueOf(split[0]), location);
                            } else {
                                showToast("请先安装百度地图");
                            }
                            break;
                        case 2:
                            if (MapUtil.isTencentMapInstalled()) {
                                // The fourth argument is null here, where the other two branches
                                // pass the location string.
                                MapUtil.openTencentNavi(context, 0, 0, null, Double.valueOf(split[1]), Double.valueOf(split[0]), location);
                            } else {
                                showToast("请先安装腾讯地图");
                            }
                            break;
                        // Reached only when a caller passes an index outside 0 to 2.
                        default:
                            showToast("无可用的导航地图");
                            break;
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "geocodes" or "location" key ends here with the
                    // same failure toast that onFailure shows.
                    e.printStackTrace();
                    showToast("地址有误,获取导航信息失败");
                }
            }
        });
    }
}
