/*
 * Immutable event holding a tag and a message, passed tag first. The message is exposed by a
 * getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshGroupCompleteEvent implements Serializable {
    private String msg;
    private String tag;
    public RefreshGroupCompleteEvent(String tag, String msg) {
        this.msg = msg;
        this.tag=tag;
    }

    public String getMsg() {
        return msg;
    }

}
