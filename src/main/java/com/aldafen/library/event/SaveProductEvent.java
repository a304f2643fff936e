/*
 * Immutable event made from a tag and a message, in that order. Its only getter returns the stored
 * tag.
 */
package com.aldafen.library.event;

import java.io.Serializable;

//保存产品
public class SaveProductEvent implements Serializable {
    private String tag;
    private String msg;


    public SaveProductEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }


    public String getTag() {
        return tag;
    }

}
