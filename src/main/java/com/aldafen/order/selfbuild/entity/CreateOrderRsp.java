/*
 * Holds the Gson-parsed reply to an order-creation call: the shared uid, msg, cmd and status
 * envelope plus the id of the new order. Getters and setters only read and write fields.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateOrderRsp implements Serializable {

    @SerializedName("uid")
    private Integer uid;
    @SerializedName("msg")
    private String msg;
    /**
     * Read from the lower-case JSON key orderid and kept as a String, so a numeric id arrives as
     * text.
     */
    @SerializedName("orderid")
    private String orderid;
    @SerializedName("cmd")
    private Integer cmd;
    @SerializedName("status")
    private Integer status;

    public Integer getCmd() {
        return cmd;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }
}
