/*
 * BaseMvpView that receives banner beans and exam type beans through two separate refresh methods,
 * each taking a list.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.BannerBean;
import com.aldafen.knowledge.bean.examination.ExamTypeBean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface IExamCenterView extends BaseMvpView {


    void refreshBanner(List<BannerBean> list);

    void refreshView(List<ExamTypeBean> types);
}
