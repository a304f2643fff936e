/*
 * Immutable event bundling a tag, a message and a payload object. Getters return the tag and
 * message given at construction.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class ExpandEvent implements Serializable{
    private String msg;
    private Object mObject;
    private String tag;

    public ExpandEvent(String tag, String msg, Object object) {
        this.tag = tag;
        this.msg = msg;
        mObject = object;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }
}
