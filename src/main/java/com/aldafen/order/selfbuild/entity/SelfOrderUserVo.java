/*
 * Holds one self-built order's customer, address, schedule and fee fields as a plain bean that
 * Android can pass between components through a Parcel. The no-argument constructor and setters
 * fill it field by field. writeToParcel flattens every field in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. Every field is a
 * String except distanceFee, a nullable Integer, which travels with a presence byte ahead of its
 * value.
 */
package com.aldafen.order.selfbuild.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfOrderUserVo implements Parcelable {

    private String orderid;
    private String serviceName;
    private String priorityName;
    private String gdstatus;
    private String gdstatusName;
    private String yuyueTime;
    private String completeTime;
    /**
     * The only boxed field, where null means no fee; that null must survive a parcel round trip,
     * which is why it is written with a flag byte rather than as a bare int.
     */
    private Integer distanceFee;
    private String servicereportSign;
    private String consumername;
    private String consumercontact1;
    private String consumercontact2;
    private String orderMemo;
    private String consumeraddress;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String xzAreaName;
    private String label;
    private String area_id;
    private String enduser_id;
    private String enduser_code;
    private String user_flag;
    private String door_fee;

    /**
     * Builds an empty instance for filling through setters; every field starts as null.
     */
    public SelfOrderUserVo() {
    }

    public String getArea_id() {
        return area_id;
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

    /**
     * Returns null when no fee was set or when the parcel carried a 0 flag byte, so unboxing the
     * result into an int without a check would throw.
     */
    public Integer getDistanceFee() {
        return distanceFee;
    }

    public String getDoor_fee() {
        return door_fee;
    }

    public String getEnduser_code() {
        return enduser_code;
    }

    public String getEnduser_id() {
        return enduser_id;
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

    public String getUser_flag() {
        return user_flag;
    }

    public String getXzAreaName() {
        return xzAreaName;
    }

    public String getYuyueTime() {
        return yuyueTime;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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

    public void setDistanceFee(Integer distanceFee) {
        this.distanceFee = distanceFee;
    }

    public void setDoor_fee(String door_fee) {
        this.door_fee = door_fee;
    }

    public void setEnduser_code(String enduser_code) {
        this.enduser_code = enduser_code;
    }

    public void setEnduser_id(String enduser_id) {
        this.enduser_id = enduser_id;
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

    public void setUser_flag(String user_flag) {
        this.user_flag = user_flag;
    }

    public void setXzAreaName(String xzAreaName) {
        this.xzAreaName = xzAreaName;
    }

    public void setYuyueTime(String yuyueTime) {
        this.yuyueTime = yuyueTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special marshalling flags are
     * reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in exactly the order the Parcel constructor reads them; adding, removing or
     * reordering a field here needs the same change there, or every later field is read from the
     * wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so the String fields need no null handling of their
        // own.
        dest.writeString(this.orderid);
        dest.writeString(this.serviceName);
        dest.writeString(this.priorityName);
        dest.writeString(this.gdstatus);
        dest.writeString(this.gdstatusName);
        dest.writeString(this.yuyueTime);
        dest.writeString(this.completeTime);
        // a flag byte marks whether distanceFee is present
        if (this.distanceFee == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Example: a fee of 15 is written as byte 1 followed by int 15, while a null fee is
            // written as byte 0 alone and takes no int slot.
            dest.writeInt(this.distanceFee);
        }
        dest.writeString(this.servicereportSign);
        dest.writeString(this.consumername);
        dest.writeString(this.consumercontact1);
        dest.writeString(this.consumercontact2);
        dest.writeString(this.orderMemo);
        dest.writeString(this.consumeraddress);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.countyName);
        dest.writeString(this.xzAreaName);
        dest.writeString(this.label);
        dest.writeString(this.area_id);
        dest.writeString(this.enduser_id);
        dest.writeString(this.enduser_code);
        dest.writeString(this.user_flag);
        dest.writeString(this.door_fee);
    }

    /**
     * Rebuilds an instance from a parcel produced by writeToParcel, reading each value in the
     * writer's order.
     */
    protected SelfOrderUserVo(Parcel in) {
        this.orderid = in.readString();
        this.serviceName = in.readString();
        this.priorityName = in.readString();
        this.gdstatus = in.readString();
        this.gdstatusName = in.readString();
        this.yuyueTime = in.readString();
        this.completeTime = in.readString();
        // Any nonzero byte counts as present; a 0 leaves distanceFee null and reads no int, which
        // keeps the following String reads aligned with what the writer produced.
        if (in.readByte() == 0) {
            this.distanceFee = null;
        } else {
            this.distanceFee = in.readInt();
        }
        this.servicereportSign = in.readString();
        this.consumername = in.readString();
        this.consumercontact1 = in.readString();
        this.consumercontact2 = in.readString();
        this.orderMemo = in.readString();
        this.consumeraddress = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.countyName = in.readString();
        this.xzAreaName = in.readString();
        this.label = in.readString();
        this.area_id = in.readString();
        this.enduser_id = in.readString();
        this.enduser_code = in.readString();
        this.user_flag = in.readString();
        this.door_fee = in.readString();
    }

    /**
     * Required by Parcelable: the framework calls createFromParcel to rebuild one object and
     * newArray to allocate a typed array when unmarshalling several.
     */
    public static final Creator<SelfOrderUserVo> CREATOR = new Creator<SelfOrderUserVo>() {
        @Override
        public SelfOrderUserVo createFromParcel(Parcel source) {
            return new SelfOrderUserVo(source);
        }

        @Override
        public SelfOrderUserVo[] newArray(int size) {
            // The array slots start as null and are filled by the caller.
            return new SelfOrderUserVo[size];
        }
    };
}
