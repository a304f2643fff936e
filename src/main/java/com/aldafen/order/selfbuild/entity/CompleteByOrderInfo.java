/*
 * Holds the parsed reply to an order-completion query as Gson-mapped objects, four levels deep.
 * The top level carries the uid, msg, cmd and status envelope plus one content object. That object
 * holds its own status and a list of item entries. Each item entry carries mostly text fields plus
 * two lists of grade records, read into ProduceByDTO and ProduceHxDTO. Apart from Gson's
 * reflection, nothing runs here: the getters and setters only read and write the fields. Every
 * class implements Serializable so the whole tree can be passed by Java serialization.
 */
package com.aldafen.order.selfbuild.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompleteByOrderInfo implements Serializable {

    /**
     * Gson matches each field to the JSON key given in its SerializedName annotation, not to the
     * field name. A field can be renamed without changing parsing, but editing the annotation
     * value changes which key is read. A key missing from the JSON leaves the field null.
     */
    @SerializedName("uid")
    private Integer uid;
    @SerializedName("msg")
    private String msg;
    @SerializedName("cmd")
    private Integer cmd;
    /**
     * Here content is a single object, not an array. Callers must null-check it before calling
     * getList, because an absent content key leaves it null.
     */
    @SerializedName("content")
    private ContentDTO content;
    /**
     * This status and ContentDTO's status come from separate keys at different nesting levels, so
     * one does not set the other.
     */
    @SerializedName("status")
    private Integer status;

    public Integer getCmd() {
        return cmd;
    }

    public ContentDTO getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getUid() {
        return uid;
    }

    public void setCmd(Integer cmd) {
        this.cmd = cmd;
    }

    public void setContent(ContentDTO content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Wraps the item list together with a status of its own, mirroring the nested content object
     * in the reply.
     */
    public static class ContentDTO implements Serializable {

        @SerializedName("status")
        private Integer status;
        /**
         * Null when the list key is absent, and empty when the JSON holds an empty array. Callers
         * need to handle both before iterating.
         */
        @SerializedName("list")
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public Integer getStatus() {
            return status;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Holds one entry of the content list. Every scalar here is a String, including id, rawTds
         * and purificationTds, so any arithmetic or comparison on them needs the caller to parse
         * the text first.
         */
        public static class ListDTO implements Serializable {

            /**
             * Declared apart from the other fields, but its position in the class has no effect on
             * Gson mapping or on Java serialization.
             */
            @SerializedName("azby_time")
            private String azbyTime;

            public String getAzbyTime() {
                return azbyTime;
            }

            public void setAzbyTime(String azbyTime) {
                this.azbyTime = azbyTime;
            }

            @SerializedName("buy_time")
            private String buyTime;
            @SerializedName("id")
            private String id;
            @SerializedName("item_code")
            private String itemCode;
            @SerializedName("item_kind")
            private String itemKind;
            @SerializedName("item_name")
            private String itemName;
            @SerializedName("no_hx_other_reason")
            private String noHxOtherReason;
            @SerializedName("no_hx_reason")
            private String noHxReason;
            /**
             * Filled from the produce_by array, whose elements are read with ProduceByDTO's four
             * keys. Null if the key is absent.
             */
            @SerializedName("produce_by")
            private List<ProduceByDTO> produceBy;
            @SerializedName("produce_code")
            private String produceCode;
            /**
             * Filled from the produce_hx array, whose elements are read with the larger
             * ProduceHxDTO key set. Null if the key is absent.
             */
            @SerializedName("produce_hx")
            private List<ProduceHxDTO> produceHx;
            @SerializedName("purification_tds")
            private String purificationTds;
            @SerializedName("raw_tds")
            private String rawTds;
            @SerializedName("service_type")
            private String serviceType;
            @SerializedName("spec")
            private String spec;

            public String getServiceType() {
                return serviceType;
            }

            public void setServiceType(String serviceType) {
                this.serviceType = serviceType;
            }

            public String getNoHxReason() {
                return noHxReason;
            }

            public String getNoHxOtherReason() {
                return noHxOtherReason;
            }

            public void setNoHxOtherReason(String noHxOtherReason) {
                this.noHxOtherReason = noHxOtherReason;
            }

            public void setNoHxReason(String noHxReason) {
                this.noHxReason = noHxReason;
            }

            public String getItemKind() {
                return itemKind;
            }

            public void setItemKind(String itemKind) {
                this.itemKind = itemKind;
            }

            public String getBuyTime() {
                return buyTime;
            }

            public String getId() {
                return id;
            }

            public String getItemCode() {
                return itemCode;
            }

            public String getItemName() {
                return itemName;
            }

            public String getProduceCode() {
                return produceCode;
            }

            public List<ProduceByDTO> getProduceBy() {
                return produceBy;
            }

            public List<ProduceHxDTO> getProduceHx() {
                return produceHx;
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

            public void setId(String id) {
                this.id = id;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public void setProduceCode(String produceCode) {
                this.produceCode = produceCode;
            }

            public void setProduceBy(List<ProduceByDTO> produceBy) {
                this.produceBy = produceBy;
            }

            public void setProduceHx(List<ProduceHxDTO> produceHx) {
                this.produceHx = produceHx;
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

            /**
             * Shares four keys with ProduceByDTO: expect_rpl_days, filter_price, grade_name and
             * grade_seq. It adds css_item_code, css_item_name, fu_price, produce_hx_card_no and
             * grade_source. By default Gson ignores JSON keys that have no matching field, so
             * extra keys in either array are dropped silently.
             */
            public static class ProduceHxDTO implements Serializable {

                @SerializedName("filter_price")
                private String filterPrice;
                @SerializedName("css_item_code")
                private String cssItemCode;
                @SerializedName("grade_name")
                private String gradeName;
                @SerializedName("fu_price")
                private String fuPrice;
                @SerializedName("expect_rpl_days")
                private String expectRplDays;
                @SerializedName("grade_seq")
                private String gradeSeq;
                @SerializedName("css_item_name")
                private String cssItemName;
                @SerializedName("produce_hx_card_no")
                private String produceHxCardNo;
                @SerializedName("grade_source")
                private String gradeSource;

                public String getFilterPrice() {
                    return filterPrice;
                }

                public String getCssItemCode() {
                    return cssItemCode;
                }

                public String getGradeName() {
                    return gradeName;
                }

                public String getFuPrice() {
                    return fuPrice;
                }

                public String getExpectRplDays() {
                    return expectRplDays;
                }

                public String getGradeSeq() {
                    return gradeSeq;
                }

                public String getCssItemName() {
                    return cssItemName;
                }

                public String getProduceHxCardNo() {
                    return produceHxCardNo;
                }

                public void setFilterPrice(String filterPrice) {
                    this.filterPrice = filterPrice;
                }

                public void setCssItemCode(String cssItemCode) {
                    this.cssItemCode = cssItemCode;
                }

                public void setGradeName(String gradeName) {
                    this.gradeName = gradeName;
                }

                public void setFuPrice(String fuPrice) {
                    this.fuPrice = fuPrice;
                }

                public void setExpectRplDays(String expectRplDays) {
                    this.expectRplDays = expectRplDays;
                }

                public void setGradeSeq(String gradeSeq) {
                    this.gradeSeq = gradeSeq;
                }

                public void setCssItemName(String cssItemName) {
                    this.cssItemName = cssItemName;
                }

                public void setProduceHxCardNo(String produceHxCardNo) {
                    this.produceHxCardNo = produceHxCardNo;
                }

                public String getGradeSource() {
                    return gradeSource;
                }

                public void setGradeSource(String gradeSource) {
                    this.gradeSource = gradeSource;
                }
            }

            /**
             * A separate type from ProduceHxDTO, so elements of produce_by keep only these four
             * keys even when the JSON sends more.
             */
            public static class ProduceByDTO implements Serializable {
                /**
                 * Does the same as the implicit default constructor, leaving every field null
                 * until Gson or a setter fills it.
                 */
                public ProduceByDTO() {
                }

                @SerializedName("expect_rpl_days")
                private String expectRplDays;
                @SerializedName("filter_price")
                private String filterPrice;
                @SerializedName("grade_name")
                private String gradeName;
                @SerializedName("grade_seq")
                private String gradeSeq;

                public String getExpectRplDays() {
                    return expectRplDays;
                }

                public String getFilterPrice() {
                    return filterPrice;
                }

                public String getGradeName() {
                    return gradeName;
                }

                public String getGradeSeq() {
                    return gradeSeq;
                }

                public void setExpectRplDays(String expectRplDays) {
                    this.expectRplDays = expectRplDays;
                }

                public void setFilterPrice(String filterPrice) {
                    this.filterPrice = filterPrice;
                }

                public void setGradeName(String gradeName) {
                    this.gradeName = gradeName;
                }

                public void setGradeSeq(String gradeSeq) {
                    this.gradeSeq = gradeSeq;
                }
            }
        }
    }
}
