/*
 * View contract that receives the list of product info entries to display.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.ProductInfoBean;

import java.util.List;

public interface ProductView {

    void showProducts(List<ProductInfoBean.ContentBean.ListBean> products);
}
