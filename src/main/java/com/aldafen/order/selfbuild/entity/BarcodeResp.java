/*
 * Gson model of a lookup reply: the cmd, msg, status and uid envelope around a list of items, each
 * with a text code, a numeric id and kind, a name and a spec.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BarcodeResp implements Serializable {

    @SerializedName("cmd")
    private Integer cmd;
    @SerializedName("content")
    private List<ContentDTO> content;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;
    @SerializedName("uid")
    private Integer uid;

    public Integer getCmd() {
        return cmd;
    }

    public List<ContentDTO> getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUid() {
        return uid;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setContent(List<ContentDTO> content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Must stay Serializable, because Java serialization of the reply reaches every element of the
     * content list.
     */
    public static class ContentDTO implements Serializable{
        @SerializedName("item_code")
        private String itemCode;
        /**
         * item_id and item_kind are parsed as Integer, so a non-numeric value fails the whole
         * parse with a JsonSyntaxException, while item_code stays text and keeps any leading
         * zeros.
         */
        @SerializedName("item_id")
        private Integer itemId;
        @SerializedName("item_kind")
        private Integer itemKind;
        @SerializedName("item_name")
        private String itemName;
        /**
         * Holds the spec exactly as sent, or null when the key is absent.
         */
        @SerializedName("spec")
        private String spec;

        public String getItemCode() {
            return itemCode;
        }

        public Integer getItemId() {
            return itemId;
        }

        public Integer getItemKind() {
            return itemKind;
        }

        public String getItemName() {
            return itemName;
        }

        public String getSpec() {
            return spec;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
        }

        public void setItemId(Integer itemId) {
            this.itemId = itemId;
        }

        public void setItemKind(Integer itemKind) {
            this.itemKind = itemKind;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }
    }
}
