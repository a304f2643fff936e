/*
 * Fetches one page of product data matching a title search and hands it to the attached
 * IProductDatView. fetchProductData reads uid, token and hostUrl from the default MMKV store,
 * builds a JSON body, encrypts it with DESUtils and posts it through OkGo. The anonymous callback
 * parses the reply and calls loadSuccess or loadEmpty. The reply's content field is accepted
 * either as a nested JSON object or as a string that holds JSON.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.ProductDataBean;
import com.aldafen.knowledge.ui.v.IProductDatView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProductDataPresenter extends BasePresenter<IProductDatView> {

    /**
     * page is final so the callback can read it: an empty result becomes loadEmpty only when page
     * is 1, and later pages with no result call nothing on the view.
     */
    public void fetchProductData(String query, String cmd, final int page, final int size){
        Gson gson = new Gson();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");

        // page and limit are stored as strings, so page 2 and size 20 give the keys title_search,
        // page "2" and limit "20" before encryption.
        Map<String,String>params=new HashMap<>();
        params.put("title_search",query);
        params.put("page",String.valueOf(page));
        params.put("limit",String.valueOf(size));
        String val=gson.toJson(params);
        final String finalVal= DESUtils.getInstance().encrypt(val);
        try {
            // Tagged with this presenter so OkGo can cancel the request by tag; cmd selects the
            // server operation and jsonstr carries the encrypted, URL-encoded body.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", cmd)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(finalVal,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result=response.body();
                            try {
                                JSONObject object=new JSONObject(result);
                                //判断json对象是否含有content字段
                                if (object.has("content")){
                                    // When content is an object, the whole reply maps onto
                                    // ProductDataBean; a null content on page 1 shows the empty
                                    // state, and a null or empty list calls nothing.
                                    if (object.get("content") instanceof JSONObject) {
                                        Gson gson=new Gson();
                                        ProductDataBean bean=gson.fromJson(result,ProductDataBean.class);
                                        ProductDataBean.ContentBean content=bean.getContent();
                                        if (view!=null){
                                            if (content==null){
                                                if (page==1){
                                                    view.loadEmpty();
                                                }
                                            }else {
                                                List<ProductDataBean.ContentBean.ListBean> aListList=content.getList();
                                                if (aListList!=null&&aListList.size()>0){
                                                    view.loadSuccess(aListList,content);
                                                }
                                            }
                                        }
                                    }else {
                                        //说明可能是字符串
                                        String contentStr=object.getString("content");
                                        Gson gson=new Gson();
                                        // The string itself is parsed as a ContentBean, and the
                                        // same non-empty list check applies; this branch never
                                        // calls loadEmpty.
                                        ProductDataBean.ContentBean bean=gson.fromJson(contentStr,ProductDataBean.ContentBean.class);
                                        if (view!=null&&bean!=null){
                                            List<ProductDataBean.ContentBean.ListBean> aListList=bean.getList();
                                            if (aListList!=null&&aListList.size()>0){
                                                view.loadSuccess(aListList,bean);
                                            }
                                        }
                                    }
                                }
                            }catch (Exception e){
                                // Malformed JSON or a failed mapping is only printed, and the view
                                // gets no callback for this page.
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // URLEncoder throws this only for an unsupported charset, and UTF-8 is a charset that
            // every Java platform must support.
            e.printStackTrace();
        }
    }
}
