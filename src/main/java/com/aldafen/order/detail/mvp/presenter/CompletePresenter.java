/*
 * Loads a work order's completion items from the server, caches them in MMKV, and later reads that
 * cache back to post the finished work for installation, repair or maintenance orders.
 * loadCompleteOrder posts the stored other_order_id and parses the reply into CompleteBean. When
 * the item list is non-empty, saveCompleteOrders flattens each item into a CompleteOrderVo and
 * stores the set under orderId plus "-completOrder", before the items go to the view. The three
 * submit methods read that stored record back through putOrderFields, putTdsLists and their own
 * loops, building parallel lists indexed by item position. They serialize the map with Gson,
 * encrypt it through DESUtils and post it to the hostUrl kept in MMKV, with uid, token and a
 * per-request cmd value.
 */
package com.aldafen.order.detail.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.entity.CompleteBean;
import com.aldafen.order.detail.entity.CompleteOrderInfo;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.mvp.view.CompleteView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields of its own; all state these methods share lives in MMKV's default instance under
 * the keys uid, token, hostUrl, other_order_id and each order's completion record.
 */
public class CompletePresenter extends BasePresenter<CompleteView> {



    /**
     * @param orderId 工单号
     * @param list    返回的完工项目List<>
     */
    private void saveCompleteOrders(String orderId, List<CompleteBean.ContentBean.ListBean> list) {
        // Writes to the same default MMKV instance the submit methods read from, so the key built
        // at the end must match theirs exactly.
        MMKV mmkv = MMKV.defaultMMKV();

        CompleteOrderInfo completeOrderInfo = new CompleteOrderInfo();
        List<CompleteOrderVo> completOrderVoList = new ArrayList<>();
        // One CompleteOrderVo is made per server item, in the same order. The submit methods rely
        // on this order because they fetch stored entries by the position of the item list they
        // receive; for example, the third item here becomes stored index 2 there.
        for (int i = 0; i < list.size(); i++) {
            CompleteOrderVo completeOrderVo = new CompleteOrderVo();
            CompleteBean.ContentBean.ListBean listBean = list.get(i);

            //给每个子条目增加一个标记
            completeOrderVo.setTag(String.valueOf(i));
            // Every entry in one record repeats the same orderId.
            completeOrderVo.setOrderId(orderId);
            //子条目的FID
            completeOrderVo.setFid(listBean.getId());
            // This is a field-by-field copy whose names differ in places, for example
            // Guzhangxx_name goes to Gzxx and Weixiucs_name goes to Wxcs. A getter renamed on
            // either side must stay matched with the getter the submit methods read.
            completeOrderVo.setProduce_code(listBean.getProduce_code());

            completeOrderVo.setRaw_tds(listBean.getRaw_tds());
            completeOrderVo.setPurification_tds(listBean.getPurification_tds());
            completeOrderVo.setWrite_off_code(listBean.getWrite_off_code());
            completeOrderVo.setSpec(listBean.getSpec());
            completeOrderVo.setItem_name(listBean.getItem_name());
            completeOrderVo.setItem_code(listBean.getItem_code());
            completeOrderVo.setOld_spec(listBean.getOld_spec());
            completeOrderVo.setOld_item_name(listBean.getOld_item_name());
            completeOrderVo.setOld_item_code(listBean.getOld_item_code());
            completeOrderVo.setGzxx(listBean.getGuzhangxx_name());
            completeOrderVo.setGzxx_code(listBean.getGuzhangxx_code());
            completeOrderVo.setGzxx_id(listBean.getGuzhangxx_id());
            completeOrderVo.setGzyy(listBean.getGuzhangyy_name());
            completeOrderVo.setGzyy_code(listBean.getGuzhangyy_code());
            completeOrderVo.setGzyy_id(listBean.getGuzhangyy_id());
            completeOrderVo.setWxcs_code(listBean.getWeixiucs_code());
            completeOrderVo.setWxcs_id(listBean.getWeixiucs_id());
            completeOrderVo.setWxcs(listBean.getWeixiucs_name());
            // Service_type is stored as ServiceType, which submitCareComplete later compares
            // against fixed strings to decide which filter lists to send.
            completeOrderVo.setServiceType(listBean.getService_type());
            completeOrderVo.setIs_pressure(listBean.getIs_pressure());
            completeOrderVo.setIs_pressure_note(listBean.getIs_pressure_note());
            completeOrderVo.setJqjd_gzxx(listBean.getJqjd_gzxx());
            //故障判断
            completeOrderVo.setJqjd_gzpd(listBean.getJqjd_gzpd());
            completeOrderVo.setJqjd_jqzt(listBean.getJqjd_jqzt());
            completeOrderVo.setJqjd_sfcj(listBean.getJqjd_sfcj());
            //旧机购买时间
            completeOrderVo.setOld_buy_time(listBean.getOld_buy_time());
            //购买时间
            completeOrderVo.setPurch_date(listBean.getBuy_time());
            completeOrderVo.setOld_service_type(listBean.getOld_service_type());

            //退货原因
            completeOrderVo.setJqjd_thyy(listBean.getJqjd_thyy());
            //返回商吧
            completeOrderVo.setJqjd_fhsb(listBean.getJqjd_fhsb());

            completeOrderVo.setNew_address(listBean.getNew_address());

            //故障类型
            completeOrderVo.setSlassify_code(listBean.getSlassify_code());
            completeOrderVo.setSlassify_id(listBean.getSlassify_id());
            completeOrderVo.setSlassify_name(listBean.getSlassify_name());

            // Maintenance grades are stored as four parallel string lists with one element per
            // ProduceByBean, so position j in each list describes the same grade. When the bean
            // list is null or empty the setters are not called, and the entry keeps whatever
            // default CompleteOrderVo has.
            List<CompleteBean.ContentBean.ListBean.ProduceByBean> produceByBeans = listBean.getProduce_by();
            if (produceByBeans != null && produceByBeans.size() > 0) {
                List<String> grade_names = new ArrayList<>();
                List<String> grade_seqs = new ArrayList<>();
                List<String> expect_rpl_dayss = new ArrayList<>();
                List<String> filter_prices = new ArrayList<>();
                // Example: two beans with grade names A and B give grade_names [A, B], and
                // grade_seqs holds their two sequence values in the same order.
                for (int j = 0; j < produceByBeans.size(); j++) {
                    grade_names.add(produceByBeans.get(j).getGrade_name());
                    grade_seqs.add(produceByBeans.get(j).getGrade_seq());
                    expect_rpl_dayss.add(produceByBeans.get(j).getExpect_rpl_days());
                    filter_prices.add(produceByBeans.get(j).getFilter_price());
                }
                completeOrderVo.setProduce_by_grade_name(grade_names);
                completeOrderVo.setProduce_by_grade_seq(grade_seqs);
                completeOrderVo.setProduce_by_expect_rpl_days(expect_rpl_dayss);
                completeOrderVo.setProduce_by_filter_price(filter_prices);
            }

            // The cartridge beans are flattened the same way into nine parallel lists; each
            // produce_hx_card_no value goes into the list passed to setHxcode.
            List<CompleteBean.ContentBean.ListBean.ProduceHxBean> produceHxBeans = listBean.getProduce_hx();
            if (produceHxBeans != null && produceHxBeans.size() > 0) {
                List<String> grade_names = new ArrayList<>();
                List<String> grade_seqs = new ArrayList<>();
                List<String> expect_rpl_dayss = new ArrayList<>();
                List<String> filter_prices = new ArrayList<>();
                List<String> css_item_codes = new ArrayList<>();
                List<String> css_item_names = new ArrayList<>();
                List<String> hxcodes = new ArrayList<>();
                List<String> grade_sources = new ArrayList<>();
                List<String> fu_prices = new ArrayList<>();
                for (int j = 0; j < produceHxBeans.size(); j++) {
                    grade_names.add(produceHxBeans.get(j).getGrade_name());
                    grade_seqs.add(produceHxBeans.get(j).getGrade_seq());
                    expect_rpl_dayss.add(produceHxBeans.get(j).getExpect_rpl_days());
                    filter_prices.add(produceHxBeans.get(j).getFilter_price());
                    css_item_codes.add(produceHxBeans.get(j).getCss_item_code());
                    css_item_names.add(produceHxBeans.get(j).getCss_item_name());
                    hxcodes.add(produceHxBeans.get(j).getProduce_hx_card_no());
                    grade_sources.add(produceHxBeans.get(j).getGrade_source());
                    fu_prices.add(produceHxBeans.get(j).getFu_price());
                }
                //换芯等级名称
                completeOrderVo.setProduce_hx_grade_name(grade_names);
                completeOrderVo.setProduce_hx_grade_seq(grade_seqs);
                completeOrderVo.setProduce_hx_expect_rpl_days(expect_rpl_dayss);
                completeOrderVo.setProduce_hx_filter_price(filter_prices);
                completeOrderVo.setProduce_hx_css_item_name(css_item_names);
                completeOrderVo.setProduce_hx_css_item_code(css_item_codes);
                completeOrderVo.setGrade_source(grade_sources);
                completeOrderVo.setFu_price(fu_prices);
                completeOrderVo.setHxcode(hxcodes);
                // The two no-replacement reasons are copied only inside this branch. An item with
                // no ProduceHxBean entries therefore never gets them from here, and
                // submitCareComplete reads the entry's default instead.
                completeOrderVo.setNo_hx_other_reason(listBean.getNo_hx_other_reason());
                completeOrderVo.setNo_hx_reason(listBean.getNo_hx_reason());
            }


            completOrderVoList.add(completeOrderVo);
        }
        //保存所有的工单项目
        completeOrderInfo.setCompleteOrderVoList(completOrderVoList);
        // The key is orderId followed by "-completOrder"; for example, order 123 is stored under
        // "123-completOrder". A later load of the same order replaces the earlier record, and
        // orderId must not be null because concat is called on it.
        mmkv.encode(orderId.concat("-completOrder"), completeOrderInfo);
    }

    /**
     * Posts the completion of a repair order. list only fixes how many items are sent; the values
     * come from the stored CompleteOrderVo entries at the same positions. The record saved by
     * loadCompleteOrder for this orderId must therefore exist and hold at least list.size()
     * entries, or the lookup or get(i) throws.
     */
    public void submitMaintenanceComplete(final String orderId, List<CompleteBean.ContentBean.ListBean> list) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Credentials and endpoint are read from MMKV on every call, so they reflect whatever was
        // last stored under these keys.
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");

        // Values are Objects because most of them are lists; Gson writes each list as a JSON array
        // under its key.
        HashMap<String, Object> maps = new HashMap<>();

        // Fills other_order_id, fid and the spec and item lists first. The later puts under spec,
        // item_code, item_name, old_spec, old_item_code and old_item_name replace these, since a
        // HashMap keeps only the last value per key. The 2 passed in is the value putOrderFields'
        // documentation gives for repair orders.
        putOrderFields(2, orderId, mmkv, maps);
        // Adds raw_tds and purification_tds lists built from the same stored entries.
        putTdsLists(orderId, mmkv, maps, list);
        // There is one list per JSON key, and each receives exactly one element per loop pass. All
        // of them therefore have length list.size(), and index i in any list refers to the same
        // item.
        List<String> produce_codes = new ArrayList<>();
        List<String> old_produce_codes = new ArrayList<>();
        List<String> gzxx_ids = new ArrayList<>();
        List<String> gzxxs = new ArrayList<>();
        List<String> gzxx_codes = new ArrayList<>();
        List<String> gzyy_ids = new ArrayList<>();
        List<String> gzyys = new ArrayList<>();
        List<String> gzyy_codes = new ArrayList<>();
        List<String> wxcs_ids = new ArrayList<>();
        List<String> wxcss = new ArrayList<>();
        List<String> wxcs_codes = new ArrayList<>();
        List<String> service_types = new ArrayList<>();
        List<String> jqjd_gzxxs = new ArrayList<>();
        List<String> jqjd_gzpds = new ArrayList<>();
        List<String> jqjd_jqzts = new ArrayList<>();
        List<String> jqjd_sfcjs = new ArrayList<>();
        List<String> slassify_ids = new ArrayList<>();
        List<String> slassify_names = new ArrayList<>();
        List<String> slassify_codes = new ArrayList<>();
        List<String> specs = new ArrayList<>();
        List<String> item_codes = new ArrayList<>();
        List<String> item_names = new ArrayList<>();
        List<String> old_specs = new ArrayList<>();
        List<String> old_item_names = new ArrayList<>();
        List<String> old_item_codes = new ArrayList<>();
        List<String> jqjd_thyys = new ArrayList<>();
        List<String> jqjd_fhsbs = new ArrayList<>();
        List<String> buy_times = new ArrayList<>();

        // Reads back the record under the key saveCompleteOrders used; a missing record makes the
        // next call fail.
        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        // The loop bound is list.size(), not the stored list's size. A longer list makes get(i)
        // throw IndexOutOfBoundsException, and a shorter one leaves the remaining stored entries
        // out of these lists.
        for (int i = 0; i < list.size(); i++) {
            CompleteOrderVo completeOrderVo = completOrderVoList.get(i);

            //服务类型
            String service_type = completeOrderVo.getServiceType();
            // TextUtils.isEmpty is true for null and for "", so every field is normalised to a
            // non-null string: a null service type becomes "", while "A" passes through unchanged.
            // This keeps null elements out of the arrays and keeps every list at one element per
            // item.
            if (TextUtils.isEmpty(service_type)) {
                service_types.add("");
            } else {
                service_types.add(service_type);
            }

            //规格型号
            String spec = completeOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specs.add("");
            } else {
                specs.add(spec);
            }

            //标准项目名称
            String itemName = completeOrderVo.getItem_name();
            if (TextUtils.isEmpty(itemName)) {
                item_names.add("");
            } else {
                item_names.add(itemName);
            }

            //标准项目号
            String itemCode = completeOrderVo.getItem_code();
            if (TextUtils.isEmpty(itemCode)) {
                item_codes.add("");
            } else {
                item_codes.add(itemCode);
            }

            //旧规格型号
            String oldSpec = completeOrderVo.getOld_spec();
            if (TextUtils.isEmpty(oldSpec)) {
                old_specs.add("");
            } else {
                old_specs.add(oldSpec);
            }

            //旧标准项目名称
            String oldItemName = completeOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(oldItemName)) {
                old_item_names.add("");
            } else {
                old_item_names.add(oldItemName);
            }

            //旧标准项目号
            String oldItemCode = completeOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(oldItemCode)) {
                old_item_codes.add("");
            } else {
                old_item_codes.add(oldItemCode);
            }

            //旧产品编码
            String oldProduce = completeOrderVo.getOldCode();
            // saveCompleteOrders does not fill this field, so the value read here is whatever the
            // stored entry otherwise holds, with null or empty sent as "".
            if (TextUtils.isEmpty(oldProduce)) {
                old_produce_codes.add("");
            } else {
                old_produce_codes.add(oldProduce);
            }

            //产品编码
            String produce = completeOrderVo.getProduce_code();
            if (TextUtils.isEmpty(produce)) {
                produce_codes.add("");
            } else {
                produce_codes.add(produce);
            }

            //获取故障现象id
            String gzxx_id = completeOrderVo.getGzxx_id();
            if (TextUtils.isEmpty(gzxx_id)) {
                gzxx_ids.add("");
            } else {
                gzxx_ids.add(gzxx_id);
            }

            //获取故障现象
            String gzxx_name = completeOrderVo.getGzxx();
            if (TextUtils.isEmpty(gzxx_name)) {
                gzxxs.add("");
            } else {
                gzxxs.add(gzxx_name);
            }

            //获取故障现象Code
            String gzxx_code = completeOrderVo.getGzxx_code();
            if (TextUtils.isEmpty(gzxx_code)) {
                gzxx_codes.add("");
            } else {
                gzxx_codes.add(gzxx_code);
            }

            //获取故障原因id
            String gzyy_id = completeOrderVo.getGzyy_id();
            if (TextUtils.isEmpty(gzyy_id)) {
                gzyy_ids.add("");
            } else {
                gzyy_ids.add(gzyy_id);
            }

            //获取故障原因
            String gzyy = completeOrderVo.getGzyy();
            if (TextUtils.isEmpty(gzyy)) {
                gzyys.add("");
            } else {
                gzyys.add(gzyy);
            }

            //获取故障原因Code
            String gzyy_code = completeOrderVo.getGzyy_code();
            if (TextUtils.isEmpty(gzyy_code)) {
                gzyy_codes.add("");
            } else {
                gzyy_codes.add(gzyy_code);
            }

            //获取维修措施id
            String wxcs_id = completeOrderVo.getWxcs_id();
            if (TextUtils.isEmpty(wxcs_id)) {
                wxcs_ids.add("");
            } else {
                wxcs_ids.add(wxcs_id);
            }

            //获取维修措施
            String wxcs = completeOrderVo.getWxcs();
            if (TextUtils.isEmpty(wxcs)) {
                wxcss.add("");
            } else {
                wxcss.add(wxcs);
            }

            //获取维修措施code
            String wxcs_code = completeOrderVo.getWxcs_code();
            if (TextUtils.isEmpty(wxcs_code)) {
                wxcs_codes.add("");
            } else {
                wxcs_codes.add(wxcs_code);
            }

            //机器诊断的故障现象
            String jqjd_gzxx = completeOrderVo.getJqjd_gzxx();
            if (TextUtils.isEmpty(jqjd_gzxx)) {
                jqjd_gzxxs.add("");
            } else {
                jqjd_gzxxs.add(jqjd_gzxx);
            }

            //故障类型
            String slassify_id = completeOrderVo.getSlassify_id();
            if (TextUtils.isEmpty(slassify_id)) {
                slassify_ids.add("");
            } else {
                slassify_ids.add(slassify_id);
            }

            //故障类型code
            String slassify_code = completeOrderVo.getSlassify_code();
            if (TextUtils.isEmpty(slassify_code)) {
                slassify_codes.add("");
            } else {
                slassify_codes.add(slassify_code);
            }

            //故障类型名称
            String slassify_name = completeOrderVo.getSlassify_name();
            if (TextUtils.isEmpty(slassify_name)) {
                slassify_names.add("");
            } else {
                slassify_names.add(slassify_name);
            }

            //机器诊断的故障判断
            String jqjd_gzpd = completeOrderVo.getJqjd_gzpd();
            if (TextUtils.isEmpty(jqjd_gzpd)) {
                jqjd_gzpds.add("");
            } else {
                jqjd_gzpds.add(jqjd_gzpd);
            }

            //机器诊断的机器状态
            String jqjd_jqzt = completeOrderVo.getJqjd_jqzt();
            if (TextUtils.isEmpty(jqjd_jqzt)) {
                jqjd_jqzts.add("");
            } else {
                jqjd_jqzts.add(jqjd_jqzt);
            }

            //机器诊断的是否超保
            String jqjd_sfcj = completeOrderVo.getJqjd_sfcj();
            if (TextUtils.isEmpty(jqjd_sfcj)) {
                jqjd_sfcjs.add("");
            } else {
                jqjd_sfcjs.add(jqjd_sfcj);
            }

            //退货原因
            String jqjd_thyy = completeOrderVo.getJqjd_thyy();
            if (TextUtils.isEmpty(jqjd_thyy)) {
                jqjd_thyys.add("");
            } else {
                jqjd_thyys.add(jqjd_thyy);
            }

            //返回商吧
            String jqjd_fhsb = completeOrderVo.getJqjd_fhsb();
            if (TextUtils.isEmpty(jqjd_fhsb)) {
                jqjd_fhsbs.add("");
            } else {
                jqjd_fhsbs.add(jqjd_fhsb);
            }

            //购买时间
            String purch_date = completeOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_times.add("");
            } else {
                buy_times.add(purch_date);
            }
        }

        // Puts the collected lists under their request keys. The spec and item keys below replace
        // the ones putOrderFields added, which were sized by the stored record rather than by
        // list.
        maps.put("produce_code", produce_codes);
        maps.put("old_produce_code", old_produce_codes);
        maps.put("gzxx_id", gzxx_ids);
        maps.put("gzxx", gzxxs);
        maps.put("gzxx_code", gzxx_codes);
        maps.put("gzyy_id", gzyy_ids);
        maps.put("gzyy", gzyys);
        maps.put("gzyy_code", gzyy_codes);
        maps.put("wxcs_id", wxcs_ids);
        maps.put("wxcs", wxcss);
        maps.put("wxcs_code", wxcs_codes);
        maps.put("service_type", service_types);
        maps.put("jqjd_gzxx", jqjd_gzxxs);
        maps.put("jqjd_gzpd", jqjd_gzpds);
        maps.put("jqjd_jqzt", jqjd_jqzts);
        maps.put("jqjd_sfcj", jqjd_sfcjs);
        //故障类型的id,code,name
        maps.put("slassify_id", slassify_ids);
        maps.put("slassify_name", slassify_names);
        maps.put("slassify_code", slassify_codes);

        // These six keys were already set by putOrderFields; these later puts are the values that
        // are sent.
        maps.put("spec", specs);
        maps.put("item_code", item_codes);
        maps.put("item_name", item_names);
        maps.put("old_spec", old_specs);
        maps.put("old_item_code", old_item_codes);
        maps.put("old_item_name", old_item_names);

        maps.put("jqjd_thyy", jqjd_thyys);
        maps.put("jqjd_fhsb", jqjd_fhsbs);
        maps.put("buy_time", buy_times);


        // serializeNulls makes Gson keep map entries whose value is null; for example, if
        // other_order_id was decoded as null it is still sent as "other_order_id":null rather than
        // dropped.
        Gson gson2 = new GsonBuilder().serializeNulls().create();
        String json = gson2.toJson(maps);
        // Logs the plain JSON before it is encrypted.
        Logcat.c("保存维修单完工信息" + json);
        // The whole JSON body is encrypted by the DESUtils singleton, then URL-encoded as UTF-8
        // and sent as the jsonstr parameter.
        String strencrypt = DESUtils.getInstance().encrypt(json);
        PostRequest<String> postRequest = OkGo.post(url);
        // URLEncoder.encode with a named charset declares UnsupportedEncodingException. It is
        // thrown while the parameters are being built, so if it is caught here execute is never
        // reached and no request is sent.
        try {
            // Tagging with this presenter lets OkGo cancel its outstanding requests by tag. The
            // cmd value separates this request from the others, which use 523, 521 and 514.
            postRequest.tag(this)
                    .params("cmd", 522)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(strencrypt, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            String responseStr = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the completion of a maintenance order, with the same precondition as
     * submitMaintenanceComplete: the record for orderId must be stored and cover every index of
     * list. In addition to the per-item lists, it adds filter lists under keys that end in each
     * item's fid.
     */
    public void submitCareComplete(final String orderId, List<CompleteBean.ContentBean.ListBean> list) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");

        // Unlike the repair and install submissions, this Gson does not enable serializeNulls; it
        // uses the same configuration as loadCompleteOrder.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();

        HashMap<String, Object> maps = new HashMap<>();

        // The 3 passed in is the value putOrderFields' documentation gives for maintenance orders.
        putOrderFields(3, orderId, mmkv, maps);
        // The raw_tds and purification_tds lists added here are replaced at the end of this method
        // by lists the loop builds from the same getters.
        putTdsLists(orderId, mmkv, maps, list);
        // No gzxx, gzyy or wxcs lists are built for maintenance orders; only the keys put at the
        // end of this method, plus those from the two helpers, are sent.
        List<String> produce_codes = new ArrayList<>();
        List<String> old_produce_codes = new ArrayList<>();
        List<String> raw_tdss = new ArrayList<>();
        List<String> purification_tdss = new ArrayList<>();
        List<String> specs = new ArrayList<>();
        List<String> item_codes = new ArrayList<>();
        List<String> item_names = new ArrayList<>();
        List<String> old_specs = new ArrayList<>();
        List<String> old_item_names = new ArrayList<>();
        List<String> old_item_codes = new ArrayList<>();
        List<String> service_types = new ArrayList<>();
        List<String> buy_times = new ArrayList<>();
        List<String> no_hx_reasons = new ArrayList<>();
        List<String> no_hx_other_reasons = new ArrayList<>();

        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < list.size(); i++) {
            CompleteOrderVo completeOrderVo = completOrderVoList.get(i);

            // fid is used only as the suffix of the per-item filter keys below.
            String fid = completeOrderVo.getFid();


            //规格型号
            String spec = completeOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specs.add("");
            } else {
                specs.add(spec);
            }

            //服务类型
            String service_type = completeOrderVo.getServiceType();
            if (TextUtils.isEmpty(service_type)) {
                service_types.add("");
            } else {
                service_types.add(service_type);
            }

            //标准项目名称
            String itemName = completeOrderVo.getItem_name();
            if (TextUtils.isEmpty(itemName)) {
                item_names.add("");
            } else {
                item_names.add(itemName);
            }

            //标准项目号
            String itemCode = completeOrderVo.getItem_code();
            if (TextUtils.isEmpty(itemCode)) {
                item_codes.add("");
            } else {
                item_codes.add(itemCode);
            }

            //旧规格型号
            String oldSpec = completeOrderVo.getOld_spec();
            if (TextUtils.isEmpty(oldSpec)) {
                old_specs.add("");
            } else {
                old_specs.add(oldSpec);
            }

            //旧标准项目名称
            String oldItemName = completeOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(oldItemName)) {
                old_item_names.add("");
            } else {
                old_item_names.add(oldItemName);
            }

            //旧标准项目号
            String oldItemCode = completeOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(oldItemCode)) {
                old_item_codes.add("");
            } else {
                old_item_codes.add(oldItemCode);
            }

            //产品编码
            String old_produce = completeOrderVo.getProduce_code();
            // getProduce_code fills produce_codes and getOldCode fills old_produce_codes, the same
            // routing the repair and install methods use.
            if (TextUtils.isEmpty(old_produce)) {
                produce_codes.add("");
            } else {
                produce_codes.add(old_produce);
            }

            //旧产品编码
            String produce = completeOrderVo.getOldCode();
            if (TextUtils.isEmpty(produce)) {
                old_produce_codes.add("");
            } else {
                old_produce_codes.add(produce);
            }

            //获取原水TDS
            String raw_tds = completeOrderVo.getRaw_tds();
            // These TDS lists match what putTdsLists built and are the ones finally sent, because
            // they are put after it.
            if (TextUtils.isEmpty(raw_tds)) {
                raw_tdss.add("");
            } else {
                raw_tdss.add(raw_tds);
            }

            //获取纯水TDS
            String purification_tds = completeOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdss.add("");
            } else {
                purification_tdss.add(purification_tds);
            }


            // The stored service type decides which filter lists are added. "更换滤芯" adds eight
            // produce_hx_* lists, "产品保养" adds four produce_by_* lists, and any other value,
            // including null, adds none. Each key is a prefix plus the item's fid, so fid 1001
            // gives produce_hx_grade_name_1001; a null fid in either branch makes concat throw
            // NullPointerException.
            if ("更换滤芯".equals(service_type)) {
                List<String> produce_grade_names = completeOrderVo.getProduce_hx_grade_name();
                // The lists are put as stored. If the item's ProduceHxBean list was null or empty
                // at load time, they were never set and hold CompleteOrderVo's default.
                maps.put("produce_hx_grade_name_".concat(fid), produce_grade_names);
                List<String> grade_seqs = completeOrderVo.getProduce_hx_grade_seq();
                maps.put("produce_hx_grade_seq_".concat(fid), grade_seqs);
                List<String> expect_rpl_dayss = completeOrderVo.getProduce_hx_expect_rpl_days();
                maps.put("produce_hx_expect_rpl_days_".concat(fid), expect_rpl_dayss);
                List<String> filter_prices = completeOrderVo.getProduce_hx_filter_price();
                maps.put("produce_hx_filter_price_".concat(fid), filter_prices);
                List<String> css_item_codes = completeOrderVo.getProduce_hx_css_item_code();
                maps.put("produce_hx_css_item_code_".concat(fid), css_item_codes);
                List<String> css_item_names = completeOrderVo.getProduce_hx_css_item_name();
                maps.put("produce_hx_css_item_name_".concat(fid), css_item_names);

                List<String> grade_sources = completeOrderVo.getGrade_source();
                maps.put("produce_hx_grade_source_".concat(fid), grade_sources);
                List<String> fu_prices = completeOrderVo.getFu_price();
                maps.put("produce_hx_fu_price_".concat(fid), fu_prices);
            } else if ("产品保养".equals(service_type)) {
                List<String> grade_names = completeOrderVo.getProduce_by_grade_name();
                maps.put("produce_by_grade_name_".concat(fid), grade_names);
                List<String> grade_seqs = completeOrderVo.getProduce_by_grade_seq();
                maps.put("produce_by_grade_seq_".concat(fid), grade_seqs);
                List<String> expect_rpl_dayss = completeOrderVo.getProduce_by_expect_rpl_days();
                maps.put("produce_by_expect_rpl_days_".concat(fid), expect_rpl_dayss);
                List<String> filter_prices = completeOrderVo.getProduce_by_filter_price();
                maps.put("produce_by_filter_price_".concat(fid), filter_prices);
            }


            //不换芯原因
            String no_hx_reason = completeOrderVo.getNo_hx_reason();
            // The test is negated here, with the same effect as elsewhere: a non-empty reason is
            // sent, and null or empty becomes "".
            if (!TextUtils.isEmpty(no_hx_reason)) {
                no_hx_reasons.add(no_hx_reason);
            } else {
                no_hx_reasons.add("");
            }

            String no_hx_other_reason = completeOrderVo.getNo_hx_other_reason();
            if (!TextUtils.isEmpty(no_hx_other_reason)) {
                no_hx_other_reasons.add(no_hx_other_reason);
            } else {
                no_hx_other_reasons.add("");
            }

            //购买时间
            String purch_date = completeOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_times.add("");
            } else {
                buy_times.add(purch_date);
            }
        }

        // These puts replace the spec, old_spec, old_item_code, old_item_name, raw_tds and
        // purification_tds values set earlier. item_code and item_name are not put here, so the
        // lists putOrderFields built, sized by the stored record, are what gets sent for those two
        // keys.
        maps.put("produce_code", produce_codes);
        maps.put("old_produce_code", old_produce_codes);
        maps.put("raw_tds", raw_tdss);
        maps.put("purification_tds", purification_tdss);

        maps.put("spec", specs);
        maps.put("old_spec", old_specs);
        maps.put("old_item_code", old_item_codes);
        maps.put("old_item_name", old_item_names);
        maps.put("service_type", service_types);
        maps.put("buy_time", buy_times);
        maps.put("no_hx_reason", no_hx_reasons);
        maps.put("no_hx_other_reason", no_hx_other_reasons);

        // Serialized with the loader's Gson configuration rather than the serializeNulls one used
        // by the other two submissions.
        String json = gson.toJson(maps);
        Logcat.c("保存保养单完工信息" + json);
        String strencrypt = DESUtils.getInstance().encrypt(json);
        PostRequest<String> postRequest = OkGo.post(url);
        try {
            // Same encrypt, encode and post sequence as the repair submission, sent with cmd 523.
            postRequest.tag(this)
                    .params("cmd", 523)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(strencrypt, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            String responseStr = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the completion items for the order whose server id is stored under other_order_id.
     * orderId is not sent; it serves only as the cache key when the reply is saved. The submit
     * methods read the record this method writes, so a successful load for the same orderId must
     * have happened first.
     */
    public void loadCompleteOrder(final String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        final MMKV mmkv = MMKV.defaultMMKV();

        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");

        // The request body is a one-entry JSON object, for example {"other_order_id":"A1"},
        // encrypted and URL-encoded like the submissions.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("other_order_id", other_order_id);

        String json = gson.toJson(maps);
        String strencrypt = DESUtils.getInstance().encrypt(json);
        PostRequest<String> postRequest = OkGo.post(url);
        try {
            // cmd 514 identifies this request; the reply is handled in the StringCallback below.
            postRequest.tag(this)
                    .params("cmd", 514)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(strencrypt, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            // The reply body is parsed directly as JSON, with no decryption step.
                            String responseStr = response.body();
                            Logcat.c("获取数据", responseStr);
                            CompleteBean completeBean;
                            try {
                                // Malformed JSON raises JsonSyntaxException, which is caught and
                                // printed, leaving both the view and the cached record untouched.
                                completeBean = gson.fromJson(responseStr, CompleteBean.class);
                                if (completeBean != null) {
                                    // Nothing is cached or shown when the view is null, the
                                    // content is missing, or the list is null or empty. In those
                                    // cases any earlier record for this orderId stays as it was,
                                    // and without one the submit methods find nothing to read.
                                    if (view != null) {
                                        CompleteBean.ContentBean contentBean = completeBean.getContent();
                                        if (contentBean != null) {
                                            List<CompleteBean.ContentBean.ListBean> result = contentBean.getList();
                                            if (result != null && result.size() > 0) {
                                                //保存完工工单
                                                saveCompleteOrders(orderId, result);

                                                // The record is written before the view receives the
                                                // items, so it is already in place when
                                                // showCompleteItems runs.
                                                view.showCompleteItems(result);
                                            }
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (
                UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the completion of an installation order, with the same precondition on the stored
     * record. Besides the shared fields it sends new addresses, write-off codes, old and new
     * purchase times and old service types.
     */
    public void submitInstallComplete(final String orderId, List<CompleteBean.ContentBean.ListBean> list) {
        HashMap<String, Object> maps = new HashMap<>();

        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");

        // The 1 passed in is the installation value in putOrderFields' documentation.
        putOrderFields(1, orderId, mmkv, maps);
        // This method builds no TDS lists of its own, so the lists from putTdsLists are the ones
        // sent.
        putTdsLists(orderId, mmkv, maps, list);

        List<String> service_types = new ArrayList<>();
        List<String> produce_codes = new ArrayList<>();
        List<String> old_produce_codes = new ArrayList<>();
        List<String> new_addresss = new ArrayList<>();
        List<String> write_off_codes = new ArrayList<>();
        List<String> specs = new ArrayList<>();
        List<String> item_codes = new ArrayList<>();
        List<String> item_names = new ArrayList<>();
        List<String> old_specs = new ArrayList<>();
        List<String> old_item_names = new ArrayList<>();
        List<String> old_item_codes = new ArrayList<>();
        List<String> old_service_types = new ArrayList<>();
        List<String> old_buy_times = new ArrayList<>();
        List<String> buy_times = new ArrayList<>();

        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < list.size(); i++) {
            CompleteOrderVo completeOrderVo = completOrderVoList.get(i);
            //服务类型
            String service_type = completeOrderVo.getServiceType();
            if (TextUtils.isEmpty(service_type)) {
                service_types.add("");
            } else {
                service_types.add(service_type);
            }

            //规格型号
            String spec = completeOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specs.add("");
            } else {
                specs.add(spec);
            }

            //标准项目名称
            String itemName = completeOrderVo.getItem_name();
            if (TextUtils.isEmpty(itemName)) {
                item_names.add("");
            } else {
                item_names.add(itemName);
            }

            //标准项目号
            String itemCode = completeOrderVo.getItem_code();
            if (TextUtils.isEmpty(itemCode)) {
                item_codes.add("");
            } else {
                item_codes.add(itemCode);
            }

            //旧规格型号
            String oldSpec = completeOrderVo.getOld_spec();
            if (TextUtils.isEmpty(oldSpec)) {
                old_specs.add("");
            } else {
                old_specs.add(oldSpec);
            }

            //旧标准项目名称
            String oldItemName = completeOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(oldItemName)) {
                old_item_names.add("");
            } else {
                old_item_names.add(oldItemName);
            }

            //旧标准项目号
            String oldItemCode = completeOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(oldItemCode)) {
                old_item_codes.add("");
            } else {
                old_item_codes.add(oldItemCode);
            }

            //产品编码
            String produce_code = completeOrderVo.getProduce_code();
            if (TextUtils.isEmpty(produce_code)) {
                produce_codes.add("");
            } else {
                produce_codes.add(produce_code);
            }

            //旧产品编码
            String oldCode = completeOrderVo.getOldCode();
            if (TextUtils.isEmpty(oldCode)) {
                old_produce_codes.add("");
            } else {
                old_produce_codes.add(oldCode);
            }

            //获取新产品地址信息
            String new_address = completeOrderVo.getNew_address();
            if (TextUtils.isEmpty(new_address)) {
                new_addresss.add("");
            } else {
                new_addresss.add(new_address);
            }

            //获取新产品核销码信息
            String write_off_code = completeOrderVo.getWrite_off_code();
            if (TextUtils.isEmpty(write_off_code)) {
                write_off_codes.add("");
            } else {
                write_off_codes.add(write_off_code);
            }

            //旧机购买时间
            String old_buy_time = completeOrderVo.getOld_buy_time();
            // getOld_buy_time and getPurch_date hold the item's old_buy_time and buy_time copied
            // at load time, and they are sent as old_buy_time and buy_time.
            if (TextUtils.isEmpty(old_buy_time)) {
                old_buy_times.add("");
            } else {
                old_buy_times.add(old_buy_time);
            }

            //新机购买时间
            String purch_date = completeOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_times.add("");
            } else {
                buy_times.add(purch_date);
            }

            //旧服务类型
            String old_service_type = completeOrderVo.getOld_service_type();
            if (TextUtils.isEmpty(old_service_type)) {
                old_service_types.add("");
            } else {
                old_service_types.add(old_service_type);
            }
        }


        //新核销码
        maps.put("write_off_code", write_off_codes);
        // As in the repair submission, the spec and item keys put here replace putOrderFields'
        // entries.
        maps.put("produce_code", produce_codes);
        maps.put("service_type", service_types);
        maps.put("old_produce_code", old_produce_codes);
        maps.put("new_address", new_addresss);

        maps.put("spec", specs);
        maps.put("item_code", item_codes);
        maps.put("item_name", item_names);
        maps.put("old_spec", old_specs);
        maps.put("old_item_code", old_item_codes);
        maps.put("old_item_name", old_item_names);
        maps.put("old_service_type", old_service_types);
        maps.put("old_buy_time", old_buy_times);
        maps.put("buy_time", buy_times);

        // serializeNulls again, so any null value in the map is sent as JSON null.
        Gson gson2 = new GsonBuilder().serializeNulls().create();
        String json = gson2.toJson(maps);
        Logcat.c("保存安装单完工信息" + json);
        String strencrypt = DESUtils.getInstance().encrypt(json);
        PostRequest<String> postRequest = OkGo.post(url);
        try {
            // Sent with cmd 521; the rest of the request matches the other submissions.
            postRequest.tag(this)
                    .params("cmd", 521)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(strencrypt, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(com.lzy.okgo.model.Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            String responseStr = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }

    /**
     * 把每个子条项bean中的TDSBean放到list里，统一传给后台
     *
     * @param orderId 工单号
     * @param mmkv    mmkv
     * @param maps    map
     * @param list    子条项
     */
    public void putTdsLists(String orderId, MMKV mmkv, HashMap<String, Object> maps, List<CompleteBean.ContentBean.ListBean> list) {
        // Builds one raw_tds and one purification_tds element per position in list, with null or
        // empty values sent as "". The values come from the stored entries, and list supplies only
        // the count.
        List<String> raw_tdss = new ArrayList<>();
        List<String> purification_tdss = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // The stored record is decoded again on every pass, so each index reads from a
            // separately decoded object. The same missing-record and index preconditions as the
            // submit methods apply here.
            CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
            List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
            CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);
            //获取原水TDS
            String raw_tds = completeOrderVo.getRaw_tds();
            if (TextUtils.isEmpty(raw_tds)) {
                raw_tdss.add("");
            } else {
                raw_tdss.add(raw_tds);
            }

            //获取纯水TDS
            String purification_tds = completeOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdss.add("");
            } else {
                purification_tdss.add(purification_tds);
            }
        }
        // Both lists share a length with the submit methods' own lists, because all of them are
        // bounded by list.size().
        maps.put("raw_tds", raw_tdss);
        maps.put("purification_tds", purification_tdss);
    }

    /**
     * 填充保养、安装、维修单提交请求中相同的参数字段（统一填充）
     *
     * @param type    1-安装，2-维修，3-保养
     * @param orderId 工单号
     * @param mmkv    mmkv
     * @param maps    map
     */
    private void putOrderFields(Integer type, String orderId, MMKV mmkv, HashMap<String, Object> maps) {
        // other_order_id is copied straight from MMKV without the empty-string normalisation the
        // lists get, so whatever decodeString returns, including null, goes into the map as is.
        maps.put("other_order_id", mmkv.decodeString("other_order_id"));
        List<String> fids = new ArrayList<>();
        List<String> specs = new ArrayList<>();
        List<String> item_codes = new ArrayList<>();
        List<String> item_names = new ArrayList<>();
        List<String> old_specs = new ArrayList<>();
        List<String> old_item_names = new ArrayList<>();
        List<String> old_item_codes = new ArrayList<>();

        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        // This loop runs over every stored entry rather than a caller's list, so fid and these
        // spec and item lists have the stored record's length. For example, with five stored
        // entries and a three-item list, fid has five elements while a spec list later put by a
        // submit method has three.
        for (int i = 0; i < completOrderVoList.size(); i++) {
            CompleteOrderVo completeOrderVo = completOrderVoList.get(i);

            String fid = completeOrderVo.getFid();
            // fid is added as is, without the null-to-"" step used for the other fields, so a null
            // fid becomes a null element in the list.
            fids.add(fid);

            //规格型号
            String spec = completeOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specs.add("");
            } else {
                specs.add(spec);
            }

            //标准项目名称
            String itemName = completeOrderVo.getItem_name();
            if (TextUtils.isEmpty(itemName)) {
                item_names.add("");
            } else {
                item_names.add(itemName);
            }

            //标准项目号
            String itemCode = completeOrderVo.getItem_code();
            if (TextUtils.isEmpty(itemCode)) {
                item_codes.add("");
            } else {
                item_codes.add(itemCode);
            }

            //旧规格型号
            String oldSpec = completeOrderVo.getOld_spec();
            if (TextUtils.isEmpty(oldSpec)) {
                old_specs.add("");
            } else {
                old_specs.add(oldSpec);
            }

            //旧标准项目名称
            String oldItemName = completeOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(oldItemName)) {
                old_item_names.add("");
            } else {
                old_item_names.add(oldItemName);
            }

            //旧标准项目号
            String oldItemCode = completeOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(oldItemCode)) {
                old_item_codes.add("");
            } else {
                old_item_codes.add(oldItemCode);
            }

        }

        // Only this method puts fid, so this list is the one every submission sends. The spec and
        // item lists below survive only where the calling method does not put its own.
        maps.put("fid", fids);

        maps.put("spec", specs);
        maps.put("item_code", item_codes);
        maps.put("item_name", item_names);
        maps.put("old_spec", old_specs);
        maps.put("old_item_code", old_item_codes);
        maps.put("old_item_name", old_item_names);

    }

}
