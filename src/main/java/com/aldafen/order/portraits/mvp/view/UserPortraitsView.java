/*
 * Contract a presenter uses to push portrait entries and save outcomes, each with a message, to
 * the screen.
 */
package com.aldafen.order.portraits.mvp.view;

import com.aldafen.order.portraits.entity.PortraitsBean;

import java.util.List;

public interface UserPortraitsView {

    /**
     * 更新界面
     */
    void showDataContent(List<PortraitsBean.ContentBean.ListBeanX> list);

    void saveSuccess(String message);

    void saveFailure(String message);
}
