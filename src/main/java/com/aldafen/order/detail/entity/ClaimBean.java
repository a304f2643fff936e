/*
 * Carries a response envelope and its content of order text fields between Android components as a
 * Parcelable. In each class, writeToParcel and the Parcel constructor must visit the fields in
 * exactly the same order and with matching types, because a Parcel stores values by position with
 * no names. The outer class nests the content through writeParcelable and readParcelable. Each
 * CREATOR is what the platform calls to rebuild objects from a parcel.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClaimBean implements Parcelable {

    private int status;
    private int cmd;
    private String msg;
    private int uid;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public int getCmd() {
        return cmd;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Seven nullable strings; writeString and readString carry null through, so an unset field
     * comes back null after unparcelling.
     */
    public static class ContentBean implements Parcelable {

        private String orderid;
        private String order_memo;
        private String service_id;
        private String yuyue_time;
        private String doordatetime;
        private String consumermemo;
        private String expecteddatetime;

        public String getOrderid() {
            return orderid;
        }

        public String getOrder_memo() {
            return order_memo;
        }

        public String getService_id() {
            return service_id;
        }

        public String getYuyue_time() {
            return yuyue_time;
        }

        public String getDoordatetime() {
            return doordatetime;
        }

        public String getConsumermemo() {
            return consumermemo;
        }

        public String getExpecteddatetime() {
            return expecteddatetime;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOrder_memo(String order_memo) {
            this.order_memo = order_memo;
        }

        public void setService_id(String service_id) {
            this.service_id = service_id;
        }

        public void setYuyue_time(String yuyue_time) {
            this.yuyue_time = yuyue_time;
        }

        public void setDoordatetime(String doordatetime) {
            this.doordatetime = doordatetime;
        }

        public void setConsumermemo(String consumermemo) {
            this.consumermemo = consumermemo;
        }

        public void setExpecteddatetime(String expecteddatetime) {
            this.expecteddatetime = expecteddatetime;
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors, which matches a class that writes
            // only strings.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order, orderid first through expecteddatetime last, is the contract read back
            // by the Parcel constructor; inserting or reordering a field on one side only shifts
            // every later value into the wrong field.
            dest.writeString(this.orderid);
            dest.writeString(this.order_memo);
            dest.writeString(this.service_id);
            dest.writeString(this.yuyue_time);
            dest.writeString(this.doordatetime);
            dest.writeString(this.consumermemo);
            dest.writeString(this.expecteddatetime);
        }

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            this.orderid = in.readString();
            this.order_memo = in.readString();
            this.service_id = in.readString();
            this.yuyue_time = in.readString();
            this.doordatetime = in.readString();
            this.consumermemo = in.readString();
            this.expecteddatetime = in.readString();
        }

        /**
         * Android requires this public static field to rebuild instances when unparcelling;
         * newArray serves typed arrays of the bean.
         */
        public static final Creator<ContentBean> CREATOR = new Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                return new ContentBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as cmd, status, uid, content, msg, which differs from declaration order; the
        // constructor reads in this same order, so both sides must change together.
        dest.writeInt(this.cmd);
        dest.writeInt(this.status);
        dest.writeInt(this.uid);
        // writeParcelable records the class name before the fields, and a null content is written
        // as a null marker that readParcelable returns as null.
        dest.writeParcelable(this.content, flags);
        dest.writeString(this.msg);
    }

    public ClaimBean() {
    }

    protected ClaimBean(Parcel in) {
        this.cmd = in.readInt();
        this.status = in.readInt();
        this.uid = in.readInt();
        // The ContentBean class loader is passed so the class name stored in the parcel can be
        // resolved.
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
        this.msg = in.readString();
    }

    public static final Parcelable.Creator<ClaimBean> CREATOR = new Parcelable.Creator<ClaimBean>() {
        @Override
        public ClaimBean createFromParcel(Parcel source) {
            return new ClaimBean(source);
        }

        @Override
        public ClaimBean[] newArray(int size) {
            return new ClaimBean[size];
        }
    };
}
