/*
 * Immutable event holding a tag and a message, passed tag first to the constructor, with both
 * readable through getters.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class OrderDealEvent implements Serializable {
    private String msg;
    private String tag;

    public OrderDealEvent(String tag,String msg) {
        this.msg = msg;
        this.tag=tag;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }
}
