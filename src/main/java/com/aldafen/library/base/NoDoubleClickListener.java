/*
 * Filters clicks so subclasses see at most one per second.
 */
package com.aldafen.library.base;

import android.view.View;

/**
 * 防重复点击：距上次有效点击不足1秒的点击被忽略
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000L;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // A lastClickTime of 0 marks the first click. Later, a click 1000 ms after the last
        // accepted one passes and one at 999 ms is dropped; dropped clicks do not move the window.
        if (lastClickTime == 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
