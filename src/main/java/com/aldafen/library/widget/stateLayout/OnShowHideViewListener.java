/*
 * Reports each state view that switchToState shows or hides, along with its state key.
 */
package com.aldafen.library.widget.stateLayout;

import android.view.View;

/**
 * 布局切换监听
 */
public interface OnShowHideViewListener {
    void onViewShown(View view, int id);

    void onViewHidden(View view, int id);
}
