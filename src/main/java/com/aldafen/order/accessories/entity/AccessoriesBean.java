/*
 * Holds the parsed reply of an accessory query: an outer envelope with msg, uid, cmd and status
 * wrapping a ContentBean, whose list carries one ListBean per item row. The presenter fills these
 * classes with Gson from the response string. ListBean also implements Parcelable so that selected
 * rows can travel in an Intent as a parcelable array list. Its isChecked flag carries the
 * on-screen selection state, and it goes into the parcel alongside the server fields. Parcel
 * reading and writing follow a fixed field order that both sides must keep.
 */
package com.aldafen.order.accessories.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level reply. The presenter reads only content from it, so msg, uid, cmd and status are
 * stored as received and never inspected in these files.
 */
public class AccessoriesBean implements Serializable {

    private ContentBean content;
    private String msg;
    private int uid;
    private int cmd;
    private int status;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Inner payload with a status of its own and the row list. list stays null when the JSON omits
     * it, which is why the presenter null-checks it before use.
     */
    public static class ContentBean implements Serializable {

        private int status;
        private List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One accessory row. Serializable covers plain Java serialization, and Parcelable is the
         * path the search screen uses to return the selected rows through
         * putParcelableArrayListExtra.
         */
        public static class ListBean implements Serializable , Parcelable {

            /**
             * Prices and quantity are kept as the strings received; nothing in this class parses
             * them into numbers.
             */
            private String sale_price;
            private String qty;
            private String css_item_spec;
            private String css_item_type;
            private String css_item_name;
            private String settle_price;
            private String doc_id;
            /**
             * total_pages and total_rows are plain ints, so they read 0 when the JSON does not
             * supply them.
             */
            private int total_pages;
            private String css_item_code;
            private int total_rows;
            private String uom_name;
            private String css_item_sale_type;
            private String css_item_id;
            @Expose(deserialize = false, serialize = false)
            private boolean isChecked;

            /**
             * Reads the fields in exactly the order writeToParcel wrote them: the checked byte
             * first, then strings and ints interleaved. A field added to one method must be added
             * at the same position in the other, or every later value lands in the wrong field.
             * Any nonzero byte reads back as true, so the 1 written for a checked row restores
             * isChecked = true.
             */
            protected ListBean(Parcel in) {
                isChecked = in.readByte() != 0;
                sale_price = in.readString();
                qty = in.readString();
                css_item_spec = in.readString();
                css_item_type = in.readString();
                css_item_name = in.readString();
                settle_price = in.readString();
                doc_id = in.readString();
                total_pages = in.readInt();
                css_item_code = in.readString();
                total_rows = in.readInt();
                uom_name = in.readString();
                css_item_sale_type = in.readString();
                css_item_id = in.readString();
            }

            /**
             * Parcelable requires this static CREATOR; Android calls it to rebuild rows, or arrays
             * of rows, when the caller reads the "datas" extra.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    return new ListBean[size];
                }
            };

            public boolean isChecked() {
                return isChecked;
            }

            /**
             * No-arg constructor, left empty so every field starts at null, 0 or false. Gson uses
             * such a constructor when one exists.
             */
            public ListBean() {
            }

            public void setChecked(boolean checked) {
                isChecked = checked;
            }

            public String getSale_price() {
                return sale_price;
            }

            public void setSale_price(String sale_price) {
                this.sale_price = sale_price;
            }

            public String getQty() {
                return qty;
            }

            public void setQty(String qty) {
                this.qty = qty;
            }

            public String getCss_item_spec() {
                return css_item_spec;
            }

            public void setCss_item_spec(String css_item_spec) {
                this.css_item_spec = css_item_spec;
            }

            public String getCss_item_type() {
                return css_item_type;
            }

            public void setCss_item_type(String css_item_type) {
                this.css_item_type = css_item_type;
            }

            public String getCss_item_name() {
                return css_item_name;
            }

            public void setCss_item_name(String css_item_name) {
                this.css_item_name = css_item_name;
            }

            public String getSettle_price() {
                return settle_price;
            }

            public void setSettle_price(String settle_price) {
                this.settle_price = settle_price;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public void setDoc_id(String doc_id) {
                this.doc_id = doc_id;
            }

            public int getTotal_pages() {
                return total_pages;
            }

            public void setTotal_pages(int total_pages) {
                this.total_pages = total_pages;
            }

            public String getCss_item_code() {
                return css_item_code;
            }

            public void setCss_item_code(String css_item_code) {
                this.css_item_code = css_item_code;
            }

            public int getTotal_rows() {
                return total_rows;
            }

            public void setTotal_rows(int total_rows) {
                this.total_rows = total_rows;
            }

            public String getUom_name() {
                return uom_name;
            }

            public void setUom_name(String uom_name) {
                this.uom_name = uom_name;
            }

            public String getCss_item_sale_type() {
                return css_item_sale_type;
            }

            public void setCss_item_sale_type(String css_item_sale_type) {
                this.css_item_sale_type = css_item_sale_type;
            }

            public String getCss_item_id() {
                return css_item_id;
            }

            public void setCss_item_id(String css_item_id) {
                this.css_item_id = css_item_id;
            }

            /**
             * Lists every field, including the local isChecked flag, so a logged row shows its
             * selection state.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "isChecked=" + isChecked +
                        ", sale_price='" + sale_price + '\'' +
                        ", qty='" + qty + '\'' +
                        ", css_item_spec='" + css_item_spec + '\'' +
                        ", css_item_type='" + css_item_type + '\'' +
                        ", css_item_name='" + css_item_name + '\'' +
                        ", settle_price='" + settle_price + '\'' +
                        ", doc_id='" + doc_id + '\'' +
                        ", total_pages=" + total_pages +
                        ", css_item_code='" + css_item_code + '\'' +
                        ", total_rows=" + total_rows +
                        ", uom_name='" + uom_name + '\'' +
                        ", css_item_sale_type='" + css_item_sale_type + '\'' +
                        ", css_item_id='" + css_item_id + '\'' +
                        '}';
            }

            /**
             * Returns 0 because no file descriptors are written into the parcel.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The flag is written as a single byte, 1 for checked and 0 otherwise, which
                // matches the != 0 test when reading.
                dest.writeByte((byte) (isChecked ? 1 : 0));
                dest.writeString(sale_price);
                dest.writeString(qty);
                dest.writeString(css_item_spec);
                dest.writeString(css_item_type);
                dest.writeString(css_item_name);
                dest.writeString(settle_price);
                dest.writeString(doc_id);
                dest.writeInt(total_pages);
                dest.writeString(css_item_code);
                dest.writeInt(total_rows);
                dest.writeString(uom_name);
                dest.writeString(css_item_sale_type);
                dest.writeString(css_item_id);
            }
        }


    }
}
