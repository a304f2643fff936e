/*
 * View contract that displays a list of fee entries and supplies an amount as a string.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.FeeBean;

import java.util.List;

public interface ChargeView {

    void showFees(List<FeeBean.ContentBean> feeList);

    String getAmount();
}
