/*
 * Callbacks that WrongbookPresenter drives: one refresh method per question category, or cannot
 * with either the server's msg or the generic failure text.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;

public interface IWrongbookView {
    void refreshChoiceUI(QuestionBean.ContentBean question);

    void refreshJudgeUI(JudgeBean.ContentBean judge);

    void refreshFillUI(FillBean.ContentBean fill);

    void cannot(String msg);
}
