/*
 * Maps the JSON reply that carries one self-built order's customer and service details with Gson.
 * An envelope of cmd, msg, status and uid wraps a single content object rather than a list. The
 * content object holds identifiers, address parts, contacts, times, a fee and status values, all
 * as strings under the keys given by SerializedName. Both levels implement Serializable, so the
 * whole parsed object can be serialized as one graph.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 自建订单的用户信息
 */
public class SelfOrderUserInfo implements Serializable {

    /**
     * Boxed Integers, so keys missing from the reply leave null rather than zero. Comparing status
     * with == against an int unboxes it and throws on null.
     */
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("cmd")
    private Integer cmd;
    /**
     * Null when the reply has no content key; check it before reading any detail field.
     */
    @SerializedName("content")
    private ContentDTO content;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;

    public Integer getCmd() {
        return cmd;
    }

    public ContentDTO getContent() {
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

    public void setContent(ContentDTO content) {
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
     * Static nested class, so it holds no reference to an enclosing SelfOrderUserInfo and can be
     * created and serialized on its own.
     */
    public static class ContentDTO implements Serializable {

        /**
         * enduser_id and enduser_code are two separate keys kept in separate fields; nothing here
         * derives one from the other.
         */
        @SerializedName("enduser_id")
        private String enduserId;
        @SerializedName("enduser_code")
        private String enduserCode;
        /**
         * The address arrives split into province_name, city_name, county_name and xz_area_name,
         * and also as the full consumeraddress string. This class does not build one from the
         * others or check that they agree.
         */
        @SerializedName("xz_area_name")
        private String xzAreaName;
        @SerializedName("consumername")
        private String consumername;
        @SerializedName("province_name")
        private String provinceName;
        @SerializedName("city_name")
        private String cityName;
        @SerializedName("county_name")
        private String countyName;
        /**
         * yuyue_time and complete_time are unparsed strings, so any date comparison needs the
         * caller to parse them first.
         */
        @SerializedName("yuyue_time")
        private String yuyueTime;
        @SerializedName("consumeraddress")
        private String consumeraddress;
        /**
         * consumercontact1 and consumercontact2 are independent values; either one is null when
         * its key is missing from the reply.
         */
        @SerializedName("consumercontact1")
        private String consumercontact1;
        @SerializedName("consumercontact2")
        private String consumercontact2;
        @SerializedName("complete_time")
        private String completeTime;
        /**
         * distance_fee is kept as a string, so it must be parsed before any arithmetic. A missing
         * key leaves null, which a parse call would reject.
         */
        @SerializedName("distance_fee")
        private String distanceFee;
        /**
         * area_id is a separate key from the area name fields; this class does not resolve one to
         * the other.
         */
        @SerializedName("area_id")
        private String areaId;
        @SerializedName("user_flag")
        private String userFlag;
        @SerializedName("servicereport_sign")
        private String servicereportSign;
        @SerializedName("gdstatus_name")
        private String gdstatusName;
        /**
         * label and user_flag are kept as received strings; this class does not interpret their
         * values.
         */
        @SerializedName("label")
        private String label;
        @SerializedName("order_memo")
        private String orderMemo;
        @SerializedName("orderid")
        private String orderid;
        @SerializedName("priority_name")
        private String priorityName;
        /**
         * gdstatus and gdstatus_name, like the other code-and-name pairs, arrive side by side; no
         * lookup between them happens here.
         */
        @SerializedName("gdstatus")
        private String gdstatus;
        @SerializedName("service_name")
        private String serviceName;

        /**
         * Accessors only read or store the field. None trims, validates or converts, so empty
         * strings and nulls pass through as received.
         */
        public String getAreaId() {
            return areaId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public String getConsumeraddress() {
            return consumeraddress;
        }

        public String getConsumercontact1() {
            return consumercontact1;
        }

        public String getConsumercontact2() {
            return consumercontact2;
        }

        public String getConsumername() {
            return consumername;
        }

        public String getCountyName() {
            return countyName;
        }

        public String getDistanceFee() {
            return distanceFee;
        }

        public String getEnduserCode() {
            return enduserCode;
        }

        public String getEnduserId() {
            return enduserId;
        }

        public String getGdstatus() {
            return gdstatus;
        }

        public String getGdstatusName() {
            return gdstatusName;
        }

        public String getLabel() {
            return label;
        }

        public String getOrderMemo() {
            return orderMemo;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPriorityName() {
            return priorityName;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getServicereportSign() {
            return servicereportSign;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public String getXzAreaName() {
            return xzAreaName;
        }

        public String getYuyueTime() {
            return yuyueTime;
        }

        /**
         * Setters replace the value without checks, so an instance built in code can hold any
         * combination of fields.
         */
        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public void setConsumeraddress(String consumeraddress) {
            this.consumeraddress = consumeraddress;
        }

        public void setConsumercontact1(String consumercontact1) {
            this.consumercontact1 = consumercontact1;
        }

        public void setConsumercontact2(String consumercontact2) {
            this.consumercontact2 = consumercontact2;
        }

        public void setConsumername(String consumername) {
            this.consumername = consumername;
        }

        public void setCountyName(String countyName) {
            this.countyName = countyName;
        }

        public void setDistanceFee(String distanceFee) {
            this.distanceFee = distanceFee;
        }

        public void setEnduserCode(String enduserCode) {
            this.enduserCode = enduserCode;
        }

        public void setEnduserId(String enduserId) {
            this.enduserId = enduserId;
        }

        public void setGdstatus(String gdstatus) {
            this.gdstatus = gdstatus;
        }

        public void setGdstatusName(String gdstatusName) {
            this.gdstatusName = gdstatusName;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPriorityName(String priorityName) {
            this.priorityName = priorityName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setServicereportSign(String servicereportSign) {
            this.servicereportSign = servicereportSign;
        }

        public void setUserFlag(String userFlag) {
            this.userFlag = userFlag;
        }

        public void setXzAreaName(String xzAreaName) {
            this.xzAreaName = xzAreaName;
        }

        public void setYuyueTime(String yuyueTime) {
            this.yuyueTime = yuyueTime;
        }
    }
}
