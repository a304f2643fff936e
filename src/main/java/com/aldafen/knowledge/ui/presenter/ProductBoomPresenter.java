/*
 * Runs the product search for IProductBoomView. It reads uid, token and hostUrl from the default
 * MMKV store and turns the name into JSON such as {"name":"abc"}. That JSON is encrypted with
 * DESUtils, URL-encoded and posted to hostUrl as form parameters together with command 618. The
 * reply body's "content" decides whether the view gets loadSuccess, loadEmpty or no call.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.knowledge.bean.ProductBoomBean;
import com.aldafen.knowledge.ui.v.IProductBoomView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ProductBoomPresenter extends BasePresenter<IProductBoomView> {

    public void searchProducts(String name) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new Gson();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("name", name);
        String s = gson.toJson(hashMap);
        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            // tag(this) lets requests from this presenter be cancelled as a group through OkGo's
            // tag mechanism; "utf-8" is always available, so the catch below is not expected to
            // run.
            PostRequest<String> request = OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 618)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"));
            request.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // A reply with no "content" key gives no view call. A JSON null or
                        // non-object content goes to the else branch and shows the empty
                        // placeholder, since JSONObject.NULL is not a JSONObject.
                        if (jsonObject.has("content")) {
                            if (jsonObject.get("content") instanceof JSONObject) {
                                Gson gson = new Gson();
                                ProductBoomBean productBoomBean = gson.fromJson(body, ProductBoomBean.class);
                                ProductBoomBean.ContentBean content = productBoomBean.getContent();
                                // The view may be detached by the time the reply arrives, so every
                                // view call is guarded.
                                if (mView != null) {
                                    if (content == null) {
                                        mView.loadEmpty();
                                    } else {
                                        List<ProductBoomBean.ContentBean.ListBean> list = content.getList();
                                        // An empty or missing list makes no view call, so neither
                                        // the rows nor the placeholder change.
                                        if (list != null && list.size()>0){
                                            mView.loadSuccess(list);
                                        }
                                    }

                                }
                            } else {
                                if (mView != null) {
                                    mView.loadEmpty();
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
    }
}
