/*
 * Immutable event holding a tag and a message, given tag first. The tag is exposed through a
 * getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

//保存标记
public class SaveMarkEvent implements Serializable {
    private String tag;
    private String msg;


    public SaveMarkEvent(String tag, String msg) {
        this.tag = tag;
        this.msg = msg;
    }


    public String getTag() {
        return tag;
    }

}
