/*
 * Configures and drives the state frame for a page. The Builder collects layout ids, icon and
 * message ids, listeners, and a ViewStub for each lazily inflated state, and build passes them to
 * the private constructor. The constructor copies them into final fields, creates a
 * StateFrameLayout and hands itself over, which inflates the eager layouts and shows the content
 * at once. Callers then add getView to their hierarchy and call the show methods, which forward to
 * the frame; the frame reads the package-private fields directly.
 */
package com.aldafen.library.widget.stateLayout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

public class StateLayoutManager {

    // 上下文
    final Context context;
    // <empty>
    final int emptyLayoutId;
    final int customLayoutId;
    final ViewStub customStub;
    // <loading>
    final int loadingLayoutId;
    /**
     * Holds the builder's content layout id; zero means no content view is inflated and
     * showContent does nothing.
     */
    final int placeholderId;
    final int extraLayoutIdA;
    final int extraLayoutIdB;
    final int iconId;
    final int messageId;
    final int extraIdA;
    final int extraIdB;
    // 自定义布局
    final AbsViewStubLayout customAbsLayout;
    final ViewStub errorStub;
    final AbsViewStubLayout errorAbsLayout;
    // 网络异常layout
    final ViewStub networkErrorStub;
    // 监听器
    final OnShowHideViewListener showHideListener;
    final OnRetryListener retryListener;
    final OnNetworkListener networkListener;
    /**
     * Created in the constructor and owned by this manager; getView exposes it so it can be added
     * to a parent.
     */
    private final StateFrameLayout statusFrame;


    public boolean isLoadingShowing() {
        return statusFrame.isLoadingShowing();
    }

    public void showLoading() {
        // Skips the switch while loading is visible, so repeated calls fire no extra onViewShown.
        if (!isLoadingShowing()) {
            statusFrame.showLoading();
        }
    }

    public void showEmpty() {
        statusFrame.showEmpty();
    }

    public void showContent() {
        statusFrame.showContent();
    }

    public void showNetworkError() {
        statusFrame.showNetworkError();
    }

    public void showError(int drawableId, String message) {
        statusFrame.showError(drawableId, message);
    }

    public void showCustom(int drawableId, String message) {
        statusFrame.showCustom(drawableId, message);
    }

    /**
     * Zero and an empty string fail the frame's update check, so the custom layout keeps its
     * current icon and text.
     */
    public void showCustomDefault() {
        showCustom(0, "");
    }

    /**
     * As with showCustomDefault, the error layout's icon and text are left as they are.
     */
    public void showErrorDefault() {
        showError(0, "");
    }

    public View getView() {
        return statusFrame;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * Fields are assigned before the frame is created, because setStatusLayoutManager reads them
     * straight away.
     */
    private StateLayoutManager(Builder builder, boolean wrapContent) {
        context = builder.context;
        loadingLayoutId = builder.loadingLayoutId;
        networkErrorStub = builder.networkErrorStub;
        placeholderId = builder.contentLayoutId;

        customStub = builder.customStub;
        customLayoutId = builder.customLayoutId;

        errorStub = builder.errorStub;
        extraLayoutIdA = builder.extraLayoutIdA;

        // <empty>
        emptyLayoutId = builder.emptyLayoutId;

        showHideListener = builder.showHideListener;
        extraLayoutIdB = builder.extraLayoutIdB;
        retryListener = builder.retryListener;
        networkListener = builder.networkListener;
        iconId = builder.iconId;
        messageId = builder.messageId;
        extraIdA = builder.extraIdA;
        extraIdB = builder.extraIdB;
        errorAbsLayout = builder.errorAbsLayout;
        customAbsLayout = builder.customAbsLayout;

        // Uses the builder's context, which also created the stubs and is used to inflate the
        // eager layouts.
        statusFrame = new StateFrameLayout(context);
        // Width always fills the parent; wrapContent only switches the height between wrapping the
        // content and filling the parent.
        statusFrame.setLayoutParams(wrapContent ?
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) :
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        statusFrame.setBackgroundColor(Color.WHITE);
        // Must come last, because it inflates the layouts and shows the content using the fields
        // set above.
        statusFrame.setStatusLayoutManager(this);
    }

    /**
     * 建造者模式
     */
    public static final class Builder {
        // ---- 全局 ----
        private Context context;
        // ---- <empty> ----
        private int emptyLayoutId;
        // ---- <loading> ----
        private int loadingLayoutId;
        // ---- <error> ----
        private ViewStub errorStub;
        private int contentLayoutId;
        private int extraLayoutIdA;
        private int iconId;
        private int messageId;
        private int extraIdA;
        private AbsViewStubLayout errorAbsLayout;

        // ---- <custom> ----
        private ViewStub customStub;
        private int customLayoutId;
        private int extraLayoutIdB;
        private int extraIdB;
        private AbsViewStubLayout customAbsLayout;

        // 错误点击监听
        private OnRetryListener retryListener;

        // ---- <network_error> ----
        private OnNetworkListener networkListener;
        private ViewStub networkErrorStub;

        private OnShowHideViewListener showHideListener;
        private boolean wrapContent = false;

        /**
         * Package-private, so callers go through StateLayoutManager.builder.
         */
        Builder(Context context) {
            this.context = context;
        }

        /**
         * 内容布局
         */
        public Builder setContentLayoutId(@LayoutRes int layoutId) {
            this.contentLayoutId = layoutId;
            return this;
        }

        /**
         * 空布局
         */
        public Builder setEmptyLayoutId(@LayoutRes int layoutId) {
            this.emptyLayoutId = layoutId;
            return this;
        }

        /**
         * 个性化布局
         */
        public Builder setCustomLayout(@LayoutRes int layoutId) {
            // Each call replaces any earlier stub with a new one; the layout is only inflated when
            // showCustom first runs.
            this.customStub = new ViewStub(context);
            this.customStub.setLayoutResource(layoutId);
            return this;
        }

        /**
         * 错误布局
         */
        public Builder setErrorLayout(@LayoutRes int layoutId) {
            // Stub for the error state, inflated on the first showError.
            this.errorStub = new ViewStub(context);
            this.errorStub.setLayoutResource(layoutId);
            return this;
        }

        /**
         * 加载中布局
         */
        public Builder setLoadingLayoutId(@LayoutRes int layoutId) {
            this.loadingLayoutId = layoutId;
            return this;
        }

        /**
         * 网络异常布局
         */
        public Builder setNetworkErrorLayout(@LayoutRes int layoutId) {
            // Also lazy: this stub is inflated on the first showNetworkError.
            this.networkErrorStub = new ViewStub(context);
            this.networkErrorStub.setLayoutResource(layoutId);
            return this;
        }

        /**
         * Ids of the icon and the text inside the error and custom layouts, which showError and
         * showCustom fill in.
         */
        public Builder setIconAndMessageIds(@IdRes int iconId, @IdRes int messageId) {
            this.iconId = iconId;
            this.messageId = messageId;
            return this;
        }

        public Builder setShowHideListener(OnShowHideViewListener showHideListener) {
            this.showHideListener = showHideListener;
            return this;
        }

        public Builder setRetryListener(OnRetryListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }

        public Builder setNetworkListener(OnNetworkListener networkListener) {
            this.networkListener = networkListener;
            return this;

        }

        /**
         * Each build makes a new manager and frame and adds this builder's stubs to that frame; a
         * view can have only one parent, so a builder holding stubs should be built only once.
         */
        public StateLayoutManager build() {
            return new StateLayoutManager(this, wrapContent);
        }
    }
}
