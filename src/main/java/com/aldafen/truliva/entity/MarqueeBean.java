/*
 * Holds the notice list reply: status, message and a ContentBean whose list holds an id, title and
 * content for each notice. The name content appears at two levels: on the reply it is the
 * ContentBean, and on each list item it is that notice's text. None of these types is Serializable
 * or Parcelable.
 */
package com.aldafen.truliva.entity;

import java.util.List;

/**
 * 业务通知列表（cmd 704）：content.list[id, title, content]
 */
public class MarqueeBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String id;
            private String title;
            private String content;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
