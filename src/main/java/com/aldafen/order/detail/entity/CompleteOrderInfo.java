/*
 * Bundles a list of CompleteOrderVo items into one Parcelable. writeToParcel writes the list with
 * writeTypedList, and the Parcel constructor rebuilds it through CompleteOrderVo.CREATOR, so a
 * correct round trip depends on CompleteOrderVo keeping its own write and read order in step.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompleteOrderInfo implements Parcelable {
    /**
     * Package-private and stored by reference: the setter keeps the caller's list and the getter
     * returns it, with no copy. A null list is written as -1 and read back as null.
     */
    List<CompleteOrderVo> mCompleteOrderVoList;

    public List<CompleteOrderVo> getCompleteOrderVoList() {
        return mCompleteOrderVoList;
    }

    public void setCompleteOrderVoList(List<CompleteOrderVo> completeOrderVoList) {
        mCompleteOrderVoList = completeOrderVoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mCompleteOrderVoList);
    }

    public CompleteOrderInfo() {
    }

    protected CompleteOrderInfo(Parcel in) {
        this.mCompleteOrderVoList = in.createTypedArrayList(CompleteOrderVo.CREATOR);
    }

    public static final Creator<CompleteOrderInfo> CREATOR = new Creator<CompleteOrderInfo>() {
        @Override
        public CompleteOrderInfo createFromParcel(Parcel source) {
            return new CompleteOrderInfo(source);
        }

        @Override
        public CompleteOrderInfo[] newArray(int size) {
            return new CompleteOrderInfo[size];
        }
    };
}
