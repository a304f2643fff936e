package com.aldafen.user.v;

import com.aldafen.user.bean.UserInfoBean;

/**
 * View of MePresenter: the personal info screen.
 */
public interface MeView {

    void loadMeInfo(UserInfoBean.ContentBean userInfoBean);
}
