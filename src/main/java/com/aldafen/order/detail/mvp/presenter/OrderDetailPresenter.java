/*
 * Builds and sends the order-detail requests for three kinds of work order: completion and draft
 * saves, sign-in, appointment change, fees, attachments, product parts, remarks and service
 * reports. Each sending method reads the user's input from the default MMKV store, keyed by the
 * order id, and flattens it into a HashMap whose list values are parallel arrays indexed by entry.
 * It turns the map into JSON with Gson, passes the JSON through DESUtils encrypt, URL-encodes it
 * and posts it with OkGo to the stored hostUrl as the form fields cmd, uid, token and jsonstr. The
 * cmd number selects the server operation, and the draft and completion saves of one order kind
 * share a cmd number, differing only in client-side checks and in how their callbacks react.
 * Results leave the presenter through OrderDealEvent or sticky String events on EventBus, toasts,
 * TipDialog dismissal or ARouter navigation, and joinWithComma is the only method that returns a
 * value.
 */
package com.aldafen.order.detail.mvp.presenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.event.OrderDealEvent;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.detail.entity.CompleteOrderInfo;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.entity.FeeVo;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.entity.ServiceReportBean;
import com.aldafen.order.detail.mvp.view.OrderDetailview;
import com.aldafen.order.list.entity.ResponseBean;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own and works only through what it reads from and writes to the default
 * MMKV instance. Every request-sending method reads uid, token, hostUrl and other_order_id afresh
 * at call time, so those keys must be stored before any call. other_order_id identifies the order
 * on the server, while the orderId argument only picks which locally cached data to read, so both
 * must refer to the same order for a save to make sense.
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailview> {

    /**
     * Checks every stored install entry and posts them with cmd 521 only if all entries pass. Each
     * loop pass appends exactly one value to each field list, so index i in every list belongs to
     * entry i, and the server can pair the fields of one entry only while this holds. The first
     * rule an entry breaks closes the TipDialog, shows a toast and returns before any request is
     * built. For example, with entry 0 missing only its raw TDS and entry 1 missing its service
     * type, only the raw TDS message appears, because entry 1 is never reached.
     */
    private void saveInstallCompleteOrder(String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        MMKV mmkv = MMKV.defaultMMKV();
        List<String> fidList = new ArrayList<>();
        List<String> rawTdsList = new ArrayList<>();
        List<String> purification_tdsList = new ArrayList<>();
        List<String> serviceTypeList = new ArrayList<>();
        List<String> produce_codeList = new ArrayList<>();
        List<String> old_produce_codeList = new ArrayList<>();
        List<String> new_addressList = new ArrayList<>();
        List<String> write_off_codeList = new ArrayList<>();
        List<String> specList = new ArrayList<>();
        List<String> item_codeList = new ArrayList<>();
        List<String> item_nameList = new ArrayList<>();
        List<String> old_specList = new ArrayList<>();
        List<String> old_item_nameList = new ArrayList<>();
        List<String> old_item_codeList = new ArrayList<>();
        List<String> is_pressure_noteList = new ArrayList<>();
        List<String> is_pressureList = new ArrayList<>();
        List<String> old_buy_timeList = new ArrayList<>();
        List<String> buy_timeList = new ArrayList<>();
        List<String> old_service_typeList = new ArrayList<>();
        //获取所有填写过的字段相关
        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        // The entries come from the Parcelable stored under orderId followed by "-completOrder",
        // e.g. "A100-completOrder" for orderId "A100". The list is taken from the decoded object
        // without a null check, so a CompleteOrderInfo must already be stored under that key
        // before this save is called.
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);
            // fid is appended before any check runs, so an entry that then fails still adds its
            // fid. This has no effect on the server, because a failed check returns before the map
            // is serialized or sent.
            fidList.add(completeOrderVo.getFid());


            //安装单服务方式
            String serviceType = completeOrderVo.getServiceType();

            // The service type is checked first because several later rules depend on its value.
            // The empty string added just before the return is thrown away with the other lists,
            // since nothing is sent after an early return.
            if (TextUtils.isEmpty(serviceType)) {
                serviceTypeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("安装单必须选择服务方式", true);
                return;
            }
            serviceTypeList.add(serviceType);

            //服务方式不同需要填写的字段不同
            //规格
            String spec = completeOrderVo.getSpec();
            // Spec, model and item-number fields, new and old, are optional for every install
            // type. A null or empty value is stored as "", so the JSON carries an empty string
            // here rather than null.
            if (TextUtils.isEmpty(spec)) {
                specList.add("");
            } else {
                specList.add(spec);
            }
            //型号
            String item_name = completeOrderVo.getItem_name();
            if (TextUtils.isEmpty(item_name)) {
                item_nameList.add("");
            } else {
                item_nameList.add(item_name);
            }
            //货号
            String item_code = completeOrderVo.getItem_code();
            if (TextUtils.isEmpty(item_code)) {
                item_codeList.add("");
            } else {
                item_codeList.add(item_code);
            }

            String old_spec = completeOrderVo.getOld_spec();
            if (TextUtils.isEmpty(old_spec)) {
                old_specList.add("");
            } else {
                old_specList.add(old_spec);
            }
            String old_item_name = completeOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(old_item_name)) {
                old_item_nameList.add("");
            } else {
                old_item_nameList.add(old_item_name);
            }

            String old_item_code = completeOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(old_item_code)) {
                old_item_codeList.add("");
            } else {
                old_item_codeList.add(old_item_code);
            }

            String produce_code = completeOrderVo.getProduce_code();
            // Only 常规安装 and 以旧换新 require the new barcode. For any other type the else branch adds
            // the raw value, which may be null and then reaches the JSON as null, because the Gson
            // built below serializes nulls.
            if ("常规安装".equals(serviceType) || "以旧换新".equals(serviceType)) {
                if (TextUtils.isEmpty(produce_code)) {
                    produce_codeList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("常规安装或以旧换新必须填写条码", true);
                    return;
                }
                int produce_code_length = produce_code.length();
                //条码
                produce_codeList.add(produce_code);
                // The accepted lengths are exactly 15, 16 or 20 characters. An 18-character code
                // fails all three comparisons and stops the save with the length message. The code
                // is appended before this check, which does not matter, because a failure returns
                // before anything is sent.
                if (produce_code_length != 15 && produce_code_length != 16 && produce_code_length != 20) {
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("条码长度必须为15,16或20位", true);
                    return;
                }
            } else {
                produce_codeList.add(produce_code);
            }


            String old_produce_code = completeOrderVo.getOldCode();
            // The types 以旧换新, 拆机 and 移机 require the old machine's barcode under the same 15, 16 or
            // 20 length rule. 以旧换新 appears in both this rule and the previous one, so an entry of
            // that type needs both barcodes, and both must have a valid length.
            if ("以旧换新".equals(serviceType) || "拆机".equals(serviceType) || "移机".equals(serviceType)) {
                if (TextUtils.isEmpty(old_produce_code)) {
                    old_produce_codeList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("以旧换新、拆机或移机必须填写条码", true);
                    return;
                }
                int old_produce_code_length = old_produce_code.length();
                old_produce_codeList.add(old_produce_code);
                if (old_produce_code_length != 15 && old_produce_code_length != 16 && old_produce_code.length() != 20) {
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("条码长度必须为15,16或20位", true);
                    return;
                }
            } else {
                old_produce_codeList.add(old_produce_code);
            }

            String new_address = completeOrderVo.getNew_address();
            // Only 移机 requires a new address. Every other type passes the raw value through, null
            // included, so the address list still gains one element per entry.
            if ("移机".equals(serviceType)) {
                if (TextUtils.isEmpty(new_address)) {
                    new_addressList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("移机必须填写新机地址", true);
                    return;
                }
                new_addressList.add(new_address);
            } else {
                new_addressList.add(new_address);
            }


            String write_off_code = completeOrderVo.getWrite_off_code();
            // The write-off code is optional for every type, and a blank value is stored as "".
            if (TextUtils.isEmpty(write_off_code)) {
                write_off_codeList.add("");
            } else {
                write_off_codeList.add(write_off_code);
            }


            // Raw TDS is required for every service type, whereas purification TDS, read next, is
            // optional. This check comes after the barcode and address checks, so those messages
            // take priority within one entry.
            String raw_tds = completeOrderVo.getRaw_tds();
            if (TextUtils.isEmpty(raw_tds)) {
                rawTdsList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("原水不能为空", true);
                return;
            } else {
                rawTdsList.add(raw_tds);
            }


            String purification_tds = completeOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdsList.add("");
            } else {
                purification_tdsList.add(purification_tds);
            }


            //是否有增压泵
            String is_pressure = completeOrderVo.getIs_pressure();
            // A blank pump flag defaults to "0" rather than "". It is the only field in this loop
            // with a non-empty default, so is_pressure always reaches the server with a value.
            if (TextUtils.isEmpty(is_pressure)) {
                is_pressureList.add("0");
            } else {
                is_pressureList.add(is_pressure);
            }

            String is_pressure_note = completeOrderVo.getIs_pressure_note();
            if (TextUtils.isEmpty(is_pressure_note)) {
                is_pressure_noteList.add("");
            } else {
                is_pressure_noteList.add(is_pressure_note);
            }


            String old_buy_time = completeOrderVo.getOld_buy_time();
            // 以旧换新 needs the old machine's purchase date. Its failure text is the same as that of
            // the purchase-date check that follows, so the user sees one message for either
            // missing date.
            if ("以旧换新".equals(serviceType)) {
                if (TextUtils.isEmpty(old_buy_time)) {
                    old_buy_timeList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("购买日期不能为空", true);
                    return;
                }
                old_buy_timeList.add(old_buy_time);
            } else {
                //购买时间
                old_buy_timeList.add(old_buy_time);
            }


            // purch_date is sent under the key buy_time. It is required for 拆机, 以旧换新 and 移机, so
            // any other type, such as 常规安装, may leave it blank, and the raw value, possibly null,
            // is then sent as is.
            String purch_date = completeOrderVo.getPurch_date();
            if ("拆机".equals(serviceType) || "以旧换新".equals(serviceType) || "移机".equals(serviceType)) {
                if (TextUtils.isEmpty(purch_date)) {
                    buy_timeList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("购买日期不能为空", true);
                    return;
                }
                buy_timeList.add(purch_date);
            } else {
                buy_timeList.add(purch_date);
            }


            // The old service type is optional for every type, and a blank value is stored as "".
            String old_service_type = completeOrderVo.getOld_service_type();

            if (TextUtils.isEmpty(old_service_type)) {
                old_service_typeList.add("");
            } else {
                old_service_typeList.add(old_service_type);
            }
        }

        // The map is filled only after every entry has passed all of its checks, so an early
        // return never leaves a partly built payload on the wire.
        map.put("other_order_id", mmkv.decodeString("other_order_id"));
        map.put("fid", fidList);
        map.put("write_off_code", write_off_codeList);//销号码
        // The duplicate-barcode check runs after all per-entry checks, so a missing field is
        // reported before a repeated barcode. It is skipped when there is at most one entry,
        // because a repeat needs at least two codes. Entries whose type needs no new barcode still
        // add their raw value to the list that is checked.
        if (produce_codeList.size() > 1) {
            if (StringUtil.hasDuplicate(produce_codeList)) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("条码不能重复", true);
                return;
            }
        }
        map.put("produce_code", produce_codeList);//条码
        map.put("service_type", serviceTypeList);//服务类型
        map.put("old_produce_code", old_produce_codeList);//旧机条码
        map.put("new_address", new_addressList);//新机地址
        map.put("raw_tds", rawTdsList);//原水TDS
        map.put("purification_tds", purification_tdsList);//净水TDS
        map.put("spec", specList);
        map.put("item_code", item_codeList);
        map.put("item_name", item_nameList);
        map.put("old_spec", old_specList);
        map.put("old_item_code", old_item_codeList);
        map.put("old_item_name", old_item_nameList);
        map.put("is_pressure_note", is_pressure_noteList);
        map.put("is_pressure", is_pressureList);//是否增压泵


        map.put("old_service_type", old_service_typeList);//原机服务方式

        map.put("old_buy_time", old_buy_timeList);//原机购买时间
        map.put("buy_time", buy_timeList);//购买时间

        // serializeNulls writes null map values and null list elements as JSON null instead of
        // dropping them, so every key stays in the payload even when a raw value was null. The
        // same Gson instance later parses the server response.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String jsonstr = gson.toJson(map);
        Logcat.c("保存安装单完工信息" + jsonstr);
        // The JSON passes through DESUtils encrypt and is then URL-encoded as UTF-8 before it
        // becomes the jsonstr form field. cmd selects the server operation, and uid and token go
        // along as separate plain form fields.
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(jsonstr);
        // URLEncoder.encode declares UnsupportedEncodingException, but every Java platform must
        // support UTF-8, so this catch exists only because the checked exception has to be
        // handled.
        try {
            // .tag(this) files the request under this presenter, so OkGo can cancel every request
            // it started by that tag. The anonymous callback captures the gson variable from this
            // method to parse the reply.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 521)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // On a network or HTTP failure the dialog is closed and a fixed
                            // failure text is shown. No event is posted in this case, so
                            // OrderDealEvent listeners hear about this save only when it succeeds.
                            super.onError(response);
                            TipDialog.dismiss();
                            ToastUtils.showSuccessToast("安装提交失败", true);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(data, ResponseBean.class);
                                // Status 1 is the only success code. On success the TipDialog is
                                // not dismissed here, and the OrderDealEvent with action 保存 is the
                                // only signal. Gson returns null for an empty body, so both an
                                // empty body and any other status close the dialog and show the
                                // server's msg or the fallback text.
                                if (responseBean != null && responseBean.getStatus() == 1) {
                                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "保存"));
                                } else {
                                    TipDialog.dismiss();
                                    ToastUtils.showSuccessToast(responseBean != null ? responseBean.getMsg() : "安装提交失败", true);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                TipDialog.dismiss();
                                ToastUtils.showSuccessToast("安装提交失败", true);

                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks every stored repair entry and posts them with cmd 522 only if all pass, keeping the
     * same rule of one value per entry in each list as the install save. Every repair type must
     * have a service type, an old barcode of length 15, 16 or 20, a raw TDS and a purchase date.
     * 性能维修 and 检修调试 also require gzxx_id, gzyy and wxcs, and 机器鉴定 requires its four jqjd fields.
     * The first rule broken shows its toast and stops the save.
     */
    private void saveRepairCompleteOrder(String orderId) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", mmkv.decodeString("other_order_id"));

        List<String> fidList = new ArrayList<>();

        List<String> produce_codeList = new ArrayList<>();
        List<String> rawTdsList = new ArrayList<>();
        List<String> purification_tdsList = new ArrayList<>();


        List<String> gzxx_idList = new ArrayList<>();
        List<String> gzxxList = new ArrayList<>();
        List<String> gzxx_codeList = new ArrayList<>();
        List<String> gzyy_idList = new ArrayList<>();
        List<String> gzyyList = new ArrayList<>();
        List<String> gzyy_codeList = new ArrayList<>();
        List<String> wxcs_idList = new ArrayList<>();
        List<String> wxcsList = new ArrayList<>();
        List<String> wxcs_codeList = new ArrayList<>();


        List<String> serviceTypeList = new ArrayList<>();
        List<String> old_produce_codeList = new ArrayList<>();

        List<String> jqjd_gzxxList = new ArrayList<>();
        List<String> jqjd_gzpdList = new ArrayList<>();
        List<String> jqjd_jqztList = new ArrayList<>();
        List<String> jqjd_sfcjList = new ArrayList<>();


        List<String> specList = new ArrayList<>();
        List<String> item_codeList = new ArrayList<>();
        List<String> item_nameList = new ArrayList<>();
        List<String> old_specList = new ArrayList<>();
        List<String> old_item_nameList = new ArrayList<>();
        List<String> old_item_codeList = new ArrayList<>();


        List<String> jqjd_thyyList = new ArrayList<>();
        List<String> jqjd_fhsbList = new ArrayList<>();
        List<String> buy_timeList = new ArrayList<>();
        List<String> slassify_idList = new ArrayList<>();
        List<String> slassify_nameList = new ArrayList<>();
        List<String> slassify_codeList = new ArrayList<>();

        //填写维修单数组相关的
        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        // The same "-completOrder" key as the install save is read, without a null check, so the
        // stored object must exist before this is called.
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo repairOrderVo = completeOrderVoList.get(i);
            fidList.add(repairOrderVo.getFid());

            String serviceType = repairOrderVo.getServiceType();

            // The service type is checked first, because the gzxx_id, gzyy, wxcs and jqjd rules
            // below depend on its value.
            if (TextUtils.isEmpty(serviceType)) {
                serviceTypeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("维修单服务方式不能为空", true);
                return;
            } else {
                serviceTypeList.add(serviceType);
            }


            //规格
            String spec = repairOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specList.add("");
            } else {
                specList.add(spec);
            }
            //型号
            String item_name = repairOrderVo.getItem_name();
            if (TextUtils.isEmpty(item_name)) {
                item_nameList.add("");
            } else {
                item_nameList.add(item_name);

            }
            //货号
            String item_code = repairOrderVo.getItem_code();
            if (TextUtils.isEmpty(item_code)) {
                item_codeList.add("");
            } else {
                item_codeList.add(item_code);

            }
            //旧机规格
            String old_spec = repairOrderVo.getOld_spec();
            if (TextUtils.isEmpty(old_spec)) {
                old_specList.add("");
            } else {
                old_specList.add(old_spec);
            }
            //旧机型号
            String old_item_name = repairOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(old_item_name)) {
                old_item_nameList.add("");
            } else {
                old_item_nameList.add(old_item_name);
            }
            //旧机货号
            String old_item_code = repairOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(old_item_code)) {
                old_item_codeList.add("");
            } else {
                old_item_codeList.add(old_item_code);

            }


            //旧机条码
            String old_produce_code = repairOrderVo.getOldCode();
            // Unlike installs, every repair entry needs the old barcode whatever its type, and it
            // must be exactly 15, 16 or 20 characters long. A 17-character code, for example,
            // shows the repair length message.
            if (TextUtils.isEmpty(old_produce_code)) {
                old_produce_codeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("维修单条码不能为空", true);
                return;
            }
            int old_produce_code_length = old_produce_code.length();
            old_produce_codeList.add(old_produce_code);
            if (old_produce_code_length != 15 && old_produce_code_length != 16 && old_produce_code_length != 20) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("维修单条码长度必须为15,16或20位", true);
                return;
            }


            //新机条码
            String produce_code = repairOrderVo.getProduce_code();
            // The new barcode is optional here, yet it is the list that the duplicate check after
            // the loop examines. Whether several blank codes count as repeats is decided by
            // StringUtil.hasDuplicate.
            if (TextUtils.isEmpty(produce_code)) {
                produce_codeList.add("");
            } else {
                produce_codeList.add(produce_code);
            }


            //原水
            String raw_tds = repairOrderVo.getRaw_tds();
            // Raw TDS is required for every repair type, and purification TDS stays optional, as
            // in the install save.
            if (TextUtils.isEmpty(raw_tds)) {
                rawTdsList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("原水不能为空", true);
                return;
            } else {
                rawTdsList.add(raw_tds);
            }


            //净水
            String purification_tds = repairOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdsList.add("");
            } else {
                purification_tdsList.add(purification_tds);
            }

            String gzxx_id = repairOrderVo.getGzxx_id();
            // For 性能维修 and 检修调试, gzxx_id is required. Every other type passes the raw value, null
            // included, and gzxx and gzxx_code are optional for all types.
            if ("性能维修".equals(serviceType) || "检修调试".equals(serviceType)) {
                if (TextUtils.isEmpty(gzxx_id)) {
                    gzxx_idList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单故障现象不能为空", true);
                    return;
                } else {
                    gzxx_idList.add(gzxx_id);
                }
            } else {
                gzxx_idList.add(gzxx_id);

            }


            String gzxx = repairOrderVo.getGzxx();
            if (TextUtils.isEmpty(gzxx)) {
                gzxxList.add("");
            } else {
                gzxxList.add(gzxx);
            }

            String gzxx_code = repairOrderVo.getGzxx_code();
            if (TextUtils.isEmpty(gzxx_code)) {
                gzxx_codeList.add("");
            } else {
                gzxx_codeList.add(gzxx_code);
            }

            String gzyy_id = repairOrderVo.getGzyy_id();
            if (TextUtils.isEmpty(gzyy_id)) {
                gzyy_idList.add("");
            } else {
                gzyy_idList.add(gzyy_id);
            }

            //故障原因
            String gzyy = repairOrderVo.getGzyy();
            // For the same two types, the required field in this group is gzyy, the text, not
            // gzyy_id. gzyy_id and gzyy_code stay optional, and for other types gzyy is passed
            // raw, so it may be null in the JSON.
            if ("性能维修".equals(serviceType) || "检修调试".equals(serviceType)) {
                if (TextUtils.isEmpty(gzyy)) {
                    gzyyList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单故障原因不能为空", true);
                    return;
                } else {
                    gzyyList.add(gzyy);
                }
            } else {
                gzyyList.add(gzyy);
            }


            String gzyy_code = repairOrderVo.getGzyy_code();
            if (TextUtils.isEmpty(gzyy_code)) {
                gzyy_codeList.add("");
            } else {
                gzyy_codeList.add(gzyy_code);

            }



            //维修措施id
            String wxcs_id = repairOrderVo.getWxcs_id();
            if (TextUtils.isEmpty(wxcs_id)) {
                wxcs_idList.add("");
            } else {
                wxcs_idList.add(wxcs_id);
            }


            //维修措施内容
            String wxcs = repairOrderVo.getWxcs();
            // wxcs is required for 性能维修 and 检修调试, while wxcs_id and wxcs_code are optional for
            // every type. Other types pass wxcs raw.
            if ("性能维修".equals(serviceType) || "检修调试".equals(serviceType)) {
                if (TextUtils.isEmpty(wxcs)) {
                    wxcsList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单维修措施不能为空", true);
                    return;
                } else {
                    wxcsList.add(wxcs);
                }
            } else {
                wxcsList.add(wxcs);
            }


            //维修措施key
            String wxcs_code = repairOrderVo.getWxcs_code();
            if (TextUtils.isEmpty(wxcs_code)) {
                wxcs_codeList.add("");
            } else {
                wxcs_codeList.add(wxcs_code);
            }

            String jqjd_gzxx = repairOrderVo.getJqjd_gzxx();
            // 机器鉴定 requires jqjd_gzxx, jqjd_gzpd, jqjd_jqzt and jqjd_sfcj, checked in that order,
            // so the first blank one is the one reported. For any other type all four are passed
            // raw, possibly null.
            if ("机器鉴定".equals(serviceType)) {
                if (TextUtils.isEmpty(jqjd_gzxx)) {
                    jqjd_gzxxList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单机器鉴定故障现象不能为空", true);
                    return;
                } else {
                    jqjd_gzxxList.add(jqjd_gzxx);
                }
            } else {
                jqjd_gzxxList.add(jqjd_gzxx);
            }


            String jqjd_gzpd = repairOrderVo.getJqjd_gzpd();
            if ("机器鉴定".equals(serviceType)) {
                if (TextUtils.isEmpty(jqjd_gzpd)) {
                    jqjd_gzpdList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单机器鉴定故障判定不能为空", true);
                    return;
                } else {
                    jqjd_gzpdList.add(jqjd_gzpd);
                }
            } else {
                jqjd_gzpdList.add(jqjd_gzpd);
            }


            String jqjd_jqzt = repairOrderVo.getJqjd_jqzt();
            if ("机器鉴定".equals(serviceType)) {
                if (TextUtils.isEmpty(jqjd_jqzt)) {
                    jqjd_jqztList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单机器鉴定状态及客户诉求不能为空", true);
                    return;
                } else {
                    jqjd_jqztList.add(jqjd_jqzt);
                }
            } else {
                jqjd_jqztList.add(jqjd_jqzt);
            }

            String jqjd_sfcj = repairOrderVo.getJqjd_sfcj();
            //是否拆机
            if ("机器鉴定".equals(serviceType)) {
                if (TextUtils.isEmpty(jqjd_sfcj)) {
                    jqjd_sfcjList.add("");
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("维修单机器鉴定是否拆机不能为空", true);
                    return;
                } else {
                    jqjd_sfcjList.add(jqjd_sfcj);
                }
            } else {
                jqjd_sfcjList.add(jqjd_sfcj);
            }


            // The slassify id, code and name, like jqjd_thyy and jqjd_fhsb below, are optional for
            // every repair type and default to "".
            String slassify_id = repairOrderVo.getSlassify_id();
            if (TextUtils.isEmpty(slassify_id)) {
                slassify_idList.add("");
            } else {
                slassify_idList.add(slassify_id);
            }

            String slassify_code = repairOrderVo.getSlassify_code();
            if (TextUtils.isEmpty(slassify_code)) {
                slassify_codeList.add("");
            } else {
                slassify_codeList.add(slassify_code);
            }
            String slassify_name = repairOrderVo.getSlassify_name();
            if (TextUtils.isEmpty(slassify_name)) {
                slassify_nameList.add("");
            } else {
                slassify_nameList.add(slassify_name);
            }


            String jqjd_thyy = repairOrderVo.getJqjd_thyy();
            if (TextUtils.isEmpty(jqjd_thyy)) {
                jqjd_thyyList.add("");
            } else {
                jqjd_thyyList.add(jqjd_thyy);
            }

            String jqjd_fhsb = repairOrderVo.getJqjd_fhsb();
            if (TextUtils.isEmpty(jqjd_fhsb)) {
                jqjd_fhsbList.add("");
            } else {
                jqjd_fhsbList.add(jqjd_fhsb);
            }

            // Every repair entry must have a purch_date, not just some types as in installs. This
            // is the last check in the loop, so its message appears only once everything else in
            // the entry has passed.
            String purch_date = repairOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_timeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("维修单购买时间不能为空", true);
                return;
            } else {
                buy_timeList.add(purch_date);
            }

        }
        // Some keys are put before the duplicate check. A failing check still returns before
        // serialization, so putting them early has no effect on what reaches the server.
        map.put("fid", fidList);
        map.put("old_produce_code", old_produce_codeList);
        map.put("raw_tds", rawTdsList);
        map.put("purification_tds", purification_tdsList);
        // The duplicate check is skipped for a single entry and runs only after all entries are
        // valid. A repeated new barcode blocks the whole save with one message.
        if (produce_codeList.size() > 1) {
            if (StringUtil.hasDuplicate(produce_codeList)) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("条码不能重复", true);
                return;
            }
        }
        map.put("produce_code", produce_codeList);
        map.put("gzxx_id", gzxx_idList);
        map.put("gzxx", gzxxList);
        map.put("gzxx_code", gzxx_codeList);
        map.put("gzyy_id", gzyy_idList);
        map.put("gzyy", gzyyList);
        map.put("gzyy_code", gzyy_codeList);
        map.put("wxcs_id", wxcs_idList);
        map.put("wxcs", wxcsList);
        map.put("slassify_id", slassify_idList);
        map.put("slassify_name", slassify_nameList);
        map.put("slassify_code", slassify_codeList);

        map.put("wxcs_code", wxcs_codeList);

        map.put("service_type", serviceTypeList);
        map.put("jqjd_gzxx", jqjd_gzxxList);

        map.put("jqjd_gzpd", jqjd_gzpdList);
        map.put("jqjd_jqzt", jqjd_jqztList);
        map.put("jqjd_sfcj", jqjd_sfcjList);


        map.put("spec", specList);
        map.put("item_code", item_codeList);
        map.put("item_name", item_nameList);
        map.put("old_spec", old_specList);
        map.put("old_item_code", old_item_codeList);
        map.put("old_item_name", old_item_nameList);

        map.put("jqjd_thyy", jqjd_thyyList);
        map.put("jqjd_fhsb", jqjd_fhsbList);

        map.put("buy_time", buy_timeList);


        // Nulls are kept, so values passed raw for types that do not require them, such as gzxx_id
        // outside 性能维修 and 检修调试, reach the server as JSON null.
        Gson gson = new GsonBuilder().serializeNulls().create();

        String data = gson.toJson(map);
        Logcat.c("保存维修单完工信息" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 522)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                            ToastUtils.showSuccessToast("维修提交失败", true);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(data, ResponseBean.class);
                                // The branches are written in the opposite order from the install
                                // callback but behave the same way: status 1 posts the 保存 event,
                                // and a null body or any other status closes the dialog and shows
                                // msg or the fallback.
                                if (responseBean == null || responseBean.getStatus() != 1) {
                                    TipDialog.dismiss();
                                    ToastUtils.showSuccessToast(responseBean != null ? responseBean.getMsg() : "维修提交失败", true);
                                } else {
                                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "保存"));
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                TipDialog.dismiss();
                                ToastUtils.showSuccessToast("维修提交失败", true);

                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Checks stored maintenance entries and posts them with cmd 523 only if all pass. Besides the
     * flat per-entry lists, entries of type 更换滤芯 or 产品保养 add list-valued keys that end with the
     * entry's fid, so the server finds that detail by key name rather than by list index.
     */
    private void saveMaintainCompleteOrder(String orderId) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        // This Gson registers NullStringEmptyTypeAdapterFactory and does not call serializeNulls,
        // unlike the install and repair saves. Null handling in this payload therefore follows
        // that factory and Gson's defaults, and the same instance also parses the reply.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();

        HashMap<String, Object> map = new HashMap<>();
        List<String> fidList = new ArrayList<>();
        List<String> rawTdsList = new ArrayList<>();
        List<String> purification_tdsList = new ArrayList<>();


        List<String> produce_codeList = new ArrayList<>();
        List<String> specList = new ArrayList<>();
        List<String> old_specList = new ArrayList<>();
        List<String> old_item_codeList = new ArrayList<>();
        List<String> old_item_nameList = new ArrayList<>();
        List<String> service_typeList = new ArrayList<>();
        List<String> buy_timeList = new ArrayList<>();
        List<String> no_hx_reasonList = new ArrayList<>();
        List<String> no_hx_other_reasonList = new ArrayList<>();


        List<String> item_codeList = new ArrayList<>();
        List<String> item_nameList = new ArrayList<>();
        List<String> old_produce_codeList = new ArrayList<>();


        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo maintainOrderVo = completeOrderVoList.get(i);
            // fid is kept in a local because it becomes the suffix of the per-type keys below. For
            // example, fid "F1" gives the key "produce_hx_grade_seq_F1".
            String fid = maintainOrderVo.getFid();


            fidList.add(maintainOrderVo.getFid());
            String service_type = maintainOrderVo.getServiceType();
            if (TextUtils.isEmpty(service_type)) {
                service_typeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("保养单服务方式不能为空", true);
                return;
            } else {
                service_typeList.add(service_type);
            }


            //规格
            String spec = maintainOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specList.add("");
            } else {
                specList.add(spec);
            }
            //型号
            String item_name = maintainOrderVo.getItem_name();
            if (TextUtils.isEmpty(item_name)) {
                item_nameList.add("");
            } else {
                item_nameList.add(item_name);
            }
            //货号
            String item_code = maintainOrderVo.getItem_code();
            if (TextUtils.isEmpty(item_code)) {
                item_codeList.add("");
            } else {
                item_codeList.add(item_code);
            }


            String old_spec = maintainOrderVo.getOld_spec();
            if (TextUtils.isEmpty(old_spec)) {
                old_specList.add("");
            } else {
                old_specList.add(old_spec);
            }
            String old_item_name = maintainOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(old_item_name)) {
                old_item_nameList.add("");
            } else {
                old_item_nameList.add(old_item_name);
            }

            String old_item_code = maintainOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(old_item_code)) {
                old_item_codeList.add("");
            } else {
                old_item_codeList.add(old_item_code);
            }


            // The new barcode is optional for maintenance. It is still gathered because the
            // duplicate check after the loop runs on this list.
            String produce_code = maintainOrderVo.getProduce_code();
            if (TextUtils.isEmpty(produce_code)) {
                produce_codeList.add("");
            } else {
                produce_code.length();
                produce_codeList.add(produce_code);
            }


            // Every maintenance entry needs the old barcode, with the same 15, 16 or 20 length
            // rule as the other saves and its own maintenance-specific messages.
            String old_produce_code = maintainOrderVo.getOldCode();
            if (TextUtils.isEmpty(old_produce_code)) {
                old_produce_codeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("保养单条码不能为空", true);
                return;
            }
            int old_produce_code_length = old_produce_code.length();
            old_produce_codeList.add(old_produce_code);
            if (old_produce_code_length != 15 && old_produce_code_length != 16 && old_produce_code.length() != 20) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("保养单条码长度必须为15,16或20位", true);
                return;
            }


            // Raw TDS is required, and after the optional purification TDS, so is the purchase
            // date. Both apply to every maintenance type.
            String raw_tds = maintainOrderVo.getRaw_tds();
            if (TextUtils.isEmpty(raw_tds)) {
                rawTdsList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("保养单原水TDS不能为空", true);
                return;
            } else {
                rawTdsList.add(raw_tds);
            }

            String purification_tds = maintainOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdsList.add("");
            } else {
                purification_tdsList.add(purification_tds);
            }

            String purch_date = maintainOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_timeList.add("");
                TipDialog.dismiss();
                ToastUtils.showInfoToast("保养单购买时间不能为空", true);
                return;
            } else {
                buy_timeList.add(purch_date);
            }



            //滤芯的信息
            if (service_type.equals("更换滤芯")) {
                // The earlier check guarantees service_type is not empty, so the equals calls on
                // it are safe. For 更换滤芯, nine lists are copied from the entry under keys ending in
                // fid. They are put before the check below, and only grade_seq is tested, so the
                // others may be null or empty.
                List<String> produce_hx_grade_name = maintainOrderVo.getProduce_hx_grade_name();
                map.put("produce_hx_grade_name_".concat(fid), produce_hx_grade_name);

                List<String> produce_hx_grade_seq = maintainOrderVo.getProduce_hx_grade_seq();
                map.put("produce_hx_grade_seq_".concat(fid), produce_hx_grade_seq);

                List<String> produce_hx_expect_rpl_days = maintainOrderVo.getProduce_hx_expect_rpl_days();
                map.put("produce_hx_expect_rpl_days_".concat(fid), produce_hx_expect_rpl_days);

                List<String> produce_hx_filter_price = maintainOrderVo.getProduce_hx_filter_price();
                map.put("produce_hx_filter_price_".concat(fid), produce_hx_filter_price);

                List<String> produce_hx_css_item_code = maintainOrderVo.getProduce_hx_css_item_code();
                map.put("produce_hx_css_item_code_".concat(fid), produce_hx_css_item_code);

                List<String> produce_hx_css_item_name = maintainOrderVo.getProduce_hx_css_item_name();
                map.put("produce_hx_css_item_name_".concat(fid), produce_hx_css_item_name);
                // Here the key names differ from the getters: getHxcode fills produce_hx_card_no_,
                // and the next two pairs map getGrade_source and getFu_price to their produce_hx_
                // keys. A rename on either side must keep these pairings.
                List<String> produce_hx_card_no = maintainOrderVo.getHxcode();
                map.put("produce_hx_card_no_".concat(fid), produce_hx_card_no);
                List<String> produce_hx_grade_source = maintainOrderVo.getGrade_source();
                map.put("produce_hx_grade_source_".concat(fid), produce_hx_grade_source);
                List<String> produce_hx_fu_price = maintainOrderVo.getFu_price();
                map.put("produce_hx_fu_price_".concat(fid), produce_hx_fu_price);


                // no_hx_reason and no_hx_other_reason gain a value only inside the 更换滤芯 and 产品保养
                // branches. When an order mixes in other types, these two lists are shorter than
                // fid, and their positions do not line up with the other lists.
                String no_hx_reason = maintainOrderVo.getNo_hx_reason();
                if (!TextUtils.isEmpty(no_hx_reason)) {
                    no_hx_reasonList.add(no_hx_reason);
                } else {
                    no_hx_reasonList.add("");
                }

                String no_hx_other_reason = maintainOrderVo.getNo_hx_other_reason();
                if (!TextUtils.isEmpty(no_hx_other_reason)) {
                    no_hx_other_reasonList.add(no_hx_other_reason);
                } else {
                    no_hx_other_reasonList.add("");
                }

                // When no filter grade_seq was chosen, a reason must be given instead, and a
                // reason of "8" also requires the other-reason text. With grade_seq ["1"], neither
                // reason is checked and both may stay blank.
                if (produce_hx_grade_seq == null || produce_hx_grade_seq.size() == 0) {
                    if (TextUtils.isEmpty(no_hx_reason)) {
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("无更换滤芯信息，请选择不更换滤芯的原因，谢谢", true);
                        return;
                    } else {
                        if (no_hx_reason.equals("8") && TextUtils.isEmpty(no_hx_other_reason)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("请填写其他原因备注，谢谢", true);
                            return;
                        }
                    }

                }


            } else if (service_type.equals("产品保养")) {
                // For 产品保养, four lists of maintenance steps are copied under keys ending in fid,
                // and grade_seq must be non-empty. Null and an empty list both fail the check.
                List<String> produce_by_grade_name = maintainOrderVo.getProduce_by_grade_name();
                map.put("produce_by_grade_name_".concat(fid), produce_by_grade_name);

                List<String> produce_by_grade_seq = maintainOrderVo.getProduce_by_grade_seq();
                map.put("produce_by_grade_seq_".concat(fid), produce_by_grade_seq);

                List<String> produce_by_expect_rpl_days = maintainOrderVo.getProduce_by_expect_rpl_days();
                map.put("produce_by_expect_rpl_days_".concat(fid), produce_by_expect_rpl_days);

                List<String> produce_by_filter_price = maintainOrderVo.getProduce_by_filter_price();
                map.put("produce_by_filter_price_".concat(fid), produce_by_filter_price);

                if (produce_by_grade_seq == null || produce_by_grade_seq.size() == 0) {
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("保养单保养措施不能为空", true);
                    return;
                }

                String no_hx_reason = maintainOrderVo.getNo_hx_reason();
                if (!TextUtils.isEmpty(no_hx_reason)) {
                    no_hx_reasonList.add(no_hx_reason);
                } else {
                    no_hx_reasonList.add("");
                }

                String no_hx_other_reason = maintainOrderVo.getNo_hx_other_reason();
                if (!TextUtils.isEmpty(no_hx_other_reason)) {
                    no_hx_other_reasonList.add(no_hx_other_reason);
                } else {
                    no_hx_other_reasonList.add("");
                }

                // 产品保养 always requires no_hx_reason, whatever grade_seq holds, with the same rule
                // that a reason of "8" also needs the other-reason text.
                if (TextUtils.isEmpty(no_hx_reason)) {
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("产品保养，请选择不更换滤芯的原因，谢谢", true);
                    return;
                } else {
                    if (no_hx_reason.equals("8") && TextUtils.isEmpty(no_hx_other_reason)) {
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("请填写其他原因备注，谢谢", true);
                        return;
                    }
                }
            }


        }


        map.put("fid", fidList);
        map.put("other_order_id", mmkv.decodeString("other_order_id"));

        map.put("old_produce_code", old_produce_codeList);
        // Runs only after every entry is valid and only for two or more entries, on the
        // new-barcode list, not the old barcodes checked in the loop.
        if (produce_codeList.size() > 1) {
            if (StringUtil.hasDuplicate(produce_codeList)) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("条码不能重复", true);
                return;
            }
        }
        map.put("produce_code", produce_codeList);
        map.put("raw_tds", rawTdsList);
        map.put("purification_tds", purification_tdsList);
        // As with putCommonFields for kind 3, item_code and item_name are left out of the
        // maintenance payload. Only spec and the three old-product fields describe the product.
        map.put("spec", specList);
        map.put("old_spec", old_specList);
        map.put("old_item_code", old_item_codeList);
        map.put("old_item_name", old_item_nameList);

        map.put("service_type", service_typeList);
        map.put("buy_time", buy_timeList);

        map.put("no_hx_reason", no_hx_reasonList);
        map.put("no_hx_other_reason", no_hx_other_reasonList);


        String data = gson.toJson(map);
        Logcat.c("保存保养单" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 523)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                            ToastUtils.showSuccessToast("保养提交失败", true);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(data, ResponseBean.class);
                                if (responseBean != null && responseBean.getStatus() == 1) {
                                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "保存"));
                                } else {
                                    TipDialog.dismiss();
                                    ToastUtils.showSuccessToast(responseBean != null ? responseBean.getMsg() : "保养提交失败", true);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                TipDialog.dismiss();
                                ToastUtils.showSuccessToast("保养提交失败", true);

                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends whatever repair data is stored, with no checks, to the same cmd 522 the completion
     * save uses. Every blank field becomes "", so the lists stay aligned by entry whatever the
     * user has filled in. putCommonFields and putTdsFields first add fid, spec, the item and
     * old-item fields and both TDS lists, and the loop then adds the repair-specific keys, none of
     * which overlap with those.
     */
    private void saveRepairDraft(String orderId) {
        MMKV mmkv = MMKV.defaultMMKV();

        HashMap<String, Object> map = new HashMap<>();


        // Kind 2 makes putCommonFields include item_code and item_name. putCommonFields and
        // putTdsFields each decode the stored CompleteOrderInfo again, so the same entry list is
        // read three times in this method.
        putCommonFields(2, orderId, mmkv, map);

        putTdsFields(orderId, mmkv, map);

        List<String> produce_codeList = new ArrayList<>();
        List<String> gzxx_idList = new ArrayList<>();
        List<String> gzxxList = new ArrayList<>();
        List<String> gzxx_codeList = new ArrayList<>();

        List<String> gzyy_idList = new ArrayList<>();
        List<String> gzyyList = new ArrayList<>();
        List<String> gzyy_codeList = new ArrayList<>();

        List<String> wxcs_idList = new ArrayList<>();
        List<String> wxcsList = new ArrayList<>();
        List<String> wxcs_codeList = new ArrayList<>();



        List<String> old_produce_codeList = new ArrayList<>();
        List<String> service_typeList = new ArrayList<>();

        List<String> jqjd_gzxxList = new ArrayList<>();
        List<String> jqjd_gzpdList = new ArrayList<>();
        List<String> jqjd_jqztList = new ArrayList<>();
        List<String> jqjd_sfcjList = new ArrayList<>();

        List<String> slassify_idList = new ArrayList<>();
        List<String> slassify_nameList = new ArrayList<>();
        List<String> slassify_codeList = new ArrayList<>();

        List<String> jqjd_thyyList = new ArrayList<>();
        List<String> jqjd_fhsbList = new ArrayList<>();
        List<String> buy_timeList = new ArrayList<>();
        //填写维修单数组相关的
        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        // Unlike the completion save, no value here can stop the loop. An entry with every field
        // blank still adds "" to each list.
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);

            //填写维修单服务类型
            String serviceType = completeOrderVo.getServiceType();
            if (TextUtils.isEmpty(serviceType)) {
                service_typeList.add("");
            } else {
                service_typeList.add(serviceType);
            }

            //保存维修单旧机条码
            String oldProduceCode = completeOrderVo.getOldCode();
            if (TextUtils.isEmpty(oldProduceCode)) {
                old_produce_codeList.add("");
            } else {
                old_produce_codeList.add(oldProduceCode);
            }

            //填写维修单条码
            String produceCode = completeOrderVo.getProduce_code();
            if (TextUtils.isEmpty(produceCode)) {
                produce_codeList.add("");
            } else {
                produce_codeList.add(produceCode);
            }

            String gzxxId = completeOrderVo.getGzxx_id();
            if (TextUtils.isEmpty(gzxxId)) {
                gzxx_idList.add("");
            } else {
                gzxx_idList.add(gzxxId);
            }

            String gzxx = completeOrderVo.getGzxx();
            if (TextUtils.isEmpty(gzxx)) {
                gzxxList.add("");
            } else {
                gzxxList.add(gzxx);
            }

            String gzxxCode = completeOrderVo.getGzxx_code();
            if (TextUtils.isEmpty(gzxxCode)) {
                gzxx_codeList.add("");
            } else {
                gzxx_codeList.add(gzxxCode);
            }

            String gzyyId = completeOrderVo.getGzyy_id();
            if (TextUtils.isEmpty(gzyyId)) {
                gzyy_idList.add("");
            } else {
                gzyy_idList.add(gzyyId);
            }

            String gzyy = completeOrderVo.getGzyy();
            if (TextUtils.isEmpty(gzyy)) {
                gzyyList.add("");
            } else {
                gzyyList.add(gzyy);
            }

            String gzyyCode = completeOrderVo.getGzyy_code();
            if (TextUtils.isEmpty(gzyyCode)) {
                gzyy_codeList.add("");
            } else {
                gzyy_codeList.add(gzyyCode);
            }

            //保存维修单的维修措施ID
            String wxcsId = completeOrderVo.getWxcs_id();
            if (TextUtils.isEmpty(wxcsId)) {
                wxcs_idList.add("");
            } else {
                wxcs_idList.add(wxcsId);
            }

            //保存维修单的维修措施
            String wxcs = completeOrderVo.getWxcs();
            if (TextUtils.isEmpty(wxcs)) {
                wxcsList.add("");
            } else {
                wxcsList.add(wxcs);
            }

            //保存维修单的维修措施key
            String wxcs_code = completeOrderVo.getWxcs_code();
            if (TextUtils.isEmpty(wxcs_code)) {
                wxcs_codeList.add("");
            } else {
                wxcs_codeList.add(wxcs_code);
            }

            String jqjdGzxx = completeOrderVo.getJqjd_gzxx();
            if (TextUtils.isEmpty(jqjdGzxx)) {
                jqjd_gzxxList.add("");
            } else {
                jqjd_gzxxList.add(jqjdGzxx);
            }

            String jqjdGzpd = completeOrderVo.getJqjd_gzpd();
            if (TextUtils.isEmpty(jqjdGzpd)) {
                jqjd_gzpdList.add("");
            } else {
                jqjd_gzpdList.add(jqjdGzpd);
            }

            String jqjdJqzt = completeOrderVo.getJqjd_jqzt();
            if (TextUtils.isEmpty(jqjdJqzt)) {
                jqjd_jqztList.add("");
            } else {
                jqjd_jqztList.add(jqjdJqzt);
            }

            String jqjdSfcj = completeOrderVo.getJqjd_sfcj();
            if (TextUtils.isEmpty(jqjdSfcj)) {
                jqjd_sfcjList.add("");
            } else {
                jqjd_sfcjList.add(jqjdSfcj);
            }

            String slassifyId = completeOrderVo.getSlassify_id();
            if (TextUtils.isEmpty(slassifyId)) {
                slassify_idList.add("");
            } else {
                slassify_idList.add(slassifyId);
            }

            String slassifyCode = completeOrderVo.getSlassify_code();
            if (TextUtils.isEmpty(slassifyCode)) {
                slassify_codeList.add("");
            } else {
                slassify_codeList.add(slassifyCode);
            }

            String slassifyName = completeOrderVo.getSlassify_name();
            if (TextUtils.isEmpty(slassifyName)) {
                slassify_nameList.add("");
            } else {
                slassify_nameList.add(slassifyName);
            }

            String jqjdThyy = completeOrderVo.getJqjd_thyy();
            if (TextUtils.isEmpty(jqjdThyy)) {
                jqjd_thyyList.add("");
            } else {
                jqjd_thyyList.add(jqjdThyy);
            }

            String jqjdFhsb = completeOrderVo.getJqjd_fhsb();
            if (TextUtils.isEmpty(jqjdFhsb)) {
                jqjd_fhsbList.add("");
            } else {
                jqjd_fhsbList.add(jqjdFhsb);
            }

            String buyTime = completeOrderVo.getPurch_date();
            if (TextUtils.isEmpty(buyTime)) {
                buy_timeList.add("");
            } else {
                buy_timeList.add(buyTime);
            }

        }

        map.put("produce_code", produce_codeList);
        map.put("old_produce_code", old_produce_codeList);
        map.put("gzxx_id", gzxx_idList);
        map.put("gzxx", gzxxList);
        map.put("gzxx_code", gzxx_codeList);
        map.put("gzyy_id", gzyy_idList);
        map.put("gzyy", gzyyList);
        map.put("gzyy_code", gzyy_codeList);
        map.put("wxcs_id", wxcs_idList);
        map.put("wxcs", wxcsList);
        map.put("wxcs_code", wxcs_codeList);
        map.put("slassify_id", slassify_idList);
        map.put("slassify_name", slassify_nameList);
        map.put("slassify_code", slassify_codeList);
        map.put("service_type", service_typeList);
        map.put("jqjd_gzxx", jqjd_gzxxList);
        map.put("jqjd_gzpd", jqjd_gzpdList);
        map.put("jqjd_jqzt", jqjd_jqztList);
        map.put("jqjd_sfcj", jqjd_sfcjList);
        map.put("jqjd_thyy", jqjd_thyyList);
        map.put("jqjd_fhsb", jqjd_fhsbList);
        map.put("buy_time", buy_timeList);
        // serializeNulls matters only for values that may still be null, such as other_order_id or
        // a fid, because every other list element has already been turned into a string.
        String data = new GsonBuilder().serializeNulls().create().toJson(map);

        Logcat.c("保存维修单完工信息" + data);
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 522)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        // The draft callbacks ignore the outcome. No dialog is closed, and no
                        // toast or event follows, on either failure or success.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }




    /**
     * Posts the stored install entries to cmd 521 with no checks, after putCommonFields, with kind
     * 1 so item_code and item_name are included, and putTdsFields fill the shared keys. As in the
     * completion save, a blank is_pressure is sent as "0", but every other blank field becomes ""
     * instead of raising a message.
     */
    private void saveInstallDraft(String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        putCommonFields(1, orderId, mmkv, map);
        //填写安装单TDS相关的
        putTdsFields(orderId, mmkv, map);


        List<String> service_typeList = new ArrayList<>();
        List<String> produce_codeList = new ArrayList<>();
        List<String> old_produce_codeList = new ArrayList<>();
        List<String> new_addressList = new ArrayList<>();
        List<String> write_off_codeList = new ArrayList<>();
        List<String> is_pressure_noteList = new ArrayList<>();
        List<String> is_pressureList = new ArrayList<>();
        List<String> old_service_typeList = new ArrayList<>();
        List<String> old_buy_timeList = new ArrayList<>();
        List<String> buy_timeList = new ArrayList<>();

        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);


            String write_off_code = completeOrderVo.getWrite_off_code();
            if (TextUtils.isEmpty(write_off_code)) {
                write_off_codeList.add("");
            } else {
                write_off_codeList.add(write_off_code);
            }


            String produce_code = completeOrderVo.getProduce_code();
            if (TextUtils.isEmpty(produce_code)) {
                produce_codeList.add("");
            } else {
                produce_codeList.add(produce_code);
            }

            //安装单服务方式
            String serviceType = completeOrderVo.getServiceType();

            if (TextUtils.isEmpty(serviceType)) {
                service_typeList.add("");
            } else {
                service_typeList.add(serviceType);
            }


            String old_produce_code = completeOrderVo.getOldCode();
            if (TextUtils.isEmpty(old_produce_code)) {
                old_produce_codeList.add("");
            } else {
                old_produce_codeList.add(old_produce_code);
            }


            String new_address = completeOrderVo.getNew_address();
            if (TextUtils.isEmpty(new_address)) {
                new_addressList.add("");
            } else {
                new_addressList.add(new_address);
            }


            // The default of "0" matches the completion save, so the server sees the same value
            // for an unset pump flag in both paths.
            String is_pressure = completeOrderVo.getIs_pressure();
            if (TextUtils.isEmpty(is_pressure)) {
                is_pressureList.add("0");
            } else {
                is_pressureList.add(is_pressure);

            }

            String is_pressure_note = completeOrderVo.getIs_pressure_note();
            if (TextUtils.isEmpty(is_pressure_note)) {
                is_pressure_noteList.add("");
            } else {
                is_pressure_noteList.add(is_pressure_note);
            }

            String old_buy_time = completeOrderVo.getOld_buy_time();
            if (TextUtils.isEmpty(old_buy_time)) {
                old_buy_timeList.add("");
            } else {
                old_buy_timeList.add(old_buy_time);
            }

            String old_service_type = completeOrderVo.getOld_service_type();
            if (TextUtils.isEmpty(old_service_type)) {
                old_service_typeList.add("");
            } else {
                old_service_typeList.add(old_service_type);
            }


            String purch_date = completeOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_timeList.add("");
            } else {
                buy_timeList.add(purch_date);
            }


        }


        map.put("write_off_code", write_off_codeList);
        map.put("produce_code", produce_codeList);
        map.put("service_type", service_typeList);
        map.put("old_produce_code", old_produce_codeList);
        map.put("new_address", new_addressList);

        map.put("is_pressure_note", is_pressure_noteList);
        map.put("is_pressure", is_pressureList);
        map.put("old_service_type", old_service_typeList);

        map.put("old_buy_time", old_buy_timeList);
        map.put("buy_time", buy_timeList);

        // serializeNulls keeps a null other_order_id or fid in the JSON as null. Every other value
        // has already been made a string.
        String data = new GsonBuilder().serializeNulls().create().toJson(map);

        Logcat.c("保存安装单完工信息" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 521)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts stored maintenance entries to cmd 523 with no checks apart from a blank service type.
     * putTdsFields fills raw_tds and purification_tds first, and the loop later builds the same
     * two lists from the same stored data, then replaces those keys with equal content.
     */
    private void saveMaintainDraft(String orderId) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();

        HashMap<String, Object> map = new HashMap<>();
        // Kind 3 makes putCommonFields leave out item_code and item_name, matching the completion
        // save for maintenance.
        putCommonFields(3, orderId, mmkv, map);
        putTdsFields(orderId, mmkv, map);

        List<String> old_produce_codeList = new ArrayList<>();

        List<String> produce_codeList = new ArrayList<>();


        List<String> rawTdsList = new ArrayList<>();
        List<String> purification_tdsList = new ArrayList<>();
        List<String> service_typeList = new ArrayList<>();


        List<String> buy_timeList = new ArrayList<>();
        List<String> no_hx_reasonList = new ArrayList<>();
        List<String> no_hx_other_reasonList = new ArrayList<>();
        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo maintainOrderVo = completeOrderVoList.get(i);
            String fid = maintainOrderVo.getFid();
            String service_type = maintainOrderVo.getServiceType();
            // A blank service type ends the whole draft save here, with no toast and no request,
            // even if other entries were filled. After this check, service_type is non-null for
            // the equals calls below.
            if (TextUtils.isEmpty(service_type)) {
                service_typeList.add("");
                return;
            } else {
                service_typeList.add(service_type);
            }

            String produce_code = maintainOrderVo.getProduce_code();

            if (TextUtils.isEmpty(produce_code)) {
                produce_codeList.add("");
            } else {
                produce_codeList.add(produce_code);
            }


            String old_produce_code = maintainOrderVo.getOldCode();

            if (TextUtils.isEmpty(old_produce_code)) {
                old_produce_codeList.add("");
            } else {
                old_produce_codeList.add(old_produce_code);
            }


            String raw_tds = maintainOrderVo.getRaw_tds();
            if (TextUtils.isEmpty(raw_tds)) {
                rawTdsList.add("");
            } else {
                rawTdsList.add(raw_tds);
            }


            String purification_tds = maintainOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdsList.add("");
            } else {
                purification_tdsList.add(purification_tds);
            }


            String purch_date = maintainOrderVo.getPurch_date();
            if (TextUtils.isEmpty(purch_date)) {
                buy_timeList.add("");
            } else {
                buy_timeList.add(purch_date);
            }


            // The per-fid filter and maintenance lists are copied as in the completion save, but
            // without the grade_seq or reason checks. Entries of any other type add no per-fid
            // keys.
            if (service_type.equals("更换滤芯")) {
                List<String> produce_hx_grade_name = maintainOrderVo.getProduce_hx_grade_name();
                map.put("produce_hx_grade_name_".concat(fid), produce_hx_grade_name);

                List<String> produce_hx_grade_seq = maintainOrderVo.getProduce_hx_grade_seq();
                map.put("produce_hx_grade_seq_".concat(fid), produce_hx_grade_seq);

                List<String> produce_hx_expect_rpl_days = maintainOrderVo.getProduce_hx_expect_rpl_days();
                map.put("produce_hx_expect_rpl_days_".concat(fid), produce_hx_expect_rpl_days);

                List<String> produce_hx_filter_price = maintainOrderVo.getProduce_hx_filter_price();
                map.put("produce_hx_filter_price_".concat(fid), produce_hx_filter_price);

                List<String> produce_hx_css_item_code = maintainOrderVo.getProduce_hx_css_item_code();
                map.put("produce_hx_css_item_code_".concat(fid), produce_hx_css_item_code);

                List<String> produce_hx_css_item_name = maintainOrderVo.getProduce_hx_css_item_name();
                map.put("produce_hx_css_item_name_".concat(fid), produce_hx_css_item_name);
                List<String> produce_hx_card_no = maintainOrderVo.getHxcode();
                map.put("produce_hx_card_no_".concat(fid), produce_hx_card_no);
                List<String> produce_hx_grade_source = maintainOrderVo.getGrade_source();
                map.put("produce_hx_grade_source_".concat(fid), produce_hx_grade_source);
                List<String> produce_hx_fu_price = maintainOrderVo.getFu_price();
                map.put("produce_hx_fu_price_".concat(fid), produce_hx_fu_price);

            } else if (service_type.equals("产品保养")) {
                List<String> produce_by_grade_name = maintainOrderVo.getProduce_by_grade_name();
                map.put("produce_by_grade_name_".concat(fid), produce_by_grade_name);

                List<String> produce_by_grade_seq = maintainOrderVo.getProduce_by_grade_seq();
                map.put("produce_by_grade_seq_".concat(fid), produce_by_grade_seq);

                List<String> produce_by_expect_rpl_days = maintainOrderVo.getProduce_by_expect_rpl_days();
                map.put("produce_by_expect_rpl_days_".concat(fid), produce_by_expect_rpl_days);

                List<String> produce_by_filter_price = maintainOrderVo.getProduce_by_filter_price();
                map.put("produce_by_filter_price_".concat(fid), produce_by_filter_price);

            }


            // Unlike the completion save, the two reason lists gain one value for every entry,
            // whatever its type, so here they stay as long as the other lists.
            String no_hx_reason = maintainOrderVo.getNo_hx_reason();
            if (!TextUtils.isEmpty(no_hx_reason)) {
                no_hx_reasonList.add(no_hx_reason);
            } else {
                no_hx_reasonList.add("");
            }

            String no_hx_other_reason = maintainOrderVo.getNo_hx_other_reason();
            if (!TextUtils.isEmpty(no_hx_other_reason)) {
                no_hx_other_reasonList.add(no_hx_other_reason);
            } else {
                no_hx_other_reasonList.add("");
            }


        }
        map.put("produce_code", produce_codeList);
        map.put("raw_tds", rawTdsList);
        map.put("purification_tds", purification_tdsList);
        map.put("old_produce_code", old_produce_codeList);
        map.put("service_type", service_typeList);
        map.put("buy_time", buy_timeList);
        map.put("no_hx_reason", no_hx_reasonList);
        map.put("no_hx_other_reason", no_hx_other_reasonList);

        // Uses the same Gson setup as the maintenance completion save, so both paths serialize the
        // maintenance payload the same way.
        String data = gson.toJson(map);
        Logcat.c("保存保养单" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 523)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts other_order_id and gy_flag with cmd 530 and reports the outcome only through
     * OrderDealEvent. 签到成功 is posted when status is 1, and 签到失败 for a network error, an empty
     * body, any other status or unparsable JSON. Every path closes the TipDialog first.
     */
    public void signIn(String orderId, int gy_flag) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);
        // gy_flag is put as a boxed int, so it appears in the JSON as a number, not a string.
        map.put("gy_flag", gy_flag);
        String data = gson.toJson(map);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 530)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                            EventBus.getDefault().post(new OrderDealEvent("操作工单", "签到失败"));
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(data, ResponseBean.class);
                                // Every branch other than status 1 posts the same failure event,
                                // so subscribers cannot tell a network error from a refusal or a
                                // malformed body.
                                if (responseBean != null) {
                                    if (responseBean.getStatus() == 1) {
                                        TipDialog.dismiss();
                                        EventBus.getDefault().post(new OrderDealEvent("操作工单", "签到成功"));
                                    } else {
                                        TipDialog.dismiss();
                                        EventBus.getDefault().post(new OrderDealEvent("操作工单", "签到失败"));
                                    }
                                } else {
                                    TipDialog.dismiss();
                                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "签到失败"));
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                TipDialog.dismiss();
                                EventBus.getDefault().post(new OrderDealEvent("操作工单", "签到失败"));
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts other_order_id and the new time with cmd 529. 改约成功 goes out only for status 1, and
     * 改约失败 for network failure, an empty body, any other status or unparsable JSON. Each path
     * closes the TipDialog before posting.
     */
    public void changeAppointment(String orderId, String time) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);
        // time is sent as the caller's string. No parsing or format check happens here, so its
        // format is whatever the caller supplies.
        map.put("time", time);
        String data = gson.toJson(map);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 529)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                            EventBus.getDefault().post(new OrderDealEvent("操作工单", "改约失败"));
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(data, ResponseBean.class);
                                if (responseBean != null) {
                                    if (responseBean.getStatus() == 1) {
                                        TipDialog.dismiss();
                                        EventBus.getDefault().post(new OrderDealEvent("操作工单", "改约成功"));
                                    } else {
                                        TipDialog.dismiss();
                                        EventBus.getDefault().post(new OrderDealEvent("操作工单", "改约失败"));
                                    }
                                } else {
                                    TipDialog.dismiss();
                                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "改约失败"));
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                TipDialog.dismiss();
                                EventBus.getDefault().post(new OrderDealEvent("操作工单", "改约失败"));
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the locally stored fees with cmd 532. The FeeVo is read from orderId followed by
     * "feeInfo" with no dash, e.g. "A100feeInfo", unlike the "-completOrder" keys. A missing FeeVo
     * or an empty fee list still sends a request, with empty lists and allamount "0".
     */
    public void saveFee(String orderId) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        List<String> name = new ArrayList<>();
        List<String> num = new ArrayList<>();
        List<String> price = new ArrayList<>();
        List<String> zong = new ArrayList<>();
        List<String> qtf = new ArrayList<>();
        MMKV mmkv = MMKV.defaultMMKV();
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);
        FeeVo feeVo = mmkv.decodeParcelable(orderId.concat("feeInfo"), FeeVo.class);
        if (feeVo != null) {
            List<FeeVo.CommomFee> commomFeeList = feeVo.getCommomFeeList();
            if (commomFeeList != null && commomFeeList.size() > 0) {
                // Each fee entry adds one element each to name, num, price and zong, keeping the
                // four lists parallel. qtf is put as an empty list, since nothing in this method
                // adds to it.
                for (int i = 0; i < commomFeeList.size(); i++) {
                    FeeVo.CommomFee commomFee = commomFeeList.get(i);
                    name.add(commomFee.getName());
                    num.add(commomFee.getNum());
                    price.add(commomFee.getPrice());
                    zong.add(commomFee.getZong());
                }
            }
        }
        map.put("name", name);
        map.put("num", num);
        map.put("price", price);
        map.put("qtf", qtf);
        String feeCount = feeVo != null ? feeVo.getAllamount() : null;
        map.put("zong", zong);
        // A blank or missing total is sent as "0", so allamount is never empty. A FeeVo whose
        // getAllamount returns "" sends "0", while "35.5" is sent unchanged.
        if (TextUtils.isEmpty(feeCount)) {
            map.put("allamount", "0");
        } else {
            map.put("allamount", feeCount);
        }

        String data = gson.toJson(map);
        Logcat.c("保存费用信息" + data);
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 532)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        // The fee response is only logged. Nothing here reads its status, closes a
                        // dialog or posts an event.
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            Logcat.c("费用结果" + data);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Flattens the stored attachment groups into per-service keys and posts them with cmd 545
     * without checking for required pictures, and the reply is not examined. When no
     * AttachmentInfo is stored, the request still goes out with only other_order_id and an empty
     * order_serviceid list.
     */
    public void saveAttachments(String orderId) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);


        List<String> order_serviceidList = new ArrayList<>();
        // The key is orderId, "-" and "attachmentInfo", e.g. "A100-attachmentInfo". It is read
        // through a fresh defaultMMKV() call, which gives the same store as the mmkv local.
        AttachmentInfo attachmentInfo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        if (attachmentInfo != null) {
            List<AttachmentInfo.Bean> beans = attachmentInfo.getData();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    AttachmentInfo.Bean beanX = beans.get(i);
                    String order_serviceid = beanX.getOrder_serviceid();
                    order_serviceidList.add(order_serviceid);
                    List<String> fj_typeList = new ArrayList<>();
                    List<String> service_typeList = new ArrayList<>();
                    List<String> urlList = new ArrayList<>();
                    List<AttachmentBean.ContentBean> dataBeans = beanX.getDataBeans();
                    // dataBeans and each getData list are iterated without a null check, so every
                    // stored Bean must carry both lists, even if they are empty.
                    for (int j = 0; j < dataBeans.size(); j++) {
                        AttachmentBean.ContentBean contentBean = dataBeans.get(j);
                        String name = contentBean.getName();
                        List<AttachmentBean.ContentBean.DataBean> data = contentBean.getData();
                        for (int k = 0; k < data.size(); k++) {
                            AttachmentBean.ContentBean.DataBean dataBean = data.get(k);
                            dataBean.getFlag();
                            // fj_type repeats the ContentBean's name once for each DataBean. A
                            // group "A" with two items and a group "B" with one give fj_type
                            // ["A","A","B"], and the service-type and URL lists also hold three
                            // elements in the same order.
                            String fj_type = name;
                            fj_typeList.add(fj_type);
                            String service_type = dataBean.getName();
                            List<String> url = dataBean.getUrl();
                            // A missing or empty URL list becomes "", so urlList keeps one slot
                            // per item. Two URLs u1 and u2 become "u1,u2".
                            int length = url != null && url.size() > 0 ? url.size() : 0;
                            String concatFileUrl = "";
                            if (length > 0) {
                                concatFileUrl = joinWithComma(url);
                            }
                            urlList.add(concatFileUrl);
                            service_typeList.add(service_type);
                        }
                    }
                    // Each key joins order_serviceid with a suffix, e.g. id "S7" gives
                    // "S7_service_type", "S7_url" and "S7_fj_type". If two Beans share an id, the
                    // later Bean's lists replace the earlier ones in the map, while the id appears
                    // twice in order_serviceid.
                    map.put(order_serviceid + "_service_type", service_typeList);
                    map.put(order_serviceid + "_url", urlList);
                    map.put(order_serviceid + "_fj_type", fj_typeList);
                }
            }
        }
        map.put("order_serviceid", order_serviceidList);
        String data = gson.toJson(map);
        Logcat.c("保存附件" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 545)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload as saveAttachments but first requires pictures for every item whose
     * flag is "1". It reports the result as the sticky String event 保存附件成功 or 保存附件失败 on EventBus.
     * A missing required picture closes the dialog, shows a toast naming the group and item, and
     * returns without posting any event.
     */
    public void saveAttachmentsWithCheck(String orderId) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);


        List<String> order_serviceidList = new ArrayList<>();
        MMKV mmkv2 = MMKV.defaultMMKV();
        AttachmentInfo attachmentInfo = mmkv2.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);

        // The completion entries are read so that the 旧滤芯破坏照片 item can be excused from the picture
        // rule. The list is taken without a null check even when no attachment needs it, so a
        // CompleteOrderInfo must be stored.
        CompleteOrderInfo completeOrderInfo = mmkv2.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        if (attachmentInfo != null) {
            List<AttachmentInfo.Bean> beans = attachmentInfo.getData();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    AttachmentInfo.Bean beanX = beans.get(i);

                    String order_serviceid = beanX.getOrder_serviceid();
                    order_serviceidList.add(order_serviceid);
                    List<String> fj_typeList = new ArrayList<>();
                    List<String> service_typeList = new ArrayList<>();
                    List<String> urlList = new ArrayList<>();
                    List<AttachmentBean.ContentBean> dataBeans = beanX.getDataBeans();
                    for (int j = 0; j < dataBeans.size(); j++) {
                        AttachmentBean.ContentBean contentBean = dataBeans.get(j);
                        String name = contentBean.getName();
                        List<AttachmentBean.ContentBean.DataBean> data = contentBean.getData();
                        for (int k = 0; k < data.size(); k++) {
                            AttachmentBean.ContentBean.DataBean dataBean = data.get(k);
                            String flag = dataBean.getFlag();

                            String fj_type = name;
                            fj_typeList.add(fj_type);
                            String service_type = dataBean.getName();
                            List<String> url = dataBean.getUrl();
                            // flag 为 "1" 的附件必须上传图片
                            if ("1".equals(flag)) {
                                if ("旧滤芯破坏照片".equals(service_type)) {
                                    // Bean index i picks completion entry i, so attachment groups
                                    // must be stored in the same order as the completion entries,
                                    // and there must be at least as many entries as Beans that
                                    // reach this branch. The picture is required only when that
                                    // entry has a non-empty produce_hx_grade_seq; with no filter
                                    // chosen, the item may stay empty.
                                    CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);
                                    List<String> produce_hx_grade_seq = completeOrderVo.getProduce_hx_grade_seq();
                                    if (produce_hx_grade_seq != null && produce_hx_grade_seq.size() > 0) {
                                        if (url == null || url.size() == 0) {
                                            // The message names the group and the item: group "A"
                                            // and item "B" give "请选择A的B图片".
                                            ToastUtils.showInfoToast("请选择" + fj_type + "的" + service_type + "图片", true);
                                            TipDialog.dismiss();
                                            return;
                                        }
                                    }


                                } else {
                                    // Every other item with flag "1" needs at least one URL. Items
                                    // with any other flag, or none, are sent even when they have
                                    // no pictures.
                                    if (url == null || url.size() == 0) {
                                        ToastUtils.showInfoToast("请选择" + fj_type + "的" + service_type + "图片", true);
                                        TipDialog.dismiss();
                                        return;
                                    }
                                }
                            }

                            int length = url != null && url.size() > 0 ? url.size() : 0;
                            String concatFileUrl = "";
                            if (length > 0) {
                                concatFileUrl = joinWithComma(url);
                            }
                            urlList.add(concatFileUrl);
                            service_typeList.add(service_type);
                        }
                    }
                    map.put(order_serviceid + "_service_type", service_typeList);
                    map.put(order_serviceid + "_url", urlList);
                    map.put(order_serviceid + "_fj_type", fj_typeList);
                }
            }
        }
        // With no order_serviceid at all, success is posted without any request, so subscribers
        // see 保存附件成功 even though nothing was uploaded.
        if (order_serviceidList.size() == 0) {
            // postSticky keeps the last String event, so a subscriber that registers after this
            // call still receives it.
            EventBus.getDefault().postSticky("保存附件成功");
            return;
        }
        map.put("order_serviceid", order_serviceidList);

        String data = gson.toJson(map);
        Logcat.c("保存附件" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 545)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            EventBus.getDefault().postSticky("保存附件失败");
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();

                            try {
                                // status is read with org.json rather than Gson. A body with no
                                // integer status throws JSONException and counts as failure, and
                                // so does any status other than 1.
                                JSONObject obj = new JSONObject(data);
                                int status = obj.getInt("status");
                                if (status == 1) {
                                    EventBus.getDefault().postSticky("保存附件成功");
                                } else {
                                    EventBus.getDefault().postSticky("保存附件失败");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                EventBus.getDefault().postSticky("保存附件失败");
                            }

                            // Logged after the event is posted, whether the result was success or
                            // failure.
                            Logcat.a("保存结果", data);

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the elements with "," and adds no spaces or trailing comma: ["a","b","c"] gives
     * "a,b,c", ["a"] gives "a", and null or empty gives "". Elements are joined by string
     * concatenation, so a null element appears as the text "null".
     */
    public String joinWithComma(List<String> array) {
        StringBuilder result = new StringBuilder();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                if (i < array.size() - 1) {
                    result.append(array.get(i) + ",");
                } else {
                    result.append(array.get(i));
                }
            }
        }
        return result.toString();
    }

    // orderKind: 1 安装单, 2 维修单, 3 保养单
    public void saveCompleteOrder(String orderKind, String orderId) {
        // orderKind must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException for text such as "" or "install", and a number outside 1 to 3
        // makes the call do nothing. For example, "2" runs the repair checks and save.
        int kind = Integer.parseInt(orderKind);
        if (kind == 1) {
            saveInstallCompleteOrder(orderId);
        } else if (kind == 2) {
            saveRepairCompleteOrder(orderId);
        } else if (kind == 3) {
            saveMaintainCompleteOrder(orderId);
        }
    }

    // orderKind: 1 安装单, 2 维修单, 3 保养单
    public void saveOrderDraft(String orderKind, String orderId) {
        // Uses the same mapping as saveCompleteOrder but calls the unchecked draft saves, which
        // post to the same cmd numbers 521, 522 and 523 as the completion saves.
        int kind = Integer.parseInt(orderKind);
        if (kind == 1) {
            saveInstallDraft(orderId);
        } else if (kind == 2) {
            saveRepairDraft(orderId);
        } else if (kind == 3) {
            saveMaintainDraft(orderId);
        }
    }

    /**
     * Adds other_order_id, fid and the product-identity lists that all three drafts share, one
     * element per stored entry, with blanks as "". It decodes the completion data itself, so the
     * stored object must exist. kind is an Integer compared with != 3, which unboxes it, so the
     * callers pass literal values.
     */
    private void putCommonFields(Integer kind, String orderId, MMKV mmkv, HashMap<String, Object> map) {
        map.put("other_order_id", mmkv.decodeString("other_order_id"));

        List<String> fidList = new ArrayList<>();
        List<String> specList = new ArrayList<>();
        List<String> item_codeList = new ArrayList<>();
        List<String> item_nameList = new ArrayList<>();
        List<String> old_specList = new ArrayList<>();
        List<String> old_item_nameList = new ArrayList<>();
        List<String> old_item_codeList = new ArrayList<>();


        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);

            fidList.add(completeOrderVo.getFid());
            //规格
            String spec = completeOrderVo.getSpec();
            if (TextUtils.isEmpty(spec)) {
                specList.add("");
            } else {
                specList.add(spec);
            }
            //型号
            String item_name = completeOrderVo.getItem_name();
            if (TextUtils.isEmpty(item_name)) {
                item_nameList.add("");
            } else {
                item_nameList.add(item_name);
            }
            //货号
            String item_code = completeOrderVo.getItem_code();
            if (TextUtils.isEmpty(item_code)) {
                item_codeList.add("");
            } else {
                item_codeList.add(item_code);
            }

            String old_spec = completeOrderVo.getOld_spec();
            if (TextUtils.isEmpty(old_spec)) {
                old_specList.add("");
            } else {
                old_specList.add(old_spec);
            }
            String old_item_name = completeOrderVo.getOld_item_name();
            if (TextUtils.isEmpty(old_item_name)) {
                old_item_nameList.add("");
            } else {
                old_item_nameList.add(old_item_name);
            }

            String old_item_code = completeOrderVo.getOld_item_code();
            if (TextUtils.isEmpty(old_item_code)) {
                old_item_codeList.add("");
            } else {
                old_item_codeList.add(old_item_code);
            }
        }
        map.put("fid", fidList);

        map.put("spec", specList);
        // For kinds 1 and 2 both lists are added, and for kind 3 neither is, matching the
        // maintenance completion save, which also sends neither.
        if (kind != 3) {
            map.put("item_code", item_codeList);//货号
            map.put("item_name", item_nameList);//型号


        }

        map.put("old_spec", old_specList);
        map.put("old_item_code", old_item_codeList);
        map.put("old_item_name", old_item_nameList);

    }


    /**
     * Adds raw_tds and purification_tds with one string per stored entry and blanks as "". Unlike
     * the completion saves, it accepts a blank raw TDS, because the drafts use it.
     */
    private void putTdsFields(String orderId, MMKV mmkv, HashMap<String, Object> map) {
        List<String> rawTdsList = new ArrayList<>();
        List<String> purification_tdsList = new ArrayList<>();
        CompleteOrderInfo completeOrderInfo = mmkv.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> completeOrderVoList = completeOrderInfo.getCompleteOrderVoList();
        for (int i = 0; i < completeOrderVoList.size(); i++) {
            CompleteOrderVo completeOrderVo = completeOrderVoList.get(i);
            //原水TDS
            String raw_tds = completeOrderVo.getRaw_tds();
            if (TextUtils.isEmpty(raw_tds)) {
                rawTdsList.add("");
            } else {
                rawTdsList.add(raw_tds);
            }
            //净水
            String purification_tds = completeOrderVo.getPurification_tds();
            if (TextUtils.isEmpty(purification_tds)) {
                purification_tdsList.add("");
            } else {
                purification_tdsList.add(purification_tds);
            }

        }

        map.put("raw_tds", rawTdsList);
        map.put("purification_tds", purification_tdsList);
    }


    /**
     * Sends the stored parts of each product with cmd 520. fid lists each product id, and five
     * lists per product, under keys ending in that id, hold one element per part. For instance,
     * product "P1" with two parts gives css_item_id_P1, css_item_name_P1, use_num_P1,
     * sale_price_P1 and s_price_P1, each with two elements. The reply is ignored.
     */
    public void saveProductInfo(String orderId) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", mmkv.decodeString("other_order_id"));
        List<String> fids = new ArrayList<>();
        // The key is orderId followed by "-productInfo". When nothing is stored, the request still
        // goes out with other_order_id and an empty fid list.
        ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        if (productInfo != null) {
            List<ProductInfoBean.ContentBean.ListBean> beans = productInfo.getData();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    ProductInfoBean.ContentBean.ListBean beanX = beans.get(i);
                    String fid = beanX.getId();
                    fids.add(fid);
                    List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijian = beanX.getPeijian();
                    List<String> css_item_ids = new ArrayList<>();
                    List<String> css_item_names = new ArrayList<>();
                    List<String> use_nums = new ArrayList<>();
                    List<String> sale_prices = new ArrayList<>();
                    List<String> s_prices = new ArrayList<>();
                    // peijian is iterated without a null check, so each stored product must carry
                    // a list. An empty list yields five empty lists under that product's keys.
                    for (int j = 0; j < peijian.size(); j++) {
                        ProductInfoBean.ContentBean.ListBean.PeijianBean peijianBean = peijian.get(j);
                        String css_item_id = peijianBean.getCss_item_id();
                        css_item_ids.add(css_item_id);
                        String css_item_name = peijianBean.getCss_item_name();
                        css_item_names.add(css_item_name);
                        String use_num = peijianBean.getUse_num();
                        use_nums.add(use_num);
                        String sale_price = peijianBean.getSale_price();
                        sale_prices.add(sale_price);
                        String s_price = peijianBean.getS_price();
                        s_prices.add(s_price);
                    }
                    map.put("css_item_id_".concat(fid), css_item_ids);
                    map.put("css_item_name_".concat(fid), css_item_names);
                    map.put("use_num_".concat(fid), use_nums);
                    map.put("sale_price_".concat(fid), sale_prices);
                    map.put("s_price_".concat(fid), s_prices);
                }
            }
        }
        map.put("fid", fids);
        String data = gson.toJson(map);
        Logcat.c("保存产品信息" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 520)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the remark saved under "remarkInfo" followed by orderId, e.g. "remarkInfoA100", with
     * the prefix first and no dash, unlike the other keys. It sends the remark as memo with cmd
     * 535 and uses "" when nothing is stored. The reply is ignored.
     */
    public void saveRemark(String orderId) {
        Gson gson = new Gson();
        HashMap<String, Object> map = new HashMap<>();
        MMKV mmkv = MMKV.defaultMMKV();
        map.put("other_order_id", mmkv.decodeString("other_order_id"));
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String remarkStr = mmkv.decodeString("remarkInfo" + orderId);
        if (TextUtils.isEmpty(remarkStr)) {
            map.put("memo", "");
        } else {
            map.put("memo", remarkStr);
        }

        String data = gson.toJson(map);
        Logcat.c("保存备注" + data);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 535)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Requests the report for other_order_id with cmd 546. When the reply's content is a non-empty
     * string, it opens /OrderCenter/ServiceReportActivity with that string as pdfURL, along with
     * the orderId. The TipDialog is closed on any reply before parsing, so a failed parse or empty
     * content ends without navigation or message.
     */
    public void showServiceReport(String orderId) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);
        String data = gson.toJson(map);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 546)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            Logcat.c("获取报告", data);
                            TipDialog.dismiss();
                            // reportPdf stays null when parsing fails, and the null check below
                            // then turns that into no navigation.
                            ServiceReportBean reportPdf = null;
                            try {
                                reportPdf = gson.fromJson(data, ServiceReportBean.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            String pdfUrl = reportPdf != null ? reportPdf.getContent() : null;
                            if (!TextUtils.isEmpty(pdfUrl)) {
                                ARouter.getInstance()
                                        .build("/OrderCenter/ServiceReportActivity")
                                        .withString("pdfURL", pdfUrl)
                                        .withString("orderId", orderId)
                                        .navigation();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests cmd 548 and expects a content object whose servicereport_sign string is cached
     * under orderId followed by "-ReportPdf" and then opened in /OrderCenter/LookPdfActivity.
     * Network errors go only to the superclass, so no dialog is closed and no message is shown.
     */
    public void getServiceReportPdf(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String other_order_id = mmkv.decodeString("other_order_id");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id", other_order_id);
        String data = gson.toJson(map);
        String jsonStrBySecurity = DESUtils.getInstance().encrypt(data);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 548)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrBySecurity, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);

                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body();
                            Logcat.c("获取报告" + data);
                            try {
                                JSONObject mJsonObject = new JSONObject(data);
                                // getJSONObject throws JSONException when content is missing or
                                // not an object, and getString does the same for
                                // servicereport_sign. Both cases land in the catch, so no URL is
                                // cached and no screen opens.
                                JSONObject jsonObject = mJsonObject.getJSONObject("content");
                                if (jsonObject != null) {
                                    String pdfUrl = jsonObject.getString("servicereport_sign");
                                    // The URL is cached under a key such as "A100-ReportPdf"
                                    // before navigation starts, so the write happens whether or
                                    // not the screen opens.
                                    MMKV.defaultMMKV().encode(orderId.concat("-ReportPdf"), pdfUrl);
                                    ARouter.getInstance()
                                            .build("/OrderCenter/LookPdfActivity")
                                            .withString("pdfURL", pdfUrl)
                                            .navigation();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
