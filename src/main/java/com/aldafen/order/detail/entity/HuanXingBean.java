/*
 * Holds a response of cmd, status, uid and msg around a content object. That object has its own
 * int status and a list of items describing a filter grade, its prices and a css item. Values are
 * stored exactly as set, and every price, days and sequence value stays a String, so any parsing
 * or arithmetic is left to callers. All types are Serializable with no declared serialVersionUID,
 * so the JVM derives one from each class's shape. Adding or renaming a field therefore breaks
 * reading instances serialized before the change.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

public class HuanXingBean implements Serializable {
    private int cmd;
    private ContentBean content;
    private String msg;
    private int status;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public static class ContentBean implements Serializable {
        private List<ListBean> list;
        /**
         * Separate from the outer status: both default to 0 and are set independently, so reading
         * one says nothing about the other.
         */
        private int status;

        public List<ListBean> getList() {
            return list;
        }

        public int getStatus() {
            return status;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class ListBean implements Serializable {
            private String css_item_code;
            private String css_item_name;
            private String expect_rpl_days;
            private String filter_grade;
            /**
             * The only numeric field in the item. It is 0 when never set, which callers cannot
             * tell apart from an explicit 0.
             */
            private int filter_grade_id;
            /**
             * Prices are kept as text, so adding filter_price "12.5" and fu_price "3" needs
             * parsing first; plain string concatenation would give "12.53".
             */
            private String filter_price;
            private String fu_price;
            private String grade_name;
            private String grade_seq;
            private String grade_source;
            /**
             * Starts as an empty string rather than null, unlike every other String field in this
             * item, so getHxcode returns "" on a fresh item. setHxcode(null) still makes it null.
             */
            private String hxcode = "";

            public String getCss_item_code() {
                return css_item_code;
            }

            public String getCss_item_name() {
                return css_item_name;
            }

            public String getExpect_rpl_days() {
                return expect_rpl_days;
            }

            public String getFilter_grade() {
                return filter_grade;
            }

            public int getFilter_grade_id() {
                return filter_grade_id;
            }

            public String getFilter_price() {
                return filter_price;
            }

            public String getFu_price() {
                return fu_price;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public String getGrade_seq() {
                return grade_seq;
            }

            public String getGrade_source() {
                return grade_source;
            }

            public String getHxcode() {
                return hxcode;
            }

            public void setCss_item_code(String css_item_code) {
                this.css_item_code = css_item_code;
            }

            public void setCss_item_name(String css_item_name) {
                this.css_item_name = css_item_name;
            }

            public void setExpect_rpl_days(String expect_rpl_days) {
                this.expect_rpl_days = expect_rpl_days;
            }

            public void setFilter_grade(String filter_grade) {
                this.filter_grade = filter_grade;
            }

            public void setFilter_grade_id(int filter_grade_id) {
                this.filter_grade_id = filter_grade_id;
            }

            public void setFilter_price(String filter_price) {
                this.filter_price = filter_price;
            }

            public void setFu_price(String fu_price) {
                this.fu_price = fu_price;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public void setGrade_seq(String grade_seq) {
                this.grade_seq = grade_seq;
            }

            public void setGrade_source(String grade_source) {
                this.grade_source = grade_source;
            }

            public void setHxcode(String hxcode) {
                this.hxcode = hxcode;
            }
        }
    }
}
