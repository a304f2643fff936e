/*
 * Sends four string values for an IQuestionView. They go into a JSON map, through DESUtils'
 * encrypt and URL encoding into jsonstr, and are posted with command 632 alongside the uid and
 * token from MMKV. The QuestionBean parsed from the reply is handed to loadSuccess.
 */
package com.aldafen.user.presenter;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.user.bean.QuestionBean;
import com.aldafen.user.v.IQuestionView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class QuestionPresenter extends BasePresenter<IQuestionView> {

    public void submitQuestion(String id, String pass, String sort, String clear) {
        // This Gson only serializes the arguments; the callback parses the reply with a new Gson
        // of its own.
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String url = mmkv.decodeString("hostUrl");
        Map<String,String> param = new HashMap<String, String>();
        // Values are sent exactly as given, as JSON strings, so the caller must already have them
        // as text.
        param.put("id",id);
        param.put("pass",pass);
        param.put("sort",sort);
        param.put("clear",clear);
        String jsonString = gson.toJson(param);
        String paramStr = DESUtils.getInstance().encrypt(jsonString);
        String paramJson = null;
        try {
            paramJson = URLEncoder.encode(paramStr, "utf-8");
            PostRequest<String> questionRequest = OkGo.<String>post(url)
                    .tag(this)
                    .params("cmd",632)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr",paramJson);
            questionRequest.execute(new StringCallback() {
                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                }

                @Override
                public void onSuccess(Response<String> response) {

                    String result = response.body();
                    // An empty body or malformed JSON leaves the view without a call. Network
                    // errors are not reported to it either.
                    if (result != null && !"".equals(result)) {
                        try {
                            QuestionBean questionBean = new Gson().fromJson(result,QuestionBean.class);
                            if (view != null && questionBean != null) {
                                view.loadSuccess(questionBean);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                    }

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
