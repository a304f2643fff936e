/*
 * Holds the recommendation reply: status, message and a ContentBean whose recommend list holds one
 * entry per recommended item. Each entry carries its own id next to one_fid and two_fid, along
 * with a name and image. None of these types is Serializable or Parcelable, so a parsed list
 * cannot be passed through an Intent as it is.
 */
package com.aldafen.truliva.entity;

import java.util.List;

/**
 * 首页为你推荐（cmd 601）：content.recommend[id, name, image, one_fid, two_fid]，id 为课程集（三级分类）
 */
public class RecommendBeanInfo {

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

        private List<RecommendBean> recommend;

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public static class RecommendBean {

            /**
             * All five item fields are strings, ids included, so comparing them with numeric ids
             * needs parsing first.
             */
            private String id;
            private String name;
            private String image;
            private String one_fid;
            private String two_fid;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getOne_fid() {
                return one_fid;
            }

            public String getTwo_fid() {
                return two_fid;
            }
        }
    }
}
