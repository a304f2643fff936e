/*
 * Builds order-list and reschedule requests and routes their results to the attached OrderView.
 * Each call reads uid, token and hostUrl from the default MMKV store, serializes a parameter map
 * with Gson, encrypts the JSON through DESUtils, URL-encodes it and posts it with OkGo beside a
 * numeric cmd. On the callback, the reply is parsed into a bean and the view, which may be null,
 * is told to show content, an empty page, the end of paging, or a success or failure message.
 * Order loads also broadcast the reported total on EventBus as an OrderNumEvent.
 */
package com.aldafen.order.list.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.event.OrderNumEvent;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.list.entity.OrderBean;
import com.aldafen.order.list.entity.ResponseBean;
import com.aldafen.order.list.mvp.view.OrderView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no state of its own; each method builds its request from scratch, so calls are independent
 * and may overlap.
 */
public class OrderPresenter extends BasePresenter<OrderView> {

    /**获取订单列表*/
    public void loadOrders(final int type,String keyword,final int page,int limit){
        // This one Gson instance serializes the request map and later parses the reply inside the
        // callback, which is why it is final.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        // Values read from the store are sent as returned, with no check for missing entries.
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> param = new HashMap<>();
        // type is sent as gdliststatus and also picks the OrderNumEvent type below; page 1 is
        // treated as the first page by every callback branch.
        param.put("gdliststatus",type);
        param.put("search",keyword);
        param.put("page",page);
        param.put("limit",limit);
        String json = gson.toJson(param);
        // The encrypted JSON travels as the jsonstr form field, while uid and token go as plain
        // fields beside it.
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            // Tagging with this presenter lets OkGo cancel these requests by tag. If URL encoding
            // throws, the exception is only printed, and neither a request nor a view callback
            // happens.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 510)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if(view!=null){
                                // A failure on page 1 shows the empty view, while a failure on a
                                // later page is reported as no more data.
                                if(page==1){
                                    view.showEmptyDataView();
                                }else{
                                    view.noMoreData();
                                }
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                // Gson returns null for an empty body, and in that case no view
                                // method is called at all.
                                OrderBean orderBean = gson.fromJson(body, OrderBean.class);
                                if(orderBean!=null){
                                    OrderBean.ContentBean content=orderBean.getContent();
                                    if(content!=null){
                                        String total=content.getTotal();//获取总数
                                        // Types 3 and 4 are swapped in the event: loading type 3
                                        // posts event type 4 and type 4 posts 3, which the list
                                        // screen maps to the complete and after-tomorrow badges
                                        // respectively. Any other type, for example 1, posts its
                                        // own value.
                                        if(type==3){
                                            EventBus.getDefault().post(new OrderNumEvent(4,total));
                                        }else if(type==4){
                                            EventBus.getDefault().post(new OrderNumEvent(3,total));
                                        }else{
                                            EventBus.getDefault().post(new OrderNumEvent(type,total));
                                        }
                                        List<OrderBean.ContentBean.ListBean> list=content.getList();
                                        // Only a non-empty list reaches showContentView, which
                                        // receives the whole OrderBean rather than just the list.
                                        if(list!=null&&list.size()>0){
                                            if(view!=null){
                                                view.showContentView(orderBean);
                                            }
                                        }else{
                                            // An empty list follows the same page rule as a
                                            // network error: page 1 shows the empty view, and any
                                            // later page signals no more data.
                                            if(page==1){
                                                if(view!=null){
                                                    view.showEmptyDataView();
                                                }
                                            }else{
                                                if(view!=null){
                                                    view.noMoreData();
                                                }
                                            }
                                        }
                                    }else{
                                        // A missing content block shows the empty view whatever
                                        // the page.
                                        if(view!=null){
                                            view.showEmptyDataView();
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON falls back to the same page-based handling as a
                                // network error.
                                e.printStackTrace();
                                if(view!=null){
                                    if(page==1){
                                        view.showEmptyDataView();
                                    }else{
                                        view.noMoreData();
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**改约*/
    public void rescheduleOrder(String orderId, String time){
        // A plain Gson without the adapter factory both builds this request and parses the
        // ResponseBean.
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> param = new HashMap<>();
        // The time value is passed through as given, with no format check.
        param.put("other_order_id",orderId);
        param.put("time",time);
        String json = gson.toJson(param);
        String jsonStr= DESUtils.getInstance().encrypt(json);
        try {
            // Same envelope as loadOrders with a different cmd; the error, status and
            // parse-failure paths below dismiss TipDialog before reporting.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 529)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // The dialog is dismissed even when no view is attached.
                            TipDialog.dismiss();
                            if(view!=null){
                                view.showYuyueFailure("改约失败");
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                ResponseBean responseBean = gson.fromJson(body, ResponseBean.class);
                                if (responseBean != null) {
                                    if(view!=null){
                                        // Only status 1 counts as success; any other value gets
                                        // the failure message.
                                        if(responseBean.getStatus()==1){
                                            TipDialog.dismiss();
                                            view.showYuyueSuccess("改约成功");
                                        }else{
                                            TipDialog.dismiss();
                                            view.showYuyueFailure("改约失败");
                                        }
                                    }

                                }
                            }catch (JsonSyntaxException e){
                                // An unparseable reply is reported with the same failure message
                                // as a network error.
                                e.printStackTrace();
                                TipDialog.dismiss();
                                if(view!=null){
                                    view.showYuyueFailure("改约失败");
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
