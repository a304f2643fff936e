/*
 * Sends two order actions to the server: uploading the customer's signature image with command 547
 * and submitting the order with command 536. Both build {"other_order_id": ...} from MMKV, adding
 * the signature for the upload. They encrypt it with DESUtils and post it URL-encoded as jsonstr
 * along with uid and token. A reply with status 1 counts as success. The upload reports through
 * success or fail on the SignView. The submit wraps its outcome in a CommitOrderEvent tagged
 * "提交工单" and passes it to commitSuccess or commitError.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.event.CommitOrderEvent;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.mvp.view.SignView;
import com.aldafen.order.list.entity.ResponseBean;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SignaturePresenter extends BasePresenter<SignView> {

    // cmd=547 保存客户签名图片
    public void uploadSignature(String orderId, String base64Data) {
        // Gson with NullStringEmptyTypeAdapterFactory, captured by the callback to parse the
        // reply.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        final MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        final String otherOrderId = kv.decodeString("other_order_id");
        Map<String, String> params = new HashMap<>();
        params.put("other_order_id", otherOrderId);
        // The signature string is placed in the JSON as given in base64Data; orderId plays no part
        // in the request.
        params.put("sign", base64Data);
        String data = gson.toJson(params);
        String key = DESUtils.getInstance().encrypt(data);

        try {
            // cmd=547; the encrypted body carries both other_order_id and sign.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 547)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            Logcat.c("保存客户签名图片",responseBody);
                            // Replies are evaluated only when a view is attached, since each
                            // outcome is reported to it.
                            if (v != null) {
                                ResponseBean responseBean = null;
                                try {
                                    responseBean = gson.fromJson(responseBody, ResponseBean.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                // Only status 1 is success. A JSON syntax error leaves
                                // responseBean null, so a malformed body also ends in fail(), as
                                // does any other status.
                                if (responseBean != null && responseBean.getStatus() == 1)
                                    v.success();
                                else
                                    v.fail();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // On a network error the TipDialog is dismissed before fail() is
                            // called; the onSuccess path never dismisses it.
                            TipDialog.dismiss();
                            if (v != null)
                                v.fail();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // cmd=536 提交客户的工单
    public void commitOrder(String orderId) {
        // Plain Gson without the null-string adapter factory, unlike the other requests in this
        // file.
        final Gson gson = new Gson();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        final String otherOrderId = kv.decodeString("other_order_id");
        Map<String, String> params = new HashMap<>();
        params.put("other_order_id", otherOrderId);
        String data = gson.toJson(params);
        String key = DESUtils.getInstance().encrypt(data);
        try {
            // cmd=536 submits the order named by the stored other_order_id.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 536)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            // One event is built per reply and filled by the branch taken; every
                            // branch sets the tag to "提交工单".
                            CommitOrderEvent commitEvent = new CommitOrderEvent();
                            try {
                                ResponseBean responseBean = gson.fromJson(responseBody, ResponseBean.class);
                                if (responseBean != null) {
                                    int status = responseBean.getStatus();
                                    // Status 1: msg is "提交成功", and object carries the server's msg
                                    // text for the view to show.
                                    if (status == 1) {
                                        commitEvent.setMsg("提交成功");
                                        commitEvent.setObject(responseBean.getMsg());
                                        commitEvent.setTag("提交工单");
                                        if (v != null) {
                                            v.commitSuccess(commitEvent);
                                        }
                                    } else {
                                        // Any other status: msg is "提交失败", and the server's msg
                                        // explains why.
                                        commitEvent.setMsg("提交失败");
                                        commitEvent.setObject(responseBean.getMsg());
                                        commitEvent.setTag("提交工单");
                                        if (v != null) {
                                            v.commitError(commitEvent);
                                        }
                                    }
                                } else {
                                    // An empty body parses to null and is reported with "提交失败" as
                                    // both msg and object.
                                    commitEvent.setMsg("提交失败");
                                    commitEvent.setObject("提交失败");
                                    commitEvent.setTag("提交工单");
                                    if (v != null)
                                        v.commitError(commitEvent);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A malformed body is reported the same way as an empty one.
                                commitEvent.setMsg("提交失败");
                                commitEvent.setObject("提交失败");
                                commitEvent.setTag("提交工单");
                                if (v != null)
                                    v.commitError(commitEvent);
                            }

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A transport failure uses object "网络异常", which lets the view tell it
                            // apart from a server-side rejection.
                            CommitOrderEvent commitEvent = new CommitOrderEvent();
                            commitEvent.setMsg("提交失败");
                            commitEvent.setObject("网络异常");
                            commitEvent.setTag("提交工单");
                            if (v != null)
                                v.commitError(commitEvent);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
