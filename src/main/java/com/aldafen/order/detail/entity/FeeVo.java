/*
 * Carries a fee breakdown: a list of CommomFee lines, each with name, num, price and zong strings,
 * plus an allamount string. Both classes are Parcelable. FeeVo writes its list before allamount
 * and reads them back in that order, using CommomFee.CREATOR for the elements. No value is parsed
 * or summed here, so allamount is whatever the setter received and is not checked against the
 * lines.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeeVo implements Parcelable {
    private List<CommomFee> mCommomFeeList;   //普通商品收费
    private String allamount; //总计

    public String getAllamount() {
        return allamount;
    }

    public List<CommomFee> getCommomFeeList() {
        return mCommomFeeList;
    }

    public void setAllamount(String allamount) {
        this.allamount = allamount;
    }

    public void setCommomFeeList(List<CommomFee> commomFeeList) {
        mCommomFeeList = commomFeeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The typed list goes first and allamount second, and the constructor must read them in that
     * order. writeTypedList marks a null list with -1 and each null element with 0, so nulls at
     * either level survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mCommomFeeList);
        dest.writeString(this.allamount);
    }

    public FeeVo() {
    }

    /**
     * createTypedArrayList must receive CommomFee.CREATOR to match the element type written; it
     * returns an ArrayList, or null for a null list.
     */
    protected FeeVo(Parcel in) {
        this.mCommomFeeList = in.createTypedArrayList(CommomFee.CREATOR);
        this.allamount = in.readString();
    }

    public static final Parcelable.Creator<FeeVo> CREATOR = new Parcelable.Creator<FeeVo>() {
        @Override
        public FeeVo createFromParcel(Parcel source) {
            return new FeeVo(source);
        }

        @Override
        public FeeVo[] newArray(int size) {
            return new FeeVo[size];
        }
    };

    /**
     * A static nested class, so it can be built and unparceled without a FeeVo instance. Its four
     * strings are written and read in the fixed order name, num, price, zong.
     */
    public static class CommomFee implements Parcelable {
        private String name;
        private String num;
        private String price;
        private String zong;

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getZong() {
            return zong;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setZong(String zong) {
            this.zong = zong;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here must match the four readString calls in the Parcel constructor
         * below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.num);
            dest.writeString(this.price);
            dest.writeString(this.zong);
        }

        public CommomFee() {
        }

        protected CommomFee(Parcel in) {
            this.name = in.readString();
            this.num = in.readString();
            this.price = in.readString();
            this.zong = in.readString();
        }

        /**
         * FeeVo hands this CREATOR to createTypedArrayList to rebuild each list entry.
         */
        public static final Parcelable.Creator<CommomFee> CREATOR = new Parcelable.Creator<CommomFee>() {
            @Override
            public CommomFee createFromParcel(Parcel source) {
                return new CommomFee(source);
            }

            @Override
            public CommomFee[] newArray(int size) {
                return new CommomFee[size];
            }
        };
    }
}
