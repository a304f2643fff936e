/*
 * View contract, extending BaseMvpView, that receives the whole loaded service-news response.
 */
package com.aldafen.messagecenter.v;

import com.aldafen.library.mvp.BaseMvpView;
import com.aldafen.messagecenter.bean.ServiceNewsBean;

public interface IServiceNewsView extends BaseMvpView {

    void loadSuccess(ServiceNewsBean serviceNewsBean);
}
