/*
 * Holds a bare status-and-message reply, with setters so that a reply can also be built in code.
 */
package com.aldafen.order.list.entity;

import java.io.Serializable;

/**
 * 通用应答：status 1 成功，msg 为提示。
 */
public class ResponseBean implements Serializable {

    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
