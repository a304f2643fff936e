/*
 * Bundles the data of an install-type order, an order id, a service type and a list of per-item
 * records, for passing between Android components by Parcel. InstallOrderVo writes its two strings
 * and then the typed list; the Parcel constructor reads them in the same order and rebuilds the
 * list through InstallContentVo.CREATOR. InstallContentVo flattens twenty fields into one fixed
 * sequence, and its Parcel constructor must mirror that sequence exactly. Unlike the response
 * DTOs, these classes carry no SerializedName annotations.
 */
package com.aldafen.order.selfbuild.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstallOrderVo implements Parcelable {

    private String orderId;
    private String serviceType;
    /**
     * Null by default after the no-arg constructor, and Parcel writes a null list as -1. A
     * receiver may therefore get null rather than an empty list.
     */
    private List<InstallContentVo> installContentVoList;

    public InstallOrderVo(){

    }

    public List<InstallContentVo> getInstallContentVoList() {
        return installContentVoList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setInstallContentVoList(List<InstallContentVo> installContentVoList) {
        this.installContentVoList = installContentVoList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(orderId);
        parcel.writeString(serviceType);
        // Writes each element through InstallContentVo.writeToParcel, so the element format is
        // whatever that method defines.
        parcel.writeTypedList(installContentVoList);
    }

    /**
     * Reads orderId, serviceType and then the list, matching writeToParcel. Any field added to one
     * method has to be added at the same position in the other.
     */
    protected InstallOrderVo(Parcel in) {
        orderId = in.readString();
        serviceType = in.readString();
        installContentVoList = in.createTypedArrayList(InstallContentVo.CREATOR);
    }

    /**
     * Used by Parcel and Intent extras to rebuild an InstallOrderVo. newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<InstallOrderVo> CREATOR = new Creator<InstallOrderVo>() {
        @Override
        public InstallOrderVo createFromParcel(Parcel in) {
            return new InstallOrderVo(in);
        }

        @Override
        public InstallOrderVo[] newArray(int size) {
            return new InstallOrderVo[size];
        }
    };

    /**
     * Holds one item of the order. Several fields come in pairs with and without an old prefix,
     * such as spec and oldSpec or itemCode and oldItemCode. The two members of each pair are set
     * and parcelled independently.
     */
    public static class InstallContentVo implements Parcelable{

        private String fid;
        /**
         * The only boxed number here. A null index is kept distinct from 0 across parceling by the
         * presence byte in writeToParcel.
         */
        private Integer index;

        private String spec;
        private String itemName;
        private String itemCode;
        private String oldSpec;
        private String oldItemName;
        private String oldItemCode;
        private String produceCode;
        private String oldProduceCode;

        private String rawTds;  //安装前TDS
        private String purificationTds;  //安装后TDS
        private String newAddress;
        /**
         * Held as a String, not a Boolean, so whatever text the caller stores is passed through
         * unchanged.
         */
        private String isPressure;
        private String pressureNote;

        private String buyTime;
        private String oldBuyTime;
        private String installTime;
        private String itemKind;//产品类型

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the wire format: fid, index flag, optional index, then eighteen
         * strings from spec through itemKind. The Parcel constructor relies on this exact order.
         */
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(fid);
            // A presence byte guards index, because writeInt on a null Integer would throw on
            // unboxing. For example, index = 2 writes byte 1 then int 2, and index = null writes
            // only byte 0.
            if (index == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(index);
            }
            parcel.writeString(spec);
            parcel.writeString(itemName);
            parcel.writeString(itemCode);
            parcel.writeString(oldSpec);
            parcel.writeString(oldItemName);
            parcel.writeString(oldItemCode);
            parcel.writeString(produceCode);
            parcel.writeString(oldProduceCode);
            parcel.writeString(rawTds);
            parcel.writeString(purificationTds);
            parcel.writeString(newAddress);
            parcel.writeString(isPressure);
            parcel.writeString(pressureNote);
            parcel.writeString(buyTime);
            parcel.writeString(oldBuyTime);
            parcel.writeString(installTime);
            parcel.writeString(itemKind);
        }

        /**
         * Leaves every field null; callers fill what they need through the setters.
         */
        public InstallContentVo(){

        }

        /**
         * Reads in the order writeToParcel writes. A flag byte of 0 means no int follows, so index
         * stays null and the next read is spec.
         */
        protected InstallContentVo(Parcel in) {
            fid = in.readString();
            if (in.readByte() == 0) {
                index = null;
            } else {
                index = in.readInt();
            }
            spec = in.readString();
            itemName = in.readString();
            itemCode = in.readString();
            oldSpec = in.readString();
            oldItemName = in.readString();
            oldItemCode = in.readString();
            produceCode = in.readString();
            oldProduceCode = in.readString();
            rawTds = in.readString();
            purificationTds = in.readString();
            newAddress = in.readString();
            isPressure = in.readString();
            pressureNote = in.readString();
            buyTime = in.readString();
            oldBuyTime = in.readString();
            installTime = in.readString();
            itemKind = in.readString();
        }

        /**
         * Used by InstallOrderVo's createTypedArrayList to rebuild each list element from the
         * Parcel.
         */
        public static final Creator<InstallContentVo> CREATOR = new Creator<InstallContentVo>() {
            @Override
            public InstallContentVo createFromParcel(Parcel in) {
                return new InstallContentVo(in);
            }

            @Override
            public InstallContentVo[] newArray(int size) {
                return new InstallContentVo[size];
            }
        };

        public String getBuyTime() {
            return buyTime;
        }

        public String getFid() {
            return fid;
        }

        public Integer getIndex() {
            return index;
        }

        public String getInstallTime() {
            return installTime;
        }

        public String getIsPressure() {
            return isPressure;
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

        public String getOldSpec() {
            return oldSpec;
        }

        public String getPressureNote() {
            return pressureNote;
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

        public String getSpec() {
            return spec;
        }

        public void setBuyTime(String buyTime) {
            this.buyTime = buyTime;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public void setIndex(Integer index) {
            this.index = index;
        }

        public void setInstallTime(String installTime) {
            this.installTime = installTime;
        }

        public void setIsPressure(String isPressure) {
            this.isPressure = isPressure;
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

        public void setOldSpec(String oldSpec) {
            this.oldSpec = oldSpec;
        }

        public void setPressureNote(String pressureNote) {
            this.pressureNote = pressureNote;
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

        public void setSpec(String spec) {
            this.spec = spec;
        }
    }
}
