/*
 * Maps the JSON reply for the self-built order list with Gson. The outer envelope carries cmd,
 * msg, status and uid beside a content object; content holds a total and a list; each list entry
 * is one order row of string fields. Every level implements Serializable, so Java serialization of
 * the root can reach each nested object. A nested class without Serializable would make that fail
 * with NotSerializableException.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 自建订单列表的响应
 */
public class SelfOrderListBean implements Serializable {

    /**
     * Field order does not matter to Gson; only the SerializedName values must match the keys in
     * the reply.
     */
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("cmd")
    private Integer cmd;
    /**
     * Stays null when the reply has no content key, so callers need a null check before getList or
     * getTotal.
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
     * Static nested class, so it can be created on its own without an enclosing SelfOrderListBean
     * and serialized without pulling one along.
     */
    public static class ContentDTO implements Serializable {

        /**
         * total is mapped as a string, so any count arithmetic needs parsing first. Its relation
         * to the list size is not checked here, so it can differ from the number of rows received.
         */
        @SerializedName("total")
        private String total;
        /**
         * Null when the key is absent, while an empty JSON array gives an empty list, so both
         * cases need handling before iterating.
         */
        @SerializedName("list")
        private List<ListDTO> list;

        /**
         * Returns the stored list itself, not a copy.
         */
        public List<ListDTO> getList() {
            return list;
        }

        public String getTotal() {
            return total;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * One order row; every value, including the date-time and identifier fields, is kept as a
         * string exactly as received.
         */
        public static class ListDTO implements Serializable {

            /**
             * Java names are camel-cased forms of the JSON keys. Renaming a field is harmless
             * while the annotation stays, but editing the annotation value breaks the mapping
             * silently and leaves the field null.
             */
            @SerializedName("baoqi_type")
            private String baoqiType;
            @SerializedName("consumeraddress")
            private String consumeraddress;
            @SerializedName("consumercontact1")
            private String consumercontact1;
            @SerializedName("consumername")
            private String consumername;
            @SerializedName("csm_order_id")
            private String csmOrderId;
            @SerializedName("gdstatus")
            private String gdstatus;
            @SerializedName("goods_sku_memo")
            private String goodsSkuMemo;
            @SerializedName("goods_sku_spec")
            private String goodsSkuSpec;
            @SerializedName("inputdatetime")
            private String inputdatetime;
            @SerializedName("order_memo")
            private String orderMemo;
            @SerializedName("orderid")
            private String orderid;
            /**
             * orderid, csm_order_id and other_order_id are three separate keys with separate
             * fields; nothing here links them.
             */
            @SerializedName("other_order_id")
            private String otherOrderId;
            /**
             * priority_id and priority_name, like service_id and service_name, arrive as separate
             * pairs; this class does not check that each id matches its name.
             */
            @SerializedName("priority_id")
            private String priorityId;
            @SerializedName("priority_name")
            private String priorityName;
            @SerializedName("service_id")
            private String serviceId;
            @SerializedName("service_name")
            private String serviceName;

            public String getBaoqiType() {
                return baoqiType;
            }

            public String getConsumeraddress() {
                return consumeraddress;
            }

            public String getConsumercontact1() {
                return consumercontact1;
            }

            public String getConsumername() {
                return consumername;
            }

            public String getCsmOrderId() {
                return csmOrderId;
            }

            public String getGdstatus() {
                return gdstatus;
            }

            public String getGoodsSkuMemo() {
                return goodsSkuMemo;
            }

            public String getGoodsSkuSpec() {
                return goodsSkuSpec;
            }

            public String getInputdatetime() {
                return inputdatetime;
            }

            public String getOrderMemo() {
                return orderMemo;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getOtherOrderId() {
                return otherOrderId;
            }

            public String getPriorityId() {
                return priorityId;
            }

            public String getPriorityName() {
                return priorityName;
            }

            public String getServiceId() {
                return serviceId;
            }

            public String getServiceName() {
                return serviceName;
            }

            /**
             * Setters store the value unchecked, including null and empty strings.
             */
            public void setBaoqiType(String baoqiType) {
                this.baoqiType = baoqiType;
            }

            public void setConsumeraddress(String consumeraddress) {
                this.consumeraddress = consumeraddress;
            }

            public void setConsumercontact1(String consumercontact1) {
                this.consumercontact1 = consumercontact1;
            }

            public void setConsumername(String consumername) {
                this.consumername = consumername;
            }

            public void setCsmOrderId(String csmOrderId) {
                this.csmOrderId = csmOrderId;
            }

            public void setGdstatus(String gdstatus) {
                this.gdstatus = gdstatus;
            }

            public void setGoodsSkuMemo(String goodsSkuMemo) {
                this.goodsSkuMemo = goodsSkuMemo;
            }

            public void setGoodsSkuSpec(String goodsSkuSpec) {
                this.goodsSkuSpec = goodsSkuSpec;
            }

            public void setInputdatetime(String inputdatetime) {
                this.inputdatetime = inputdatetime;
            }

            public void setOrderMemo(String orderMemo) {
                this.orderMemo = orderMemo;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public void setOtherOrderId(String otherOrderId) {
                this.otherOrderId = otherOrderId;
            }

            public void setPriorityId(String priorityId) {
                this.priorityId = priorityId;
            }

            public void setPriorityName(String priorityName) {
                this.priorityName = priorityName;
            }

            public void setServiceId(String serviceId) {
                this.serviceId = serviceId;
            }

            public void setServiceName(String serviceName) {
                this.serviceName = serviceName;
            }
        }
    }
}
