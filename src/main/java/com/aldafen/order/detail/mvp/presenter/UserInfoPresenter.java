/*
 * Loads the order's customer data and the products used, and updates the customer address. Command
 * 512 caches the product content under "<orderId>-userInfoProduct" and shows the list. Command 511
 * caches the customer record under "<orderId>-userInfo" and shows it. Command 540 sends a new
 * address and, on status 1, patches the cached "<orderId>-userInfo" record. So updateAddress
 * changes local data only after loadUserInfo has cached a record for the same orderId. Every
 * request sends the MMKV other_order_id, encrypted with DESUtils and URL-encoded as jsonstr.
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
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.entity.UserInfoBean;
import com.aldafen.order.detail.mvp.view.UserView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoPresenter extends BasePresenter<UserView> {

    // cmd=512 获取使用产品
    public void loadUserProducts(final String orderId) {
        // Gson with NullStringEmptyTypeAdapterFactory, used for the request JSON and captured for
        // parsing the reply.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        final MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        final String otherOrderId = kv.decodeString("other_order_id");
        Map<String, String> params = new HashMap<>();
        params.put("other_order_id", otherOrderId);
        String data = gson.toJson(params);
        String key = DESUtils.getInstance().encrypt(data);
        try {
            // Uses the same cmd=512 as ProductPresenter.loadProductInfo, but caches the whole
            // content block under its own key rather than a ProductInfo wrapper.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 512)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            try {
                                ProductInfoBean bean = gson.fromJson(responseBody, ProductInfoBean.class);
                                // Nothing is cached or shown unless a bean parsed and a view is
                                // attached.
                                if (bean != null && v != null) {
                                    ProductInfoBean.ContentBean content = bean.getContent();

                                    if (content != null) {
                                        List<ProductInfoBean.ContentBean.ListBean> list = content.getList();
                                        // An empty or missing list leaves any earlier cached entry
                                        // in place.
                                        if (list != null && list.size() > 0) {
                                            // Key example: orderId "A1" gives
                                            // "A1-userInfoProduct".
                                            MMKV.defaultMMKV().encode(orderId.concat("-").concat("userInfoProduct"), content);
                                            v.showUserProducts(list);
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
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

    // cmd=511 获取用户信息
    public void loadUserInfo(final String orderId) {
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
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
            // cmd=511 fetches the customer record for the stored other_order_id.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 511)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            try {
                                UserInfoBean bean = gson.fromJson(responseBody, UserInfoBean.class);
                                if (bean != null) {
                                    UserInfoBean.ContentBean contentBean = bean.getContent();
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    // The cache is written only when a view is attached, so a
                                    // reply that arrives with no view leaves "<orderId>-userInfo"
                                    // unset. A later updateAddress then has no record to patch.
                                    if (contentBean != null && v != null) {
                                        // This key, for example "A1-userInfo", is the one
                                        // updateAddress reads back and rewrites.
                                        mmkv.encode(orderId.concat("-").concat("userInfo"), contentBean);
                                        v.showUser(contentBean);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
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

    // cmd=540 修改地址
    public void updateAddress(final String orderId, final String address) {
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        final MMKV mmkv = MMKV.defaultMMKV();
        final String uid = mmkv.decodeString("uid");
        final String token = mmkv.decodeString("token");
        final String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, String> params = new HashMap<>();
        params.put("other_order_id", otherOrderId);
        params.put("address", address);
        String data = gson.toJson(params);
        String key = DESUtils.getInstance().encrypt(data);
        try {
            // cmd=540; the encrypted body carries other_order_id and the new address.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 540)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            try {
                                // Only the status field is read, using org.json rather than Gson.
                                // A body without an integer status throws JSONException, which is
                                // caught below, and the cache stays unchanged.
                                JSONObject jsonObject = new JSONObject(responseBody);
                                int status = jsonObject.getInt("status");
                                // Only status 1 changes local data; any other value is ignored,
                                // and the view is not told in any case.
                                if (status == 1) {
                                    // Reads the record loadUserInfo cached for this orderId. If
                                    // none was cached, the new address is not stored locally.
                                    UserInfoBean.ContentBean bean = mmkv.decodeParcelable(orderId.concat("-").concat("userInfo"), UserInfoBean.ContentBean.class);
                                    if (bean != null) {
                                        bean.setConsumeraddress(address);
                                        // Writes the patched record back under the same key, so
                                        // later reads of "<orderId>-userInfo" see the new address.
                                        mmkv.encode(orderId.concat("-").concat("userInfo"), bean);
                                    }
                                }
                            } catch (JSONException e) {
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
