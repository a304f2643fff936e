/*
 * Immutable event storing a tag and a message, given tag first. The tag is returned by its getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshTomorrowOrderEvent implements Serializable{
    private String msg;
    private String tag;

    public RefreshTomorrowOrderEvent(String tag, String msg) {
        this.msg = msg;
        this.tag=tag;
    }


    public String getTag() {
        return tag;
    }

}
