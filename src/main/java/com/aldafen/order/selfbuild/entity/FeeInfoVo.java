/*
 * Carries an order id, an amount and a list of fee lines between Android components through
 * Parcel. writeToParcel writes orderId, amount, then the typed list, and the Parcel constructor
 * reads them back in that same order. FeeDTO follows the same write-then-read pairing for its own
 * fields, with a presence byte before each boxed number.
 */
package com.aldafen.order.selfbuild.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeeInfoVo implements Parcelable {

    private String orderId;
    private String amount;

    private List<FeeDTO> feeDTOList;

    /**
     * Must read fields in exactly the order writeToParcel writes them. Swapping two readString
     * calls would put orderId's text into amount without any error.
     */
    protected FeeInfoVo(Parcel in) {
        orderId = in.readString();
        amount = in.readString();
        feeDTOList = in.createTypedArrayList(FeeDTO.CREATOR);
    }

    public static final Creator<FeeInfoVo> CREATOR = new Creator<FeeInfoVo>() {
        @Override
        public FeeInfoVo createFromParcel(Parcel in) {
            return new FeeInfoVo(in);
        }

        @Override
        public FeeInfoVo[] newArray(int size) {
            return new FeeInfoVo[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public List<FeeDTO> getFeeDTOList() {
        return feeDTOList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFeeDTOList(List<FeeDTO> feeDTOList) {
        this.feeDTOList = feeDTOList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        parcel.writeString(amount);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null. An empty list round-trips as empty.
        parcel.writeTypedList(feeDTOList);
    }

    public FeeInfoVo (){

    }

    /**
     * Its SerializedName annotations let Gson fill it too. Here zong is a Double, whereas
     * FeeData.ContentDTO holds zong as a String, so copying between the two needs a parse.
     */
    public static class FeeDTO implements Parcelable {

        @SerializedName("name")
        private String name;
        @SerializedName("price")
        private String price;
        @SerializedName("num")
        private Integer num;
        @SerializedName("zong")
        private Double zong;

        public String getName() {
            return name;
        }

        public Integer getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public Double getZong() {
            return zong;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(Integer num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setZong(Double zong) {
            this.zong = zong;
        }

        public FeeDTO(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FeeDTO> CREATOR = new Creator<FeeDTO>() {
            @Override
            public FeeDTO createFromParcel(Parcel in) {
                return new FeeDTO(in);
            }

            @Override
            public FeeDTO[] newArray(int size) {
                return new FeeDTO[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(name);
            parcel.writeString(price);
            // Writes a presence byte first, because writeInt(num) would unbox a null Integer and
            // throw. For example, num = 3 writes byte 1 then int 3, and num = null writes only
            // byte 0.
            if (num == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(num);
            }
            // Uses the same flag scheme for zong: byte 0 alone for null, otherwise byte 1 followed
            // by the double.
            if (zong == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeDouble(zong);
            }
        }


        /**
         * Mirrors writeToParcel step for step. A flag byte of 0 means no number follows, so the
         * next read must be skipped; reading an int or double anyway would shift every later
         * field.
         */
        protected FeeDTO(Parcel in) {
            name = in.readString();
            price = in.readString();
            if (in.readByte() == 0) {
                num = null;
            } else {
                num = in.readInt();
            }
            if (in.readByte() == 0) {
                zong = null;
            } else {
                zong = in.readDouble();
            }
        }
    }

}
