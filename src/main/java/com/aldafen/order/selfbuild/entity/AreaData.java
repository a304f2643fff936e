/*
 * Gson model of a response envelope whose content is a list of areas, each with a name, a door fee
 * and an id. Java fields map to JSON keys through @SerializedName, so a field can be renamed
 * freely but the annotation value must match the key.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AreaData implements Serializable {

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
     * Java serialization of the envelope also serializes each list element, so this nested class
     * needs Serializable as well.
     */
    public static class ContentDTO implements Serializable {
        @SerializedName("area_name")
        private String areaName;
        /**
         * door_fee is held as a String, so any arithmetic on it needs parsing and a guard against
         * null or non-numeric text.
         */
        @SerializedName("door_fee")
        private String doorFee;
        @SerializedName("id")
        private String id;

        public String getAreaName() {
            return areaName;
        }

        public String getDoorFee() {
            return doorFee;
        }

        public String getId() {
            return id;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setDoorFee(String doorFee) {
            this.doorFee = doorFee;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
