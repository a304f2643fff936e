/*
 * Immutable event made from a tag, a message and an int index, given tag first. Getters read back
 * the message and the index.
 */
package com.aldafen.library.event;

import java.io.Serializable;

/**
 *删除ProductInfoVO
 */

public class DeleteProductInfoVoEvent implements Serializable {
    private String msg;
    private String tag;
    private int index;

    public DeleteProductInfoVoEvent(String tag,String msg, int index) {
        this.msg=msg;
        this.tag=tag;
        this.index = index;
    }

    public String getMsg() {
        return msg;
    }
    public int getIndex(){return index;}

}
