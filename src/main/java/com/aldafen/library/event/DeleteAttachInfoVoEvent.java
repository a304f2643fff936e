/*
 * Immutable event built from a tag, a message and an int index, in that argument order. Getters
 * expose the message and the index.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class DeleteAttachInfoVoEvent implements Serializable{
    private String msg;
    private String tag;
    private int index;

    public DeleteAttachInfoVoEvent(String tag,String msg, int index) {
        this.msg=msg;
        this.tag=tag;
        this.index = index;
    }

    public String getMsg() {
        return msg;
    }
    public int getIndex(){return index;}

}
