/*
 * Immutable event built from a tag and a message, tag first. Only the tag can be read back.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class SaveCompleteEvent implements Serializable {
    private String tag;
    private String msg;


    public SaveCompleteEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }


    public String getTag() {
        return tag;
    }

}
