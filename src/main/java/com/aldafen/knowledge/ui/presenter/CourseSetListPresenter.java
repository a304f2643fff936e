/*
 * Loads one page of course sets for a two-level category and sends them to ICourseSetListView.
 * loadCourseSetList encrypts the category ids and the page into jsonstr and issues a GET with cmd
 * 603. It uses the same response type as CourseIntroPresenter and relies on DefaultCallback to
 * hand the unwrapped ListBean to handleData.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.train.CourseSetIntroBean;
import com.aldafen.knowledge.bean.train.ListBean;
import com.aldafen.knowledge.ui.v.ICourseSetListView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc : CourseSetList界面的的Presenter
 */

public class CourseSetListPresenter extends BasePresenter<ICourseSetListView> {

    public void loadCourseSetList(int oneFid, int twoFid, int page) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("one_fid", oneFid);
        paramsMap.put("two_fid", twoFid);
        // The page is sent as a number, unlike the string "1" that CourseIntroPresenter sends,
        // with up to 30 entries per page.
        paramsMap.put("page", page);//页数
        paramsMap.put("limit", "30");//条数
        String json = gson.toJson(paramsMap);
        String jsonStr = DESUtils.getInstance().encrypt(json);

        // 发送请求
        OkGo.<BaseBean<ListBean<CourseSetIntroBean>>>get(hostUrl)
                .params("cmd", 603)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", jsonStr)
                .execute(new DefaultCallback<ListBean<CourseSetIntroBean>>(view, gson) {
                    @Override
                    public void handleData(ListBean<CourseSetIntroBean> bean) {
                        List<CourseSetIntroBean> list = bean.getList();
                        // A null or empty list leaves the view untouched on every page, page 1
                        // included. There is no empty-state call here, unlike CourseListPresenter.
                        if (CourseSetListPresenter.this.view != null && list != null && list.size() > 0) {
                            CourseSetListPresenter.this.view.refreshView(list);
                        }
                    }

                    @Override
                    protected Type getType() {
                        // Supplies the full generic response type, which the anonymous TypeToken
                        // subclass keeps through erasure.
                        return new TypeToken<BaseBean<ListBean<CourseSetIntroBean>>>(){}.getType();
                    }
                });
    }
}
