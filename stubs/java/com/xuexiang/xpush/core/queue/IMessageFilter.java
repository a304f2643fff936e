/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.core.queue;

import com.xuexiang.xpush.entity.CustomMessage;
import com.xuexiang.xpush.entity.Notification;

/** Decides whether a message is intercepted (true) before it reaches the subscribers. */
public interface IMessageFilter {
    boolean a(Notification notification);

    boolean a(CustomMessage message);
}
