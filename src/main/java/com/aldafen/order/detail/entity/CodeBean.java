/*
 * Holds a response envelope of status, cmd, msg and uid around a content object with its own
 * status and a list of item rows, the same outer shape as the other response beans in this
 * package. Each row describes an item through names, codes, spec, barcode and card_no strings,
 * with filter_grade_id and from_channel kept as ints. All nested classes implement Serializable,
 * so the whole tree can be serialized together when the stored list is a serializable
 * implementation.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

public class CodeBean implements Serializable {

    /**
     * A fresh instance has 0 in each int field and null in msg and content; nothing here checks
     * status before content is read, so callers decide what a given status means.
     */
    private int status;
    private int cmd;
    private String msg;
    private int uid;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public int getCmd() {
        return cmd;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {

        private int status;
        /**
         * getList returns this exact list and setList stores the given reference with no copy, so
         * a caller that changes the list changes the bean; it is null until set.
         */
        private List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Only filter_grade_id and from_channel are ints; they read as 0 when never set, which
         * cannot be told apart from a real 0.
         */
        public static class ListBean implements Serializable {

            private String bigc_name;
            private String smallc_name;
            private String series_name;
            private String item_code;
            private String item_kind;
            private String item_name;
            private String spec;
            /**
             * barcode and card_no are plain strings, so leading zeros and long digit runs are kept
             * exactly as received.
             */
            private String barcode;
            private String card_no;
            /**
             * filter_grade and filter_grade_id also appear on BaoyangBean item rows with the same
             * types, a string and an int.
             */
            private String filter_grade;
            private int filter_grade_id;
            private String doc_id;
            private int from_channel;

            public String getBigc_name() {
                return bigc_name;
            }

            public String getSmallc_name() {
                return smallc_name;
            }

            public String getSeries_name() {
                return series_name;
            }

            public String getItem_code() {
                return item_code;
            }

            public String getItem_kind() {
                return item_kind;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getSpec() {
                return spec;
            }

            public String getBarcode() {
                return barcode;
            }

            public String getCard_no() {
                return card_no;
            }

            public String getFilter_grade() {
                return filter_grade;
            }

            public int getFilter_grade_id() {
                return filter_grade_id;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public int getFrom_channel() {
                return from_channel;
            }

            public void setBigc_name(String bigc_name) {
                this.bigc_name = bigc_name;
            }

            public void setSmallc_name(String smallc_name) {
                this.smallc_name = smallc_name;
            }

            public void setSeries_name(String series_name) {
                this.series_name = series_name;
            }

            public void setItem_code(String item_code) {
                this.item_code = item_code;
            }

            public void setItem_kind(String item_kind) {
                this.item_kind = item_kind;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public void setCard_no(String card_no) {
                this.card_no = card_no;
            }

            public void setFilter_grade(String filter_grade) {
                this.filter_grade = filter_grade;
            }

            public void setFilter_grade_id(int filter_grade_id) {
                this.filter_grade_id = filter_grade_id;
            }

            public void setDoc_id(String doc_id) {
                this.doc_id = doc_id;
            }

            public void setFrom_channel(int from_channel) {
                this.from_channel = from_channel;
            }
        }
    }
}
