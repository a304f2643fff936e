/*
 * Holds a Gson-parsed fee reply: the usual uid, msg, cmd and status envelope with a list of fee
 * lines under content. Each line carries name, price, distance_fee, num and zong. Nothing here
 * computes totals; the getters and setters only pass values through.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FeeData implements Serializable {

    @SerializedName("uid")
    private Integer uid;
    @SerializedName("msg")
    private String msg;
    @SerializedName("cmd")
    private Integer cmd;
    @SerializedName("status")
    private Integer status;
    /**
     * Unlike CompleteByOrderInfo, content here is a JSON array. Each element becomes one
     * ContentDTO, and the field is null when the key is absent.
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
     * Holds one fee line. Only num is numeric; price, distanceFee and zong are held as text and
     * must be parsed before any arithmetic.
     */
    public static class ContentDTO implements Serializable {

        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private String price;
        @SerializedName("distance_fee")
        private String distanceFee;
        /**
         * Stored as an Integer rather than an int, so a missing or null num stays null instead of
         * becoming 0.
         */
        @SerializedName("num")
        private Integer num;
        @SerializedName("zong")
        private String zong;

        public String getDistanceFee() {
            return distanceFee;
        }

        public String getName() {
            return name;
        }

        public Integer getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getZong() {
            return zong;
        }

        public void setDistanceFee(String distanceFee) {
            this.distanceFee = distanceFee;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setZong(String zong) {
            this.zong = zong;
        }
    }
}
