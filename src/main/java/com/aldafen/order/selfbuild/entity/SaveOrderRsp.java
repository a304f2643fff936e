/*
 * Holds the reply to a save-order request as a Gson-mapped envelope with the same five keys as the
 * install-service reply, except that content is a single string instead of a list.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 保存订单的响应
 */
public class SaveOrderRsp implements Serializable {

    /**
     * Boxed Integers stay null when the JSON omits the key; unboxing such a value into an int
     * throws NullPointerException.
     */
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("cmd")
    private Integer cmd;
    @SerializedName("content")
    private String content;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;

    public Integer getCmd() {
        return cmd;
    }

    public String getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUid() {
        return uid;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
