/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.xuexiang.xpush.XPush;

/**
 * Builds and shows one notification: b(int) priority, b(boolean) ongoing, a(boolean) heads-up,
 * a(icon, title, intent) adds an action button, e() shows it.
 */
public class NotifyBuilder {

    private static final String CHANNEL_ID = "xpush";

    private final int id;
    private final NotificationCompat.Builder builder;
    private int priority = NotificationCompat.PRIORITY_DEFAULT;
    private boolean headUp;

    NotifyBuilder(int id, int smallIcon, CharSequence title, CharSequence content, PendingIntent contentIntent) {
        this.id = id;
        builder = new NotificationCompat.Builder(XPush.getContext(), CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
    }

    /** Priority, NotificationCompat.PRIORITY_MIN (-2) to PRIORITY_MAX (2). */
    public NotifyBuilder b(int priority) {
        this.priority = priority;
        return this;
    }

    /** Whether the user cannot swipe it away. */
    public NotifyBuilder b(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }

    /** Whether it pops up over the screen (high priority with sound and vibration). */
    public NotifyBuilder a(boolean headUp) {
        this.headUp = headUp;
        return this;
    }

    public NotifyBuilder a(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    /** Shows the notification under its id. */
    public void e() {
        Context context = XPush.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = headUp ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_DEFAULT;
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "XPush", importance));
        }
        if (headUp) {
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setPriority(Math.max(priority, NotificationCompat.PRIORITY_HIGH));
        } else {
            builder.setPriority(priority);
        }
        manager.notify(id, builder.build());
    }
}
