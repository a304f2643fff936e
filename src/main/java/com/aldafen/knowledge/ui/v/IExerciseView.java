/*
 * Callbacks that show a choice, judge or fill question bean, or a message through cannot;
 * IMockView and IWrongbookView declare the same four methods.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;

public interface IExerciseView {

    void refreshChoiceUI(QuestionBean.ContentBean question);

    void refreshJudgeUI(JudgeBean.ContentBean judge);

    void refreshFillUI(FillBean.ContentBean fill);

    void cannot(String msg);
}
