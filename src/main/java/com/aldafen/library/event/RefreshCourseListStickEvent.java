/*
 * Serializable event that stores one message string given to its constructor.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshCourseListStickEvent implements Serializable {
    private String msg;

    public RefreshCourseListStickEvent(String msg) {
        this.msg=msg;
    }
}
