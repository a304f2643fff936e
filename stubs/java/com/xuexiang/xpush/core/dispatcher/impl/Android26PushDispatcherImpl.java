/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.core.dispatcher.impl;

import android.content.BroadcastReceiver;

import com.xuexiang.xpush.core.dispatcher.IPushDispatcher;

/** Dispatches explicitly to the app's push receiver, as Android 8 requires for broadcasts. */
public class Android26PushDispatcherImpl implements IPushDispatcher {

    private final Class<? extends BroadcastReceiver> receiverClass;

    public Android26PushDispatcherImpl(Class<? extends BroadcastReceiver> receiverClass) {
        this.receiverClass = receiverClass;
    }
}
