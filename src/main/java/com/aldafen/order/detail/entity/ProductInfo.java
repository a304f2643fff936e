/*
 * Wraps a list of product entries so the whole list can go through a Parcel. writeToParcel writes
 * the list with writeTypedList, and the Parcel constructor reads it back with createTypedArrayList
 * and the entry type's CREATOR. Both sides handle only this one field.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单的产品及其配件，存于 MMKV orderId + "-productInfo"。
 */
public class ProductInfo implements Parcelable {

    private List<ProductInfoBean.ContentBean.ListBean> data;

    public ProductInfo() {
    }

    protected ProductInfo(Parcel in) {
        // A list written as null comes back as null, and an empty list comes back empty.
        this.data = in.createTypedArrayList(ProductInfoBean.ContentBean.ListBean.CREATOR);
    }

    public List<ProductInfoBean.ContentBean.ListBean> getData() {
        return data;
    }

    public void setData(List<ProductInfoBean.ContentBean.ListBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
