/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.core.queue.impl;

import com.xuexiang.xpush.entity.CustomMessage;
import com.xuexiang.xpush.entity.Notification;

/** Receives the messages no filter intercepted: a(CustomMessage) and a(Notification). */
public abstract class MessageSubscriber {
    public abstract void a(CustomMessage message);

    public abstract void a(Notification notification);
}
