/*
 * Backs an ICollectionView. loadCollection fetches one page with command 623, and deleteCollection
 * removes one entry with command 622. Both build a small map of arguments, serialize it to JSON,
 * run it through DESUtils' encrypt and URL-encode the result as UTF-8. That value goes as the
 * jsonstr field, next to the uid and token read from MMKV. A loaded page reaches the view only
 * when its list has at least one item. A delete reports its outcome as a toast rather than through
 * the view.
 */
package com.aldafen.user.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.user.bean.CollectionBean;
import com.aldafen.user.bean.RespondBean;
import com.aldafen.user.v.ICollectionView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CollectionPresenter extends BasePresenter<ICollectionView> {
    //加载收藏列表
    public void loadCollection (int page, int limit)  {
        final Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        final String url = mmkv.decodeString("hostUrl");
        Map<String,String> param = new HashMap<String,String>();
        param.put("page", String.valueOf(page));
        param.put("limit",String.valueOf(limit));
        // Values are strings, so page 2 and limit 10 become an object like
        // {"page":"2","limit":"10"}, with key order following the HashMap.
        String jsonString = gson.toJson(param);
        String paramStr = DESUtils.getInstance().encrypt(jsonString);
        String jsonStr = null;
        try {
            // UTF-8 is always supported on the Java platform, so the catch below is not expected
            // to run. If it did, no request would be sent.
            jsonStr = URLEncoder.encode(paramStr,"utf-8");
            PostRequest<String> newsRequest = OkGo.<String>post(url)
                    .tag(this)
                    .params("cmd",623)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr",jsonStr);
            newsRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    if (result != null && !"".equals(result)) {
                        CollectionBean collectionBean = new Gson().fromJson(result,CollectionBean.class);
                        // An empty list, or a missing content field, leaves the view without any
                        // call.
                        if (collectionBean != null && collectionBean.getContent()!=null && collectionBean.getContent().getList().size() > 0 && view != null) {
                            view.loadSuccess(collectionBean);
                        }
                    }


                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    //删除收藏
    public void deleteCollection (int trainList) {
        final Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        final String url = mmkv.decodeString("hostUrl");
        Map<String,Integer> param = new HashMap<String,Integer>(1);
        // Integer values make the id a JSON number, so 5 becomes {"train_id":5} rather than a
        // quoted string as in loadCollection.
        param.put("train_id",trainList);
        String paramJson = gson.toJson(param);
        String paramStr = DESUtils.getInstance().encrypt(paramJson);
        String jsonStr = null;
        try {
            jsonStr = URLEncoder.encode(paramStr,"utf-8");
            // This request is sent as GET and without tag(this), unlike the other requests in this
            // class.
            GetRequest<String> deleteColloectionRequest = OkGo.<String>get(url)
                    .params("cmd",622)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr",jsonStr);
            deleteColloectionRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<String> response) {

                    try {
                        String result = response.body();
                        RespondBean respondBean = gson.fromJson(result, RespondBean.class);
                        // Only status 1 counts as deleted. Any other status, or an empty body that
                        // parses to null, shows the failure toast. The view's list is not told
                        // about the result.
                        if (respondBean != null && respondBean.getStatus() == 1) {
                            ToastUtils.showNormalToast("删除成功");
                        } else {
                            ToastUtils.showNormalToast("删除失败");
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
