/*
 * Minimal contract a view gives its presenters: showing an error message.
 */
package com.aldafen.library.mvp;

/**
 * View层基类接口
 */
public interface BaseMvpView {

    void showError(String errorMsg);
}
