/*
 * Fetches the claim details for the order id stored in MMKV, caches the parsed content under the
 * shipping type plus "-claimInfo", and passes it to the view. The request uses the same uid,
 * token, host URL and encrypted jsonstr form as the other presenters in this package, with command
 * code 513.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.entity.ClaimBean;
import com.aldafen.order.detail.mvp.view.ClaimView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ClaimPresenter extends BasePresenter<ClaimView> {
    public void loadClaim(String currentShippingType){
        // This Gson, built with NullStringEmptyTypeAdapterFactory, both builds the request and
        // parses the reply in the callback.
        Gson gson=new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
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
                    .params("cmd",513)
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
                            try {
                                ClaimBean claimBean=gson.fromJson(result,ClaimBean.class);
                                // A null bean yields null content instead of throwing. Content is
                                // cached and shown only when it is non-null and a view is
                                // attached, so a reply arriving after detach leaves the previously
                                // cached claim in place.
                                ClaimBean.ContentBean contentBean=claimBean==null?null:claimBean.getContent();
                                if (contentBean!=null&&view!=null){
                                    MMKV mmkv=MMKV.defaultMMKV();
                                    // The key for shipping type "A" is "A-claimInfo".
                                    mmkv.encode(currentShippingType.concat("-").concat("claimInfo"),contentBean);
                                    view.showClaim(contentBean);
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed body is caught and printed, and the view is not
                                // notified.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
