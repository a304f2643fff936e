/*
 * Callback contract an order-list presenter uses to show loaded orders, signal the end of paging
 * or an empty list, and report Yuyue success or failure messages.
 */
package com.aldafen.order.list.mvp.view;

import com.aldafen.library.mvp.BaseMvpView;
import com.aldafen.order.list.entity.OrderBean;

public interface OrderView extends BaseMvpView {

    void showContentView(OrderBean orderBean);
    void noMoreData();
    void showEmptyDataView();
    void showYuyueFailure(String msg);
    void showYuyueSuccess(String msg);

}
