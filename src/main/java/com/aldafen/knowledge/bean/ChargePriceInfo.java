/*
 * Holds the parsed price-table reply: content wraps a list whose entries each pair a name with a
 * picture address. Only getters exist, so nothing in this class fills the fields; a parser must
 * set them by field name.
 */
package com.aldafen.knowledge.bean;

import java.util.List;

/**
 * 收费价格表 (cmd 633): {content:{list:[{name, picture}]}}, one picture of a price table per entry.
 */
public class ChargePriceInfo {

    private ContentBean content;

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
            private String picture;

            public String getName() {
                return name;
            }

            public String getPicture() {
                return picture;
            }
        }
    }
}
