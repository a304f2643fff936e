/*
 * BaseMvpView that shows one CourseSetIntroBean, or is told through quitBecauseNoData that there
 * is none.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.train.CourseSetIntroBean;
import com.aldafen.library.mvp.BaseMvpView;

public interface ICourseIntroView extends BaseMvpView {

    void refreshView(CourseSetIntroBean bean);

    void quitBecauseNoData();
}
