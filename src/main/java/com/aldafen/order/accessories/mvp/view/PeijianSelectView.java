/*
 * Callback interface a view implements to receive a list of AccessoriesBean list entries, or a
 * call to show its empty state instead.
 */
package com.aldafen.order.accessories.mvp.view;

import com.aldafen.order.accessories.entity.AccessoriesBean;

import java.util.List;

public interface PeijianSelectView {
    void getPeijianByName(List<AccessoriesBean.ContentBean.ListBean> peijian);

    void showEmptyView();
}
