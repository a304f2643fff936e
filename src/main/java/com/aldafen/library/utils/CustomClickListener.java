/*
 * Click listener that lets one click through per interval, 1000 ms by default, and routes the rest
 * to onFastClick.
 */
package com.aldafen.library.utils;

import android.view.View;

/**
 * 防止快速重复点击：距上次有效点击不足间隔时调用onFastClick，否则调用onSingleClick
 */
public abstract class CustomClickListener implements View.OnClickListener {

    private long mLastClickTime;
    private final long mInterval;

    public CustomClickListener() {
        this(1000L);
    }

    public CustomClickListener(long interval) {
        this.mInterval = interval;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Zero means no click yet, so the first click always passes. Fast clicks don't reset the
        // timer: clicks at 0, 600 and 1100 ms give single, fast, single.
        if (mLastClickTime != 0 && now - mLastClickTime < mInterval) {
            onFastClick();
        } else {
            mLastClickTime = now;
            onSingleClick();
        }
    }

    protected abstract void onSingleClick();

    protected abstract void onFastClick();
}
