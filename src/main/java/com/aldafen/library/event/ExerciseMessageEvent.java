/*
 * Serializable event that holds one message string, set once at construction.
 */
package com.aldafen.library.event;

import java.io.Serializable;

public class ExerciseMessageEvent implements Serializable {
    private String msg;

    public ExerciseMessageEvent(String msg) {
        this.msg =msg;
    }
}
