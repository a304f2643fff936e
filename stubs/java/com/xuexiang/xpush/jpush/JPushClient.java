/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.jpush;

import com.xuexiang.xpush.core.IPushClient;

/** The JPush platform client; JPush itself cannot be reached here. */
public class JPushClient implements IPushClient {
}
