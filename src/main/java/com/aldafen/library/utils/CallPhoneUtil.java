/*
 * Opens the dialer with a number filled in; ACTION_DIAL places no call itself.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开拨号界面并填好号码
 */
public class CallPhoneUtil {

    public static void callPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
