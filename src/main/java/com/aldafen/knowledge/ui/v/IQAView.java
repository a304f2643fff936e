/*
 * BaseMvpView that receives a list of QABean ContentBean items, or a loadEmpty signal.
 */
package com.aldafen.knowledge.ui.v;

import com.aldafen.knowledge.bean.QABean;
import com.aldafen.library.mvp.BaseMvpView;

import java.util.List;

public interface IQAView extends BaseMvpView {


    void loadSuccess(List<QABean.ContentBean> list);

    void loadEmpty();

}
