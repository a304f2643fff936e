/*
 * Opens the app's launcher activity whenever its broadcast arrives.
 */
package com.aldafen.library.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送消息的接收者：点击通知上的"详情"时收到广播，打开应用
 */
public class QYPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null when the package has no launcher activity; then nothing opens.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // A receiver's context is not an activity, so starting one needs NEW_TASK.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
