/*
 * Callback run when the inflated error view or custom view is tapped.
 */
package com.aldafen.library.widget.stateLayout;

/**
 * 错误重试监听
 */
public interface OnRetryListener {
    void onRetry();
}
