/*
 * Maps a JSON reply with the keys status, cmd, uid, content and msg onto fields through Gson, and
 * is Serializable so an instance can be passed whole.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelfResp implements Serializable {

    /**
     * Boxed so a reply without this key leaves null instead of 0; a caller comparing it with an
     * int unboxes it.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("cmd")
    private Integer cmd;
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("content")
    private String content;
    @SerializedName("msg")
    private String msg;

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
