/*
 * Declares three list outcomes: an empty view, a batch of order rows, or no further rows.
 */
package com.aldafen.order.selfbuild.mvp.view;

import com.aldafen.order.selfbuild.entity.SelfOrderListBean;

import java.util.List;

public interface SelfOrderListView {

    void showEmptyDataView();

    void showList(List<SelfOrderListBean.ContentDTO.ListDTO> list);

    void noMoreData();
}
