/*
 * View contract that receives a single claim content entry to display.
 */
package com.aldafen.order.detail.mvp.view;

import com.aldafen.order.detail.entity.ClaimBean;

public interface ClaimView {

    void showClaim(ClaimBean.ContentBean cb);
}
