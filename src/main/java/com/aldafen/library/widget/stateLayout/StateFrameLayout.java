/*
 * Hosts all of a page's state layouts in one FrameLayout and shows one of them at a time by
 * toggling visibility. setStatusLayoutManager must be called first. It stores the manager whose
 * ids, stubs and listeners the show methods read, inflates the content, empty and loading layouts
 * at once, and adds the error, custom and network-error ViewStubs as children. Those three stubs
 * are inflated only on their first show, through ensureStateInflated, which records the result in
 * statusViews. switchToState then walks statusViews, makes the chosen key visible, hides the rest
 * and reports each change to the show/hide listener.
 */
package com.aldafen.library.widget.stateLayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

public class StateFrameLayout extends FrameLayout {

    // 状态布局的key
    private static final int IDX_LOADING = 1;
    /**
     * Keys are compared only for equality, but SparseArray keeps them sorted, so switchToState
     * visits states in this numeric order and the listener callbacks follow that order.
     */
    private static final int IDX_EMPTY = 2;
    private static final int IDX_ERROR = 3;
    private static final int IDX_NETWORK_ERROR = 4;
    private static final int IDX_CUSTOM = 5;
    private static final int IDX_CONTENT = 6;

    // 状态布局
    private SparseArray<View> statusViews = new SparseArray<>();

    /**
     * Null until setStatusLayoutManager runs; the lazily inflated states read it, so showError,
     * showCustom and showNetworkError need it to be set first.
     */
    private StateLayoutManager manager;

    public StateFrameLayout(Context context) {
        super(context);
    }

    public StateFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ------------------------------- 状态切换 -------------------------------------
    public void showContent() {
        // Content, empty and loading are inflated up front, so a missing entry means that layout
        // id was zero and the call does nothing.
        if (statusViews.get(IDX_CONTENT) != null) {
            switchToState(IDX_CONTENT);
        }
    }

    public void showEmpty() {
        if (statusViews.get(IDX_EMPTY) != null) {
            switchToState(IDX_EMPTY);
        }
    }

    public void showCustom(int drawableId, String message) {
        // The custom view is inflated on first use; if no custom stub was configured, nothing
        // switches and the icon and text are not touched.
        if (ensureStateInflated(IDX_CUSTOM)) {
            switchToState(IDX_CUSTOM);
            updateCustomView(drawableId, message);
        }
    }

    /**
     * Reads only visibility, so it returns false both when no loading layout exists and when
     * another state is showing.
     */
    public boolean isLoadingShowing() {
        View loadingView = statusViews.get(IDX_LOADING);
        return loadingView != null && loadingView.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        if (statusViews.get(IDX_LOADING) != null) {
            switchToState(IDX_LOADING);
        }
    }

    public void showError(int drawableId, String message) {
        if (ensureStateInflated(IDX_ERROR)) {
            switchToState(IDX_ERROR);
            updateErrorView(drawableId, message);
        }
    }

    /**
     * Unlike the error and custom states, the network-error view has no icon or text that is
     * filled in on each show.
     */
    public void showNetworkError() {
        if (ensureStateInflated(IDX_NETWORK_ERROR)) {
            switchToState(IDX_NETWORK_ERROR);
        }
    }

    // ------------------------------- 动态切换需要的操作 -------------------------------------

    /**
     * 设置自定义布局中动态变化的图片和文字
     */
    private void updateCustomView(int drawableId, String message) {
        // With a zero drawable and an empty message, as showCustomDefault passes, both widgets
        // keep whatever they last showed; if either value is given, both found widgets are
        // written.
        if (drawableId != 0 || !TextUtils.isEmpty(message)) {
            View customView = statusViews.get(IDX_CUSTOM);
            // Looked up inside the custom view with the ids from setIconAndMessageIds; an id that
            // matches no view yields null, and that widget is skipped.
            View iconView = customView.findViewById(manager.iconId);
            View messageView = customView.findViewById(manager.messageId);
            if (iconView != null && iconView instanceof ImageView) {
                ((ImageView) iconView).setImageResource(drawableId);
            }
            if (messageView != null && messageView instanceof TextView) {
                ((TextView) messageView).setText(message);
            }
        }
    }

    /**
     * 设置异常中动态变化的图片和文字
     */
    private void updateErrorView(int drawableId, String message) {
        if (drawableId != 0 || !TextUtils.isEmpty(message)) {
            View errorView = statusViews.get(IDX_ERROR);
            // Same lookup as for the custom view, but against the error view's widgets.
            View iconView = errorView.findViewById(manager.iconId);
            View messageView = errorView.findViewById(manager.messageId);
            if (iconView != null && iconView instanceof ImageView) {
                ((ImageView) iconView).setImageResource(drawableId);
            }
            if (messageView != null && messageView instanceof TextView) {
                ((TextView) messageView).setText(message);
            }
        }
    }

    /**
     * 填充并添加状态布局
     *
     * @param layoutId 需要添加的布局id
     * @param key      状态
     */
    private void inflateStatusView(@LayoutRes int layoutId, int key) {
        // Inflated without a parent, so the root's layout_* attributes are dropped and addView
        // gives it FrameLayout's default params, which match the parent in both directions.
        View view = LayoutInflater.from(manager.context).inflate(layoutId, null);
        // Registering the view puts it under switchToState's control; views added here start
        // visible until the first switch.
        statusViews.put(key, view);
        addView(view);
    }

    /**
     * 根据设置的参数，填充状态布局
     */
    private void addStatusViews() {
        // Zero means not configured. The content, empty and loading views are inflated up front;
        // setStatusLayoutManager then shows the content.
        if (manager.placeholderId != 0) {
            // Order sets z-order, with later children drawn on top, though only one stays visible
            // after a switch.
            inflateStatusView(manager.placeholderId, IDX_CONTENT);
        }
        if (manager.emptyLayoutId != 0) {
            inflateStatusView(manager.emptyLayoutId, IDX_EMPTY);
        }
        if (manager.loadingLayoutId != 0) {
            inflateStatusView(manager.loadingLayoutId, IDX_LOADING);
        }
        // The stubs must be children before ensureStateInflated runs, because ViewStub.inflate
        // needs a parent and replaces itself there with the inflated layout.
        if (manager.customStub != null) {
            addView(manager.customStub);
        }
        if (manager.errorStub != null) {
            addView(manager.errorStub);
        }
        if (manager.networkErrorStub != null) {
            addView(manager.networkErrorStub);
        }
    }

    public void setStatusLayoutManager(StateLayoutManager manager) {
        this.manager = manager;
        // Runs after the manager is stored, since addStatusViews reads its ids and stubs.
        addStatusViews();
        // Hides the eagerly inflated empty and loading views; with no content layout this does
        // nothing and they stay visible.
        showContent();
    }

    /**
     * 状态切换
     *
     * @param state 要显示的状态
     */
    private void switchToState(int state) {
        // Example: switching from loading to error, with content, empty and loading present,
        // visits keys 1, 2, 3, 6. Loading goes GONE with onViewHidden, empty and content are
        // skipped if already GONE, and error becomes visible with onViewShown.
        for (int i = 0; i < statusViews.size(); i++) {
            int key = statusViews.keyAt(i);
            View itemView = statusViews.valueAt(i);
            // The target gets onViewShown on every call, even when it was already visible.
            if (key == state) {
                itemView.setVisibility(VISIBLE);
                if (manager.showHideListener != null) {
                    manager.showHideListener.onViewShown(itemView, key);
                }
            } else if (itemView.getVisibility() != GONE) {
                itemView.setVisibility(GONE);
                if (manager.showHideListener != null) {
                    manager.showHideListener.onViewHidden(itemView, key);
                }
            }
        }
    }

    /**
     * 初始化状态布局的填充
     *
     * @param key 状态
     * @return boolean 是否初始化成功
     */
    private boolean ensureStateInflated(int key) {
        // States already inflated return at once, so each stub is inflated at most once; a second
        // ViewStub.inflate would fail because the stub has already left its parent.
        if (statusViews.get(key) != null) {
            return true;
        }
        switch (key) {
            case IDX_CUSTOM:
                if (manager.customStub != null) {
                    // inflate returns the layout's root, which takes the stub's place in this
                    // frame and keeps the stub's layout params.
                    View customView = manager.customStub.inflate();
                    if (manager.customAbsLayout != null) {
                        manager.customAbsLayout.setView(customView);
                    }
                    // The whole inflated view is the click target; with no retry listener set, a
                    // tap does nothing.
                    customView.setOnClickListener(v -> {
                        if (manager.retryListener != null) {
                            manager.retryListener.onRetry();
                        }
                    });
                    statusViews.put(key, customView);
                    return true;
                }
                break;
            case IDX_ERROR:
                if (manager.errorStub != null) {
                    View errorView = manager.errorStub.inflate();
                    if (manager.errorAbsLayout != null) {
                        manager.errorAbsLayout.setView(errorView);
                    }
                    errorView.setOnClickListener(v -> {
                        if (manager.retryListener != null) {
                            manager.retryListener.onRetry();
                        }
                    });
                    statusViews.put(key, errorView);
                    return true;
                }
                break;
            case IDX_NETWORK_ERROR:
                if (manager.networkErrorStub != null) {
                    View networkErrorView = manager.networkErrorStub.inflate();
                    // Taps on the network-error view are logged and go to the network listener
                    // instead of the retry listener.
                    networkErrorView.setOnClickListener(v -> {
                        Log.i("重试加载", "网络异常");
                        if (manager.networkListener != null) {
                            manager.networkListener.onNetworkRetry();
                        }
                    });
                    statusViews.put(key, networkErrorView);
                    return true;
                }
                break;
            // Keys that need no stub count as ready; the callers here only pass the three keys
            // backed by stubs.
            default:
                return true;
        }
        // Reached when the requested stub was never configured, so the caller skips the switch and
        // the old state stays on screen.
        return false;
    }
}
