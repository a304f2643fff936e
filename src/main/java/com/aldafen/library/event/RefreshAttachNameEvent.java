/*
 * Immutable event carrying a tag, a message and a boxed Integer index. The index and message are
 * readable, and the index may be null.
 */
package com.aldafen.library.event;

import java.io.Serializable;

//刷新附件 attachinfoVO
public class RefreshAttachNameEvent implements Serializable {
    private String msg;
    private String tag;
    private Integer index;

    public RefreshAttachNameEvent(String tag, String msg, Integer index) {
        this.msg = msg;
        this.tag=tag;
        this.index = index;
    }

    public Integer getIndex() {
        return index;
    }

    public String getMsg() {
        return msg;
    }

}
