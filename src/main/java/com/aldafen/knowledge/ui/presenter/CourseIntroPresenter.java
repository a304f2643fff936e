/*
 * Fetches the introduction of one course and hands it to ICourseIntroView. loadCourseIntro reads
 * uid, token and hostUrl from the default MMKV store and serializes the filter ids to JSON. It
 * encrypts that JSON with DESUtils and sends it as jsonstr in a GET with cmd 603. DefaultCallback
 * passes the unwrapped list to handleData, which shows the first entry, or closes the screen when
 * the list is empty.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.train.CourseSetIntroBean;
import com.aldafen.knowledge.bean.train.ListBean;
import com.aldafen.knowledge.ui.v.ICourseIntroView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc : CourseIntro界面的的Presenter
 */

public class CourseIntroPresenter extends BasePresenter<ICourseIntroView> {

    public void loadCourseIntro(int oneFid, int twoFid, int kcId) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>(5);
        // The map was created with capacity 5 for these five entries; HashMap rounds that to 8
        // slots with a threshold of 6, so no rehash happens. Key order in the JSON follows HashMap
        // iteration, not insertion.
        paramsMap.put("one_fid", oneFid);
        paramsMap.put("two_fid", twoFid);
        paramsMap.put("kc_id", kcId);
        // page and limit are sent as strings while the ids are sent as numbers. Only page 1 with
        // up to 10 entries is asked for, and only the first entry is used.
        paramsMap.put("page", "1");//页数
        paramsMap.put("limit", "10");//条数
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
                        // The view may have been detached before the reply arrives, so it is
                        // checked before any call.
                        if (CourseIntroPresenter.this.view != null) {
                            // An empty list means no course matched. The ids are logged, for
                            // example "oneFid: 2, twoFid:7, kcId:15", and the screen is closed
                            // instead of being shown blank.
                            if (bean.getList().size() == 0) {
                                Logcat.b(String.format("根据参数无法获取到课程介绍数据。oneFid: %s, twoFid:%s, kcId:%s", oneFid, twoFid, kcId));
                                CourseIntroPresenter.this.view.quitBecauseNoData();
                            } else {
                                CourseIntroPresenter.this.view.refreshView(bean.getList().get(0));
                            }
                        }
                    }

                    @Override
                    protected Type getType() {
                        // An anonymous TypeToken subclass keeps the full generic type that erasure
                        // would drop, so DefaultCallback gets
                        // BaseBean<ListBean<CourseSetIntroBean>> rather than a raw class.
                        return new TypeToken<BaseBean<ListBean<CourseSetIntroBean>>>(){}.getType();
                    }
                });
    }
}
