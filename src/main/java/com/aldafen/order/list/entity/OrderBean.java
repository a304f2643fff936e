/*
 * Serializable model of an order list response: cmd, msg, status and uid at the top level, and
 * content holding a total and a list of ListBean rows. Every accessor returns or stores its field
 * as is, with no defaults or checks, so any field may be null when absent. The nested classes are
 * Serializable too, so the whole object graph can be serialized as long as the assigned list is
 * itself a serializable list.
 */
package com.aldafen.order.list.entity;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private int cmd;
    private ContentBean content;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public ContentBean getContent() {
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

    public void setContent(ContentBean content) {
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

    /**
     * Declared after the accessors that use them; field order has no effect in Java.
     */
    private int status;
    private int uid;

    public static class ContentBean implements Serializable{

        /**
         * A String, not a number, so a caller wanting a count must parse it.
         */
        private String total;
        /**
         * getList hands back this same list object, so changes made through it change the bean.
         */
        private List<ListBean> list;

        public String getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }



        /**
         * One order row. Every field is a String, even those OrderAdapter treats as numbers or
         * flags.
         */
        public static class ListBean implements Serializable{

            /**
             * Together with orderid, service_id and priority_id, this field is not read by
             * OrderAdapter.
             */
            private String goods_sku_memo;
            private String order_memo;
            /**
             * OrderAdapter checks this for the substrings "1" and "2" separately, so one value can
             * show both warranty badges.
             */
            private String baoqi_type;
            private String orderid;
            /**
             * Shown as the order number and sent with the OrderEvent from btController.
             */
            private String other_order_id;
            private String service_name;
            /**
             * Compared with one exact text in OrderAdapter; any other value is displayed as is.
             */
            private String priority_name;
            private String gdstatus_name;
            private String service_id;
            private String priority_id;
            /**
             * Parsed with Integer.parseInt by OrderAdapter; values of 7 or more hide btController,
             * and non-numeric text throws.
             */
            private String gdstatus;
            /**
             * Sent in CallPhoneEvent when the call icon is tapped.
             */
            private String consumercontact1;
            private String consumername;
            /**
             * Appended to a label with concat in OrderAdapter, with no empty default like the memo
             * and model fields get.
             */
            private String servicedatetimebegin;
            private String expecteddatetime;
            /**
             * Empty or null becomes "" in OrderAdapter before it is labeled.
             */
            private String goods_sku_spec;
            /**
             * OrderAdapter removes every "/" before display and navigation.
             */
            private String consumeraddress;
            /**
             * Only the exact value "1" shows tag3 in OrderAdapter.
             */
            private String cq;

            public String getGoods_sku_memo() {
                return goods_sku_memo;
            }

            public String getOrder_memo() {
                return order_memo;
            }

            public String getBaoqi_type() {
                return baoqi_type;
            }

            public String getOrderid() {
                return orderid;
            }

            public String getOther_order_id() {
                return other_order_id;
            }

            public String getService_name() {
                return service_name;
            }

            public String getPriority_name() {
                return priority_name;
            }

            public String getGdstatus_name() {
                return gdstatus_name;
            }

            public String getService_id() {
                return service_id;
            }

            public String getPriority_id() {
                return priority_id;
            }

            public String getGdstatus() {
                return gdstatus;
            }

            public String getConsumercontact1() {
                return consumercontact1;
            }

            public String getConsumername() {
                return consumername;
            }

            public String getServicedatetimebegin() {
                return servicedatetimebegin;
            }

            public String getExpecteddatetime() {
                return expecteddatetime;
            }

            public String getGoods_sku_spec() {
                return goods_sku_spec;
            }

            public String getConsumeraddress() {
                return consumeraddress;
            }

            public String getCq() {
                return cq;
            }

            public void setGoods_sku_memo(String goods_sku_memo) {
                this.goods_sku_memo = goods_sku_memo;
            }

            public void setOrder_memo(String order_memo) {
                this.order_memo = order_memo;
            }

            public void setBaoqi_type(String baoqi_type) {
                this.baoqi_type = baoqi_type;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            public void setOther_order_id(String other_order_id) {
                this.other_order_id = other_order_id;
            }

            public void setService_name(String service_name) {
                this.service_name = service_name;
            }

            public void setPriority_name(String priority_name) {
                this.priority_name = priority_name;
            }

            public void setGdstatus_name(String gdstatus_name) {
                this.gdstatus_name = gdstatus_name;
            }

            public void setService_id(String service_id) {
                this.service_id = service_id;
            }

            public void setPriority_id(String priority_id) {
                this.priority_id = priority_id;
            }

            public void setGdstatus(String gdstatus) {
                this.gdstatus = gdstatus;
            }

            public void setConsumercontact1(String consumercontact1) {
                this.consumercontact1 = consumercontact1;
            }

            public void setConsumername(String consumername) {
                this.consumername = consumername;
            }

            public void setServicedatetimebegin(String servicedatetimebegin) {
                this.servicedatetimebegin = servicedatetimebegin;
            }

            public void setExpecteddatetime(String expecteddatetime) {
                this.expecteddatetime = expecteddatetime;
            }

            public void setGoods_sku_spec(String goods_sku_spec) {
                this.goods_sku_spec = goods_sku_spec;
            }

            public void setConsumeraddress(String consumeraddress) {
                this.consumeraddress = consumeraddress;
            }

            public void setCq(String cq) {
                this.cq = cq;
            }
        }
    }
}
