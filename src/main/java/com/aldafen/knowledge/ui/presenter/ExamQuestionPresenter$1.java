package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.examination.QuestionBean;
import com.aldafen.knowledge.bean.examination.QuestionListBean;
import com.aldafen.knowledge.ui.v.IExamQuestionView;

import java.util.ArrayList;

class ExamQuestionPresenter$1 extends StringCallback {
    Gson gson;
    ExamQuestionPresenter presenter;

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        try {
            BaseBean<QuestionListBean> baseBean = (BaseBean) gson.fromJson(body, new TypeToken<BaseBean<QuestionListBean>>() {
            }.getType());
            ArrayList<QuestionBean> arrayList = new ArrayList();
            if (this.presenter.view != null) {
                if (baseBean.getContent() == null || ((QuestionListBean) baseBean.getContent()).getProblemList() == null || ((QuestionListBean) baseBean.getContent()).getProblemList().isEmpty()) {
                    ((IExamQuestionView) this.presenter.view).showError("没有试题列表");
                } else {
                    arrayList.addAll(((QuestionListBean) baseBean.getContent()).getProblemList());
                    ((IExamQuestionView) this.presenter.view).refreshView(arrayList);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
