package com.aldafen.order.detail.adapter;

import android.view.View;

import com.kongzue.dialog.v3.CustomDialog;

/**
 * Cancel button: closes the fee dialog and leaves the row unchanged.
 */
class HuanXinSelectAdapter$3 implements View.OnClickListener {
    final HuanXinSelectAdapter adapter;
    final CustomDialog dialog;

    HuanXinSelectAdapter$3(HuanXinSelectAdapter adapter, CustomDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.doDismiss();
    }
}
