/*
 * Holds a response envelope of status, cmd, msg and uid wrapping a content object, whose own
 * status sits beside a list of item rows. Each row carries string-typed price, days and grade
 * values plus one int id. It also adds a boolean check flag that callers can toggle through
 * isCheck and setCheck. Every nested class implements Serializable, so the whole tree can go
 * through Java serialization as long as the list held is itself a serializable implementation.
 */
package com.aldafen.order.detail.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class BaoyangBean implements Serializable {

    /**
     * Int fields start at 0 and the String and object fields at null until a setter or a parser
     * fills them, so callers must handle a null content or msg.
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
         * getList hands back this same list object and setList stores the given reference, so
         * changes a caller makes to it show up inside this bean; it is null until set.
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

        public static class ListBean implements Serializable{

            private int filter_grade_id;
            private String css_item_name;
            /**
             * filter_price and expect_rpl_days are kept as strings, so any arithmetic needs
             * parsing first, which fails on empty or non-numeric text.
             */
            private String filter_price;
            private String expect_rpl_days;
            private String grade_seq;
            private String grade_name;
            private String filter_grade;
            private String css_item_code;

            public int getFilter_grade_id() {
                return filter_grade_id;
            }

            public String getCss_item_name() {
                return css_item_name;
            }

            public String getFilter_price() {
                return filter_price;
            }

            public String getExpect_rpl_days() {
                return expect_rpl_days;
            }

            public String getGrade_seq() {
                return grade_seq;
            }

            public String getGrade_name() {
                return grade_name;
            }

            public String getFilter_grade() {
                return filter_grade;
            }

            public String getCss_item_code() {
                return css_item_code;
            }

            public void setFilter_grade_id(int filter_grade_id) {
                this.filter_grade_id = filter_grade_id;
            }

            public void setCss_item_name(String css_item_name) {
                this.css_item_name = css_item_name;
            }

            public void setFilter_price(String filter_price) {
                this.filter_price = filter_price;
            }

            public void setExpect_rpl_days(String expect_rpl_days) {
                this.expect_rpl_days = expect_rpl_days;
            }

            public void setGrade_seq(String grade_seq) {
                this.grade_seq = grade_seq;
            }

            public void setGrade_name(String grade_name) {
                this.grade_name = grade_name;
            }

            public void setFilter_grade(String filter_grade) {
                this.filter_grade = filter_grade;
            }

            public void setCss_item_code(String css_item_code) {
                this.css_item_code = css_item_code;
            }

            @Expose
            private boolean isCheck;

            public boolean isCheck() {
                return isCheck;
            }

            public void setCheck(boolean check) {
                isCheck = check;
            }
        }
    }
}
