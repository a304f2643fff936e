/*
 * Loads one page of the announcement list for the list screen. loadAnnouncements takes the same
 * stored uid, token and host from MMKV, puts page and limit into a JSON object, encrypts it with
 * DESUtils and posts it under command 706. The StringCallback parses the reply into
 * AnnouncementBean and passes its content list to loadSuccess. A network failure goes to loadFail,
 * which the activity uses to roll back its page counter.
 */
package com.aldafen.messagecenter.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.messagecenter.bean.AnnouncementBean;
import com.aldafen.messagecenter.v.IAnnouncementView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementPresenter extends BasePresenter<IAnnouncementView> {

    /**
     * @param: page 页码
     * @param: limit 条数/行数
     */
    public void loadAnnouncements(int page, int limit) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");
        Map<String, String> map = new HashMap<>();
        // Both numbers are sent as strings, so page 2 and limit 10 are serialized as "2" and "10"
        // inside the encrypted JSON.
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        String jsonStr = gson.toJson(map);
        String jsonEncode = DESUtils.getInstance().encrypt(jsonStr);

        try {
            // The tag ties this request to the presenter instance inside OkGo; the command number
            // picks the list operation on the server.
            OkGo.<String>post(url).tag(this)
                    .params("cmd", 706)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonEncode, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (mView != null) {
                                // The view receives the exception's text. String.valueOf turns a
                                // missing exception into the text "null" rather than throwing.
                                mView.loadFail(String.valueOf(response.getException()));
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseStr = response.body();
                            try {
                                AnnouncementBean announcementBean = gson.fromJson(responseStr, AnnouncementBean.class);
                                // Gson yields null for an empty body, so an empty reply calls
                                // neither loadSuccess nor loadFail and leaves the page counter as
                                // it was.
                                if (announcementBean == null) {
                                    return;
                                }
                                List<AnnouncementBean.ContentBean> contentBeans = announcementBean.getContent();
                                // The list is handed over as it is, even when empty. The activity
                                // relies on an empty list to step its page number back.
                                if (contentBeans != null && mView != null) {
                                    mView.loadSuccess(contentBeans);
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
