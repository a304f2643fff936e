/*
 * Loads the data shown on the preview screen before a mock exam. loadExamPreview sends the exam's
 * flag, type and level ids plus a caller-given del_flag as cmd 630. The map is encrypted with
 * DESUtils and posted with the uid, token and hostUrl from MMKV, and the reply is parsed as a
 * NumBean. The whole ContentBean goes to IPreviewExamView.showContent, whereas
 * MockQuestionPresenter sends the same request and passes on only the count.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.bean.examination.NumBean;
import com.aldafen.knowledge.ui.v.IPreviewExamView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取模拟考试界面的预览界面的信息
 */
public class PreviewExamPresenter extends BasePresenter<IPreviewExamView> {
    public void loadExamPreview(ExamBean num,String flag) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        map.put("flag_id",num.getFlagId());
        map.put("type_id",num.getTypeId());
        map.put("level_id",num.getLevelId());
        map.put("del_flag",flag);
        String s = gson.toJson(map);


        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd",630)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed request is only handed to the base callback; no toast or
                            // view call follows.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                // Parse failures are caught and printed. A null NumBean returns
                                // silently, while a null content shows an error toast. The view is
                                // checked only after that, so the toast appears even with no view
                                // attached.
                                NumBean numBean = gson.fromJson(body, NumBean.class);
                                if (numBean == null) {
                                    return;
                                }
                                NumBean.ContentBean content = numBean.getContent();
                                if (content == null) {
                                    ToastUtils.showErrorToast("获取数据失败，请稍后重试", true);
                                    return;
                                }
                                if (view == null) {
                                    return;
                                }
                                view.showContent(content);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode declares this checked exception; with UTF-8 it does not occur in
            // practice.
            e.printStackTrace();
        }
    }
}
