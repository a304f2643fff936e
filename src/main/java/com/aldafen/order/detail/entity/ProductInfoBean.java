/*
 * Models a response whose content carries an int status and a list of items. Each item holds six
 * strings and a list of parts (peijian), and each part has seven string fields. The outer class is
 * only Serializable, while the three nested types are both Serializable and Parcelable, so content
 * can pass through an Android Parcel on its own. Parceling walks down the tree: ContentBean writes
 * status then its items, each ListBean writes its strings then its parts, and each PeijianBean
 * writes seven strings. Reading uses the matching CREATOR at each level in the same order.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ProductInfoBean implements Serializable {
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

    /**
     * The no-arg constructor serves plain creation with setters. The protected Parcel constructor
     * rebuilds an instance only through CREATOR.
     */
    public static class ContentBean implements Parcelable, Serializable {
        private int status;
        private List<ListBean> list;

        public ContentBean() {
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getStatus() {
            return status;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns 0 because nothing written here is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes status before the list, and the Parcel constructor reads in exactly this order.
         * Reordering one side without the other makes readInt consume list data and corrupts every
         * following value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            // writeTypedList writes the element count and then each ListBean through its own
            // writeToParcel. A null list is written as count -1.
            dest.writeTypedList(this.list);
        }

        protected ContentBean(Parcel in) {
            this.status = in.readInt();
            // createTypedArrayList reads the count and rebuilds each element with
            // ListBean.CREATOR. A -1 count gives back null, so a null list round-trips as null and
            // an empty one as an empty ArrayList.
            this.list = in.createTypedArrayList(ListBean.CREATOR);
        }

        /**
         * Required by the Parcelable contract. The platform looks this field up by the exact name
         * CREATOR, so renaming it breaks unparceling of ContentBean.
         */
        public static final Parcelable.Creator<ContentBean> CREATOR = new Parcelable.Creator<ContentBean>() {
            @Override
            public ContentBean createFromParcel(Parcel source) {
                return new ContentBean(source);
            }

            @Override
            public ContentBean[] newArray(int size) {
                // Only allocates an array of nulls of the given size; whoever calls it fills the
                // elements.
                return new ContentBean[size];
            }
        };

        /**
         * A field added here is picked up by Java serialization automatically. It is dropped from
         * parcels unless it is also written in writeToParcel and read in ListBean(Parcel) at the
         * same position.
         */
        public static class ListBean implements Parcelable, Serializable {
            private String id;
            private String spec;
            private String item_name;
            private String item_code;
            private String doc_id;
            private String baoqi_type;
            /**
             * Parceled after the six strings on both sides. Moving it on one side only would make
             * a readString consume its count.
             */
            private List<PeijianBean> peijian;

            public ListBean() {
            }

            public String getBaoqi_type() {
                return baoqi_type;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public String getId() {
                return id;
            }

            public String getItem_code() {
                return item_code;
            }

            public String getItem_name() {
                return item_name;
            }

            public List<PeijianBean> getPeijian() {
                return peijian;
            }

            public String getSpec() {
                return spec;
            }

            public void setBaoqi_type(String baoqi_type) {
                this.baoqi_type = baoqi_type;
            }

            public void setDoc_id(String doc_id) {
                this.doc_id = doc_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setItem_code(String item_code) {
                this.item_code = item_code;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public void setPeijian(List<PeijianBean> peijian) {
                this.peijian = peijian;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes six strings in a fixed order. writeString accepts null and readString
                // returns it as null, so unset fields survive the round trip.
                dest.writeString(this.id);
                dest.writeString(this.spec);
                dest.writeString(this.item_name);
                dest.writeString(this.item_code);
                dest.writeString(this.doc_id);
                dest.writeString(this.baoqi_type);
                // PeijianBean.writeToParcel writes each part after the count.
                dest.writeTypedList(this.peijian);
            }

            protected ListBean(Parcel in) {
                this.id = in.readString();
                this.spec = in.readString();
                this.item_name = in.readString();
                this.item_code = in.readString();
                this.doc_id = in.readString();
                this.baoqi_type = in.readString();
                // Uses PeijianBean.CREATOR to rebuild the parts. For example, a list of two parts
                // comes back as a new ArrayList of two freshly constructed PeijianBean objects,
                // not the original instances.
                this.peijian = in.createTypedArrayList(PeijianBean.CREATOR);
            }

            public static final Parcelable.Creator<ListBean> CREATOR = new Parcelable.Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel source) {
                    return new ListBean(source);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            /**
             * Every value, including use_num, qty and both prices, is a String, so callers must
             * parse quantities and prices. For example, qty "2" and sale_price "15" give 30 only
             * after conversion.
             */
            public static class PeijianBean implements Parcelable, Serializable {
                private String css_item_id;
                private String css_item_name;
                private String use_num;
                private String sale_price;
                private String css_item_code;
                private String qty;
                private String s_price;

                public PeijianBean() {
                }

                public String getCss_item_code() {
                    return css_item_code;
                }

                public String getCss_item_id() {
                    return css_item_id;
                }

                public String getCss_item_name() {
                    return css_item_name;
                }

                public String getQty() {
                    return qty;
                }

                public String getS_price() {
                    return s_price;
                }

                public String getSale_price() {
                    return sale_price;
                }

                public String getUse_num() {
                    return use_num;
                }

                public void setCss_item_code(String css_item_code) {
                    this.css_item_code = css_item_code;
                }

                public void setCss_item_id(String css_item_id) {
                    this.css_item_id = css_item_id;
                }

                public void setCss_item_name(String css_item_name) {
                    this.css_item_name = css_item_name;
                }

                public void setQty(String qty) {
                    this.qty = qty;
                }

                public void setS_price(String s_price) {
                    this.s_price = s_price;
                }

                public void setSale_price(String sale_price) {
                    this.sale_price = sale_price;
                }

                public void setUse_num(String use_num) {
                    this.use_num = use_num;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Writes seven strings in declaration order. The Parcel constructor below
                    // reads the same seven in the same order, so both lists must change together.
                    dest.writeString(this.css_item_id);
                    dest.writeString(this.css_item_name);
                    dest.writeString(this.use_num);
                    dest.writeString(this.sale_price);
                    dest.writeString(this.css_item_code);
                    dest.writeString(this.qty);
                    dest.writeString(this.s_price);
                }

                protected PeijianBean(Parcel in) {
                    this.css_item_id = in.readString();
                    this.css_item_name = in.readString();
                    this.use_num = in.readString();
                    this.sale_price = in.readString();
                    this.css_item_code = in.readString();
                    this.qty = in.readString();
                    this.s_price = in.readString();
                }

                /**
                 * ListBean(Parcel) uses this through createTypedArrayList to rebuild each part.
                 */
                public static final Parcelable.Creator<PeijianBean> CREATOR = new Parcelable.Creator<PeijianBean>() {
                    @Override
                    public PeijianBean createFromParcel(Parcel source) {
                        return new PeijianBean(source);
                    }

                    @Override
                    public PeijianBean[] newArray(int size) {
                        return new PeijianBean[size];
                    }
                };
            }
        }
    }
}
