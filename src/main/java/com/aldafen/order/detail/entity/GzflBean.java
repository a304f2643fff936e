/*
 * Holds a result made of cmd, status, msg and uid, plus a content object that wraps a list of
 * ListBean entries, each with fix_step_code, fix_step_id and fix_step_name strings. All three
 * classes implement Serializable, so the whole tree can be serialized at once; the nested classes
 * must stay Serializable, or serializing the outer object throws NotSerializableException. Unset
 * int fields read as 0 and unset references as null.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

public class GzflBean implements Serializable {

    private int cmd;
    private ContentBean content;
    private int status;
    private String msg;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * A static nested class, so it serializes without a hidden reference to an enclosing GzflBean.
     * The list is null unless it was set.
     */
    public static class ContentBean implements Serializable{
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Plain holder for the three fix_step strings of one entry; no value is checked or
         * converted here.
         */
        public static class ListBean implements Serializable{

            private String fix_step_code;
            private String fix_step_id;
            private String fix_step_name;

            public String getFix_step_code() {
                return fix_step_code;
            }

            public void setFix_step_code(String fix_step_code) {
                this.fix_step_code = fix_step_code;
            }

            public String getFix_step_id() {
                return fix_step_id;
            }

            public void setFix_step_id(String fix_step_id) {
                this.fix_step_id = fix_step_id;
            }

            public String getFix_step_name() {
                return fix_step_name;
            }

            public void setFix_step_name(String fix_step_name) {
                this.fix_step_name = fix_step_name;
            }
        }
    }
}
