/*
 * Sets up shared services when the process starts: it records itself for static access,
 * initializes MMKV, gives OkGo an OkHttp client carrying ZyHttpInterceptor, then initializes
 * AopArms.
 */
package com.aldafen.library.base;

import android.app.Application;

import cn.com.superLei.aoparms.AopArms;

import com.aldafen.library.utils.ZyHttpInterceptor;
import com.lzy.okgo.OkGo;
import com.tencent.mmkv.MMKV;

import okhttp3.OkHttpClient;

/**
 * 各模块Application的基类：初始化键值存储、网络请求和AopArms
 */
public class LibApplication extends Application {

    private static LibApplication instance;

    public static LibApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so getInstance returns null only before onCreate runs.
        instance = this;
        MMKV.initialize(this);
        OkGo.getInstance().init(this).setOkHttpClient(new OkHttpClient.Builder()
                .addInterceptor(new ZyHttpInterceptor())
                .build());
        AopArms.init(this);
    }
}
