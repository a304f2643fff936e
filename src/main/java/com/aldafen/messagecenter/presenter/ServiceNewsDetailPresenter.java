/*
 * Fetches the detail of one service news item for ServiceDetailActivity. It follows the same
 * request shape as the other presenters here: credentials and host come from MMKV, the id goes in
 * an encrypted JSON field, and the post uses command 709. The raw reply is logged and parsed into
 * ServiceNewsDeatilBean. Only its content part is passed to the view's loadSuccess, which then
 * opens a web page and closes the detail screen.
 */
package com.aldafen.messagecenter.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.messagecenter.bean.ServiceNewsDeatilBean;
import com.aldafen.messagecenter.v.IServiceNewsDetailView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ServiceNewsDetailPresenter extends BasePresenter<IServiceNewsDetailView> {

    public void loadServiceNewsDetail(String id) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");
        Map<String, String> map = new HashMap<>();
        // As with announcements, the id travels only inside jsonstr; id "5" becomes {"id":"5"}
        // before encryption.
        map.put("id", id);
        String jsonStr = gson.toJson(map);
        String jsonEncode = DESUtils.getInstance().encrypt(jsonStr);

        try {
            OkGo.<String>post(url).tag(this)
                    .params("cmd", 709)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonEncode, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // Errors are left to the base callback, so the detail screen gets no
                            // call and stays open without content.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseStr = response.body();
                            // The unparsed response is logged before parsing, so replies that
                            // later fail to parse can still be inspected.
                            Logcat.c("获取详情数据" + responseStr);
                            try {
                                ServiceNewsDeatilBean serviceNewsDeatilBean = gson.fromJson(responseStr, ServiceNewsDeatilBean.class);
                                // An empty body parses to null and ends here; without this check
                                // getContent would throw a NullPointerException.
                                if (serviceNewsDeatilBean == null) {
                                    return;
                                }
                                ServiceNewsDeatilBean.ContentBean contentBean = serviceNewsDeatilBean.getContent();
                                // The view must still be attached, and the content present,
                                // because loadSuccess reads the title and url from it straight
                                // away.
                                if (contentBean != null && mView != null) {
                                    mView.loadSuccess(contentBean);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
