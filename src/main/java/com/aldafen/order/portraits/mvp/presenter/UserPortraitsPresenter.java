/*
 * Calls the server for the user-portrait screen: one request fetches an order's tag categories and
 * another saves the chosen tag ids. Both read uid, token, hostUrl and other_order_id from the
 * default MMKV store and DES-encrypt a JSON body with DESUtils. That body is URL-encoded into the
 * jsonstr parameter and posted through OkGo with a numeric cmd, tagged with this presenter.
 * Fetched content is cached in MMKV under "<orderId>-portraitsInfo", the key the activity reads
 * and rewrites, before it reaches the view. Save outcomes reach the view as success or failure
 * messages.
 */
package com.aldafen.order.portraits.mvp.presenter;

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
import com.aldafen.order.list.entity.ResponseBean;
import com.aldafen.order.portraits.entity.PortraitsBean;
import com.aldafen.order.portraits.mvp.view.UserPortraitsView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class UserPortraitsPresenter extends BasePresenter<UserPortraitsView> {

    /**
     * 获取用户画像
     * @param orderId 订单号
     */
    public void loadPortraits(String orderId){
        // The same Gson, built with NullStringEmptyTypeAdapterFactory, serialises the request body
        // and later parses the response inside the callback.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        // The request body identifies the order by this stored other_order_id; the orderId
        // argument only forms the cache key.
        String otherOrderId = mmkv.decodeString("other_order_id");
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("other_order_id", otherOrderId);
        String json = gson.toJson(bodyMap);
        DESUtils desUtils = DESUtils.getInstance();
        String jsonstr = desUtils.encrypt(json);
        try {
            // cmd 534 selects the fetch; tagging with the presenter lets OkGo find or cancel its
            // requests by that tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 534)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed fetch runs only the base handling, and the view gets no
                            // call, so the screen stays as it was.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            Logcat.c("用户画像数据", result);
                            try {
                                // Gson returns null for an empty body, which is why tagBean is
                                // null-checked before content is read.
                                PortraitsBean tagBean = gson.fromJson(result, PortraitsBean.class);
                                PortraitsBean.ContentBean content = tagBean == null ? null : tagBean.getContent();
                                // Nothing is cached or shown when content is null, the view
                                // reference is null, or the category list is null or empty.
                                if(content!=null && mBaseView!= null){
                                    List<PortraitsBean.ContentBean.ListBeanX> list = content.getList();
                                    if(list!=null && list.size()>0){
                                        // MMKV stores content as a Parcelable under
                                        // "<orderId>-portraitsInfo", e.g. "A12-portraitsInfo". The
                                        // write comes before showDataContent, so the activity's
                                        // later cache reads see the server copy.
                                        MMKV.defaultMMKV().encode(orderId.concat("-").concat("portraitsInfo"), content);
                                        mBaseView.showDataContent(list);
                                    }
                                }

                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only logged, and the view gets no call.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this catch only satisfies the
            // checked exception of URLEncoder.encode.
            e.printStackTrace();
        }
    }

    /**
     * label is the comma-joined tag-id string built by the activity. It goes into the encrypted
     * body beside other_order_id and is sent with cmd 519.
     */
    public void savePortraits(String orderId,String label){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        HashMap<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("other_order_id", otherOrderId);
        bodyMap.put("label", label);
        String json = gson.toJson(bodyMap);
        DESUtils desUtils = DESUtils.getInstance();
        String jsonstr = desUtils.encrypt(json);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 519)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // A network or HTTP error reports a fixed failure message when a view
                            // is attached.
                            if(mBaseView!= null){
                                mBaseView.saveFailure("保存用户画像失败");
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(result, ResponseBean.class);
                                if(mBaseView!= null){
                                    // A null parse result gives the fixed failure text. Status 1
                                    // counts as saved, and any other status passes the server's
                                    // own msg to saveFailure.
                                    if(responseBean == null){
                                        mBaseView.saveFailure("保存用户画像失败");
                                    }else if(responseBean.getStatus()==1){
                                        mBaseView.saveSuccess("保存用户画像成功");
                                    }else{
                                        mBaseView.saveFailure(responseBean.getMsg());
                                    }
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                // A body that is not valid JSON is reported as the same fixed
                                // failure.
                                if(mBaseView!= null){
                                    mBaseView.saveFailure("保存用户画像失败");
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
