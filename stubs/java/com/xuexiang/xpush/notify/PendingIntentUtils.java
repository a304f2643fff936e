/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.notify;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xuexiang.xpush.XPush;

/** PendingIntents for notification clicks. */
public final class PendingIntentUtils {

    private PendingIntentUtils() {
    }

    /** A broadcast to the given receiver. */
    public static PendingIntent a(Class<? extends BroadcastReceiver> receiverClass, int requestCode) {
        Context context = XPush.getContext();
        Intent intent = new Intent(context, receiverClass);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
