/*
 * Base fragment that wraps each subclass layout in a state layout (content, loading, empty, error,
 * network error) and ties a presenter to the fragment lifecycle. onCreateView inflates a root once
 * and reuses it on later calls. onViewCreated creates and attaches presenters through
 * PresenterDispatch, then runs injection, init() and a lazy-load check. lazyLoadData fires only
 * once both the view is prepared and setUserVisibleHint has reported visibility, whichever comes
 * second, and isPrepared is then cleared so it runs once per view creation.
 */
package com.aldafen.library.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.aldafen.library.R;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.mvp.BaseMvpView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.mvp.PresenterDispatch;
import com.aldafen.library.mvp.PresenterProviders;
import com.aldafen.library.widget.stateLayout.OnShowHideViewListener;
import com.aldafen.library.widget.stateLayout.StateLayoutManager;

/**
 * <p>基类Fragment,用于Fragment的继承<p>
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements BaseMvpView {

    /**
     * Set in onAttach by casting the context, replaced with getActivity() on first view creation,
     * and cleared in onDetach.
     */
    protected Activity mActivity;

    protected Context mContext;

    private PresenterDispatch mPresenterDispatch;

    private PresenterProviders mPresenterProviders;

    protected View mRootView;

    /**
     * Saved from the first onCreateView only.
     */
    protected LayoutInflater inflater;
    /**
     * 是否可见
     */
    protected boolean isVisible;
    /**
     * 标志位，View已经初始化完成
     */
    protected boolean isPrepared;

    /**
     * 状态管理类
     */
    protected StateLayoutManager statusLayoutManager;

    @Override
    public void onAttach(Context context) {
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        mActivity = (Activity) context;
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept across view destruction, so later calls reuse it instead of inflating
        // again; it must be removed from its old parent first, or adding it to a new container
        // throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.base_state_view, container, false);
            // 当前view消费触摸事件 防止穿透到下面的view
            mRootView.setClickable(true);
            // initStatusLayout must run before initBaseView, which adds the manager's view into
            // fl_state_view and needs the manager to exist; the builder uses mActivity set in
            // onAttach.
            initStatusLayout();
            initBaseView(mRootView);
            mActivity = getActivity();
            mContext = mActivity;
            this.inflater = inflater;
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 初始化布局
     */
    private void initBaseView(View v) {
        FrameLayout flStateView = v.findViewById(R.id.fl_state_view);
        flStateView.addView(statusLayoutManager.getView());
    }

    private void initStatusLayout() {
        // Content comes from getLayoutId(). The retry and show/hide listeners are empty, so those
        // events have no effect here.
        statusLayoutManager = StateLayoutManager.builder(mActivity).setContentLayoutId(getLayoutId())
                .setCustomLayout(R.layout.activity_emptydata).setErrorLayout(R.layout.activity_error)
                .setLoadingLayoutId(R.layout.activity_loading).setNetworkErrorLayout(R.layout.activity_networkerror)
                .setRetryListener(() -> {
                }).setShowHideListener(new OnShowHideViewListener() {
                    @Override
                    public void onViewShown(View view, int id) {

                    }

                    @Override
                    public void onViewHidden(View view, int id) {

                    }
                }).build();
    }

    /**
     * 查找指定id控件
     *
     * @param id
     * @return
     */
    public View findViewById(@IdRes int id) {
        // Searches only inside the fragment's own root, so before the first onCreateView this
        // returns null.
        if (mRootView != null) {
            return mRootView.findViewById(id);
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: presenters are created and attached before init() so subclass setup can
        // call getPresenter(), and isPrepared is set before lazyLoad so the first check can pass
        // if the fragment is already visible.
        mPresenterProviders = PresenterProviders.of(this);
        mPresenterDispatch = new PresenterDispatch(mPresenterProviders);
        mPresenterDispatch.attachView(getActivity(), this);
        mPresenterDispatch.onCreatePresenter(savedInstanceState);
        isPrepared = true;
        ARouterUtils.injectFragment(this);
        init();
        lazyLoad();
    }

    protected P getPresenter() {
        // Returns the presenter at index 0; before onViewCreated mPresenterProviders is still
        // null, so this call needs the view to have been created.
        return mPresenterProviders.getPresenter(0);
    }

    public PresenterProviders getPresenterProviders() {
        return mPresenterProviders;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached each time the view is destroyed, even though the root view
        // itself is kept for reuse.
        mPresenterDispatch.detachView();
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    /**
     * 子类在该方法里做控件的初始化工作
     */
    protected abstract void init();

    public abstract
    @LayoutRes
    int getLayoutId();

    public void lazyLoadData() {
    }

    /**
     * 显示进度对话框
     *
     * @param show
     */
    public void showProgressUI(boolean show) {

    }

    @Override
    public void showError(String msg) {

    }

    public void complete() {

    }

    /**
     * 请求数据
     */
    protected void onVisible() {
        lazyLoad();
    }


    protected void onInvisible() {
    }

    /**
     * Example: in a pager, setUserVisibleHint(true) before the view exists sets isVisible while
     * isPrepared is false, so nothing loads. onViewCreated then sets isPrepared and loads. Further
     * visibility changes do nothing until onViewCreated runs again.
     */
    private void lazyLoad() {
        if (isPrepared && isVisible) {
            lazyLoadData();
            isPrepared = false;
        }
    }

    protected void showLoading() {
        // Each show helper does nothing while the state manager is still null, that is, before the
        // first onCreateView.
        if (statusLayoutManager != null) {
            statusLayoutManager.showLoading();
        }
    }

    protected void showContent() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
    }

    protected void showError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showErrorDefault();
        }
    }

    /**
     * 显示空数据
     */
    protected void showEmptyData() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showCustomDefault();
        }
    }

    /**
     * 显示网络异常
     */
    public void showNetWorkError() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showNetworkError();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than trusting the argument.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Presenter state is saved with the fragment's state; this relies on mPresenterDispatch,
        // which exists only after onViewCreated.
        mPresenterDispatch.onSaveInstanceState(outState);
    }

}
