/*
 * Immutable event storing a tag and a message, tag first. Its single getter returns the tag.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class SaveChargeEvent implements Serializable {
    private String tag;
    private String msg;


    public SaveChargeEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }


    public String getTag() {
        return tag;
    }

}
