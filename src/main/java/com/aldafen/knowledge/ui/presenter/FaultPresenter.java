/*
 * Fetches a page of fault records matching a title search and passes them to an IFaultView.
 * loadFaults puts the search text, page and limit into a JSON map as strings. It encrypts and
 * URL-encodes that map, then posts it with credentials from MMKV. The callback accepts content
 * either as a JSON object or as a string holding JSON. It chooses between loadSuccess and
 * loadEmpty from what it finds.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.FaultBean;
import com.aldafen.knowledge.ui.v.IFaultView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class FaultPresenter extends BasePresenter<IFaultView> {

    /**
     * Example: page 2 and limit 20 are sent as "2" and "20". The callback also uses page to decide
     * whether null content empties the list.
     */
    public void loadFaults(String title_search, int page, int limit) {
        // A plain Gson is used here, without the NullStringEmptyTypeAdapterFactory that the other
        // presenters register.
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        final String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        HashMap<String, String> params = new HashMap<>();
        params.put("title_search", title_search);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(limit));
        String json = gson.toJson(params);

        String encode = DESUtils.getInstance().encrypt(json);
        String urlEncode = "";
        try {
            urlEncode = URLEncoder.encode(encode, "utf-8");
            // tag(this) lets OkGo cancel this request by the presenter's tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 615)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", urlEncode)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed request runs only the base handling, and the view is not
                            // told.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // A reply without a content key produces no view call at all.
                                if (jsonObject.has("content")) {
                                    // When content is a JSON object the whole body is mapped
                                    // through FaultBean. Otherwise content's string form is parsed
                                    // as a ContentBean on its own.
                                    if (jsonObject.get("content") instanceof JSONObject){
                                        FaultBean faultBean = new Gson().fromJson(body, FaultBean.class);
                                        FaultBean.ContentBean content = faultBean.getContent();
                                        if (view != null) {
                                            if (content == null) {
                                                // Null content calls loadEmpty only on page 1. On
                                                // later pages the view is left as it is.
                                                if (page == 1) {
                                                    //显示空视图
                                                    view.loadEmpty();
                                                }
                                            } else {
                                                List<FaultBean.ContentBean.ListBean> list1 = content.getList();
                                                if (list1 != null && list1.size() > 0) {
                                                    view.loadSuccess(list1);
                                                } else {
                                                    // A present but null or empty list calls loadEmpty
                                                    // whatever the page number.
                                                    view.loadEmpty();
                                                }
                                            }
                                        }
                                    }else {
                                        // getString returns content as text, which must itself be
                                        // JSON describing a ContentBean.
                                        String content = jsonObject.getString("content");
                                        FaultBean.ContentBean contentBean = new Gson().fromJson(content, FaultBean.ContentBean.class);
                                        // In this branch a null or empty list makes no view call
                                        // at all.
                                        if (view!=null&&contentBean!=null){
                                            List<FaultBean.ContentBean.ListBean> list1 = contentBean.getList();
                                            if (list1 != null && list1.size() > 0) {
                                                view.loadSuccess(list1);
                                            }
                                        } else if (view != null) {
                                            // loadEmpty runs here only when Gson returns null, as
                                            // it does for an empty content string.
                                            view.loadEmpty();
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                // Any failure from org.json or Gson is caught here and only
                                // printed.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
