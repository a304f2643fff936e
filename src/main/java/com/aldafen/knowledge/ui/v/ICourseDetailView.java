/*
 * BaseMvpView that shows one course ListBean and is told when collecting, or cancelling a collect,
 * succeeds.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.CourseDetailBean;
import com.aldafen.library.mvp.BaseMvpView;

public interface ICourseDetailView extends BaseMvpView {

    void refreshView(CourseDetailBean.ContentBean.ListBean bean);

    void onCollectSuccess();
    void onCancelCollectSuccess();

}
