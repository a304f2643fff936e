/*
 * Serializable event holding one message string supplied to its constructor.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class WrongQuestionMessageEvent implements Serializable {
    private String msg;

    public WrongQuestionMessageEvent(String msg) {
        this.msg=msg;
    }
}
