/*
 * Fetches the exams under a parent id and hands the view a map from group key to exam list.
 * loadExams reads uid, token and host URL from the default MMKV store. It sends them with a
 * command number as GET parameters. DefaultCallback then decodes the body using the type that
 * getType supplies.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.v.IExamTypeView;
import com.aldafen.library.mvp.BasePresenter;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;

public class ExamTypePresenter extends BasePresenter<IExamTypeView> {

    /**
     * pid reaches the server only inside the jsonstr parameter produced by buildJson("id", pid).
     */
    public void loadExams(int pid) {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        // hostUrl is used as the whole request URL, so it and the two credentials must already be
        // stored under these keys.
        String hostUrl = mmkv.decodeString("hostUrl");
        ((GetRequest) OkGo.get(hostUrl)
                .params("cmd", 607)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", buildJson("id", pid)))
                .execute(new DefaultCallback<LinkedHashMap<String, List<ExamBean>>>(view) {
                    @Override
                    public void handleData(LinkedHashMap<String, List<ExamBean>> examMap) {
                        // The view is checked when the response arrives, since it may have been
                        // cleared after the request started.
                        if (ExamTypePresenter.this.view != null) {
                            ExamTypePresenter.this.view.refreshView(examMap);
                        }
                    }

                    @Override
                    protected Type getType() {
                        // Describes the full envelope, BaseBean wrapping the map. Declaring
                        // LinkedHashMap makes Gson keep the keys in the order they appear in the
                        // JSON.
                        return new TypeToken<BaseBean<LinkedHashMap<String, List<ExamBean>>>>() {
                        }.getType();
                    }
                });
    }

}
