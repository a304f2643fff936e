/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls, as a FrameLayout without pull gestures. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Holds its content view from XML. There is no pull gesture: autoRefresh() and autoLoadMore()
 * start a refresh or a load-more and call the listener; the one-letter members (see
 * RefreshLayout) end them. A refresh clears the no-more-data mark.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as a pull-down would; false when refresh is off or one is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || refreshListener == null) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        refreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as a pull-up would; false when it is off, running or there is no more data. */
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading || noMoreData || loadMoreListener == null) {
            return false;
        }
        loading = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    /** Refresh finished. */
    @Override
    public RefreshLayout a() {
        refreshing = false;
        return this;
    }

    /** Load-more finished. */
    @Override
    public RefreshLayout b() {
        loading = false;
        return this;
    }

    /** Load-more finished with no more data. */
    @Override
    public RefreshLayout c() {
        loading = false;
        noMoreData = true;
        return this;
    }

    /** Refresh finished with no more data. */
    @Override
    public RefreshLayout d() {
        refreshing = false;
        noMoreData = true;
        return this;
    }

    /** Refresh on or off. */
    @Override
    public RefreshLayout f(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /** Load-more on or off. */
    @Override
    public RefreshLayout g(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }
}
