/*
 * Displays an order-history screen reached by its ARouter path; it supplies activity_history_order
 * as its layout and init only switches to the content state.
 */
package com.aldafen.order.list.mvp.ui.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.order.R;

@Route(path = "/OrderCenter/HistoryOrderActivity")
public class HistoryOrderActivity extends BaseMvpActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_history_order;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
    }
}
