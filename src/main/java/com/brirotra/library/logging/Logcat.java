/*
 * Static logger over android.util.Log. Every public method calls log with a fixed priority and
 * uses either the given tag or the shared root tag. a(Context, Builder) replaces that root tag and
 * the minimum level for all later calls. Messages become text through String.valueOf, so a null
 * message prints as null.
 */
package com.brirotra.library.logging;

import android.content.Context;
import android.util.Log;

/**
 * 日志工具：按级别写入android.util.Log。
 * a: info, b: warn, c: debug, if_: verbose, for_: error; without a tag the configured root tag is used.
 */
public final class Logcat {

    private static String rootTag = "Logcat";
    private static int level = Log.VERBOSE;

    private Logcat() {
    }

    public static void a(Context context) {
    }

    public static void a(Context context, Builder config) {
        rootTag = config.tag;
        level = config.level;
    }

    public static Builder d() {
        return new Builder();
    }

    public static void a(Object msg) {
        log(Log.INFO, rootTag, msg);
    }

    public static void a(String tag, Object msg) {
        log(Log.INFO, tag, msg);
    }

    public static void b(Object msg) {
        log(Log.WARN, rootTag, msg);
    }

    public static void b(String tag, Object msg) {
        log(Log.WARN, tag, msg);
    }

    public static void c(Object msg) {
        log(Log.DEBUG, rootTag, msg);
    }

    public static void c(String tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void if_(String msg) {
        log(Log.VERBOSE, rootTag, msg);
    }

    public static void for_(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int priority, String tag, Object msg) {
        // Android priorities rise from VERBOSE (2) to ERROR (6). A level of WARN therefore drops
        // info, debug and verbose, while a level of 0 from an untouched builder passes everything.
        if (priority >= level) {
            Log.println(priority, tag, String.valueOf(msg));
        }
    }
}
