package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.CodeBean;
import com.aldafen.order.detail.entity.GzflBean;
import com.aldafen.order.detail.entity.GzxxBean;
import com.aldafen.order.detail.entity.GzyyBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.detail.entity.OldCodeBean;
import com.aldafen.order.detail.entity.WxBean;

import java.util.List;

/**
 * Screen contract for one completion item. Each list type has its own show method. showNewProduct and
 * showOldProduct take a single code entry. showEmpty, showError and clearItems cover the no-data,
 * failure and reset states.
 */
public interface CompleteItemView {

    void showTitle(String title);

    void showFaults2(List<GzxxBean.ContentBean.ListBean> gzxxList);

    void showFaults(List<GzyyBean.ContentBean.ListBean> gzyyList);

    void showCategories(List<GzflBean.ContentBean.ListBean> gzflList);

    void showMaintenance(List<BaoyangBean.ContentBean.ListBean> baoyangList);

    void showFilters(List<HuanXingBean.ContentBean.ListBean> huanxingList);

    void showRepairs(List<WxBean.ContentBean.ListBean> wxList);

    void showOldCodes(List<OldCodeBean.ContentBean> ocbList);

    void showNewProduct(CodeBean.ContentBean.ListBean code);

    void showNote(String conclusion);

    void showEmpty();

    void showError(String message);

    /**
     * Takes the same single code type as showNewProduct.
     */
    void showOldProduct(CodeBean.ContentBean.ListBean code);

    void clearItems();
}
