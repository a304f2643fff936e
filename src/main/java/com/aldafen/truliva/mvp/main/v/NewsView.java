/*
 * Callback that delivers the news list, as marquee items, to NewsListActivity.
 */
package com.aldafen.truliva.mvp.main.v;

import com.aldafen.truliva.entity.MarqueeBean;

import java.util.List;

public interface NewsView {

    /**
     * 功能:加载数据
     */
    void loadData(List<MarqueeBean.ContentBean.ListBean> marqueeBeans);
}
