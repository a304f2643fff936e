/*
 * Carries a response of cmd, status, uid and msg with a content object of thirteen order and
 * consumer strings, and lets the whole structure travel through an Android Parcel. Unlike GzyyBean
 * or ProductInfoBean, it implements only Parcelable, not Serializable. writeToParcel writes the
 * three ints, hands content to ContentBean.writeToParcel through writeParcelable, then writes msg.
 * The Parcel constructor reads back in that same sequence, and each CREATOR is what the platform
 * calls to rebuild instances.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoBean implements Parcelable {
    private int cmd;
    private ContentBean content;
    private String msg;
    private int status;
    private int uid;

    public int getCmd() {
        return cmd;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public int getUid() {
        return uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is cmd, status, uid, content, msg, which differs from the field declaration
     * order. UserInfoBean(Parcel) reads in the same order, so a change to one must be matched in
     * the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cmd);
        dest.writeInt(this.status);
        dest.writeInt(this.uid);
        // writeParcelable records the content's class name before its data so that readParcelable
        // can find ContentBean.CREATOR. A null content is written as a null name and read back as
        // null.
        dest.writeParcelable(this.content, flags);
        dest.writeString(this.msg);
    }

    /**
     * Public no-arg constructor for building an instance with setters. The protected Parcel
     * constructor is reached only through CREATOR.
     */
    public UserInfoBean() {
    }

    protected UserInfoBean(Parcel in) {
        this.cmd = in.readInt();
        this.status = in.readInt();
        this.uid = in.readInt();
        // ContentBean's class loader is passed so the recorded class name can be resolved. A
        // loader that cannot see ContentBean would make unparceling fail with
        // BadParcelableException.
        this.content = in.readParcelable(ContentBean.class.getClassLoader());
        this.msg = in.readString();
    }

    /**
     * Lets the platform rebuild a UserInfoBean from a Parcel. newArray only allocates an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    /**
     * Every field is a String, including the time and status values, so any comparison or date
     * handling is done by callers on the raw text.
     */
    public static class ContentBean implements Parcelable {
        private String complete_time;
        private String consumeraddress;
        private String consumercontact1;
        private String consumername;
        private String gdstatus;
        private String gdstatus_name;
        private String label;
        private String order_memo;
        private String orderid;
        private String priority_name;
        private String service_name;
        private String servicereport_sign;
        private String yuyue_time;

        public ContentBean() {
        }

        public String getComplete_time() {
            return complete_time;
        }

        public String getConsumeraddress() {
            return consumeraddress;
        }

        public String getConsumercontact1() {
            return consumercontact1;
        }

        public String getConsumername() {
            return consumername;
        }

        public String getGdstatus() {
            return gdstatus;
        }

        public String getGdstatus_name() {
            return gdstatus_name;
        }

        public String getLabel() {
            return label;
        }

        public String getOrder_memo() {
            return order_memo;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPriority_name() {
            return priority_name;
        }

        public String getService_name() {
            return service_name;
        }

        public String getServicereport_sign() {
            return servicereport_sign;
        }

        public String getYuyue_time() {
            return yuyue_time;
        }

        public void setComplete_time(String complete_time) {
            this.complete_time = complete_time;
        }

        public void setConsumeraddress(String consumeraddress) {
            this.consumeraddress = consumeraddress;
        }

        public void setConsumercontact1(String consumercontact1) {
            this.consumercontact1 = consumercontact1;
        }

        public void setConsumername(String consumername) {
            this.consumername = consumername;
        }

        public void setGdstatus(String gdstatus) {
            this.gdstatus = gdstatus;
        }

        public void setGdstatus_name(String gdstatus_name) {
            this.gdstatus_name = gdstatus_name;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setOrder_memo(String order_memo) {
            this.order_memo = order_memo;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPriority_name(String priority_name) {
            this.priority_name = priority_name;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setServicereport_sign(String servicereport_sign) {
            this.servicereport_sign = servicereport_sign;
        }

        public void setYuyue_time(String yuyue_time) {
            this.yuyue_time = yuyue_time;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.orderid);
            dest.writeString(this.service_name);
            dest.writeString(this.priority_name);
            dest.writeString(this.gdstatus);
            dest.writeString(this.gdstatus_name);
            dest.writeString(this.yuyue_time);
            dest.writeString(this.complete_time);
            dest.writeString(this.consumername);
            dest.writeString(this.consumercontact1);
            dest.writeString(this.order_memo);
            dest.writeString(this.consumeraddress);
            dest.writeString(this.label);
            dest.writeString(this.servicereport_sign);
        }

        /**
         * Each readString takes the next string in the parcel, so the field it lands in depends
         * only on position. Null strings written by writeString come back as null.
         */
        protected ContentBean(Parcel in) {
            this.orderid = in.readString();
            this.service_name = in.readString();
            this.priority_name = in.readString();
            this.gdstatus = in.readString();
            this.gdstatus_name = in.readString();
            this.yuyue_time = in.readString();
            this.complete_time = in.readString();
            this.consumername = in.readString();
            this.consumercontact1 = in.readString();
            this.order_memo = in.readString();
            this.consumeraddress = in.readString();
            this.label = in.readString();
            this.servicereport_sign = in.readString();
        }

        /**
         * The platform looks this up under the name CREATOR when readParcelable rebuilds content,
         * so the field's name and its static final modifiers must stay as they are.
         */
        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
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
}
