/*
 * View contract that receives a single memo string to show as the remark.
 */
package com.aldafen.order.detail.mvp.view;

public interface RemarkView {

    void showRemark(String memo);
}
