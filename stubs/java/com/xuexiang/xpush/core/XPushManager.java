/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.core;

import com.xuexiang.xpush.core.queue.IMessageFilter;
import com.xuexiang.xpush.core.queue.impl.MessageSubscriber;
import com.xuexiang.xpush.entity.CustomMessage;
import com.xuexiang.xpush.entity.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Message filters and subscribers: a() the instance, a(filter)/a(subscriber) add, b(..) remove.
 * {@link #deliver(CustomMessage)} and {@link #deliver(Notification)} are the stand-in's input in
 * place of the push service: a message no filter intercepts goes to every subscriber.
 */
public final class XPushManager {

    private static final XPushManager INSTANCE = new XPushManager();

    private final List<IMessageFilter> filters = new ArrayList<>();
    private final List<MessageSubscriber> subscribers = new ArrayList<>();

    private XPushManager() {
    }

    public static XPushManager a() {
        return INSTANCE;
    }

    public XPushManager a(IMessageFilter filter) {
        if (!filters.contains(filter)) {
            filters.add(filter);
        }
        return this;
    }

    public XPushManager a(MessageSubscriber subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
        return this;
    }

    public void b(IMessageFilter filter) {
        filters.remove(filter);
    }

    public void b(MessageSubscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /** @return whether the message reached the subscribers (false if a filter intercepted it) */
    public boolean deliver(CustomMessage message) {
        for (IMessageFilter filter : new ArrayList<>(filters)) {
            if (filter.a(message)) {
                return false;
            }
        }
        for (MessageSubscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.a(message);
        }
        return true;
    }

    /** @return whether the notification reached the subscribers (false if a filter intercepted it) */
    public boolean deliver(Notification notification) {
        for (IMessageFilter filter : new ArrayList<>(filters)) {
            if (filter.a(notification)) {
                return false;
            }
        }
        for (MessageSubscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.a(notification);
        }
        return true;
    }
}
