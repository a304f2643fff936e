/* Stand-in for Kongzue DialogV3 (not served by any registry): only the members this app calls, over android.app.Dialog. */
package com.kongzue.dialog.v3;

import androidx.appcompat.app.AppCompatActivity;

/** A TipDialog with a spinner instead of an icon; it stays up until TipDialog.dismiss(). */
public class WaitDialog extends TipDialog {

    WaitDialog(AppCompatActivity activity, CharSequence message) {
        super(activity, message, null);
    }

    public static WaitDialog show(AppCompatActivity activity, String message) {
        WaitDialog wait = new WaitDialog(activity, message);
        replaceCurrent(wait);
        return wait;
    }
}
