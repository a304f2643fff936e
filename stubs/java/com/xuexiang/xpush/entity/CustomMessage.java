/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.entity;

/** A pass-through (custom) message; a() is its text. */
public class CustomMessage {

    private final String msg;

    public CustomMessage(String msg) {
        this.msg = msg;
    }

    public String a() {
        return msg;
    }

    @Override
    public String toString() {
        return "CustomMessage{msg=" + msg + "}";
    }
}
