/*
 * Wraps a response whose content is a list of records, each holding three strings: appeal_kind_id,
 * barcode and purch_date. All fields are stored as set without parsing, and every type is
 * Serializable.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 产品二维码
 */
public class OldCodeBean implements Serializable {

    private int cmd;
    /**
     * Unlike GzyyBean or RemarkBean, content here is a List rather than one object. A null or
     * empty list must be handled before indexing, since get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private List<ContentBean> content;
    private String msg;
    private int status;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public List<ContentBean> getContent() {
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

    public void setContent(List<ContentBean> content) {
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
        private String appeal_kind_id;
        private String barcode;
        /**
         * Kept as an unparsed String; no date format is enforced here.
         */
        private String purch_date;

        public String getAppeal_kind_id() {
            return appeal_kind_id;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getPurch_date() {
            return purch_date;
        }

        public void setAppeal_kind_id(String appeal_kind_id) {
            this.appeal_kind_id = appeal_kind_id;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setPurch_date(String purch_date) {
            this.purch_date = purch_date;
        }
    }
}
