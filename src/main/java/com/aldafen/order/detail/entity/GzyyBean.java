/*
 * Carries a response made of int cmd, status and uid, a msg string, and a content object whose
 * list holds items of three strings each: fix_step_code, fix_step_id and fix_step_name. Every type
 * is Serializable and only stores what its setters receive. Nothing validates, copies or derives
 * values, so callers must null-check content and list before walking them.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 故障原因
 */
public class GzyyBean implements Serializable {
    private int cmd;
    /**
     * Null until setContent is called, so getContent().getList() on a fresh instance throws
     * NullPointerException.
     */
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
        /**
         * The list reference is stored and returned directly, so a caller that changes it changes
         * it for every holder of this ContentBean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String fix_step_code;
            private String fix_step_id;
            private String fix_step_name;

            public String getFix_step_code() {
                return fix_step_code;
            }

            public String getFix_step_id() {
                return fix_step_id;
            }

            public String getFix_step_name() {
                return fix_step_name;
            }

            public void setFix_step_code(String fix_step_code) {
                this.fix_step_code = fix_step_code;
            }

            public void setFix_step_id(String fix_step_id) {
                this.fix_step_id = fix_step_id;
            }

            public void setFix_step_name(String fix_step_name) {
                this.fix_step_name = fix_step_name;
            }
        }
    }
}
