/*
 * Static toast helpers that each build a Toasty toast against the LibApplication instance and show
 * it at once. The variants differ in which Toasty method they call, and all except showNormalToast
 * pass Toast.LENGTH_SHORT and the withIcon flag.
 */
package com.aldafen.library.utils;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.aldafen.library.base.LibApplication;

import es.dmoral.toasty.Toasty;

/**
 * Description:吐司工具类
 *
 */
public class ToastUtils {

    /**
     * Description: 普通的吐司
     */
    public static void showNormalToast(@NonNull String message) {
        // Uses the application instance, so callers need no activity. The toast is shown on
        // whatever thread calls this, which is why NavigationUtil posts to the main looper first.
        Toasty.a(LibApplication.getInstance(), message).show();
    }

    public static void showSuccessToast(@NonNull String message, @NonNull Boolean withIcon) {
        Toasty.a(LibApplication.getInstance(), message, Toast.LENGTH_SHORT, withIcon).show();
    }

    public static void showErrorToast(@NonNull String message, @NonNull Boolean withIcon) {
        Toasty.b(LibApplication.getInstance(), message, Toast.LENGTH_SHORT, withIcon).show();
    }


    public static void showWarningToast(@NonNull String message, @NonNull Boolean withIcon) {

        Toasty.c(LibApplication.getInstance(), message, Toast.LENGTH_SHORT, withIcon).show();
    }

    public static void showInfoToast(@NonNull String message, @NonNull Boolean withIcon) {
        Toasty.d(LibApplication.getInstance(), message, Toast.LENGTH_SHORT, withIcon).show();
    }
}
