/*
 * Holds one item of a completed order as 41 String fields and 13 List<String> fields, each with a
 * getter and setter that pass the reference straight through. writeToParcel writes every field in
 * declaration order, and the Parcel constructor reads them back in exactly that order. Parcel data
 * carries no field names, so the two sequences must match one for one. CREATOR is what Parcel and
 * CompleteOrderInfo use to rebuild instances, including whole typed lists of them.
 */
package com.aldafen.order.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CompleteOrderVo implements Parcelable {
    private String tag;//头标记用作商品所查分类用
    private String orderId;  //订单子项id
    private String spec;  //规格字段代码
    private String item_name;  //商品名称
    private String item_code;  //商品编码
    private String old_spec;  //旧商品规格
    private String old_item_name;  //旧商品名称
    private String old_item_code;  //旧商品编码
    private String fid;
    private String produce_code;  //商品生产代码
    /**
     * raw_tds and purification_tds are kept as strings. Nothing here parses or range-checks them,
     * so a caller that compares them as numbers must parse them itself and handle null or
     * non-numeric text.
     */
    private String raw_tds;  //原水tds
    private String purification_tds;  //净水tds
    private String write_off_code;  //核销码
    private String gzxx_id;  //故障信息id
    private String gzxx;  //故障信息
    private String gzxx_code;  //故障信息code
    private String gzyy_id;  //故障原因id
    private String gzyy;  //故障原因
    private String gzyy_code;  //故障原因code
    private String wxcs_id;  //维修措施id
    private String wxcs;  //维修措施
    private String wxcs_code;  //维修措施code
    /**
     * The 13 List<String> fields from here through fu_price are parceled as one block right after
     * wxcs_code. Each list carries its own length, so they do not have to be the same size.
     */
    private List<String> produce_by_grade_name;  //滤芯等级
    private List<String> produce_by_grade_seq;
    private List<String> produce_by_expect_rpl_days;
    private List<String> produce_by_filter_price;
    private List<String> produce_hx_grade_name;
    private List<String> produce_hx_grade_seq;
    private List<String> produce_hx_expect_rpl_days;
    private List<String> produce_hx_filter_price;
    private List<String> produce_hx_css_item_code;
    private List<String> produce_hx_css_item_name;
    private List<String> hxcode;
    private List<String> grade_source;
    private List<String> fu_price;
    /**
     * oldCode through slassify_code are the ten strings that follow the list block in the parcel.
     */
    private String oldCode;
    private String serviceType;
    private String jqjd_gzxx; //机器进度故障信息
    private String jqjd_gzpd; //机器进度故障判断
    private String jqjd_jqzt; //机器状态
    private String jqjd_sfcj;
    private String new_address; //新机地址
    private String slassify_id; //配件分类Id
    private String slassify_name; //配件分类名称
    private String slassify_code; //配件分类code

    /**
     * The nine strings from here to no_hx_other_reason are the last ones parceled. To add a field
     * without moving any earlier position, append it after no_hx_other_reason in both
     * writeToParcel and the Parcel constructor.
     */
    private String is_pressure_note;     //是否回收水压备注
    private String is_pressure;          //是否回收
    private String old_buy_time;         //老机购机时间
    private String old_service_type;     // 老机服务类型
    private String jqjd_thyy;                //退机退货原因
    private String jqjd_fhsb;                //返回设备
    private String purch_date;              //购机时间
    private String no_hx_reason; //不换滤芯原因
    private String no_hx_other_reason; //不换滤芯其他原因


    public String getFid() {
        return this.fid;
    }

    /**
     * Returns the stored list itself, so edits through the result change this object and any later
     * parcel. It is null until set, or after a null list has been unparceled.
     */
    public List<String> getFu_price() {
        return fu_price;
    }

    public List<String> getGrade_source() {
        return grade_source;
    }

    public String getGzxx() {
        return this.gzxx;
    }

    public String getGzxx_code() {
        return this.gzxx_code;
    }

    public String getGzxx_id() {
        return this.gzxx_id;
    }

    public String getGzyy() {
        return this.gzyy;
    }

    public String getGzyy_code() {
        return this.gzyy_code;
    }

    public String getGzyy_id() {
        return this.gzyy_id;
    }

    public List<String> getHxcode() {
        return hxcode;
    }

    /**
     * Returns the raw string as set or unparceled; this class gives no meaning to its value.
     */
    public String getIs_pressure() {
        return is_pressure;
    }

    public String getIs_pressure_note() {
        return is_pressure_note;
    }

    public String getItem_code() {
        return this.item_code;
    }

    public String getItem_name() {
        return this.item_name;
    }

    public String getJqjd_fhsb() {
        return jqjd_fhsb;
    }

    public String getJqjd_gzpd() {
        return this.jqjd_gzpd;
    }

    public String getJqjd_gzxx() {
        return this.jqjd_gzxx;
    }

    public String getJqjd_jqzt() {
        return this.jqjd_jqzt;
    }

    public String getJqjd_sfcj() {
        return this.jqjd_sfcj;
    }

    public String getJqjd_thyy() {
        return this.jqjd_thyy;
    }

    public String getNew_address() {
        return this.new_address;
    }

    public String getNo_hx_other_reason() {
        return no_hx_other_reason;
    }

    public String getNo_hx_reason() {
        return no_hx_reason;
    }

    public String getOldCode() {
        return this.oldCode;
    }

    public String getOld_buy_time() {
        return this.old_buy_time;
    }

    public String getOld_item_code() {
        return this.old_item_code;
    }

    public String getOld_item_name() {
        return this.old_item_name;
    }

    public String getOld_service_type() {
        return this.old_service_type;
    }

    public String getOld_spec() {
        return this.old_spec;
    }

    public String getOrderId() {
        return this.orderId;
    }

    /**
     * Like the other list getters, this returns the live reference, not a copy.
     */
    public List<String> getProduce_by_expect_rpl_days() {
        return produce_by_expect_rpl_days;
    }

    public List<String> getProduce_by_filter_price() {
        return produce_by_filter_price;
    }

    public List<String> getProduce_by_grade_name() {
        return produce_by_grade_name;
    }

    public List<String> getProduce_by_grade_seq() {
        return produce_by_grade_seq;
    }

    public String getProduce_code() {
        return this.produce_code;
    }

    public List<String> getProduce_hx_css_item_code() {
        return produce_hx_css_item_code;
    }

    public List<String> getProduce_hx_css_item_name() {
        return produce_hx_css_item_name;
    }

    public List<String> getProduce_hx_expect_rpl_days() {
        return produce_hx_expect_rpl_days;
    }

    public List<String> getProduce_hx_filter_price() {
        return produce_hx_filter_price;
    }

    public List<String> getProduce_hx_grade_name() {
        return produce_hx_grade_name;
    }

    public List<String> getProduce_hx_grade_seq() {
        return produce_hx_grade_seq;
    }

    public String getPurch_date() {
        return purch_date;
    }

    public String getPurification_tds() {
        return this.purification_tds;
    }

    public String getRaw_tds() {
        return this.raw_tds;
    }

    public String getServiceType() {
        return this.serviceType;
    }

    public String getSlassify_code() {
        return this.slassify_code;
    }

    public String getSlassify_id() {
        return this.slassify_id;
    }

    public String getSlassify_name() {
        return this.slassify_name;
    }

    public String getSpec() {
        return this.spec;
    }

    public String getTag() {
        return this.tag;
    }

    public String getWrite_off_code() {
        return this.write_off_code;
    }

    public String getWxcs() {
        return this.wxcs;
    }

    public String getWxcs_code() {
        return this.wxcs_code;
    }

    public String getWxcs_id() {
        return this.wxcs_id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Stores the caller's list by reference, so changes the caller makes afterwards show up here
     * and in the next writeToParcel.
     */
    public void setFu_price(List<String> fu_price) {
        this.fu_price = fu_price;
    }

    public void setGrade_source(List<String> grade_source) {
        this.grade_source = grade_source;
    }

    public void setGzxx(String gzxx) {
        this.gzxx = gzxx;
    }

    public void setGzxx_code(String gzxx_code) {
        this.gzxx_code = gzxx_code;
    }

    public void setGzxx_id(String gzxx_id) {
        this.gzxx_id = gzxx_id;
    }

    public void setGzyy(String gzyy) {
        this.gzyy = gzyy;
    }

    public void setGzyy_code(String gzyy_code) {
        this.gzyy_code = gzyy_code;
    }

    public void setGzyy_id(String gzyy_id) {
        this.gzyy_id = gzyy_id;
    }

    public void setHxcode(List<String> hxcode) {
        this.hxcode = hxcode;
    }

    public void setIs_pressure(String is_pressure) {
        this.is_pressure = is_pressure;
    }

    public void setIs_pressure_note(String is_pressure_note) {
        this.is_pressure_note = is_pressure_note;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setJqjd_fhsb(String jqjd_fhsb) {
        this.jqjd_fhsb = jqjd_fhsb;
    }

    public void setJqjd_gzpd(String jqjd_gzpd) {
        this.jqjd_gzpd = jqjd_gzpd;
    }

    public void setJqjd_gzxx(String jqjd_gzxx) {
        this.jqjd_gzxx = jqjd_gzxx;
    }

    public void setJqjd_jqzt(String jqjd_jqzt) {
        this.jqjd_jqzt = jqjd_jqzt;
    }

    public void setJqjd_sfcj(String jqjd_sfcj) {
        this.jqjd_sfcj = jqjd_sfcj;
    }

    public void setJqjd_thyy(String jqjd_thyy) {
        this.jqjd_thyy = jqjd_thyy;
    }

    public void setNew_address(String new_address) {
        this.new_address = new_address;
    }

    public void setNo_hx_other_reason(String no_hx_other_reason) {
        this.no_hx_other_reason = no_hx_other_reason;
    }

    public void setNo_hx_reason(String no_hx_reason) {
        this.no_hx_reason = no_hx_reason;
    }

    public void setOldCode(String oldCode) {
        this.oldCode = oldCode;
    }

    public void setOld_buy_time(String old_buy_time) {
        this.old_buy_time = old_buy_time;
    }

    public void setOld_item_code(String old_item_code) {
        this.old_item_code = old_item_code;
    }

    public void setOld_item_name(String old_item_name) {
        this.old_item_name = old_item_name;
    }

    public void setOld_service_type(String old_service_type) {
        this.old_service_type = old_service_type;
    }

    public void setOld_spec(String old_spec) {
        this.old_spec = old_spec;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Any List implementation is accepted here. After a parcel round trip a non-null list comes
     * back as a mutable ArrayList, even if an unmodifiable list was set.
     */
    public void setProduce_by_expect_rpl_days(List<String> produce_by_expect_rpl_days) {
        this.produce_by_expect_rpl_days = produce_by_expect_rpl_days;
    }

    public void setProduce_by_filter_price(List<String> produce_by_filter_price) {
        this.produce_by_filter_price = produce_by_filter_price;
    }

    public void setProduce_by_grade_name(List<String> produce_by_grade_name) {
        this.produce_by_grade_name = produce_by_grade_name;
    }

    public void setProduce_by_grade_seq(List<String> produce_by_grade_seq) {
        this.produce_by_grade_seq = produce_by_grade_seq;
    }

    public void setProduce_code(String produce_code) {
        this.produce_code = produce_code;
    }

    public void setProduce_hx_css_item_code(List<String> produce_hx_css_item_code) {
        this.produce_hx_css_item_code = produce_hx_css_item_code;
    }

    public void setProduce_hx_css_item_name(List<String> produce_hx_css_item_name) {
        this.produce_hx_css_item_name = produce_hx_css_item_name;
    }

    public void setProduce_hx_expect_rpl_days(List<String> produce_hx_expect_rpl_days) {
        this.produce_hx_expect_rpl_days = produce_hx_expect_rpl_days;
    }

    public void setProduce_hx_filter_price(List<String> produce_hx_filter_price) {
        this.produce_hx_filter_price = produce_hx_filter_price;
    }

    public void setProduce_hx_grade_name(List<String> produce_hx_grade_name) {
        this.produce_hx_grade_name = produce_hx_grade_name;
    }

    public void setProduce_hx_grade_seq(List<String> produce_hx_grade_seq) {
        this.produce_hx_grade_seq = produce_hx_grade_seq;
    }

    public void setPurch_date(String purch_date) {
        this.purch_date = purch_date;
    }

    public void setPurification_tds(String purification_tds) {
        this.purification_tds = purification_tds;
    }

    public void setRaw_tds(String raw_tds) {
        this.raw_tds = raw_tds;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSlassify_code(String slassify_code) {
        this.slassify_code = slassify_code;
    }

    public void setSlassify_id(String slassify_id) {
        this.slassify_id = slassify_id;
    }

    public void setSlassify_name(String slassify_name) {
        this.slassify_name = slassify_name;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWrite_off_code(String write_off_code) {
        this.write_off_code = write_off_code;
    }

    public void setWxcs(String wxcs) {
        this.wxcs = wxcs;
    }

    public void setWxcs_code(String wxcs_code) {
        this.wxcs_code = wxcs_code;
    }

    public void setWxcs_id(String wxcs_id) {
        this.wxcs_id = wxcs_id;
    }

    /**
     * 0 means none of the parceled values is a file descriptor; every field is a string or a list
     * of strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 54 fields in declaration order, with no names or version marker, and does not use
     * flags. A null String is written with a null marker and read back as null by readString, so
     * no field needs a default before parceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First block: the 22 plain strings from tag to wxcs_code. They are read back by the first
        // 22 readString calls.
        dest.writeString(this.tag);
        dest.writeString(this.orderId);
        dest.writeString(this.spec);
        dest.writeString(this.item_name);
        dest.writeString(this.item_code);
        dest.writeString(this.old_spec);
        dest.writeString(this.old_item_name);
        dest.writeString(this.old_item_code);
        dest.writeString(this.fid);
        dest.writeString(this.produce_code);
        dest.writeString(this.raw_tds);
        dest.writeString(this.purification_tds);
        dest.writeString(this.write_off_code);
        dest.writeString(this.gzxx_id);
        dest.writeString(this.gzxx);
        dest.writeString(this.gzxx_code);
        dest.writeString(this.gzyy_id);
        dest.writeString(this.gzyy);
        dest.writeString(this.gzyy_code);
        dest.writeString(this.wxcs_id);
        dest.writeString(this.wxcs);
        dest.writeString(this.wxcs_code);
        // writeStringList writes -1 for a null list and the element count otherwise, so null and
        // empty stay distinct. Null comes back as null, [] comes back as an empty ArrayList, and
        // ["a", null] comes back with size 2 and a null second entry.
        dest.writeStringList(this.produce_by_grade_name);
        dest.writeStringList(this.produce_by_grade_seq);
        dest.writeStringList(this.produce_by_expect_rpl_days);
        dest.writeStringList(this.produce_by_filter_price);
        dest.writeStringList(this.produce_hx_grade_name);
        dest.writeStringList(this.produce_hx_grade_seq);
        dest.writeStringList(this.produce_hx_expect_rpl_days);
        dest.writeStringList(this.produce_hx_filter_price);
        dest.writeStringList(this.produce_hx_css_item_code);
        dest.writeStringList(this.produce_hx_css_item_name);
        dest.writeStringList(this.hxcode);
        dest.writeStringList(this.grade_source);
        dest.writeStringList(this.fu_price);
        // Single strings resume after fu_price. Their position right after the list block must
        // match the readString calls that follow the createStringArrayList calls in the
        // constructor.
        dest.writeString(this.oldCode);
        dest.writeString(this.serviceType);
        dest.writeString(this.jqjd_gzxx);
        dest.writeString(this.jqjd_gzpd);
        dest.writeString(this.jqjd_jqzt);
        dest.writeString(this.jqjd_sfcj);
        dest.writeString(this.new_address);
        dest.writeString(this.slassify_id);
        dest.writeString(this.slassify_name);
        dest.writeString(this.slassify_code);

        // Seven strings from is_pressure_note to purch_date, in the same order as the reads near
        // the end of the constructor.
        dest.writeString(this.is_pressure_note);
        dest.writeString(this.is_pressure);
        dest.writeString(this.old_buy_time);
        dest.writeString(this.old_service_type);
        dest.writeString(this.jqjd_thyy);
        dest.writeString(this.jqjd_fhsb);
        dest.writeString(this.purch_date);

        // The final two strings; they must stay last here and last in the constructor.
        dest.writeString(this.no_hx_reason);
        dest.writeString(this.no_hx_other_reason);
    }

    /**
     * Leaves every field null. A round trip of a fresh instance writes 41 null strings and 13 list
     * markers of -1, and rebuilds an all-null copy.
     */
    public CompleteOrderVo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reading one slot out of step
     * would shift every later value into the wrong field, or misread a list length as string data.
     */
    protected CompleteOrderVo(Parcel in) {
        // The 22 leading strings, read from tag first to wxcs_code last.
        this.tag = in.readString();
        this.orderId = in.readString();
        this.spec = in.readString();
        this.item_name = in.readString();
        this.item_code = in.readString();
        this.old_spec = in.readString();
        this.old_item_name = in.readString();
        this.old_item_code = in.readString();
        this.fid = in.readString();
        this.produce_code = in.readString();
        this.raw_tds = in.readString();
        this.purification_tds = in.readString();
        this.write_off_code = in.readString();
        this.gzxx_id = in.readString();
        this.gzxx = in.readString();
        this.gzxx_code = in.readString();
        this.gzyy_id = in.readString();
        this.gzyy = in.readString();
        this.gzyy_code = in.readString();
        this.wxcs_id = in.readString();
        this.wxcs = in.readString();
        this.wxcs_code = in.readString();
        // createStringArrayList returns a new ArrayList, or null when -1 was written. The 13 calls
        // must stay in the same order as the writeStringList calls.
        this.produce_by_grade_name = in.createStringArrayList();
        this.produce_by_grade_seq = in.createStringArrayList();
        this.produce_by_expect_rpl_days = in.createStringArrayList();
        this.produce_by_filter_price = in.createStringArrayList();
        this.produce_hx_grade_name = in.createStringArrayList();
        this.produce_hx_grade_seq = in.createStringArrayList();
        this.produce_hx_expect_rpl_days = in.createStringArrayList();
        this.produce_hx_filter_price = in.createStringArrayList();
        this.produce_hx_css_item_code = in.createStringArrayList();
        this.produce_hx_css_item_name = in.createStringArrayList();
        this.hxcode = in.createStringArrayList();
        this.grade_source = in.createStringArrayList();
        this.fu_price = in.createStringArrayList();
        // These ten reads match the writes from oldCode to slassify_code, one for one.
        this.oldCode = in.readString();
        this.serviceType = in.readString();
        this.jqjd_gzxx = in.readString();
        this.jqjd_gzpd = in.readString();
        this.jqjd_jqzt = in.readString();
        this.jqjd_sfcj = in.readString();
        this.new_address = in.readString();
        this.slassify_id = in.readString();
        this.slassify_name = in.readString();
        this.slassify_code = in.readString();

        // The trailing nine strings; no_hx_other_reason is the last value read, just as it is the
        // last one written.
        this.is_pressure_note = in.readString();
        this.is_pressure = in.readString();
        this.old_buy_time = in.readString();
        this.old_service_type = in.readString();
        this.jqjd_thyy = in.readString();
        this.jqjd_fhsb = in.readString();
        this.purch_date = in.readString();
        this.no_hx_reason = in.readString();
        this.no_hx_other_reason = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR. CompleteOrderInfo passes it to
     * createTypedArrayList to rebuild each element of its list.
     */
    public static final Creator<CompleteOrderVo> CREATOR = new Creator<CompleteOrderVo>() {
        @Override
        public CompleteOrderVo createFromParcel(Parcel source) {
            return new CompleteOrderVo(source);
        }

        // Gives Parcel an array of the right element type with size null slots, which it then
        // fills when reading typed arrays.
        @Override
        public CompleteOrderVo[] newArray(int size) {
            return new CompleteOrderVo[size];
        }
    };
}
