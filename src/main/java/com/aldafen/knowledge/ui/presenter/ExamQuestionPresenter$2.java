package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.ui.v.IExamQuestionView;

class ExamQuestionPresenter$2 extends StringCallback {
    Gson gson;
    ExamQuestionPresenter presenter;

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        try {
            BaseBean baseBean = gson.fromJson(body, BaseBean.class);
            if (this.presenter.view != null) {
                if (baseBean.isSuccess()) {
                    ((IExamQuestionView) this.presenter.view).showEmptyDataView();
                } else {
                    ((IExamQuestionView) this.presenter.view).showEmptyDataView();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
