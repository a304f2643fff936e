/*
 * Holds one reply: a status code, a message and a list of announcement summaries, each with an id,
 * title, text and image. The nested ContentBean also implements Serializable, because Java
 * serialization of the reply throws on any non-serializable object it reaches.
 */
package com.aldafen.messagecenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cmd 706: one page of announcements.
 */
public class AnnouncementBean implements Serializable {

    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Serializable {

        private String id;
        private String title;
        private String content;
        private String image;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
