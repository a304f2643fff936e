/*
 * Loads one page of courses for a three-level category and passes it to ICourseListView.
 * loadCourseList builds the encrypted jsonstr from the three category ids and the page, then sends
 * cmd 604 as a GET. It parses the raw string reply itself with Gson into CourseListBean. A
 * non-empty page refreshes the view with the list and its content bean; an empty page shows the
 * empty-data view only when it is page 1.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.CourseListBean;
import com.aldafen.knowledge.ui.v.ICourseListView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc : CourseList界面的的Presenter
 */

public class CourseListPresenter extends BasePresenter<ICourseListView> {

    public void loadCourseList(int oneFid, int twoFid, int threeFid, int page) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("one_fid", oneFid);
        paramsMap.put("two_fid", twoFid);
        paramsMap.put("three_fid", threeFid);
        // page is passed through unchanged, so the caller chooses the numbering. The empty-view
        // rule below assumes the first page is 1.
        paramsMap.put("page", page);//页数
        // Each page holds at most 30 entries.
        paramsMap.put("limit", "30");//条数
        String json = gson.toJson(paramsMap);
        String jsonStr = DESUtils.getInstance().encrypt(json);

        // 发送请求
        OkGo.<String>get(hostUrl)
                .params("cmd", 604)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", jsonStr)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();

                        try {
                            // Because the reply is parsed here, a malformed body throws
                            // JsonSyntaxException, which is caught below, and the view stays as it
                            // was.
                            CourseListBean.ContentBean content = gson.fromJson(body, CourseListBean.class).getContent();
                            if (content != null && view != null) {
                                List<CourseListBean.ContentBean.ListBean> list = content.getList();
                                if (list != null && list.size() > 0) {
                                    view.refreshView(list, content);
                                } else if (page == 1) {// 最后一页没数据，且显示第一页的时候才显示空白界面
                                    view.showEmptyDataView();
                                }
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
