/*
 * Wraps a list of entries, each with an id, a title and three produce_ strings: number, result and
 * memo. The outer reply carries cmd, uid, status and msg. Every level implements Serializable, and
 * none of them validates or transforms what its setters receive.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 故障率
 */

public class FaultBean implements Serializable {

    /**
     * Primitive ints read 0 when never set, so a missing status cannot be told apart from 0.
     */
    private int cmd;
    private int uid;
    private int status;
    private ContentBean content;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public int getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ContentBean implements Serializable {
        /**
         * The list stays null until setList is called, so callers must check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Each entry defines no equals or hashCode, so entries compare by identity.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String title;
            /**
             * produce_number is held as a string, not a number. Summing or sorting by it needs
             * parsing, with a decision for null or non-numeric text; as strings, "10" sorts before
             * "9".
             */
            private String produce_number;
            private String produce_result;
            private String produce_memo;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getProduce_number() {
                return produce_number;
            }

            public void setProduce_number(String produce_number) {
                this.produce_number = produce_number;
            }

            public String getProduce_result() {
                return produce_result;
            }

            public void setProduce_result(String produce_result) {
                this.produce_result = produce_result;
            }

            public String getProduce_memo() {
                return produce_memo;
            }

            public void setProduce_memo(String produce_memo) {
                this.produce_memo = produce_memo;
            }
        }
    }
}
