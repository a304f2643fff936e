/*
 * Maps one JSON record about an end user's item (code, name, spec, kind, barcode, purchase date
 * and source channel) onto Java fields. Each @SerializedName ties a snake_case key such as
 * item_code to its camelCase field, so renaming a field does not change the JSON it reads or
 * writes.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAssetsResp implements Serializable {

    /**
     * Kept as a String, like enduser_id in SelfOrderUserVo, so the value is carried over without
     * any numeric conversion.
     */
    @SerializedName("enduser_id")
    private String enduserId;
    @SerializedName("item_code")
    private String itemCode;
    /**
     * Kept as the raw JSON string; nothing here parses it, so its format is whatever the server
     * sends.
     */
    @SerializedName("purch_date")
    private String purchDate;
    @SerializedName("barcode")
    private String barcode;
    @SerializedName("item_name")
    private String itemName;
    @SerializedName("spec")
    private String spec;
    @SerializedName("item_kind")
    private String itemKind;
    @SerializedName("from_channel")
    private String fromChannel;

    public String getBarcode() {
        return barcode;
    }

    public String getEnduserId() {
        return enduserId;
    }

    public String getFromChannel() {
        return fromChannel;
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

    public String getPurchDate() {
        return purchDate;
    }

    public String getSpec() {
        return spec;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setEnduserId(String enduserId) {
        this.enduserId = enduserId;
    }

    public void setFromChannel(String fromChannel) {
        this.fromChannel = fromChannel;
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

    public void setPurchDate(String purchDate) {
        this.purchDate = purchDate;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }
}
