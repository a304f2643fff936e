/*
 * BaseMvpView that receives the course ListBean list together with its parent ContentBean, or an
 * empty-data signal.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.CourseListBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface ICourseListView extends BaseMvpView {

    void showEmptyDataView();

    void refreshView(List<CourseListBean.ContentBean.ListBean> list, CourseListBean.ContentBean content);
}
