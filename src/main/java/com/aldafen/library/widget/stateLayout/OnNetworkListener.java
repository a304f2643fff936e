/*
 * Callback run when the inflated network-error view is tapped.
 */
package com.aldafen.library.widget.stateLayout;

/**
 * 网络异常监听
 */
public interface OnNetworkListener {
    void onNetworkRetry();
}
