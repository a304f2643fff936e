/*
 * Carries the outcome of a submission: the outer reply's cmd, uid, status and msg, plus a
 * ContentBean with a message, an integer success and an integer score. Both levels implement
 * Serializable and only store what their setters receive.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;

/**
 * 答题结果
 */

public class ExamResult implements Serializable {

    private int cmd;
    private int uid;
    private int status;
    private ContentBean content;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public int getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ContentBean implements Serializable {

        private String message;
        /**
         * success is separate from the outer status, and the class does not tie one to the other.
         */
        private int success;
        /**
         * score and success are ints, so both read 0 when never set; a real 0 cannot be told apart
         * from a missing value.
         */
        private int score;

        public String getMessage() {
            return message;
        }

        public int getSuccess() {
            return success;
        }

        public int getScore() {
            return score;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
