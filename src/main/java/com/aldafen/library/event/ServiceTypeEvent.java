/*
 * Immutable event holding a tag and a message, passed tag first, each returned unchanged by its
 * own getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class ServiceTypeEvent implements Serializable {
    private String tag;
    private String msg;

    public ServiceTypeEvent(String tag, String msg) {
       this.tag=tag;
       this.msg=msg;
    }


    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }


}
