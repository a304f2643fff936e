/*
 * Static helpers that read the default display's metrics through the window service and return its
 * height or width in pixels. The private constructor throws, so the class is never instantiated.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {
    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Get Screen Height
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Fills the newly created DisplayMetrics in place, and heightPixels is read from it
        // afterwards.
        display.getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }



    /**
     * Get Screen Width
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same lookup as getScreenHeight, but reads widthPixels instead.
        display.getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }


}
