/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * Title, message and up to two buttons. A button's listener returns true to keep the dialog
 * open; false (or no listener) closes it. With no OK button set, a plain "确定" closes it.
 */
public class MessageDialog extends BaseDialog {

    private DialogSettings.STYLE style;
    private DialogSettings.THEME theme;
    private CharSequence title;
    private CharSequence message;
    private String okText;
    private OnDialogButtonClickListener okListener;
    private String cancelText;
    private OnDialogButtonClickListener cancelListener;

    private MessageDialog(AppCompatActivity activity) {
        super(activity);
    }

    public static MessageDialog build(AppCompatActivity activity) {
        return new MessageDialog(activity);
    }

    /** Kept for the callers; every style has the same plain look. */
    public MessageDialog setStyle(DialogSettings.STYLE style) {
        this.style = style;
        return this;
    }

    /** Kept for the callers; LIGHT (the only theme) is the white box drawn here. */
    public MessageDialog setTheme(DialogSettings.THEME theme) {
        this.theme = theme;
        return this;
    }

    /**
     * Title, message and button fields are read only when the content is first built, so setting
     * them after show() leaves the dialog on screen unchanged in this stub, unlike DialogV3, whose
     * setters refresh a dialog that is already showing.
     */
    public MessageDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public MessageDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    public MessageDialog setOkButton(String text, OnDialogButtonClickListener listener) {
        this.okText = text;
        this.okListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String text, OnDialogButtonClickListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
        return this;
    }

    public MessageDialog show() {
        showDialog();
        return this;
    }

    @Override
    protected View createContent() {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(pad, pad, pad, pad);
        box.setMinimumWidth((int) (260 * density));

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(activity);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            box.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(activity);
            messageView.setTextColor(Color.DKGRAY);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, pad / 2, 0, pad);
            messageView.setText(message);
            box.addView(messageView);
        }

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        if (cancelText != null) {
            buttons.addView(button(cancelText, cancelListener),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        buttons.addView(button(okText != null ? okText : "确定", okListener),
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        box.addView(buttons);
        return box;
    }

    private Button button(String text, OnDialogButtonClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> {
            boolean keepOpen = listener != null && listener.onClick(this, v);
            if (!keepOpen) {
                doDismiss();
            }
        });
        return button;
    }
}
