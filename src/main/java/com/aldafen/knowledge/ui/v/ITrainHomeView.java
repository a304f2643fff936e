/*
 * BaseMvpView for the training home: banners arrive through refreshBanner and the TrainHomeBean
 * through refreshView, as separate calls.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.BannerBean;
import com.aldafen.knowledge.bean.train.TrainHomeBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface ITrainHomeView extends BaseMvpView {

    void refreshBanner(List<BannerBean> banners);

    void refreshView(TrainHomeBean trainHomeBean);
}
