/*
 * Sends two encrypted form posts to a host address stored in MMKV: one saves a customer's
 * signature image for an order, and the other submits the order. Both read uid, token and hostUrl
 * from the default MMKV store, turn their parameters into JSON with Gson, encrypt that JSON with
 * DESUtils, and URL-encode the result into the jsonstr field next to a numeric cmd code. Each
 * reply is parsed with the same Gson instance and mapped onto the view's success or failure
 * callbacks; the two calls are independent of each other.
 */
package com.aldafen.order.selfbuild.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kongzue.dialog.v3.TipDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.list.entity.ResponseBean;
import com.aldafen.order.selfbuild.entity.SelfResp;
import com.aldafen.order.selfbuild.mvp.view.SelfBuildSignatureView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class SelfBuildSignaturePresenter extends BasePresenter<SelfBuildSignatureView> {
    //保存客户签名照片
    public void submitSignature(String otherOrderId, String image) {
        // The same instance serializes the request here and parses the reply later in the
        // callback.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        // Read fresh on every call, so values stored after a new login take effect on the next
        // request.
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> params = new HashMap<>();
        // Only these two keys go into the encrypted payload; uid, token and cmd travel as plain
        // form parameters.
        params.put("other_order_id", otherOrderId);
        params.put("sign", image);
        String content = gson.toJson(params);
        String data = DESUtils.getInstance().encrypt(content);
        try {
            // tag(this) marks the request with this presenter, so OkGo can cancel it by that tag.
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 584)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(data, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Closes any TipDialog on screen before failure is reported; the
                            // success path leaves the dialog to the view.
                            TipDialog.dismiss();
                            if (view != null) {
                                view.fail();
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("保存客户签名图片", body);
                            if (view != null) {
                                ResponseBean responseBean = gson.fromJson(body, ResponseBean.class);
                                // Only a status of 1 counts as success; a null parse result or any
                                // other status calls fail.
                                if (responseBean != null && responseBean.getStatus() == 1) {
                                    if (view != null) {
                                        view.success();
                                    }
                                } else {
                                    view.fail();
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // The charset name is fixed and Java always supports UTF-8, so this branch is not
            // reached in practice; if it were, no request would be sent and the view would get no
            // callback.
            e.printStackTrace();
        }
    }

    //提交工单
    public void commitOrder(String otherOrderId) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> params = new HashMap<>();
        // Only the order id goes into the encrypted payload for this command.
        params.put("other_order_id", otherOrderId);
        String content = gson.toJson(params);
        String data = DESUtils.getInstance().encrypt(content);
        try {
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 586)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(data, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                            if (view != null) {
                                // A transport failure gives a fixed retry message, while a
                                // rejection inside onSuccess passes on the server's own msg.
                                view.commitError("网络异常，请重试");
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("提交工单", body);
                            SelfResp selfResp = gson.fromJson(body, SelfResp.class);
                            // Gson returns null for an empty body, and then no view method runs,
                            // so the view gets neither success nor error.
                            if (selfResp != null && view != null) {
                                if (selfResp.getStatus() == 1) {
                                    view.commitSuccess();
                                } else {
                                    view.commitError(selfResp.getMsg());
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
