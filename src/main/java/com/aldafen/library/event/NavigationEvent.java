/*
 * Immutable event pairing a message string with an arbitrary payload object, each exposed through
 * its own getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class NavigationEvent implements Serializable{
    private String msg;
    private Object mObject;

    public NavigationEvent(String msg, Object object) {
        this.msg = msg;
        mObject = object;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObject() {
        return mObject;
    }
}
