/*
 * Holds the marketing code reply: status, message and a ContentBean whose only field, hc_pic,
 * holds the code image. Every nested type is Serializable.
 */
package com.aldafen.user.bean;

import java.io.Serializable;

/**
 * cmd 708: the user's marketing code image.
 */
public class CodeBean implements Serializable {

    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String hc_pic;

        public String getHc_pic() {
            return hc_pic;
        }
    }
}
