/*
 * BaseMvpView that shows one ExamIntroBean, or an error message string through showErrorMsg.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.examination.ExamIntroBean;
import com.aldafen.library.mvp.BaseMvpView;

public interface IExamIntroView extends BaseMvpView {

    void showErrorMsg(String msg);

    void refreshView(ExamIntroBean examIntroBean);
}
