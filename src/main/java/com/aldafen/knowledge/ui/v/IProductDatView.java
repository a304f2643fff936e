/*
 * Receives the product data ListBean list along with its ContentBean, or a loadEmpty signal.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.ProductDataBean;

import java.util.List;

public interface IProductDatView {

    void loadSuccess(List<ProductDataBean.ContentBean.ListBean> list, ProductDataBean.ContentBean contentBean);

    void loadEmpty();

}
