/*
 * Carries one after-sales maintenance order between Android components as a Parcelable. Callers
 * fill it through the setters, the platform flattens it with writeToParcel, and CREATOR rebuilds
 * it on the receiving side through the protected Parcel constructor. The write and read methods
 * follow one fixed sequence of fourteen strings and then thirteen string lists, so the two methods
 * must stay in step field for field. The lists fall into one group of four and one group of nine.
 * Getters and setters pass the list references straight through.
 */
package com.aldafen.order.selfbuild.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 售后保养的订单信息
 */
public class MaintenanceOrderVo implements Parcelable {

    /**
     * All scalar values, including the times and the TDS readings, are kept as strings, so any
     * numeric or date handling is left to the code that reads them. A null value survives the
     * parcel round trip as null.
     */
    private String orderId;         // 订单号
    private String fid;
    private String produceCode;     // 机器码
    private String spec;            // 机器型号
    private String itemCode;
    private String itemName;
    /**
     * serviceType, buyTime and serviceTime are plain strings; no format is checked when they are
     * set or parceled.
     */
    private String serviceType;     // 服务类型
    private String buyTime;         // 购买时间
    private String serviceTime;     // 服务时间
    private String rawTds;          // 原水TDS
    private String purificationTds; // 净化后TDS
    private String noHxReason;      // 未更换核心滤芯原因
    private String noHxOtherReason; // 其他原因
    private String itemKind;

    /**
     * Each list in this group is written and read on its own, so this class does not tie their
     * lengths together. A null list is written as null and comes back as null.
     */
    private List<String> produce_by_grade_name;         // 滤芯名称
    private List<String> produce_by_grade_seq;          // 滤芯级别
    private List<String> produce_by_expect_rpl_days;    // 预计更换天数
    private List<String> produce_by_filter_price;       // 滤芯价格

    // 核心滤芯组
    private List<String> produce_hx_grade_name;         // 滤芯名称
    private List<String> produce_hx_grade_seq;          // 滤芯级别
    private List<String> produce_hx_expect_rpl_days;    // 预计更换天数
    private List<String> produce_hx_filter_price;       // 滤芯价格
    private List<String> produce_hx_css_item_code;      // 核心滤芯码
    private List<String> produce_hx_css_item_name;      // 核心滤芯名称
    private List<String> produce_hx_card_no;            // 核心滤芯芯片号
    /**
     * These two lists are the last values in the parcel sequence. They are written after
     * produce_hx_card_no and read back in the same place.
     */
    private List<String> produce_hx_grade_source;
    private List<String> produce_hx_fu_price;

    /**
     * No-argument constructor for building an instance in code and filling it through the setters;
     * every field starts as null.
     */
    public MaintenanceOrderVo() {
    }

    /**
     * Required by the Parcelable contract: the platform looks up this static field to rebuild
     * instances. newArray supplies a typed array of the requested size whose slots are all null.
     */
    public static final Creator<MaintenanceOrderVo> CREATOR = new Creator<MaintenanceOrderVo>() {
        @Override
        public MaintenanceOrderVo createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which reads the values in the same order
            // writeToParcel wrote them.
            return new MaintenanceOrderVo(in);
        }

        @Override
        public MaintenanceOrderVo[] newArray(int size) {
            return new MaintenanceOrderVo[size];
        }
    };

    public String getBuyTime() {
        return buyTime;
    }

    public String getFid() {
        return fid;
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

    public String getNoHxOtherReason() {
        return noHxOtherReason;
    }

    public String getNoHxReason() {
        return noHxReason;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProduceCode() {
        return produceCode;
    }

    /**
     * List getters return the stored list itself, so changes made through the returned list change
     * this object and anything else that holds the same reference.
     */
    public List<String> getProduce_by_expect_rpl_days() {
        return produce_by_expect_rpl_days;
    }

    public List<String> getProduce_by_filter_price() {
        return produce_by_filter_price;
    }

    public List<String> getProduce_by_grade_name() {
        return produce_by_grade_name;
    }

    public List<String> getProduce_by_grade_seq() {
        return produce_by_grade_seq;
    }

    public List<String> getProduce_hx_card_no() {
        return produce_hx_card_no;
    }

    public List<String> getProduce_hx_css_item_code() {
        return produce_hx_css_item_code;
    }

    public List<String> getProduce_hx_css_item_name() {
        return produce_hx_css_item_name;
    }

    public List<String> getProduce_hx_expect_rpl_days() {
        return produce_hx_expect_rpl_days;
    }

    public List<String> getProduce_hx_filter_price() {
        return produce_hx_filter_price;
    }

    public List<String> getProduce_hx_fu_price() {
        return produce_hx_fu_price;
    }

    public List<String> getProduce_hx_grade_name() {
        return produce_hx_grade_name;
    }

    public List<String> getProduce_hx_grade_seq() {
        return produce_hx_grade_seq;
    }

    public List<String> getProduce_hx_grade_source() {
        return produce_hx_grade_source;
    }

    public String getPurificationTds() {
        return purificationTds;
    }

    public String getRawTds() {
        return rawTds;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSpec() {
        return spec;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public void setNoHxOtherReason(String noHxOtherReason) {
        this.noHxOtherReason = noHxOtherReason;
    }

    public void setNoHxReason(String noHxReason) {
        this.noHxReason = noHxReason;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProduceCode(String produceCode) {
        this.produceCode = produceCode;
    }

    /**
     * List setters keep the caller's reference rather than a copy, so later edits to that list
     * show up in this object.
     */
    public void setProduce_by_expect_rpl_days(List<String> produce_by_expect_rpl_days) {
        this.produce_by_expect_rpl_days = produce_by_expect_rpl_days;
    }

    public void setProduce_by_filter_price(List<String> produce_by_filter_price) {
        this.produce_by_filter_price = produce_by_filter_price;
    }

    public void setProduce_by_grade_name(List<String> produce_by_grade_name) {
        this.produce_by_grade_name = produce_by_grade_name;
    }

    public void setProduce_by_grade_seq(List<String> produce_by_grade_seq) {
        this.produce_by_grade_seq = produce_by_grade_seq;
    }

    public void setProduce_hx_card_no(List<String> produce_hx_card_no) {
        this.produce_hx_card_no = produce_hx_card_no;
    }

    public void setProduce_hx_css_item_code(List<String> produce_hx_css_item_code) {
        this.produce_hx_css_item_code = produce_hx_css_item_code;
    }

    public void setProduce_hx_css_item_name(List<String> produce_hx_css_item_name) {
        this.produce_hx_css_item_name = produce_hx_css_item_name;
    }

    public void setProduce_hx_expect_rpl_days(List<String> produce_hx_expect_rpl_days) {
        this.produce_hx_expect_rpl_days = produce_hx_expect_rpl_days;
    }

    public void setProduce_hx_filter_price(List<String> produce_hx_filter_price) {
        this.produce_hx_filter_price = produce_hx_filter_price;
    }

    public void setProduce_hx_fu_price(List<String> produce_hx_fu_price) {
        this.produce_hx_fu_price = produce_hx_fu_price;
    }

    public void setProduce_hx_grade_name(List<String> produce_hx_grade_name) {
        this.produce_hx_grade_name = produce_hx_grade_name;
    }

    public void setProduce_hx_grade_seq(List<String> produce_hx_grade_seq) {
        this.produce_hx_grade_seq = produce_hx_grade_seq;
    }

    public void setProduce_hx_grade_source(List<String> produce_hx_grade_source) {
        this.produce_hx_grade_source = produce_hx_grade_source;
    }

    public void setPurificationTds(String purificationTds) {
        this.purificationTds = purificationTds;
    }

    public void setRawTds(String rawTds) {
        this.rawTds = rawTds;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors, which fits because only strings
        // and string lists are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(fid);
        dest.writeString(produceCode);
        dest.writeString(spec);
        dest.writeString(itemCode);
        dest.writeString(itemName);
        dest.writeString(serviceType);
        dest.writeString(buyTime);
        dest.writeString(serviceTime);
        dest.writeString(rawTds);
        dest.writeString(purificationTds);
        dest.writeString(noHxReason);
        dest.writeString(noHxOtherReason);
        dest.writeString(itemKind);
        // writeStringList writes the list size and then each element, or a negative size for a
        // null list, which createStringArrayList turns back into null.
        dest.writeStringList(produce_by_grade_name);
        dest.writeStringList(produce_by_grade_seq);
        dest.writeStringList(produce_by_expect_rpl_days);
        dest.writeStringList(produce_by_filter_price);
        dest.writeStringList(produce_hx_grade_name);
        dest.writeStringList(produce_hx_grade_seq);
        dest.writeStringList(produce_hx_expect_rpl_days);
        dest.writeStringList(produce_hx_filter_price);
        dest.writeStringList(produce_hx_css_item_code);
        dest.writeStringList(produce_hx_css_item_name);
        dest.writeStringList(produce_hx_card_no);
        dest.writeStringList(produce_hx_grade_source);
        dest.writeStringList(produce_hx_fu_price);
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. It is meant to be called by
     * CREATOR with a parcel positioned at the start of this object's data.
     */
    protected MaintenanceOrderVo(Parcel in) {
        this.orderId = in.readString();
        this.fid = in.readString();
        this.produceCode = in.readString();
        this.spec = in.readString();
        this.itemCode = in.readString();
        this.itemName = in.readString();
        this.serviceType = in.readString();
        this.buyTime = in.readString();
        this.serviceTime = in.readString();
        this.rawTds = in.readString();
        this.purificationTds = in.readString();
        this.noHxReason = in.readString();
        this.noHxOtherReason = in.readString();
        this.itemKind = in.readString();
        // For a non-null list, createStringArrayList builds a new ArrayList, so the rebuilt object
        // does not share list instances with the sending side.
        this.produce_by_grade_name = in.createStringArrayList();
        this.produce_by_grade_seq = in.createStringArrayList();
        this.produce_by_expect_rpl_days = in.createStringArrayList();
        this.produce_by_filter_price = in.createStringArrayList();
        this.produce_hx_grade_name = in.createStringArrayList();
        this.produce_hx_grade_seq = in.createStringArrayList();
        this.produce_hx_expect_rpl_days = in.createStringArrayList();
        this.produce_hx_filter_price = in.createStringArrayList();
        this.produce_hx_css_item_code = in.createStringArrayList();
        this.produce_hx_css_item_name = in.createStringArrayList();
        this.produce_hx_card_no = in.createStringArrayList();
        this.produce_hx_grade_source = in.createStringArrayList();
        this.produce_hx_fu_price = in.createStringArrayList();
    }
}
