/*
 * Fetches the detail of one product bom diagram by name and sale type and hands the parsed
 * ProductBomDetalBean to IProductBomDetailView. The request follows the same pattern as the other
 * presenters: encrypt, URL-encode, and post under cmd 619 with MMKV credentials. It uses a plain
 * Gson without the null-string adapter factory. The reply is checked with org.json first, so Gson
 * parses only a body whose content is a JSON object.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.ProductBomDetalBean;
import com.aldafen.knowledge.ui.v.IProductBomDetailView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 产品爆炸图详情的Presenter
 */
public class ProductBomDetailPresenter extends BasePresenter<IProductBomDetailView> {
    public void loadBomDetail(String name, String type) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("name",name);
        map.put("css_item_sale_type",type);
        String s = gson.toJson(map);

        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 619)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();

                            // A null or empty body returns before parsing, since JSONObject cannot
                            // parse an empty string.
                            if (body == null || "".equals(body)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                if (!jsonObject.has("content")) {
                                    return;
                                }
                                // A content that is present but not an object, e.g. an array or a
                                // string, ends here without telling the view; with an object the
                                // body is parsed a second time by Gson.
                                if (!(jsonObject.get("content") instanceof JSONObject)) {
                                    return;
                                }
                                ProductBomDetalBean bomDetalBean = new Gson().fromJson(body, ProductBomDetalBean.class);
                                if (bomDetalBean.getContent() == null) {
                                    return;
                                }
                                if (view != null) {
                                    view.loadSuccess(bomDetalBean);
                                }

                            } catch (Exception e) {
                                // The broad catch covers JSONException from malformed bodies as
                                // well as Gson failures; both only print the trace.
                                e.printStackTrace();
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
