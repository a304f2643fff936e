/*
 * Extends BaseMvpView with one callback for each home-screen data list: banners, marquee items and
 * recommendations, each passed as the list held inside its bean's content. putOssConfig takes an
 * OssBean and returns an OssBean.
 */
package com.aldafen.truliva.mvp.main.v;

import com.aldafen.library.entity.OssBean;
import com.aldafen.library.mvp.BaseMvpView;
import com.aldafen.truliva.entity.BannerBean;
import com.aldafen.truliva.entity.MarqueeBean;
import com.aldafen.truliva.entity.RecommendBeanInfo;

import java.util.List;

/**
 * 功能:首页视图
 */

public interface HomeView extends BaseMvpView {

    /**
     * 功能:加载数据
     */
    void loadBannerData(List<BannerBean.ContentBean.ListBean> bannerBeans);

    /**
     * 功能:加载数据
     */
    void loadMarqueeData(List<MarqueeBean.ContentBean.ListBean> marqueeBeans);

    /**
     * 功能:加载数据
     */
    void loadRecommendData(List<RecommendBeanInfo.ContentBean.RecommendBean> recommendBeans);

    OssBean putOssConfig(OssBean ossBean);

}
