/*
 * Immutable order event built from a tag, a message and a payload object. Getters return the
 * payload and the tag.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class OrderEvent  implements Serializable{
    private String msg;
    private Object mObject;
    private String tag;

    public OrderEvent(String tag,String msg, Object object) {
        this.tag = tag;
        this.msg = msg;
        mObject = object;
    }


    public Object getObject() {
        return mObject;
    }


    public String getTag() {
        return tag;
    }


}
