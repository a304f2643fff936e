/*
 * Loads the list of charge prices with command 633, which sends only uid, token and hostUrl from
 * the default MMKV store and no jsonstr payload. The reply is parsed with a plain Gson into
 * ChargePriceInfo. The view then gets either the non-empty list or an empty-state call.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.ChargePriceInfo;
import com.aldafen.knowledge.ui.v.IChargePriceView;
import com.aldafen.library.mvp.BasePresenter;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class ChargePricePresenter extends BasePresenter<IChargePriceView> {

    public void loadChargePrices(){
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        OkGo.<String>post(hostUrl)
                .tag(this)
                .params("cmd", 633)
                .params("uid", uid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            ChargePriceInfo chargePriceInfo = gson.fromJson(result, ChargePriceInfo.class);
                            // A null parse result, such as from an empty body, becomes null
                            // content instead of being dereferenced.
                            ChargePriceInfo.ContentBean content = chargePriceInfo == null ? null : chargePriceInfo.getContent();
                            // When content is missing, the view is not called at all, so neither
                            // loadSuccess nor loadEmpty fires. Network errors and parse failures
                            // are silent too.
                            if(content!=null){
                                if(view!=null){
                                    List<ChargePriceInfo.ContentBean.ListBean> list = content.getList();
                                    if(list!=null&&list.size()>0){
                                        view.loadSuccess(list);
                                    }else{
                                        view.loadEmpty();
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

}
