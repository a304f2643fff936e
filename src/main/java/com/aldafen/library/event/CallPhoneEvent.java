/*
 * Carries a message string and an arbitrary payload object, both fixed at construction and read
 * back through their two getters.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class CallPhoneEvent implements Serializable{
    private String msg;
    private Object mObject;

    public CallPhoneEvent(String msg, Object object) {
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
