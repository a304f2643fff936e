/*
 * Holds an order's attachments as a list of groups, one per service item, each carrying the item's
 * id, its service type and a list of AttachmentBean.ContentBean entries. Both levels implement
 * Parcelable, so the whole tree can travel through an Intent or Bundle as one value. Outer
 * writeToParcel writes the group list and each group writes its own three fields. The Parcel
 * constructors must read fields in exactly the order they were written.
 */
package com.aldafen.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单的附件（每个服务项一组），存于 MMKV orderId + "-attachmentInfo"。
 */
public class AttachmentInfo implements Parcelable {

    /**
     * May be null; writeTypedList marks a null list, and createTypedArrayList reads that marker
     * back as null, so null survives a round trip.
     */
    private List<Bean> data;

    public AttachmentInfo() {
    }

    protected AttachmentInfo(Parcel in) {
        // Mirrors writeToParcel: the one typed list is the whole payload, so adding a field means
        // changing both sides in the same order.
        this.data = in.createTypedArrayList(Bean.CREATOR);
    }

    public List<Bean> getData() {
        return data;
    }

    public void setData(List<Bean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public static final Creator<AttachmentInfo> CREATOR = new Creator<AttachmentInfo>() {
        @Override
        public AttachmentInfo createFromParcel(Parcel source) {
            return new AttachmentInfo(source);
        }

        @Override
        public AttachmentInfo[] newArray(int size) {
            return new AttachmentInfo[size];
        }
    };

    /**
     * 一个服务项（order_serviceid）的附件分组及其服务类型。
     */
    public static class Bean implements Parcelable {

        private String order_serviceid;
        private String serviceType;
        private List<AttachmentBean.ContentBean> dataBeans;

        public Bean() {
        }

        /**
         * Reads id, service type, then the entry list, the same order writeToParcel uses; swapping
         * any two on one side shifts every later field.
         */
        protected Bean(Parcel in) {
            this.order_serviceid = in.readString();
            this.serviceType = in.readString();
            this.dataBeans = in.createTypedArrayList(AttachmentBean.ContentBean.CREATOR);
        }

        public String getOrder_serviceid() {
            return order_serviceid;
        }

        public void setOrder_serviceid(String order_serviceid) {
            this.order_serviceid = order_serviceid;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public List<AttachmentBean.ContentBean> getDataBeans() {
            return dataBeans;
        }

        public void setDataBeans(List<AttachmentBean.ContentBean> dataBeans) {
            this.dataBeans = dataBeans;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.order_serviceid);
            dest.writeString(this.serviceType);
            dest.writeTypedList(this.dataBeans);
        }

        public static final Creator<Bean> CREATOR = new Creator<Bean>() {
            @Override
            public Bean createFromParcel(Parcel source) {
                return new Bean(source);
            }

            @Override
            public Bean[] newArray(int size) {
                return new Bean[size];
            }
        };
    }
}
