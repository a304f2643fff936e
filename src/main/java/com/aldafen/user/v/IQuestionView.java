package com.aldafen.user.v;

import com.aldafen.user.bean.QuestionBean;

/**
 * View of QuestionPresenter: one question of a past exam.
 */
public interface IQuestionView {

    void loadSuccess(QuestionBean questionBean);

    void loadFail(String msg);
}
