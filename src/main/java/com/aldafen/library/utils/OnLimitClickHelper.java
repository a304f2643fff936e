/*
 * Click listener that forwards a click to the wrapped OnLimitClickListener only if more than ten
 * seconds have passed since the last forwarded click, and drops clicks inside that window.
 */
package com.aldafen.library.utils;

import android.view.View;

import java.util.Calendar;

public class OnLimitClickHelper implements View.OnClickListener {

    private long lastClickTime = 0; //上次点击时间
    private OnLimitClickListener listener = null;

    public OnLimitClickHelper(OnLimitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        //在开发中不能出现点击事件冲突需要判断如果两个事件点击接近必须屏蔽掉其中一个需要获取当前的系统时间
        //如果当前时间和上次一次点击的时间间隔如果是大于10秒中那么是正常的否则拒绝点击
        long nextClickTime = Calendar.getInstance().getTimeInMillis();
        // lastClickTime starts at 0, so the first click always passes. A click at t followed by
        // one at t+9000 ms drops the second. The time is recorded even when listener is null.
        if (nextClickTime - lastClickTime > 10 * 1000) {
            lastClickTime = nextClickTime;
            if (listener != null) {
                //输出回调信息
                listener.onClick(v);
            }
        }
    }
}
