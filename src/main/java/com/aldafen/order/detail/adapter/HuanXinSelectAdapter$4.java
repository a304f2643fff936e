package com.aldafen.order.detail.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.aldafen.order.detail.entity.HuanXingBean;

/**
 * Confirm button of the fee dialog. An empty source only shows a warning. "工程师处购买" also needs an
 * amount, which becomes fu_price; any other source sets fu_price to "0.00". The bean is changed in
 * place, onFeeEdited runs, and then the dialog closes.
 */
class HuanXinSelectAdapter$4 implements View.OnClickListener {
    final HuanXinSelectAdapter adapter;
    final EditText amountEdit;
    final HuanXingBean.ContentBean.ListBean bean;
    final CustomDialog dialog;
    final int position;
    final TextView typeView;

    HuanXinSelectAdapter$4(HuanXinSelectAdapter adapter, TextView typeView, EditText amountEdit, HuanXingBean.ContentBean.ListBean bean, int position, CustomDialog dialog) {
        this.adapter = adapter;
        this.typeView = typeView;
        this.amountEdit = amountEdit;
        this.bean = bean;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String source = this.typeView.getText().toString();
        String amount = this.amountEdit.getText().toString();
        if (TextUtils.isEmpty(source)) {
            TipDialog.show((AppCompatActivity)this.adapter.context, "请选择滤芯来源", TipDialog.TYPE.WARNING);
        } else if ("工程师处购买".equals(source)) {
            if (TextUtils.isEmpty(amount)) {
                TipDialog.show((AppCompatActivity)this.adapter.context, "请填写金额", TipDialog.TYPE.WARNING);
            } else {
                this.bean.setGrade_source(source);
                this.bean.setFu_price(amount);
                this.bean.setGrade_seq("1");
                // listener is not null-checked here. The dialog only opens from rows whose
                // handlers were set while a listener existed.
                this.adapter.listener.onFeeEdited(this.position, this.bean);
                this.dialog.doDismiss();
            }
        } else {
            this.bean.setGrade_source(source);
            this.bean.setFu_price("0.00");
            this.bean.setGrade_seq("1");
            this.adapter.listener.onFeeEdited(this.position, this.bean);
            this.dialog.doDismiss();
        }

    }
}
