/* Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls, as a FrameLayout without pull gestures. */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
