/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.v3;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A small dark box with a message. Only one tip or wait box is up at a time: showing one closes
 * the previous, and the static dismiss() closes whichever is up. A typed tip closes itself after
 * TIP_MILLIS; a wait box (type null) stays until dismissed.
 */
public class TipDialog extends BaseDialog {

    public enum TYPE {
        WARNING, ERROR, SUCCESS
    }

    static final long TIP_MILLIS = 1500;

    private static TipDialog current;

    private final CharSequence message;
    private final TYPE type;

    TipDialog(AppCompatActivity activity, CharSequence message, TYPE type) {
        super(activity);
        this.message = message;
        this.type = type;
        this.cancelable = type != null;
    }

    public static TipDialog show(AppCompatActivity activity, String message, TYPE type) {
        TipDialog tip = new TipDialog(activity, message, type);
        replaceCurrent(tip);
        MAIN.postDelayed(() -> {
            if (current == tip) {
                dismiss();
            }
        }, TIP_MILLIS);
        return tip;
    }

    static void replaceCurrent(TipDialog next) {
        runOnMain(() -> {
            if (current != null) {
                current.doDismiss();
            }
            current = next;
            next.showDialog();
        });
    }

    /** Closes the tip or wait box that is up, if any. */
    public static void dismiss() {
        runOnMain(() -> {
            if (current != null) {
                current.doDismiss();
                current = null;
            }
        });
    }

    /** Closes the box that is up now after the given delay, unless another replaced it meanwhile. */
    public static void dismiss(int millis) {
        runOnMain(() -> {
            TipDialog shown = current;
            MAIN.postDelayed(() -> {
                if (current == shown) {
                    dismiss();
                }
            }, millis);
        });
    }

    @Override
    protected View createContent() {
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        if (type == null) {
            box.addView(new ProgressBar(activity));
        } else {
            TextView icon = new TextView(activity);
            icon.setTextColor(Color.WHITE);
            icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            icon.setGravity(Gravity.CENTER);
            icon.setText(type == TYPE.SUCCESS ? "\u2713" : type == TYPE.ERROR ? "\u2715" : "!");
            box.addView(icon);
        }
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        box.addView(text);
        return box;
    }
}
