/*
 * Gson target for the reply to the product search in ProductBoomPresenter: a top-level envelope
 * whose content holds the list of product rows. No field carries a naming annotation, so Gson
 * matches JSON keys by field name; that is why the names keep the server's underscores. Renaming a
 * field silently leaves it at its default. Every level is Serializable so a single row can travel
 * in an Intent extra, as the adapter does for the detail screen.
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

public class ProductBoomBean implements Serializable {

    private int uid;
    /**
     * Filled only when the reply's "content" is a JSON object; the presenter shows the empty
     * placeholder when it is missing after parsing.
     */
    private ContentBean content;
    private int cmd;
    /**
     * Not consulted by the presenter: the outcome there depends only on the shape of "content" and
     * its list.
     */
    private int status;
    private String msg;

    public int getUid() {
        return uid;
    }

    public ContentBean getContent() {
        return content;
    }

    public int getCmd() {
        return cmd;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setContent(ContentBean content) {
        this.content = content;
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

    /**
     * Wrapper under "content"; its list drives the screen, and its own status is not read by the
     * presenter.
     */
    public static class ContentBean implements Serializable {
        /**
         * A null or empty list makes the presenter call neither view method, so the screen keeps
         * whatever it showed before.
         */
        private List<ListBean> list;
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

        /**
         * One product row; the adapter reads only item_name, item_code and doc_id, while the other
         * fields reach the detail screen inside the serialized row.
         */
        public static class ListBean implements Serializable {

            private String item_kind;
            private String filter_grade;
            private String series_name;
            private String spec;
            private String bigc_name;
            private String smallc_name;
            private String item_code;
            private String item_name;
            /**
             * Passed on its own to the picture screen, wrapped in a one-element list, from both
             * the adapter's left area and the activity's row click.
             */
            private String doc_id;
            /**
             * Stays 0 when the key is absent, since Gson leaves a missing primitive at its
             * default.
             */
            private int filter_grade_id;

            public String getItem_kind() {
                return item_kind;
            }

            public String getFilter_grade() {
                return filter_grade;
            }

            public String getSeries_name() {
                return series_name;
            }

            public String getSpec() {
                return spec;
            }

            public String getBigc_name() {
                return bigc_name;
            }

            public String getSmallc_name() {
                return smallc_name;
            }

            public String getItem_code() {
                return item_code;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public int getFilter_grade_id() {
                return filter_grade_id;
            }

            public void setItem_kind(String item_kind) {
                this.item_kind = item_kind;
            }

            public void setFilter_grade(String filter_grade) {
                this.filter_grade = filter_grade;
            }

            public void setSeries_name(String series_name) {
                this.series_name = series_name;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setBigc_name(String bigc_name) {
                this.bigc_name = bigc_name;
            }

            public void setSmallc_name(String smallc_name) {
                this.smallc_name = smallc_name;
            }

            public void setItem_code(String item_code) {
                this.item_code = item_code;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public void setDoc_id(String doc_id) {
                this.doc_id = doc_id;
            }

            public void setFilter_grade_id(int filter_grade_id) {
                this.filter_grade_id = filter_grade_id;
            }
        }
    }
}
