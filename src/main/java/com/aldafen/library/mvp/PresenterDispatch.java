/*
 * Forwards each page lifecycle step to every presenter PresenterProviders built, in creation
 * order. Presenters see a view and context only between attachView and detachView, so the page
 * calls attachView before the others and detachView last.
 */
package com.aldafen.library.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 * 把页面的生命周期分发给它的所有Presenter
 */
public class PresenterDispatch {

    private final PresenterProviders providers;

    public PresenterDispatch(PresenterProviders providers) {
        this.providers = providers;
    }

    @SuppressWarnings("unchecked")
    public void attachView(Context context, BaseMvpView view) {
        for (BasePresenter presenter : providers.getPresenters()) {
            presenter.attachView(context, view);
        }
    }

    public void onCreatePresenter(Bundle savedState) {
        for (BasePresenter presenter : providers.getPresenters()) {
            presenter.onCreatePresenter(savedState);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        for (BasePresenter presenter : providers.getPresenters()) {
            presenter.onSaveInstanceState(outState);
        }
    }

    public void detachView() {
        for (BasePresenter presenter : providers.getPresenters()) {
            presenter.detachView();
        }
    }
}
