/*
 * Wraps an event payload as the EventObject source, with a tag and a sticky flag. The one-argument
 * constructor keeps the empty tag and leaves the event non-sticky.
 */
package com.aldafen.library.rxbus;

import io.reactivex.annotations.NonNull;

import java.util.EventObject;

public class RxEvent extends EventObject {
    private String tag = "";
    private boolean isStick = false;

    public RxEvent(@NonNull Object object) {
        super(object);
    }

    public RxEvent(String tag, @NonNull Object object, boolean isStick) {
        super(object);
        this.tag = tag;
        this.isStick = isStick;
    }

    public String getTag() {
        return tag;
    }

    public boolean isStick() {
        return isStick;
    }

    @Override
    public String toString() {
        // source is the protected field inherited from EventObject, which holds the payload.
        return "RxEvent{" +
                "tag='" + tag + '\'' +
                ", source=" + source +
                ", isStick=" + isStick +
                '}';
    }
}
