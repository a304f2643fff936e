/*
 * Holds the reply to a save-install-service request, mapped from JSON by Gson through the
 * SerializedName keys; content arrives as a list of strings.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 保存安装服务的响应
 */
public class SaveInstallServiceRsp implements Serializable {
    /**
     * Numeric fields are boxed Integers, so a key missing from the JSON leaves null rather than
     * zero, and callers must check before unboxing.
     */
    @SerializedName("cmd")
    private Integer cmd;
    /**
     * Stays null when the reply has no content key.
     */
    @SerializedName("content")
    private List<String> content;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;
    @SerializedName("uid")
    private Integer uid;

    public Integer getCmd() {
        return cmd;
    }

    public List<String> getContent() {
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

    public void setContent(List<String> content) {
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
