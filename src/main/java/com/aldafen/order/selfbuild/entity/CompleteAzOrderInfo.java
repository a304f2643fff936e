/*
 * Gson model of a reply whose content is one object holding its own status and a list of entries.
 * Each entry pairs a current product (item code, name, kind, spec, produce code, buy time, service
 * type) with old_ fields for the same attributes, plus a new address, pressure, TDS and time
 * values. Every entry field is a String, so numbers, dates and flags arrive as raw text and any
 * interpretation is left to the caller.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class also implements Serializable, which Java serialization of the whole reply
 * requires, since the content object and each list element are written with it.
 */
public class CompleteAzOrderInfo implements Serializable {

    /**
     * Boxed Integers in the envelope are null when their keys are absent, so they must be checked
     * before unboxing.
     */
    @SerializedName("cmd")
    private Integer cmd;
    /**
     * Here content is a single object, unlike the beans whose content is a list; a JSON array
     * under this key fails the parse.
     */
    @SerializedName("content")
    private ContentDTO content;
    @SerializedName("msg")
    private String msg;
    @SerializedName("status")
    private Integer status;
    @SerializedName("uid")
    private Integer uid;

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

    public static class ContentDTO implements Serializable {
        /**
         * null when the key is missing, and empty for an empty JSON array; callers iterating it
         * need a null check.
         */
        @SerializedName("list")
        private List<ListDTO> list;
        /**
         * This inner status is separate from the envelope's status field, and nothing in this
         * class keeps the two in step.
         */
        @SerializedName("status")
        private Integer status;

        public List<ListDTO> getList() {
            return list;
        }

        public Integer getStatus() {
            return status;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Each getter and setter maps one to one onto a field with no validation or conversion, so
         * a value read back is exactly what Gson or a setter stored, null included.
         */
        public static class ListDTO implements Serializable {
            /**
             * Times such as azby_time and buy_time stay as unparsed text, so their format is
             * whatever the server sends.
             */
            @SerializedName("azby_time")
            private String azbyTime;
            @SerializedName("buy_time")
            private String buyTime;
            @SerializedName("id")
            private String id;
            /**
             * Gson's String adapter reads JSON numbers and booleans as their text, so a flag sent
             * as true or 1 arrives as "true" or "1" and must be compared as a string.
             */
            @SerializedName("is_pressure")
            private String isPressure;
            @SerializedName("is_pressure_note")
            private String isPressureNote;
            @SerializedName("item_code")
            private String itemCode;
            @SerializedName("item_kind")
            private String itemKind;
            @SerializedName("item_name")
            private String itemName;
            /**
             * new_address has no old_ counterpart, unlike the item, spec, produce code, buy time
             * and service type fields.
             */
            @SerializedName("new_address")
            private String newAddress;
            /**
             * Each old_ field stays null on its own when the reply omits it, so an entry can carry
             * a partial old record.
             */
            @SerializedName("old_buy_time")
            private String oldBuyTime;
            @SerializedName("old_item_code")
            private String oldItemCode;
            @SerializedName("old_item_name")
            private String oldItemName;
            @SerializedName("old_produce_code")
            private String oldProduceCode;
            @SerializedName("old_service_type")
            private String oldServiceType;
            @SerializedName("old_spec")
            private String oldSpec;
            @SerializedName("produce_code")
            private String produceCode;
            /**
             * purification_tds and raw_tds are kept as text; comparing them numerically needs
             * parsing and a guard against null or non-numeric values.
             */
            @SerializedName("purification_tds")
            private String purificationTds;
            @SerializedName("raw_tds")
            private String rawTds;
            /**
             * service_type and old_service_type are separate fields, so an entry can carry
             * different current and old values.
             */
            @SerializedName("service_type")
            private String serviceType;
            @SerializedName("spec")
            private String spec;

            public String getAzbyTime() {
                return azbyTime;
            }

            public String getBuyTime() {
                return buyTime;
            }

            public String getId() {
                return id;
            }

            public String getIsPressure() {
                return isPressure;
            }

            public String getIsPressureNote() {
                return isPressureNote;
            }

            public String getItemCode() {
                return itemCode;
            }

            public String getItemKind() {
                return itemKind;
            }

            public String getItemName() {
                return itemName;
            }

            public String getNewAddress() {
                return newAddress;
            }

            public String getOldBuyTime() {
                return oldBuyTime;
            }

            public String getOldItemCode() {
                return oldItemCode;
            }

            public String getOldItemName() {
                return oldItemName;
            }

            public String getOldProduceCode() {
                return oldProduceCode;
            }

            public String getOldServiceType() {
                return oldServiceType;
            }

            public String getOldSpec() {
                return oldSpec;
            }

            public String getProduceCode() {
                return produceCode;
            }

            public String getPurificationTds() {
                return purificationTds;
            }

            public String getRawTds() {
                return rawTds;
            }

            public String getServiceType() {
                return serviceType;
            }

            public String getSpec() {
                return spec;
            }

            public void setAzbyTime(String azbyTime) {
                this.azbyTime = azbyTime;
            }

            public void setBuyTime(String buyTime) {
                this.buyTime = buyTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsPressure(String isPressure) {
                this.isPressure = isPressure;
            }

            public void setIsPressureNote(String isPressureNote) {
                this.isPressureNote = isPressureNote;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public void setItemKind(String itemKind) {
                this.itemKind = itemKind;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public void setNewAddress(String newAddress) {
                this.newAddress = newAddress;
            }

            public void setOldBuyTime(String oldBuyTime) {
                this.oldBuyTime = oldBuyTime;
            }

            public void setOldItemCode(String oldItemCode) {
                this.oldItemCode = oldItemCode;
            }

            public void setOldItemName(String oldItemName) {
                this.oldItemName = oldItemName;
            }

            public void setOldProduceCode(String oldProduceCode) {
                this.oldProduceCode = oldProduceCode;
            }

            public void setOldServiceType(String oldServiceType) {
                this.oldServiceType = oldServiceType;
            }

            public void setOldSpec(String oldSpec) {
                this.oldSpec = oldSpec;
            }

            public void setProduceCode(String produceCode) {
                this.produceCode = produceCode;
            }

            public void setPurificationTds(String purificationTds) {
                this.purificationTds = purificationTds;
            }

            public void setRawTds(String rawTds) {
                this.rawTds = rawTds;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }
        }
    }
}
