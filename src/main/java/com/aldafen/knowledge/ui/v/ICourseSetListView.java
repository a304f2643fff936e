/*
 * BaseMvpView that is handed the full list of CourseSetIntroBean items to display.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.train.CourseSetIntroBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface ICourseSetListView extends BaseMvpView {

    void refreshView(List<CourseSetIntroBean> list);
}
