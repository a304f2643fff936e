/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.v3;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Shows a layout of the app's own: show(activity, layoutId, onBind) inflates it, hands the dialog
 * and the inflated view to onBind, and shows the dialog at once. The setters that follow apply to
 * the dialog already up; show() on it again does nothing.
 */
public class CustomDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutId;
    private final OnBindView onBindView;
    private RelativeLayout container;
    private View customView;
    private ALIGN align = ALIGN.DEFAULT;
    private boolean fullScreen;

    private CustomDialog(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        super(activity);
        this.layoutId = layoutId;
        this.onBindView = onBindView;
    }

    public static CustomDialog show(AppCompatActivity activity, int layoutId, OnBindView onBindView) {
        CustomDialog customDialog = new CustomDialog(activity, layoutId, onBindView);
        customDialog.showDialog();
        return customDialog;
    }

    public CustomDialog show() {
        showDialog();
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    public CustomDialog setCustomLayoutParams(RelativeLayout.LayoutParams params) {
        runOnMain(() -> {
            if (customView != null) {
                customView.setLayoutParams(params);
                layoutWindow();
            }
        });
        return this;
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        runOnMain(this::layoutWindow);
        return this;
    }

    public CustomDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        runOnMain(this::layoutWindow);
        return this;
    }

    @Override
    protected View createContent() {
        container = new RelativeLayout(activity);
        customView = LayoutInflater.from(activity).inflate(layoutId, container, false);
        container.addView(customView);
        if (onBindView != null) {
            onBindView.onBind(this, customView);
        }
        return container;
    }

    @Override
    protected void onShown(Window window) {
        layoutWindow();
    }

    /** Full screen fills the window; a custom view as wide as its parent makes the window full width. */
    private void layoutWindow() {
        if (dialog == null || dialog.getWindow() == null || customView == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (align == ALIGN.DEFAULT) {
            window.setGravity(Gravity.CENTER);
        }
        ViewGroup.LayoutParams lp = customView.getLayoutParams();
        boolean fullWidth = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT;
        window.setLayout(fullScreen || fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
