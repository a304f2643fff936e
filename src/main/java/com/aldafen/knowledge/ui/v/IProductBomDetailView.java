/*
 * BaseMvpView that receives one ProductBomDetalBean through loadSuccess.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.ProductBomDetalBean;
import com.aldafen.library.mvp.BaseMvpView;

public interface IProductBomDetailView extends BaseMvpView {
    void loadSuccess(ProductBomDetalBean bean);
}
