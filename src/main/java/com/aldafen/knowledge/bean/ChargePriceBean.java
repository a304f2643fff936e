/*
 * Holds a price table as a four-level tree. The outer reply carries cmd, uid, status and msg
 * beside a ContentBean, whose ListBean groups each hold DeviceCategoryBean entries, and each of
 * those holds ModelCategoryBean rows with a type name and three prices. Every level is a plain
 * getter/setter holder with no shared state. The three price getters are the only methods with
 * logic: each turns a missing price into "0".
 */
package com.aldafen.knowledge.bean;

import java.io.Serializable;
import java.util.List;

/**
 *  充值列表的
 */
public class ChargePriceBean implements Serializable {

    /**
     * These are primitives, so a value that was never set reads as 0 rather than null, unlike the
     * Integer fields of BaseBean.
     */
    private int cmd;
    private int uid;
    private int status;
    private ContentBean content;
    private String msg;

    public int getCmd() {
        return cmd;
    }

    public int getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public ContentBean getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ContentBean {
        /**
         * The lists at every level get no default, so getList, getDevice_category and
         * getModel_category return null until set, and callers must check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String title1;
            private List<DeviceCategoryBean> device_category;

            public String getTitle1() {
                return title1;
            }

            public void setTitle1(String title1) {
                this.title1 = title1;
            }

            public List<DeviceCategoryBean> getDevice_category() {
                return device_category;
            }

            public void setDevice_category(List<DeviceCategoryBean> device_category) {
                this.device_category = device_category;
            }

            public static class DeviceCategoryBean {

                private String title2;
                private List<ModelCategoryBean> model_category;

                public String getTitle2() {
                    return title2;
                }

                public void setTitle2(String title2) {
                    this.title2 = title2;
                }

                public List<ModelCategoryBean> getModel_category() {
                    return model_category;
                }

                public void setModel_category(List<ModelCategoryBean> model_category) {
                    this.model_category = model_category;
                }

                /**
                 * One priced row; the prices are kept as strings, so any arithmetic must parse
                 * them first.
                 */
                public static class ModelCategoryBean {

                    private String type_name;
                    private String az_price;
                    private String cj_price;
                    private String wx_price;

                    public String getType_name() {
                        return type_name;
                    }

                    public void setType_name(String type_name) {
                        this.type_name = type_name;
                    }

                    public String getAz_price() {
                        // A null az_price reads as "0", so this getter never returns null; an
                        // empty string is not replaced. For example, unset gives "0" and "" gives
                        // "".
                        return null==az_price?"0":az_price;
                    }

                    public void setAz_price(String az_price) {
                        this.az_price = az_price;
                    }

                    public String getCj_price() {
                        // Same null-to-"0" rule as getAz_price, applied to cj_price.
                        return null==cj_price?"0":cj_price;
                    }

                    public void setCj_price(String cj_price) {
                        this.cj_price = cj_price;
                    }

                    public String getWx_price() {
                        // Same null-to-"0" rule as getAz_price, applied to wx_price.
                        return null==wx_price?"0":wx_price;
                    }

                    public void setWx_price(String wx_price) {
                        this.wx_price = wx_price;
                    }
                }
            }
        }
    }
}
