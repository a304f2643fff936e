/*
 * Drives the self-built order list screen: it loads pages of orders for a dispatch status and
 * deletes orders, reporting through SelfOrderListView. Both requests read uid, token and hostUrl
 * from the default MMKV store, encrypt the JSON parameter map with DESUtils, and post it
 * URL-encoded as jsonstr alongside cmd, uid and token. A successful delete calls back into
 * loadOrderList, so the list is reloaded from a fixed first page.
 */
package com.aldafen.order.selfbuild.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.selfbuild.entity.SelfOrderListBean;
import com.aldafen.order.selfbuild.entity.SelfResp;
import com.aldafen.order.selfbuild.mvp.view.SelfOrderListView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

public class SelfOrderListPresenter extends BasePresenter<SelfOrderListView> {
    /**
     * Requests one page of orders, sending dispatchStatus, pageIndex and pageSize as gdliststatus,
     * page and limit; pages are counted from 1, as the first-page check below shows. A non-empty
     * list goes to view.showList. A reply with no content object shows the empty view whatever the
     * page number. An empty list depends on pageIndex, which the callback reads from this call.
     */
    public void loadOrderList(int dispatchStatus,int pageIndex,int pageSize){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        HashMap<String, Object> map = new HashMap<>();
        map.put("gdliststatus",dispatchStatus);
        map.put("page",pageIndex);
        map.put("limit",pageSize);

        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 560)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            Logcat.c("自建单列表",result);
                            // The configured gson with the null-string adapter factory binds the
                            // whole reply; a null parse result reaches no view method.
                            SelfOrderListBean selfOrderListBean = gson.fromJson(result, SelfOrderListBean.class);
                            if (selfOrderListBean != null){
                                SelfOrderListBean.ContentDTO content = selfOrderListBean.getContent();
                                if (content != null){
                                    List<SelfOrderListBean.ContentDTO.ListDTO> listDTOList = content.getList();
                                    if (!listDTOList.isEmpty()){
                                        if(view != null){
                                            view.showList(listDTOList);
                                        }
                                    }else if (view != null){
                                        // first page empty shows the empty view, later pages end paging
                                        if (pageIndex == 1){
                                            view.showEmptyDataView();
                                        }else{
                                            view.noMoreData();
                                        }
                                    }
                                }else{
                                    if(view != null){
                                        view.showEmptyDataView();
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the order sent as other_order_id. On status 1 it shows a toast and reloads with
     * loadOrderList(1, 1, 10), meaning status 1, page 1 and 10 items, whatever status or page was
     * on screen before. A null parse result or any other status shows an error toast instead, and
     * a network failure shows neither.
     */
    public void deleteOrder(String orderId){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id",orderId);
        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 589)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            Logcat.c("删除自建单列表",result);
                            SelfResp selfResp = gson.fromJson(result, SelfResp.class);
                            if (selfResp != null && selfResp.getStatus() == 1){
                                ToastUtils.showWarningToast("删除成功",true);
                                loadOrderList(1, 1, 10);
                            }else{
                                ToastUtils.showErrorToast("删除失败",true);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
