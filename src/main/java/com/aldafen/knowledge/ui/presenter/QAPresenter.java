/*
 * Runs a paged keyword search of questions and reports the result to the attached IQAView.
 * searchQuestions reads uid, token and hostUrl from the default MMKV store, encrypts a JSON body
 * with DESUtils and posts it with command 600. The callback maps the reply onto QABean and calls
 * loadSuccess or loadEmpty.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.QABean;
import com.aldafen.knowledge.ui.v.IQAView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class QAPresenter extends BasePresenter<IQAView> {

    public void searchQuestions(final String keyword, final int pageIndex, final int pageNum) {
        Gson gson = new Gson();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        // page and limit are stored as strings, so pageIndex 3 and pageNum 10 give search, page
        // "3" and limit "10".
        Map<String,Object> post = new HashMap<>();
        post.put("search", keyword);
        post.put("page", String.valueOf(pageIndex));
        post.put("limit", String.valueOf(pageNum));
        try {
            String json = gson.toJson(post);
            String jsonstr = DESUtils.getInstance().encrypt(json);
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 600)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr,"utf-8"))
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result = response.body();
                            // 1.解析data
                            // 2.传给View
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.has("content")) {
                                    // Only an array content is parsed as the question list;
                                    // content of any other JSON type, such as an object or a
                                    // string, counts as no results.
                                    if (object.get("content") instanceof JSONArray) {
                                        Gson gson = new Gson();
                                        QABean bean = gson.fromJson(result, QABean.class);
                                        List<QABean.ContentBean> aList = bean.getContent();

                                        if (view != null) {
                                            // A missing list shows the empty state only on the
                                            // first page; an empty list calls nothing, and a reply
                                            // with no content key calls nothing at all.
                                            if (aList == null) {
                                                if (pageIndex==1) {
                                                    view.loadEmpty();
                                                }
                                            } else if(aList.size()>0){
                                                view.loadSuccess(aList);
                                            }
                                        }
                                    }else {
                                        // Unlike the null-list case, this shows the empty state on
                                        // any page.
                                        if (view != null) {
                                            view.loadEmpty();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // Parse and mapping errors are printed and swallowed, so the view
                                // gets no callback.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so URLEncoder does not reach this in practice.
            e.printStackTrace();
        }
    }
}
