/*
 * Holds a response of cmd, status, uid and msg whose content carries a single string,
 * complete_memo. Nothing is parsed or checked, and content is null until set.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

/**
 * 服务备注
 */
public class RemarkBean implements Serializable {
    private int cmd;
    private ContentBean content;
    private String msg;
    private int status;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static class ContentBean implements Serializable {
        /**
         * Returned exactly as set, so callers get null, not an empty string, when no memo was
         * provided.
         */
        private String complete_memo;

        public String getComplete_memo() {
            return complete_memo;
        }

        public void setComplete_memo(String complete_memo) {
            this.complete_memo = complete_memo;
        }
    }
}
