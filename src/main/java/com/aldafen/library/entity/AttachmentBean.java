/*
 * Parses an attachment reply: status, message and a list of groups, each naming its attachment
 * items. The two nested classes are Parcelable so a group can be passed between Android
 * components; the outer reply is not.
 */
package com.aldafen.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 附件应答：每个分组（ContentBean，如一个产品）有若干附件项（DataBean：名称、flag "1" 为必传、已传图片地址）。
 */
public class AttachmentBean {

    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean implements Parcelable {

        private String name;
        private List<DataBean> data;

        public ContentBean() {
        }

        /**
         * Reading order must match writeToParcel: name first, then the typed list built through
         * DataBean.CREATOR. Swapping either side misreads the parcel.
         */
        protected ContentBean(Parcel in) {
            this.name = in.readString();
            this.data = in.createTypedArrayList(DataBean.CREATOR);
        }

        public String getName() {
            return name;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * describeContents returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            // writeTypedList writes a null list as a marker, and createTypedArrayList then returns
            // null, so a group without items still has null after the trip.
            dest.writeTypedList(this.data);
        }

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

        /**
         * setUrl is the only setter, so after parsing only the address list of an item can change.
         */
        public static class DataBean implements Parcelable {

            private String name;
            private String flag;
            private List<String> url;

            public DataBean() {
            }

            /**
             * Fields are read back in the order written: name, flag, then the string list.
             * createStringArrayList likewise returns null when a null list was written.
             */
            protected DataBean(Parcel in) {
                this.name = in.readString();
                this.flag = in.readString();
                this.url = in.createStringArrayList();
            }

            public String getName() {
                return name;
            }

            public String getFlag() {
                return flag;
            }

            public List<String> getUrl() {
                return url;
            }

            public void setUrl(List<String> url) {
                this.url = url;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeString(this.flag);
                dest.writeStringList(this.url);
            }

            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel source) {
                    return new DataBean(source);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };
        }
    }
}
