/*
 * BaseMvpView for charge prices: loadSuccess receives the ListBean list, and loadEmpty takes no
 * data.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.ChargePriceInfo;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface IChargePriceView extends BaseMvpView {

    void loadSuccess(List<ChargePriceInfo.ContentBean.ListBean> list);
    void loadEmpty();

}
