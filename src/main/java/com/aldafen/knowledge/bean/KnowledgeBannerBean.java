/*
 * Models the banner reply as content holding a list of image addresses. Its nested BannerBean is a
 * separate type from the top-level BannerBean, though both carry just an image string.
 */
package com.aldafen.knowledge.bean;

import java.util.List;

/**
 * 知识库轮播图 (cmd 617): {content:{banner:[{image}]}}.
 */
public class KnowledgeBannerBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class BannerBean {
            private String image;

            public String getImage() {
                return image;
            }
        }
    }
}
