/*
 * BaseMvpView that receives a list of TrainLevelBean through refreshCourseViewPager.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.train.TrainLevelBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface ITrainLevelView extends BaseMvpView {
    void refreshCourseViewPager(List<TrainLevelBean> list);
}
