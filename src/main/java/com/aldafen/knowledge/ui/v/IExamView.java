/*
 * Callbacks that show one choice, judge or fill question bean; unlike IExerciseView, this
 * interface has no cannot method for messages.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;

public interface IExamView {

    void refreshChoiceUI(QuestionBean.ContentBean question);

    void refreshJudgeUI(JudgeBean.ContentBean judge);

    void refreshFillUI(FillBean.ContentBean fill);
}
