/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.core.dispatcher;

/** How received messages are handed to the app. */
public interface IPushDispatcher {
}
