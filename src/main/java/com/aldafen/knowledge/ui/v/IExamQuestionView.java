package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.examination.QuestionBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

/**
 * Uses the examination QuestionBean, not com.aldafen.knowledge.bean.QuestionBean; importing the
 * wrong one breaks implementations.
 */
public interface IExamQuestionView extends BaseMvpView {


    void showEmptyDataView();

    void refreshView(List<QuestionBean> list);
}
