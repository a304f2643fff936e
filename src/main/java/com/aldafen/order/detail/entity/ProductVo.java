/*
 * Carries one product's quote data for an order (a tag, order id, product id, a total amount and
 * four string lists) and lets Android pass it between components as a Parcelable. writeToParcel
 * and the Parcel constructor write and read the eight fields in one fixed order, and CREATOR is
 * the entry Android uses to rebuild instances.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductVo implements Parcelable {
    private String tag;	// 产品标记
    private String orderId;		// 订单号
    private String fid;		// 产品ID
    /**
     * Stored on its own; nothing here recomputes it from sale_price or use_num.
     */
    private double amount;	// 建议报价合计
    /**
     * Numeric values in these lists are kept as strings, and nothing here checks that the four
     * lists have equal length.
     */
    private List<String> css_item_id;		// 配件ID 数组
    private List<String> css_item_name;		// 配件名称 数组
    private List<String> use_num;		// 配件标准消耗数量 数组
    private List<String> sale_price;		// 单价 数组

    /**
     * No-argument constructor for code that fills fields through setters.
     */
    public ProductVo() {
    }

    public double getAmount() {
        return amount;
    }

    /**
     * List getters and setters hand over the same list object, so later changes by the caller show
     * up in this instance.
     */
    public List<String> getCss_item_id() {
        return css_item_id;
    }

    public List<String> getCss_item_name() {
        return css_item_name;
    }

    public String getFid() {
        return fid;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getSale_price() {
        return sale_price;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getUse_num() {
        return use_num;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCss_item_id(List<String> css_item_id) {
        this.css_item_id = css_item_id;
    }

    public void setCss_item_name(List<String> css_item_name) {
        this.css_item_name = css_item_name;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSale_price(List<String> sale_price) {
        this.sale_price = sale_price;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUse_num(List<String> use_num) {
        this.use_num = use_num;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, and null fields print as null.
        return "ProductVo{" +
                "tag='" + tag + '\'' +
                ", orderId='" + orderId + '\'' +
                ", fid='" + fid + '\'' +
                ", amount=" + amount +
                ", css_item_id=" + css_item_id +
                ", css_item_name=" + css_item_name +
                ", use_num=" + use_num +
                ", sale_price=" + sale_price +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order; a new field has to be added at
        // the same place in both methods or every later field is misread.
        dest.writeString(this.tag);
        dest.writeString(this.orderId);
        dest.writeString(this.fid);
        dest.writeDouble(this.amount);
        // writeStringList accepts null and createStringArrayList then returns null, so null lists
        // survive the round trip.
        dest.writeStringList(this.css_item_id);
        dest.writeStringList(this.css_item_name);
        dest.writeStringList(this.use_num);
        dest.writeStringList(this.sale_price);
    }

    protected ProductVo(Parcel in) {
        this.tag = in.readString();
        this.orderId = in.readString();
        this.fid = in.readString();
        this.amount = in.readDouble();
        // Lists come back as new ArrayList objects, not the instances that were written.
        this.css_item_id = in.createStringArrayList();
        this.css_item_name = in.createStringArrayList();
        this.use_num = in.createStringArrayList();
        this.sale_price = in.createStringArrayList();
    }

    /**
     * Android looks up this static field by name to unmarshal the class; newArray lets it allocate
     * typed arrays.
     */
    public static final Parcelable.Creator<ProductVo> CREATOR = new Parcelable.Creator<ProductVo>() {
        @Override
        public ProductVo createFromParcel(Parcel source) {
            return new ProductVo(source);
        }

        @Override
        public ProductVo[] newArray(int size) {
            return new ProductVo[size];
        }
    };
}
