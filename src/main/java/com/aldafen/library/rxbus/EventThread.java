package com.aldafen.library.rxbus;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * description:在什么线程消费事件
 */
public enum EventThread {

    /**
     * observe on android main thread
     */
    MAIN,
    /**
     * observe on other new thread
     */
    NEW,
    /**
     * observe on io thread
     */
    IO,
    /**
     * observe on computation thread
     */
    COMPUTATION,
    /**
     * observe on trampoline thread
     */
    TRAMPOLINE,
    /**
     * observe on single thread
     */
    SINGLE;


    /**
     * The default label shares MAIN's branch, so a constant without its own case falls back to the
     * MAIN scheduler. A null argument throws NullPointerException from the switch.
     */
    public static Scheduler toScheduler(EventThread thread) {
        switch (thread) {
            default:
            case MAIN:
                return AndroidSchedulers.mainThread();
            case NEW:
                return Schedulers.newThread();
            case IO:
                return Schedulers.io();
            case COMPUTATION:
                return Schedulers.computation();
            case TRAMPOLINE:
                return Schedulers.trampoline();
            case SINGLE:
                return Schedulers.single();
        }
    }

}
