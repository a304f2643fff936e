/*
 * Loads the detail of one news article for NewsDetailView. The id is wrapped in a JSON object,
 * DES-encrypted through DESUtils and URL-encoded into the jsonstr parameter of a tagged POST (cmd
 * 705), sent with the stored uid and token. A parsed content object is passed to loadData.
 */
package com.aldafen.truliva.mvp.main.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.truliva.entity.NewsDetailBean;
import com.aldafen.truliva.mvp.main.v.NewsDetailView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class NewsDetailPresenter extends BasePresenter<NewsDetailView> {

    public void loadDetail(String id) {
        // One Gson instance serves both the request JSON and the response parsing.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String baseUrl = mmkv.decodeString("hostUrl");
        HashMap<String, String> objMap = new HashMap<>();
        objMap.put("id", id);
        // For id "42" the map serializes to {"id":"42"}, and that text is what gets encrypted.
        String jsonObj = gson.toJson(objMap);
        String encryptStr = DESUtils.getInstance().encrypt(jsonObj);
        try {
            PostRequest<String> postRequest = OkGo.<String>post(baseUrl).tag(this);
            postRequest.params("cmd", 705);
            postRequest.params("uid", uid);
            postRequest.params("token", token);
            // URL-encoding runs before execute, so if it threw, the request would never be sent.
            // UTF-8 is always supported by Java, so the outer catch is not expected to run.
            postRequest.params("jsonstr", URLEncoder.encode(encryptStr, "utf-8"));
            postRequest.execute(new StringCallback() {
                @Override public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override public void onSuccess(Response<String> response) {
                    String result = response.body();
                    try {
                        // Only malformed JSON is caught. A null body, a null content or a missing
                        // view means loadData is not called.
                        NewsDetailBean detailBean = gson.fromJson(result, NewsDetailBean.class);
                        if (detailBean != null) {
                            NewsDetailBean.ContentBean contentBean = detailBean.getContent();
                            if (contentBean != null) {
                                if (view != null) {
                                    view.loadData(contentBean);
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
