/*
 * Immutable event holding a tag and a message, given tag first. Only the message has a getter.
 */
package com.aldafen.library.event;

import java.io.Serializable;

//刷新附件 attachinfoVO
public class RefreshAttachEvent implements Serializable {
    private String msg;
    private String tag;

    public RefreshAttachEvent(String tag, String msg) {
        this.msg = msg;
        this.tag=tag;
    }

    public String getMsg() {
        return msg;
    }

}
