/*
 * Holds the carousel reply: status, message and a ContentBean whose list holds name and image
 * pairs. None of these types implements Serializable or Parcelable, so they cannot be put into an
 * Intent or Bundle as they are.
 */
package com.aldafen.truliva.entity;

import java.util.List;

/**
 * 首页轮播图（cmd 700）：content.list[name, image]
 */
public class BannerBean {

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

            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
