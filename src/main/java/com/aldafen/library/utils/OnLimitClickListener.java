/*
 * Callback that OnLimitClickHelper invokes for each click that passes its interval check.
 */
package com.aldafen.library.utils;

import android.view.View;

/**
 * Description: 限制多次点击接口
 */
public interface OnLimitClickListener {
    void onClick(View v);
}
