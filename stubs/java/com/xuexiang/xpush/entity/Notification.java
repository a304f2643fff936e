/* Stand-in for the XPush push library (not served by any registry): only the members this app calls, by the one-letter names it uses. There is no push service on this JVM. */
package com.xuexiang.xpush.entity;

/** A notification message; a() is its content. */
public class Notification {

    private final String title;
    private final String content;

    public Notification(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String a() {
        return content;
    }

    @Override
    public String toString() {
        return "Notification{title=" + title + ", content=" + content + "}";
    }
}
