/*
 * Fetches the completion memo for the current order with command 516. A non-empty memo is stored
 * in MMKV and then shown on the attached RemarkView. The request follows the same pattern as the
 * other presenters: session values from MMKV, a JSON body with other_order_id, encryption through
 * DESUtils, then URL encoding into the jsonstr form field. orderId is used only to build the cache
 * key, while the server is addressed by the stored other_order_id.
 */
package com.aldafen.order.detail.mvp.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.entity.RemarkBean;
import com.aldafen.order.detail.mvp.view.RemarkView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RemarkPresenter extends BasePresenter<RemarkView> {

    public void loadRemark(final String orderId) {
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        final MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        String hostUrl = kv.decodeString("hostUrl");
        final String otherOrderId = kv.decodeString("other_order_id");
        Map<String, String> params = new HashMap<>();
        params.put("other_order_id", otherOrderId);
        String data = gson.toJson(params);
        // The encrypted JSON is {"other_order_id": ...}; the result is URL-encoded as UTF-8 below.
        String key = DESUtils.getInstance().encrypt(data);
        try {
            // cmd=516 selects the remark query; uid and token travel as plain form fields beside
            // the encrypted jsonstr.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 516)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            try {
                                RemarkBean remarkBean = gson.fromJson(responseBody, RemarkBean.class);
                                // Gson returns null for an empty body, so this early return covers
                                // an empty reply.
                                if (remarkBean == null) {
                                    return;
                                }
                                RemarkBean.ContentBean content = remarkBean.getContent();
                                // Without an attached view, nothing is cached either; the cache
                                // write and the display happen together or not at all.
                                if (content != null && v != null) {
                                    String remark = content.getComplete_memo();
                                    // A null or empty memo is neither cached nor shown, so any
                                    // earlier cached remark for this order stays in place.
                                    if (!TextUtils.isEmpty(remark)) {
                                        // The key is "remarkInfo" followed directly by orderId,
                                        // with no separator. For example, orderId "A1" gives
                                        // "remarkInfoA1".
                                        MMKV.defaultMMKV().encode("remarkInfo" + orderId, remark);
                                        v.showRemark(remark);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Parse failures are only printed, and the view is not told.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
