/*
 * Holds the reply for one showcase item: status, message and a ContentBean with only a title and
 * the URL of the item's page. The nested type is Serializable too, so the whole reply can be
 * serialized.
 */
package com.aldafen.messagecenter.bean;

import java.io.Serializable;

/**
 * cmd 709: one showcase item, its title and the URL of its page.
 */
public class ServiceNewsDeatilBean implements Serializable {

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
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
