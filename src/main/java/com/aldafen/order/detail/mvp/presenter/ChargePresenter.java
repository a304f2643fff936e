/*
 * Loads the fee list for the stored order and sends edited fees back, both as encrypted form posts
 * to the host URL kept in MMKV. loadCharges sends only the order id and hands the parsed fee
 * content to the view. saveCharges reads a FeeVo cached under the shipping type plus "feeInfo" and
 * flattens its common fees into index-aligned name, number, price and total lists. It then adds
 * the amount typed in the view and posts the result. saveCharges dereferences that cached FeeVo
 * directly, so it expects the FeeVo to be stored before it runs.
 */
package com.aldafen.order.detail.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.entity.FeeBean;
import com.aldafen.order.detail.entity.FeeVo;
import com.aldafen.order.detail.mvp.view.ChargeView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargePresenter extends BasePresenter<ChargeView> {
    public void loadCharges(String currentShippingType){
        // The same Gson, built with NullStringEmptyTypeAdapterFactory, serializes the request and
        // parses the response inside the callback.
        Gson gson =new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String uid = defaultMMKV.decodeString("uid");
        String token = defaultMMKV.decodeString("token");
        String HostUrl=defaultMMKV.decodeString("hostUrl");
        String otherOrderId=defaultMMKV.decodeString("other_order_id");
        HashMap<String,Object> otherOrderIdMap=new HashMap<>();
        otherOrderIdMap.put("other_order_id",otherOrderId);
        String info=gson.toJson(otherOrderIdMap);
        String jsonstr = DESUtils.getInstance().encrypt(info);
        try {
            OkGo.<String>post(HostUrl)
                    .tag(this)
                    .params("cmd",515)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result=response.body();
                            Logcat.c("收费明细"+result);
                            // A malformed body is caught and printed. A null bean, null content or
                            // detached view means nothing is shown, and the view is not cleared.
                            try {
                                FeeBean feeBean=gson.fromJson(result,FeeBean.class);
                                if (feeBean!=null){
                                    List<FeeBean.ContentBean> contentBeanList=feeBean.getContent();
                                    if (contentBeanList!=null&&view!=null){
                                        view.showFees(contentBeanList);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public void saveCharges(String currentShippingType){
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String uid = defaultMMKV.decodeString("uid");
        String token = defaultMMKV.decodeString("token");
        String HostUrl=defaultMMKV.decodeString("hostUrl");
        MMKV mmkv=MMKV.defaultMMKV();
        // The key is the shipping type followed directly by "feeInfo" with no hyphen, so "A" reads
        // "AfeeInfo".
        FeeVo feeVo=mmkv.decodeParcelable(currentShippingType.concat("feeInfo"),FeeVo.class);
        GsonBuilder gsonBuilder=new GsonBuilder();
        Gson gson=gsonBuilder.disableHtmlEscaping().create();
        String otherOrderId=defaultMMKV.decodeString("other_order_id");
        HashMap<String,Object> otherOrderIdMap=new HashMap<>();
        otherOrderIdMap.put("other_order_id",otherOrderId);
        List<String> nameList=new ArrayList<>();
        List<String> numList=new ArrayList<>();
        List<String> priceList=new ArrayList<>();
        List<String> zongList=new ArrayList<>();
        List<FeeVo.CommomFee> commomFeeList=feeVo.getCommomFeeList();
        if (commomFeeList!=null&&commomFeeList.size()>0){
            // Index i is appended to all four lists, so position i in name, num, price and zong
            // describes the same fee.
            for (int i = 0; i <commomFeeList.size() ; i++) {
                FeeVo.CommomFee commomFee=commomFeeList.get(i);
                nameList.add(commomFee.getName());
                numList.add(commomFee.getNum());
                priceList.add(commomFee.getPrice());
                zongList.add(commomFee.getZong());
            }
        }
        otherOrderIdMap.put("name",nameList);
        otherOrderIdMap.put("num",numList);
        otherOrderIdMap.put("price",priceList);
        otherOrderIdMap.put("zong",zongList);
        // qtf is always sent as an empty list.
        otherOrderIdMap.put("qtf",new ArrayList<>());
        // The amount is read from the view at call time. TextUtils.isEmpty treats both null and ""
        // as empty, and either one is sent as "0".
        String allamount=view.getAmount();
        if (TextUtils.isEmpty(allamount)){
            otherOrderIdMap.put("allamount","0");
        }else {
            otherOrderIdMap.put("allamount",allamount);
        }

        String info=gson.toJson(otherOrderIdMap);
        Logcat.c("保存费用信息"+info);
        String jsonstr = DESUtils.getInstance().encrypt(info);
        try {
            OkGo.<String>post(HostUrl)
                    .tag(this)
                    .params("cmd",532)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result =response.body();
                            // The server reply is only logged; the view gets no callback.
                            Logcat.c("费用结果"+result);
                        }
                    });
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
