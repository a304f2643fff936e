/*
 * Holds a response envelope whose content carries a status and a list of item rows, each row a
 * flat record of string fields plus two nested lists, produce_hx and produce_by. Many fields come
 * in current and old_ pairs, such as item_code and old_item_code or service_type and
 * old_service_type, so one row can hold both sets side by side. Values that look numeric, like the
 * tds readings, prices and ids, are stored as strings, leaving any parsing to callers. Every class
 * in the tree implements Serializable, so the whole object graph can be serialized together if the
 * lists held are serializable implementations.
 */
package com.aldafen.order.detail.entity;

import java.io.Serializable;
import java.util.List;

public class CompleteBean implements Serializable {

    /**
     * The outer envelope fields use the same names and types as in BaoyangBean and CodeBean; ints
     * start at 0, and msg and content start at null until a setter or parser assigns them.
     */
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
     * The content's own status is separate from the envelope status, and nothing here relates the
     * two, so reading one tells a caller nothing about the other.
     */
    public static class ContentBean implements Serializable {

        private int status;
        /**
         * Stored and returned by reference with no copy or null guard, so a caller must check for
         * null before iterating, and any change it makes to the list shows up in the bean.
         */
        private List<ListBean> list;

        public int getStatus() {
            return status;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every scalar field of a row is a String, even ids and tds readings. An absent value is
         * therefore null rather than 0, and any comparison or arithmetic needs an explicit parse
         * that may fail on empty or non-numeric text.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String doc_id;
            private String item_code;
            private String item_name;
            /**
             * slassify_id, slassify_code and slassify_name form an id, code and name triple, set
             * field by field like the other triples below.
             */
            private String slassify_id;
            private String slassify_code;
            private String slassify_name;
            private String spec;
            private String service_type;
            /**
             * old_service_type sits next to service_type so the row can hold both the current and
             * the earlier value; neither setter touches the other.
             */
            private String old_service_type;
            /**
             * new_address and write_off_code are stored without checks; an empty string and null
             * are distinct values here.
             */
            private String new_address;
            private String write_off_code;
            /**
             * buy_time and old_buy_time are strings, so no date format is checked or enforced
             * here.
             */
            private String buy_time;
            /**
             * Each of weixiucs, guzhangxx and guzhangyy is kept as an id, code and name triple;
             * setters change one member at a time, so a caller updating one must set all three to
             * keep them consistent.
             */
            private String weixiucs_id;
            private String weixiucs_code;
            private String weixiucs_name;
            /**
             * purification_tds and raw_tds are strings, so comparing them numerically requires
             * parsing both first; a plain string compare would order "9" after "10".
             */
            private String purification_tds;
            private String raw_tds;
            private String guzhangxx_id;
            private String guzhangxx_code;
            private String guzhangxx_name;
            private String guzhangyy_id;
            private String guzhangyy_code;
            private String guzhangyy_name;
            /**
             * is_pressure is a String rather than a boolean, so callers must compare its text, and
             * is_pressure_note is stored independently of it.
             */
            private String is_pressure;
            private String is_pressure_note;
            /**
             * The six jqjd_ fields are independent strings, and this class enforces no relation
             * between them.
             */
            private String jqjd_sfcj;
            private String jqjd_jqzt;
            private String jqjd_gzxx;
            private String jqjd_gzpd;
            private String jqjd_thyy;
            private String jqjd_fhsb;
            /**
             * The old_ group, old_produce_code through old_buy_time, mirrors produce_code,
             * item_code, item_name, spec and buy_time in the same row.
             */
            private String old_produce_code;
            private String old_item_code;
            private String old_item_name;
            private String old_spec;
            private String old_buy_time;
            private String produce_code;
            /**
             * no_hx_reason and no_hx_other_reason are plain strings; this class sets neither from
             * the other and does not check them against produce_hx.
             */
            private String no_hx_reason;
            private String no_hx_other_reason;
            /**
             * Two nested lists of different entry types, both null until set, so callers should
             * check for null as well as for emptiness.
             */
            private List<ProduceHxBean> produce_hx;
            private List<ProduceByBean> produce_by;

            /**
             * Getters return fields directly with no defaulting, so null comes back for anything
             * never set.
             */
            public String getId() {
                return id;
            }

            public String getDoc_id() {
                return doc_id;
            }

            public String getItem_code() {
                return item_code;
            }

            public String getItem_name() {
                return item_name;
            }

            public String getSlassify_id() {
                return slassify_id;
            }

            public String getSlassify_code() {
                return slassify_code;
            }

            public String getSlassify_name() {
                return slassify_name;
            }

            public String getSpec() {
                return spec;
            }

            public String getService_type() {
                return service_type;
            }

            public String getOld_service_type() {
                return old_service_type;
            }

            public String getNew_address() {
                return new_address;
            }

            public String getWrite_off_code() {
                return write_off_code;
            }

            public String getBuy_time() {
                return buy_time;
            }

            public String getWeixiucs_id() {
                return weixiucs_id;
            }

            public String getWeixiucs_code() {
                return weixiucs_code;
            }

            public String getWeixiucs_name() {
                return weixiucs_name;
            }

            public String getPurification_tds() {
                return purification_tds;
            }

            public String getRaw_tds() {
                return raw_tds;
            }

            public String getGuzhangxx_id() {
                return guzhangxx_id;
            }

            public String getGuzhangxx_code() {
                return guzhangxx_code;
            }

            public String getGuzhangxx_name() {
                return guzhangxx_name;
            }

            public String getGuzhangyy_id() {
                return guzhangyy_id;
            }

            public String getGuzhangyy_code() {
                return guzhangyy_code;
            }

            public String getGuzhangyy_name() {
                return guzhangyy_name;
            }

            public String getIs_pressure() {
                return is_pressure;
            }

            public String getIs_pressure_note() {
                return is_pressure_note;
            }

            public String getJqjd_sfcj() {
                return jqjd_sfcj;
            }

            public String getJqjd_jqzt() {
                return jqjd_jqzt;
            }

            public String getJqjd_gzxx() {
                return jqjd_gzxx;
            }

            public String getJqjd_gzpd() {
                return jqjd_gzpd;
            }

            public String getJqjd_thyy() {
                return jqjd_thyy;
            }

            public String getJqjd_fhsb() {
                return jqjd_fhsb;
            }

            public String getOld_produce_code() {
                return old_produce_code;
            }

            public String getOld_item_code() {
                return old_item_code;
            }

            public String getOld_item_name() {
                return old_item_name;
            }

            public String getOld_spec() {
                return old_spec;
            }

            public String getOld_buy_time() {
                return old_buy_time;
            }

            public String getProduce_code() {
                return produce_code;
            }

            public String getNo_hx_reason() {
                return no_hx_reason;
            }

            public String getNo_hx_other_reason() {
                return no_hx_other_reason;
            }

            /**
             * Returns the held list itself, not a copy, so adding or removing entries through the
             * result changes this row.
             */
            public List<ProduceHxBean> getProduce_hx() {
                return produce_hx;
            }

            /**
             * Like getProduce_hx, hands back the stored list itself.
             */
            public List<ProduceByBean> getProduce_by() {
                return produce_by;
            }

            /**
             * Setters assign directly with no validation, trimming or null check; any string,
             * including an empty one, is accepted.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setDoc_id(String doc_id) {
                this.doc_id = doc_id;
            }

            public void setItem_code(String item_code) {
                this.item_code = item_code;
            }

            public void setItem_name(String item_name) {
                this.item_name = item_name;
            }

            public void setSlassify_id(String slassify_id) {
                this.slassify_id = slassify_id;
            }

            public void setSlassify_code(String slassify_code) {
                this.slassify_code = slassify_code;
            }

            public void setSlassify_name(String slassify_name) {
                this.slassify_name = slassify_name;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public void setService_type(String service_type) {
                this.service_type = service_type;
            }

            public void setOld_service_type(String old_service_type) {
                this.old_service_type = old_service_type;
            }

            public void setNew_address(String new_address) {
                this.new_address = new_address;
            }

            public void setWrite_off_code(String write_off_code) {
                this.write_off_code = write_off_code;
            }

            public void setBuy_time(String buy_time) {
                this.buy_time = buy_time;
            }

            public void setWeixiucs_id(String weixiucs_id) {
                this.weixiucs_id = weixiucs_id;
            }

            public void setWeixiucs_code(String weixiucs_code) {
                this.weixiucs_code = weixiucs_code;
            }

            public void setWeixiucs_name(String weixiucs_name) {
                this.weixiucs_name = weixiucs_name;
            }

            public void setPurification_tds(String purification_tds) {
                this.purification_tds = purification_tds;
            }

            public void setRaw_tds(String raw_tds) {
                this.raw_tds = raw_tds;
            }

            public void setGuzhangxx_id(String guzhangxx_id) {
                this.guzhangxx_id = guzhangxx_id;
            }

            public void setGuzhangxx_code(String guzhangxx_code) {
                this.guzhangxx_code = guzhangxx_code;
            }

            public void setGuzhangxx_name(String guzhangxx_name) {
                this.guzhangxx_name = guzhangxx_name;
            }

            public void setGuzhangyy_id(String guzhangyy_id) {
                this.guzhangyy_id = guzhangyy_id;
            }

            public void setGuzhangyy_code(String guzhangyy_code) {
                this.guzhangyy_code = guzhangyy_code;
            }

            public void setGuzhangyy_name(String guzhangyy_name) {
                this.guzhangyy_name = guzhangyy_name;
            }

            public void setIs_pressure(String is_pressure) {
                this.is_pressure = is_pressure;
            }

            public void setIs_pressure_note(String is_pressure_note) {
                this.is_pressure_note = is_pressure_note;
            }

            public void setJqjd_sfcj(String jqjd_sfcj) {
                this.jqjd_sfcj = jqjd_sfcj;
            }

            public void setJqjd_jqzt(String jqjd_jqzt) {
                this.jqjd_jqzt = jqjd_jqzt;
            }

            public void setJqjd_gzxx(String jqjd_gzxx) {
                this.jqjd_gzxx = jqjd_gzxx;
            }

            public void setJqjd_gzpd(String jqjd_gzpd) {
                this.jqjd_gzpd = jqjd_gzpd;
            }

            public void setJqjd_thyy(String jqjd_thyy) {
                this.jqjd_thyy = jqjd_thyy;
            }

            public void setJqjd_fhsb(String jqjd_fhsb) {
                this.jqjd_fhsb = jqjd_fhsb;
            }

            public void setOld_produce_code(String old_produce_code) {
                this.old_produce_code = old_produce_code;
            }

            public void setOld_item_code(String old_item_code) {
                this.old_item_code = old_item_code;
            }

            public void setOld_item_name(String old_item_name) {
                this.old_item_name = old_item_name;
            }

            public void setOld_spec(String old_spec) {
                this.old_spec = old_spec;
            }

            public void setOld_buy_time(String old_buy_time) {
                this.old_buy_time = old_buy_time;
            }

            public void setProduce_code(String produce_code) {
                this.produce_code = produce_code;
            }

            public void setNo_hx_reason(String no_hx_reason) {
                this.no_hx_reason = no_hx_reason;
            }

            public void setNo_hx_other_reason(String no_hx_other_reason) {
                this.no_hx_other_reason = no_hx_other_reason;
            }

            /**
             * Stores the given list reference as is; later changes the caller makes to that list
             * are visible here, and null is accepted.
             */
            public void setProduce_hx(List<ProduceHxBean> produce_hx) {
                this.produce_hx = produce_hx;
            }

            public void setProduce_by(List<ProduceByBean> produce_by) {
                this.produce_by = produce_by;
            }

            /**
             * Each produce_hx entry holds the four fields of ProduceByBean, namely grade_seq,
             * grade_name, filter_price and expect_rpl_days. It adds produce_hx_card_no,
             * css_item_code, css_item_name, grade_source and fu_price.
             */
            public static class ProduceHxBean implements Serializable {

                /**
                 * The nested entries define no equals or hashCode, so two entries with the same
                 * values count as different objects in list lookups such as contains or remove.
                 */
                private String produce_hx_card_no;
                private String css_item_code;
                private String css_item_name;
                private String grade_seq;
                private String grade_name;
                /**
                 * grade_source exists only in ProduceHxBean, not in ProduceByBean, so code
                 * converting between the two must drop or supply it.
                 */
                private String grade_source;
                /**
                 * filter_price and fu_price are separate strings; nothing here adds or compares
                 * them, and both need parsing before arithmetic.
                 */
                private String filter_price;
                private String fu_price;
                /**
                 * expect_rpl_days appears here, in ProduceByBean and in BaoyangBean item rows,
                 * always as a String.
                 */
                private String expect_rpl_days;

                public String getProduce_hx_card_no() {
                    return produce_hx_card_no;
                }

                public String getCss_item_code() {
                    return css_item_code;
                }

                public String getCss_item_name() {
                    return css_item_name;
                }

                public String getGrade_seq() {
                    return grade_seq;
                }

                public String getGrade_name() {
                    return grade_name;
                }

                public String getGrade_source() {
                    return grade_source;
                }

                public String getFilter_price() {
                    return filter_price;
                }

                public String getFu_price() {
                    return fu_price;
                }

                public String getExpect_rpl_days() {
                    return expect_rpl_days;
                }

                /**
                 * Setters in the nested entries also assign without checks, so entries built by
                 * hand need every field set explicitly.
                 */
                public void setProduce_hx_card_no(String produce_hx_card_no) {
                    this.produce_hx_card_no = produce_hx_card_no;
                }

                public void setCss_item_code(String css_item_code) {
                    this.css_item_code = css_item_code;
                }

                public void setCss_item_name(String css_item_name) {
                    this.css_item_name = css_item_name;
                }

                public void setGrade_seq(String grade_seq) {
                    this.grade_seq = grade_seq;
                }

                public void setGrade_name(String grade_name) {
                    this.grade_name = grade_name;
                }

                public void setGrade_source(String grade_source) {
                    this.grade_source = grade_source;
                }

                public void setFilter_price(String filter_price) {
                    this.filter_price = filter_price;
                }

                public void setFu_price(String fu_price) {
                    this.fu_price = fu_price;
                }

                public void setExpect_rpl_days(String expect_rpl_days) {
                    this.expect_rpl_days = expect_rpl_days;
                }
            }

            /**
             * A produce_by entry keeps only grade_seq, grade_name, filter_price and
             * expect_rpl_days, the same four names BaoyangBean item rows use, all as strings.
             */
            public static class ProduceByBean implements Serializable {

                /**
                 * grade_seq is a string, so sorting entries by it as text puts "10" before "2";
                 * parse it first if numeric order is needed.
                 */
                private String grade_seq;
                private String grade_name;
                private String filter_price;
                private String expect_rpl_days;

                public String getGrade_seq() {
                    return grade_seq;
                }

                public String getGrade_name() {
                    return grade_name;
                }

                public String getFilter_price() {
                    return filter_price;
                }

                public String getExpect_rpl_days() {
                    return expect_rpl_days;
                }

                public void setGrade_seq(String grade_seq) {
                    this.grade_seq = grade_seq;
                }

                public void setGrade_name(String grade_name) {
                    this.grade_name = grade_name;
                }

                public void setFilter_price(String filter_price) {
                    this.filter_price = filter_price;
                }

                public void setExpect_rpl_days(String expect_rpl_days) {
                    this.expect_rpl_days = expect_rpl_days;
                }
            }
        }
    }
}
