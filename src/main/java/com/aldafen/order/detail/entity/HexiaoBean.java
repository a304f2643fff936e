/*
 * Serializable data holder for a response: a command code, status, message text, user id and a
 * nested content record of item code and name, grade sequence and name, filter price and expected
 * replacement days. Every field is private with a plain getter and setter that does no checking,
 * so values pass through unchanged. Numeric fields start at zero and object fields at null until
 * set.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;

public class HexiaoBean implements Serializable {

    private int cmd;
    private int status;
    private String msg;
    /**
     * Null until setContent is called, so callers reading nested fields must check it first.
     */
    private ContentBean content;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public int getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Static nested class, so it can be created and serialized without an outer HexiaoBean
     * instance; every value, including price and day counts, is held as text and must be parsed by
     * whoever reads it.
     */
    public static class ContentBean implements Serializable {

        private String item_code;
        private String item_name;
        private String grade_seq;
        private String grade_name;
        private String filter_price;
        private String expect_rpl_days;

        public String getItem_code() {
            return item_code;
        }

        public String getItem_name() {
            return item_name;
        }

        public String getGrade_seq() {
            return grade_seq;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public String getFilter_price() {
            return filter_price;
        }

        public String getExpect_rpl_days() {
            return expect_rpl_days;
        }

        public void setItem_code(String item_code) {
            this.item_code = item_code;
        }

        public void setItem_name(String item_name) {
            this.item_name = item_name;
        }

        public void setGrade_seq(String grade_seq) {
            this.grade_seq = grade_seq;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public void setFilter_price(String filter_price) {
            this.filter_price = filter_price;
        }

        public void setExpect_rpl_days(String expect_rpl_days) {
            this.expect_rpl_days = expect_rpl_days;
        }
    }
}
