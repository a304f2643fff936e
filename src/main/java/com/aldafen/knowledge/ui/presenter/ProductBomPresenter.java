/*
 * Searches product bom diagrams by name and delivers the matching list to IProductBomView.
 * loadBomList posts the search text as encrypted JSON under cmd 618 with the MMKV uid, token and
 * hostUrl. It checks the shape of the reply with org.json before parsing it into ProductBoomBean
 * with plain Gson. A non-empty list leads to loadSuccess. A non-object or null content, or any
 * failure while parsing, leads to loadEmpty. A missing content or an empty list leads to no view
 * call at all.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.knowledge.bean.ProductBoomBean;
import com.aldafen.knowledge.ui.v.IProductBomView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 产品爆炸图列表
 */
public class ProductBomPresenter extends BasePresenter<IProductBomView> {

    public void loadBomList(String searchStr) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("name", searchStr);
        String s = gson.toJson(map);

        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            // The request is built first and executed separately below.
            PostRequest<String> stringPostRequest = OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 618)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonStr,"utf-8"));

            stringPostRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    String body = response.body();
                    // The raw reply is logged before any parsing.
                    Logcat.c("产品爆炸图列表",body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // A reply without content returns without any view call.
                        if (!jsonObject.has("content")) {
                            return;
                        }
                        // A content that is not an object, e.g. {"content":[]}, is treated as no
                        // results and shows the empty state.
                        if (!(jsonObject.get("content") instanceof JSONObject)) {
                            if (view != null) {
                                view.loadEmpty();
                            }
                            return;
                        }
                        ProductBoomBean bomBean = new Gson().fromJson(body, ProductBoomBean.class);
                        ProductBoomBean.ContentBean content = bomBean.getContent();
                        if (view == null) {
                            return;
                        }
                        // view is checked before content, so a null content reaches loadEmpty only
                        // when a view is attached.
                        if (content == null) {
                            view.loadEmpty();
                            return;
                        }
                        List<ProductBoomBean.ContentBean.ListBean> list = content.getList();
                        // A missing or empty list returns without calling loadSuccess or
                        // loadEmpty, leaving the view as it was.
                        if (list == null || list.size() <= 0) {
                            return;
                        }
                        view.loadSuccess(list);
                    } catch (Exception e) {
                        // Any parse or runtime failure falls back to the empty state when a view
                        // is attached.
                        e.printStackTrace();
                        if (view != null) {
                            view.loadEmpty();
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
