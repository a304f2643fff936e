/*
 * Base for presenters: holds the attached view and context between attachView and detachView, and
 * builds encrypted request strings. buildJsonStr pairs its arguments into a JSON object in
 * argument order and passes the text to DESUtils.
 */
package com.aldafen.library.mvp;

import android.content.Context;
import android.os.Bundle;

import com.aldafen.library.utils.DESUtils;
import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Presenter基类。The presenters read the attached view as view, mView, v or mBaseView and the
 * context as activity, context or mContext; attachView sets every name, detachView clears them.
 */
public abstract class BasePresenter<V> {

    protected V view;
    protected V mView;
    protected V v;
    protected V mBaseView;

    protected Context activity;
    protected Context context;
    protected Context mContext;

    public void attachView(Context context, V view) {
        this.activity = this.context = this.mContext = context;
        this.view = this.mView = this.v = this.mBaseView = view;
    }

    /**
     * Clearing every alias lets a closed page be collected; code running after detach sees null in
     * all of them.
     */
    public void detachView() {
        this.view = this.mView = this.v = this.mBaseView = null;
        this.activity = this.context = this.mContext = null;
    }

    public void onCreatePresenter(Bundle savedState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * 单个参数的jsonstr（DES加密）
     */
    protected String buildJson(String key, Object value) {
        return buildJsonStr(key, value);
    }

    /**
     * 成对的key/value生成jsonstr（DES加密）
     */
    protected String buildJsonStr(Object... keyValues) {
        // LinkedHashMap keeps argument order in the JSON; a repeated key overwrites the earlier
        // value but keeps its first position.
        Map<String, Object> map = new LinkedHashMap<>();
        // Walks pairs; with an odd count the last key has no value and is dropped, so ("a", 1,
        // "b") gives {"a":1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // Keys go through String.valueOf, so a null key becomes the text null.
            map.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return DESUtils.getInstance().encrypt(new Gson().toJson(map));
    }
}
