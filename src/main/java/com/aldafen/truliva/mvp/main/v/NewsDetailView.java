/*
 * Callback that delivers one news detail's content bean to its screen.
 */
package com.aldafen.truliva.mvp.main.v;

import com.aldafen.truliva.entity.NewsDetailBean;

/**
 * 功能:热点详情
 */

public interface NewsDetailView {

    void loadData(NewsDetailBean.ContentBean detailBean);
}
