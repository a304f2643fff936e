package com.aldafen.user.v;

import android.graphics.Bitmap;

import com.aldafen.user.bean.CodeBean;

/**
 * View of CodePresenter: the marketing code screen.
 */
public interface CodeView {

    void showCodeView(CodeBean.ContentBean contentBean);

    void showBgBitmap(Bitmap bitmap);

    void showWaterBitmap(Bitmap bitmap);
}
