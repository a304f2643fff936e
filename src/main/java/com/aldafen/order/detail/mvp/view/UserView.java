/*
 * View contract that receives one user content entry and, through a separate call, a list of
 * product info entries.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.entity.UserInfoBean;

import java.util.List;

public interface UserView {

    void showUser(UserInfoBean.ContentBean cb);

    void showUserProducts(List<ProductInfoBean.ContentBean.ListBean> products);
}
