/*
 * Holds two string callbacks that turn a JSON response body into calls on an IExamQuestionView.
 * Each callback reaches the view through its presenter field and decodes with its gson field.
 * onSuccess uses both fields directly, so both must be assigned before a response arrives.
 * QuestionListCallback forwards a non-empty problem list, and EmptyDataCallback shows the
 * empty-data state.
 */
package com.aldafen.knowledge.ui.presenter;

import com.aldafen.knowledge.bean.BaseBean;
import com.aldafen.knowledge.bean.examination.QuestionBean;
import com.aldafen.knowledge.bean.examination.QuestionListBean;
import com.aldafen.knowledge.ui.v.IExamQuestionView;
import com.aldafen.library.mvp.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;

public class ExamQuestionPresenter extends BasePresenter<IExamQuestionView> {

    /**
     * Parses the body as BaseBean<QuestionListBean>. The anonymous TypeToken subclass keeps the
     * generic argument, so Gson builds QuestionListBean content instead of a plain map.
     */
    static class QuestionListCallback extends StringCallback {
        Gson gson;
        ExamQuestionPresenter presenter;

        @Override
        public void onSuccess(Response<String> response) {
            String body = response.body();
            try {
                BaseBean<QuestionListBean> baseBean = gson.fromJson(body, new TypeToken<BaseBean<QuestionListBean>>() {
                }.getType());
                ArrayList<QuestionBean> arrayList = new ArrayList();
                // When the view is null the parsed result is dropped and nothing is called.
                if (this.presenter.view != null) {
                    // Null content, a null problem list and an empty list all take the error
                    // branch, so refreshView only ever receives at least one question.
                    if (baseBean.getContent() == null || baseBean.getContent().getProblemList() == null || baseBean.getContent().getProblemList().isEmpty()) {
                        this.presenter.view.showError("没有试题列表");
                    } else {
                        // Copies into a fresh ArrayList so the view gets a list separate from the
                        // bean's own.
                        arrayList.addAll(baseBean.getContent().getProblemList());
                        this.presenter.view.refreshView(arrayList);
                    }
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON is only printed, and the view receives no call.
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads only the BaseBean envelope. Both branches below call showEmptyDataView, so the view
     * gets the same call whatever isSuccess returns.
     */
    static class EmptyDataCallback extends StringCallback {
        Gson gson;
        ExamQuestionPresenter presenter;

        @Override
        public void onSuccess(Response<String> response) {
            String body = response.body();
            try {
                BaseBean baseBean = gson.fromJson(body, BaseBean.class);
                if (this.presenter.view != null) {
                    if (baseBean.isSuccess()) {
                        this.presenter.view.showEmptyDataView();
                    } else {
                        this.presenter.view.showEmptyDataView();
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }
}
