/*
 * Immutable event wrapping a single message string that its getter returns unchanged.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class RefreshImageAdapterEvent implements Serializable {
    private String msg;
    public RefreshImageAdapterEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
