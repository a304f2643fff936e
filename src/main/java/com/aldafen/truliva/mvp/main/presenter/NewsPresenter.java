/*
 * Loads the news list for NewsView with an untagged GET (cmd 704) that carries the stored uid and
 * token, the same request HomePresenter.loadMarquee sends. The response is parsed into
 * MarqueeBean, and its list items, the same type NewsListAdapter binds, go to loadData.
 */
package com.aldafen.truliva.mvp.main.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.truliva.entity.MarqueeBean;
import com.aldafen.truliva.mvp.main.v.NewsView;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class NewsPresenter extends BasePresenter<NewsView> {

    public void loadNews() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        GetRequest<String> getRequest = OkGo.<String>get(mmkv.decodeString("hostUrl"));
        getRequest.params("cmd", 704);
        getRequest.params("uid", uid);
        getRequest.params("token", token);
        getRequest.execute(new StringCallback() {
            // Failures go only to the base StringCallback, and the view is not told.
            @Override public void onError(Response<String> response) {
                super.onError(response);
            }

            @Override public void onSuccess(Response<String> response) {
                String result = response.body();
                try {
                    MarqueeBean marqueeBean = gson.fromJson(result, MarqueeBean.class);
                    if (marqueeBean != null) {
                        MarqueeBean.ContentBean contentBean = marqueeBean.getContent();
                        if (contentBean != null) {
                            List<MarqueeBean.ContentBean.ListBean> marquees = contentBean.getList();
                            // A null or empty list, a missing content object or a detached view
                            // ends the callback with no view call. Only malformed JSON is caught;
                            // other runtime errors are not handled here.
                            if (marquees != null && marquees.size() > 0) {
                                if (view != null) {
                                    view.loadData(marquees);
                                }
                            }
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
