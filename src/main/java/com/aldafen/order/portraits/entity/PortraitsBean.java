/*
 * Holds the portrait reply: status, message and a ContentBean of categories, each with a name and
 * a list of tags carrying an id, name and selected flag. The outer reply is not Parcelable, but
 * ContentBean and both nested levels are, so the category tree can be written to a Parcel and
 * rebuilt. Each level writes its children with writeTypedList and reads them back with
 * createTypedArrayList and the child type's CREATOR. ContentBean.setList and the tag setters are
 * the only ways to change the tree after it is built.
 */
package com.aldafen.order.portraits.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户画像应答：画像分类（ListBeanX），每类若干标签（ListBean，selected 1 已选、2 未选）。
 * ContentBean 存于 MMKV orderId + "-portraitsInfo"。
 */
public class PortraitsBean {

    private int status;
    private String msg;
    private ContentBean content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * The root of the Parcelable tree. Because the outer bean itself is not Parcelable, only this
     * part, without status and msg, can be parceled.
     */
    public static class ContentBean implements Parcelable {

        private List<ListBeanX> list;

        public ContentBean() {
        }

        protected ContentBean(Parcel in) {
            // Rebuilds each category through ListBeanX.CREATOR; a list written as null reads back
            // as null.
            this.list = in.createTypedArrayList(ListBeanX.CREATOR);
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each category is written by its own writeToParcel, so one call writes the whole
            // tree.
            dest.writeTypedList(this.list);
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

        public static class ListBeanX implements Parcelable {

            private String name;
            private List<ListBean> list;

            public ListBeanX() {
            }

            /**
             * Reads name before list, the same order writeToParcel uses. If either side changed
             * its order, the Parcel would be misread.
             */
            protected ListBeanX(Parcel in) {
                this.name = in.readString();
                this.list = in.createTypedArrayList(ListBean.CREATOR);
            }

            public String getName() {
                return name;
            }

            public List<ListBean> getList() {
                return list;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.name);
                dest.writeTypedList(this.list);
            }

            public static final Creator<ListBeanX> CREATOR = new Creator<ListBeanX>() {
                @Override
                public ListBeanX createFromParcel(Parcel source) {
                    return new ListBeanX(source);
                }

                @Override
                public ListBeanX[] newArray(int size) {
                    return new ListBeanX[size];
                }
            };

            public static class ListBean implements Parcelable {

                private String id;
                private String name;
                /**
                 * An int, so 0, its default, means the flag was never set to either state.
                 */
                private int selected;

                public ListBean() {
                }

                /**
                 * Reads id, name and selected in write order. Swapping the two string reads would
                 * silently exchange id and name, since both are strings.
                 */
                protected ListBean(Parcel in) {
                    this.id = in.readString();
                    this.name = in.readString();
                    this.selected = in.readInt();
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getSelected() {
                    return selected;
                }

                /**
                 * No check on the value, so anything other than 1 or 2 is stored as given.
                 */
                public void setSelected(int selected) {
                    this.selected = selected;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.id);
                    dest.writeString(this.name);
                    dest.writeInt(this.selected);
                }

                /**
                 * ListBeanX uses this to rebuild each tag list from a Parcel.
                 */
                public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                    @Override
                    public ListBean createFromParcel(Parcel source) {
                        return new ListBean(source);
                    }

                    @Override
                    public ListBean[] newArray(int size) {
                        return new ListBean[size];
                    }
                };
            }
        }
    }
}
