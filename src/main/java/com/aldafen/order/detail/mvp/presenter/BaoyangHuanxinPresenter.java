/*
 * Fetches two product lists, for a given spec and item code, from the host saved in MMKV and hands
 * each one to the attached view. Each load method builds a JSON map of its two arguments, encrypts
 * it with DESUtils, URL-encodes the result and posts it with cmd, uid and token. On success it
 * parses the response body with Gson and passes a non-empty list to the view. The two methods
 * differ only in the cmd value, the bean type parsed and the view callback called. uid, token and
 * hostUrl are read from the default MMKV store at call time, so they must be saved there before
 * any load.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.detail.mvp.view.BaoyangHuanxinView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaoyangHuanxinPresenter extends BasePresenter<BaoyangHuanxinView> {


    /**
     * Requests the maintenance list with cmd 524. The view is only called when the parsed content
     * holds at least one entry; an empty or missing list leaves the view as it was.
     */
    public void loadMaintenanceList(String spec, String item_code) {
        // The same Gson, with the project's null-string adapter factory, builds the request JSON
        // and later parses the response inside the callback.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();

        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> m = new HashMap<>();
        m.put("spec", spec);
        m.put("item_code", item_code);
        String strToJson = gson.toJson(m);
        Logcat.if_("获取保养列表" + strToJson);

        // The payload is encrypted first, then URL-encoded below so that any characters in the
        // cipher text are escaped in the form body.
        String jsonstr = DESUtils.getInstance().encrypt(strToJson);

        int cmd = 524;
        try {
            // tag(this) marks the request with this presenter, so OkGo can cancel it by tag. The
            // callback runs after the response arrives, not before this method returns.
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", cmd)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            BaoyangBean baoyangBean;
                            try {
                                baoyangBean = gson.fromJson(body, BaoyangBean.class);
                                // Gson returns null for an empty body, so both a null bean and
                                // null content end here without a view call. The view reference is
                                // checked because the callback runs later, asynchronously.
                                BaoyangBean.ContentBean cb = baoyangBean == null ? null : baoyangBean.getContent();
                                if (cb != null && view != null) {
                                    final List<BaoyangBean.ContentBean.ListBean> baoyangList = cb.getList();
                                    if (baoyangList != null && baoyangList.size() > 0) {
                                        view.showBaoyangList(baoyangList);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only printed, so the view keeps whatever list
                                // it showed before.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Network errors get the library's default handling only; the view is
                            // not told.
                            super.onError(response);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode declares this checked exception for the charset name; if it is
            // thrown, no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as loadMaintenanceList but sends cmd 525, parses HuanXingBean and
     * calls view.showHuanxinList.
     */
    public void loadFilterList(String spec, String item_code) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();

        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> m = new HashMap<>();
        m.put("spec", spec);
        m.put("item_code", item_code);
        String strToJson = gson.toJson(m);
        Logcat.if_("获取滤芯列表" + strToJson);

        String jsonstr = DESUtils.getInstance().encrypt(strToJson);

        int cmd = 525;
        try {
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", cmd)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            HuanXingBean huanXingBean;
                            try {
                                huanXingBean = gson.fromJson(body, HuanXingBean.class);
                                HuanXingBean.ContentBean cb = huanXingBean == null ? null : huanXingBean.getContent();
                                // As above, a null bean, null content or a missing view stops here
                                // before any list is read.
                                if (cb != null && view != null) {
                                    final List<HuanXingBean.ContentBean.ListBean> huanxingList = cb.getList();
                                    if (huanxingList != null && huanxingList.size() > 0) {
                                        view.showHuanxinList(huanxingList);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

}
