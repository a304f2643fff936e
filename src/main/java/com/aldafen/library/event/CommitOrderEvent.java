/*
 * Mutable holder for three strings (a message, a payload text and a tag) that are filled by
 * setters after the no-argument constructor. Each getter returns null until its setter runs.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class CommitOrderEvent implements Serializable {
    private String msg;
    private String mObject;
    private String tag;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getObject() {
        return mObject;
    }

    public void setObject(String object) {
        mObject = object;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
