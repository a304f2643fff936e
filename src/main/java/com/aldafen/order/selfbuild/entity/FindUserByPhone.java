/*
 * Holds the Gson-parsed reply to a lookup of end users by phone number. It has the uid, msg, cmd
 * and status envelope and a content array of matching user records. Each record carries codes,
 * ids, names, phone numbers and area details, all as text. The getters and setters only copy
 * fields, so any choice among several records is left to the caller.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FindUserByPhone implements Serializable {

    @SerializedName("uid")
    private Integer uid;
    @SerializedName("msg")
    private String msg;
    @SerializedName("cmd")
    private Integer cmd;
    @SerializedName("status")
    private Integer status;
    /**
     * A JSON array, so the reply can carry zero, one or more user records. It is null rather than
     * empty when the content key is absent.
     */
    @SerializedName("content")
    private List<ContentDTO> content;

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
     * Holds one user record. Every field is a String, including enduserId and areaId, so numeric
     * ids arrive as their text form.
     */
    public static class ContentDTO implements Serializable {

        @SerializedName("enduser_code")
        private String enduserCode;
        /**
         * mobile and tel come from separate JSON keys, and neither is filled from the other.
         */
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("enduser_id")
        private String enduserId;
        @SerializedName("enduser_name")
        private String enduserName;
        @SerializedName("tel")
        private String tel;
        /**
         * areaName and areaId are read independently. Nothing here checks that they refer to the
         * same area.
         */
        @SerializedName("area_name")
        private String areaName;
        @SerializedName("enduser_address")
        private String enduserAddress;
        @SerializedName("area_id")
        private String areaId;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public String getEnduserAddress() {
            return enduserAddress;
        }

        public String getEnduserCode() {
            return enduserCode;
        }

        public String getEnduserId() {
            return enduserId;
        }

        public String getEnduserName() {
            return enduserName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTel() {
            return tel;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public void setEnduserAddress(String enduserAddress) {
            this.enduserAddress = enduserAddress;
        }

        public void setEnduserCode(String enduserCode) {
            this.enduserCode = enduserCode;
        }

        public void setEnduserId(String enduserId) {
            this.enduserId = enduserId;
        }

        public void setEnduserName(String enduserName) {
            this.enduserName = enduserName;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }
    }
}
