/*
 * Immutable event built from a tag, a message and a position. Unlike the other delete events
 * shown, it exposes the tag and index rather than the message.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class DeleteProductVoEvent implements Serializable {
    private String msg;
    private String tag;
    private int index;

    public DeleteProductVoEvent(String tag, String message, int position) {
        this.msg = message;
        this.tag=tag;
        this.index = position;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex(){
        return index;
    }

}
