/*
 * Requests the courses for one training level and passes them to the attached ITrainLevelView.
 * loadLevel forwards to the private requestLevelCourses, which sends command 602 as a GET with a
 * JSON body encrypted by DESUtils. DefaultCallback then turns the
 * BaseBean<ListBean<TrainLevelBean>> reply into a call to refreshCourseViewPager.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.train.ListBean;
import com.aldafen.knowledge.bean.train.TrainLevelBean;
import com.aldafen.knowledge.ui.v.ITrainLevelView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class TrainLevelPresenter extends BasePresenter<ITrainLevelView> {

    private void requestLevelCourses(int levelId) {
        MMKV kv = MMKV.defaultMMKV();
        String uid = kv.decodeString("uid");
        String token = kv.decodeString("token");
        String hostUrl = kv.decodeString("hostUrl");

        Gson gson = new Gson();
        Map<String, Object> post = new HashMap<>();
        // one_fid stays an integer in the JSON while page and limit are strings, so levelId 5
        // gives one_fid 5, page "1" and limit "10"; only the first ten courses are requested.
        post.put("one_fid", levelId);
        post.put("page", "1");
        post.put("limit", "10");
        String json = gson.toJson(post);
        String val = DESUtils.getInstance().encrypt(json);

        GetRequest request = OkGo.get(hostUrl)
                .params("cmd", 602)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", val);
        request.execute(new DefaultCallback<ListBean<TrainLevelBean>>(view, gson) {
            @Override
            protected Type getType() {
                return new TypeToken<BaseBean<ListBean<TrainLevelBean>>>(){}.getType();
            }

            @Override
            public void handleData(ListBean<TrainLevelBean> listBean) {
                // listBean is dereferenced directly, so handleData relies on the reply having
                // non-null content.
                if (view != null) {
                    view.refreshCourseViewPager(listBean.getList());
                }
            }
        });
    }

    public void loadLevel(int levelId) {
        requestLevelCourses(levelId);
    }
}
