/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common part of the dialogs: one android.app.Dialog per instance, holding a view built in code.
 * Showing and closing always happen on the main thread (posted there when called from another).
 */
public abstract class BaseDialog {

    public enum ALIGN {
        DEFAULT
    }

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final AppCompatActivity activity;
    protected Dialog dialog;
    protected boolean cancelable = true;

    protected BaseDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Builds the content view; called once, on the main thread, when the dialog is first shown. */
    protected abstract View createContent();

    /** Called on the main thread right after the dialog's window is shown. */
    protected void onShown(Window window) {
    }

    protected static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    protected void showDialog() {
        runOnMain(() -> {
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (dialog == null) {
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(createContent());
            }
            dialog.setCancelable(cancelable);
            if (!dialog.isShowing()) {
                dialog.show();
                onShown(dialog.getWindow());
            }
        });
    }

    public void doDismiss() {
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (IllegalArgumentException | IllegalStateException ignored) {
                    // The activity's window is already gone (or, under tests, the looper it was shown on was reset).
                }
            }
        });
    }

    protected void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        runOnMain(() -> {
            if (dialog != null) {
                dialog.setCancelable(cancelable);
            }
        });
    }
}
