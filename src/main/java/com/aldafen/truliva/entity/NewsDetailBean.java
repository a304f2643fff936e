/*
 * Holds the reply for one business notice: status, message and a ContentBean with the notice's
 * title and text. Only getters exist, and nothing here is Serializable or Parcelable.
 */
package com.aldafen.truliva.entity;

/**
 * 业务通知详情（cmd 705）：content{title, content}
 */
public class NewsDetailBean {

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

    public static class ContentBean {

        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
