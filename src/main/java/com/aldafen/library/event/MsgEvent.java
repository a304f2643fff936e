/*
 * Immutable event carrying a tag, a message and a payload object, each returned by its own getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class MsgEvent implements Serializable{
    private String tag;
    //消息
    private String msg;
    //对象
    private Object mObject;

    public MsgEvent(String tag,String msg, Object object) {
        this.tag = tag;
        this.msg = msg;
        mObject = object;
    }

    public String getMsg() {
        return msg;
    }

    public Object getObject() {
        return mObject;
    }

    public String getTag() {
        return tag;
    }

    /**
     * The text lists the message and the payload's own toString output but leaves out the tag. A
     * null payload prints as null.
     */
    @Override
    public String toString() {
        return "MsgEvent{" +
                "msg='" + msg + '\'' +
                ", mObject=" + mObject +
                '}';
    }
}
