/*
 * Immutable event built from a tag and a message, in that order. Only the tag has a getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

//保存AttachInfoVO
public class SaveAttachEvent implements Serializable {
    private String tag;
    private String msg;


    public SaveAttachEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }


    public String getTag() {
        return tag;
    }

}
