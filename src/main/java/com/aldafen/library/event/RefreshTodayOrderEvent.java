/*
 * Immutable event holding a tag and a message, passed tag first. Callers can read back the tag.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshTodayOrderEvent implements Serializable{
    private String msg;
    private String tag;

    public RefreshTodayOrderEvent(String tag, String msg) {
        this.msg = msg;
        this.tag=tag;
    }


    public String getTag() {
        return tag;
    }

}
