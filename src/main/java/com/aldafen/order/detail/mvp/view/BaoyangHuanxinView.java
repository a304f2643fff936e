/*
 * Declares two callbacks through which a caller hands this view lists of BaoyangBean and
 * HuanXingBean entries to show.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.HuanXingBean;

import java.util.List;

public interface BaoyangHuanxinView {

    void showBaoyangList(List<BaoyangBean.ContentBean.ListBean> list);

    void showHuanxinList(List<HuanXingBean.ContentBean.ListBean> list);
}
