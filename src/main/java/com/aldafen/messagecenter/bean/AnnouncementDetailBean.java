/*
 * Holds the reply for a single announcement: status, message and one ContentBean with the title,
 * HTML body, image and the fj field. Only getters exist, so the objects cannot be changed through
 * this class. fj stays one raw string and is not split into separate entries here.
 */
package com.aldafen.messagecenter.bean;

import java.io.Serializable;

/**
 * cmd 707: one announcement with its HTML content, image and attachments (fj, a comma list of URLs).
 */
public class AnnouncementDetailBean implements Serializable {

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

        private String title;
        private String content;
        private String image;
        private String fj;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public String getFj() {
            return fj;
        }
    }
}
