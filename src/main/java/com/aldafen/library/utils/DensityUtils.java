/*
 * Converts dp to pixels for the current screen density.
 */
package com.aldafen.library.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dpValue * density + 0.5f);
    }
}
