/*
 * View callbacks that show a choice, judge or fill question bean, or a message string through
 * cannot; this interface does not extend BaseMvpView.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;

public interface IAptitudeView {

    void cannot(String msg);

    void refreshChoiceUI(QuestionBean.ContentBean question);

    void refreshJudgeUI(JudgeBean.ContentBean judge);

    void refreshFillUI(FillBean.ContentBean fill);
}
