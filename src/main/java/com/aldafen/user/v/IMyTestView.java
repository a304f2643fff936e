package com.aldafen.user.v;

import com.aldafen.user.bean.MyTestBean;

/**
 * View of MyTestPresenter: the list of past exams.
 */
public interface IMyTestView {

    void loadSuccess(MyTestBean myTestBean);

    void loadFail(String msg);
}
