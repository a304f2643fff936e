/*
 * Receives the ProductBoomBean ListBean list, or a loadEmpty signal; this interface is not a
 * BaseMvpView.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.ProductBoomBean;

import java.util.List;

public interface IProductBomView {

    void loadSuccess(List<ProductBoomBean.ContentBean.ListBean> list);

    void loadEmpty();


}
