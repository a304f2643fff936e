/*
 * Loads the training home screen with two independent GET requests: command 601 for the home
 * content and command 620 for the banners. Both read uid, token and hostUrl from the default MMKV
 * store and use DefaultCallback, which receives the view and the Gson instance. In each callback
 * getType describes the BaseBean-wrapped reply, and handleData receives the inner content. The two
 * replies can arrive in either order, and neither callback waits for the other.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BannerBean;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.train.TrainHomeBean;
import com.aldafen.knowledge.ui.v.ITrainHomeView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainHomePresenter extends BasePresenter<ITrainHomeView> {

    public void loadTrainHome() {
        // The request is fixed to the first page with at most six entries; both values are
        // strings, and the body is encrypted by DESUtils.
        Map<String, Object> post = new HashMap<>();
        post.put("page", "1");
        post.put("limit", "6");

        Gson gson = new Gson();
        MMKV kv = MMKV.defaultMMKV();
        String uid = kv.decodeString("uid");
        String token = kv.decodeString("token");
        String hostUrl = kv.decodeString("hostUrl");
        String json = gson.toJson(post);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        GetRequest request = OkGo.get(hostUrl)
                .params("cmd", "601")
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", jsonStr);
        request.execute(new DefaultCallback<TrainHomeBean>(view, gson) {
            @Override
            protected Type getType() {
                return new TypeToken<BaseBean<TrainHomeBean>>(){}.getType();
            }

            @Override
            public void handleData(TrainHomeBean content) {
                // A null content is dropped here rather than passed to refreshView.
                if (view != null && content != null) {
                    view.refreshView(content);
                }
            }
        });

        ((GetRequest) OkGo.get(hostUrl)
                .params("cmd", "620")
                .params("uid", uid)
                .params("token", token))
                .execute(new DefaultCallback<List<BannerBean>>(view, gson) {

                    @Override
                    public void handleData(List<BannerBean> list) {
                        // Unlike the home content, the banner list goes to refreshBanner without a
                        // null check, and the banner request carries no jsonstr body.
                        if (view != null) {
                            view.refreshBanner(list);
                        }
                    }

                    @Override
                    protected Type getType() {
                        return new TypeToken<BaseBean<List<BannerBean>>>(){}.getType();
                    }
                });
    }
}
