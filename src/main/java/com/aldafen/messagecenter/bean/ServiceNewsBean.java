/*
 * Holds the showcase reply as a list of cards, each card itself a list of items with id, title and
 * image. Reaching an item's title takes getContent().get(card).getList().get(item). No field has a
 * default, so a list that was never filled stays null.
 */
package com.aldafen.messagecenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * cmd 702: the showcase cards, each a list of items (the first is the card's lead item).
 */
public class ServiceNewsBean implements Serializable {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String id;
            private String title;
            private String image;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
