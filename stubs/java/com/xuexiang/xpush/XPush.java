/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush;

import android.app.Application;
import android.content.Context;

import com.xuexiang.xpush.core.IPushClient;
import com.xuexiang.xpush.core.dispatcher.IPushDispatcher;

/**
 * Push set-up: a(boolean) debug, a(Application, IPushClient) init, a(IPushDispatcher) dispatcher,
 * b() register, a(String) bind alias. No push service is reached; the state is kept. Messages come
 * in through {@link com.xuexiang.xpush.core.XPushManager}.
 */
public final class XPush {

    private static boolean debug;
    private static Application application;
    private static IPushClient pushClient;
    private static IPushDispatcher dispatcher;
    private static boolean registered;
    private static String alias;

    private XPush() {
    }

    /** Debug logging on or off. */
    public static void a(boolean isDebug) {
        debug = isDebug;
    }

    /** Init with the application and the push platform client. */
    public static void a(Application app, IPushClient client) {
        application = app;
        pushClient = client;
    }

    /** Sets how received messages are dispatched to the app. */
    public static void a(IPushDispatcher pushDispatcher) {
        dispatcher = pushDispatcher;
    }

    /** Registers with the push platform. */
    public static void b() {
        registered = true;
    }

    /** Binds the alias the server pushes to. */
    public static void a(String aliasName) {
        alias = aliasName;
    }

    /** The application given at init, for notifications. */
    public static Context getContext() {
        return application;
    }
}
