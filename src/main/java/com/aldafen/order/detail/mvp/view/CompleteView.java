/*
 * View contract that receives the list of completion items to display.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.CompleteBean;

import java.util.List;

public interface CompleteView {

    void showCompleteItems(List<CompleteBean.ContentBean.ListBean> cb);
}
