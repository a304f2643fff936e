package com.aldafen.user.bean;

import java.io.Serializable;

/**
 * A reply that only reports whether the cmd succeeded (cmd 622).
 */
public class RespondBean implements Serializable {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
