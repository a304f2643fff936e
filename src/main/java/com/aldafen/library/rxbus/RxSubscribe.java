/*
 * Method annotation kept at runtime so reflection can read its tag, sticky flag and EventThread;
 * the thread defaults to IO, not MAIN.
 */
package com.aldafen.library.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@SuppressWarnings("ALL")
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RxSubscribe {
    String tag() default "";

    boolean isSticky() default false;

    EventThread observeOnThread() default EventThread.IO;
}
