/*
 * Handles the reply to an order-completion request. It closes the TipDialog on every path, and on
 * a reply it posts an OrderDealEvent to the default EventBus saying whether completion succeeded.
 * Only status 1 counts as success. Any other status, a null parsed bean or malformed JSON posts
 * the failure event instead.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.event.OrderDealEvent;
import com.aldafen.order.list.entity.ResponseBean;

import org.greenrobot.eventbus.EventBus;

class OrderDetailPresenter$2 extends StringCallback {
    Gson gson;

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        // A network error only closes the dialog and posts no event.
        TipDialog.dismiss();
    }

    @Override
    public void onSuccess(Response<String> response) {
        String responseStr = response.body();
        try {
            // The body is parsed with the gson field. Gson yields null for an empty or null body,
            // and that case falls to the failure branch.
            ResponseBean responseBean = gson.fromJson(responseStr, ResponseBean.class);
            if (responseBean != null) {
                int status = responseBean.getStatus();
                if (status == 1) {
                    TipDialog.dismiss();
                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "完工成功"));
                } else {
                    TipDialog.dismiss();
                    EventBus.getDefault().post(new OrderDealEvent("操作工单", "完工失败"));
                }
            } else {
                TipDialog.dismiss();
                EventBus.getDefault().post(new OrderDealEvent("操作工单", "完工失败"));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            TipDialog.dismiss();
            EventBus.getDefault().post(new OrderDealEvent("操作工单", "完工失败"));
        }
    }
}
