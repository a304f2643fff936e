/*
 * Parses a product-material list reply into content, which holds an unread count and the rows.
 * Every member is read-only, so values come only from the parser.
 */
package com.aldafen.knowledge.bean;

import java.util.List;

/**
 * 产品资料 (cmds 611-614): {content:{wd, list:[{id, title, memo, name, url, look_flag}]}}. wd is the
 * user's unread count of the category; look_flag 1 read, 2 new.
 */
public class ProductDataBean {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        /**
         * wd stays a String even though it is a count, so callers must convert it and handle null
         * or non-numeric text themselves.
         */
        private String wd;
        private List<ListBean> list;

        public String getWd() {
            return wd;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String memo;
            private String name;
            private String url;
            /**
             * look_flag is a primitive int, so a missing key reads as 0, which is neither read (1)
             * nor new (2).
             */
            private int look_flag;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getMemo() {
                return memo;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public int getLook_flag() {
                return look_flag;
            }
        }
    }
}
