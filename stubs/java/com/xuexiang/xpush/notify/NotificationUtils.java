/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.notify;

import android.app.PendingIntent;

/** Notifications in the status bar. */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /** A simple notification: id, small icon, title, text and click intent (may be null). */
    public static NotifyBuilder a(int id, int smallIcon, CharSequence title, CharSequence content,
                                  PendingIntent contentIntent) {
        return new NotifyBuilder(id, smallIcon, title, content, contentIntent);
    }
}
