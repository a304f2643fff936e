/*
 * Immutable event built from a tag, a message and an int index, passed in that order. Getters
 * return the message and the index.
 */
package com.aldafen.library.event;

import java.io.Serializable;

/**
 *删除OrderVO
 */

public class DeleteOrderVoEvent implements Serializable {
    private String msg;
    private String tag;
    private int index;

    public DeleteOrderVoEvent(String tag,String msg, int index) {
        this.msg=msg;
        this.tag=tag;
        this.index = index;
    }

    public String getMsg() {
        return msg;
    }
    public int getIndex(){return index;}

}
