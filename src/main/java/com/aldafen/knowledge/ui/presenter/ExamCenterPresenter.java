/*
 * Loads the exam centre screen with a GET that carries cmd 606, uid and token and no jsonstr.
 * DefaultCallback passes the ExamCenterBean in the reply to handleData for the view.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.aldafen.knowledge.DefaultCallback;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.examination.ExamCenterBean;
import com.aldafen.knowledge.ui.v.IExamCenterView;
import com.aldafen.library.mvp.BasePresenter;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;

/**
 * Desc : ExamCenter的Presenter
 */
public class ExamCenterPresenter extends BasePresenter<IExamCenterView> {

    public void loadExamCenter() {
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new Gson();

        // 发送请求
        OkGo.<BaseBean<ExamCenterBean>>get(hostUrl)
                .params("cmd", 606)
                .params("uid", uid)
                .params("token", token)
                .execute(new DefaultCallback<ExamCenterBean>(view, gson) {
                    @Override
                    public void handleData(ExamCenterBean bean) {
                        // The view may have been detached by the time the reply arrives. When it
                        // is attached, it gets the exam list first and then the banner data, both
                        // from the same bean.
                        if (ExamCenterPresenter.this.view != null) {
                            ExamCenterPresenter.this.view.refreshView(bean.getList());
                            ExamCenterPresenter.this.view.refreshBanner(bean.getBanner());
                        }
                    }

                    @Override
                    protected Type getType() {
                        // The anonymous TypeToken subclass keeps BaseBean<ExamCenterBean> intact
                        // through erasure for DefaultCallback.
                        return new TypeToken<BaseBean<ExamCenterBean>>(){}.getType();
                    }
                });
    }
}
