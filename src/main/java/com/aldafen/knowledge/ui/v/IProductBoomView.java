/*
 * Callbacks by which the presenter hands a search outcome to the screen.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.ProductBoomBean;

import java.util.List;

public interface IProductBoomView {
    void loadEmpty();
    void loadSuccess(List<ProductBoomBean.ContentBean.ListBean> list);

}
