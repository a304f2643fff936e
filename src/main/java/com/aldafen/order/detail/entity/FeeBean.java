/*
 * Holds a fee breakdown reply: status, message and a list of fee rows, each with a name, quantity,
 * unit price, subtotal and a distance_fee value. All values are strings, so any sum or product
 * needs parsing first.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 收费明细应答：每行一个费用项。
 */
public class FeeBean implements Serializable {

    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * The only setter on the reply, so the fee list can be replaced after parsing while status and
     * msg stay read-only.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * name 费用名称，num 数量，price 单价，zong 小计；distance_fee 为远程费的金额。
     */
    public static class ContentBean implements Serializable {

        private String name;
        private String num;
        private String price;
        /**
         * Stored as text like num and price, so its agreement with num times price is not checked
         * here.
         */
        private String zong;
        /**
         * Has a getter but no setter, unlike the other four row fields, so it keeps whatever value
         * it got when the object was filled.
         */
        private String distance_fee;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getZong() {
            return zong;
        }

        public void setZong(String zong) {
            this.zong = zong;
        }

        public String getDistance_fee() {
            return distance_fee;
        }
    }
}
