/*
 * Immutable event wrapping one message string, which its getter returns unchanged.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshCourseListNumEvent implements Serializable{
    private String msg;
    public RefreshCourseListNumEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
