/*
 * Serializable event holding a single message string set at construction.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshCourseListEvent implements Serializable {
    private String msg;

    public RefreshCourseListEvent(String msg) {
        this.msg=msg;
    }
}
