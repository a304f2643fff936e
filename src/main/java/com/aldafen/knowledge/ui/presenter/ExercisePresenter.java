/*
 * Loads one practice question by its position and sends it to the view method for its category.
 * loadQuestion builds a JSON map from the exam's flag, type and level ids plus a one-based sort.
 * It encrypts that JSON with DESUtils, URL-encodes the result and posts it with uid, token and a
 * command number. The reply is first read with org.json to check status and category. It is then
 * parsed again with Gson into FillBean, JudgeBean or QuestionBean. Server refusals, network errors
 * and org.json failures reach the view through cannot.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.v.IExerciseView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ExercisePresenter extends BasePresenter<IExerciseView> {

    /**
     * i is zero-based: i = 0 is requested as sort 1, i = 4 as sort 5.
     */
    public void loadQuestion(ExamBean examBean, int i) {
        // This gson is captured by the callback below, so the bean parses there use the same
        // NullStringEmptyTypeAdapterFactory as the request encoding.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        final String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        //调用数据
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag_id", examBean.getFlagId());
        params.put("type_id", examBean.getTypeId());
        params.put("level_id", examBean.getLevelId());
        params.put("sort", i + 1);

        String json = gson.toJson(params);

        Logcat.c("获取当前试题" + json);
        //进行加密
        String encode = DESUtils.getInstance().encrypt(json);
        String urlEncode = "";
        try {
            urlEncode = URLEncoder.encode(encode, "utf-8");
            // tag(this) labels the request with this presenter, so OkGo can cancel it by that tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 628)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", urlEncode)
                    .execute(new StringCallback() {
                        // Network or HTTP failures show the same retry message as an unreadable
                        // reply.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            if (view != null) {
                                view.cannot("获取数据失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // getInt throws JSONException when status is missing or not
                                // numeric, which lands in the outer catch.
                                int status = jsonObject.getInt("status");
                                // Status 0 hands the server's msg to cannot. Every other status is
                                // treated as carrying a question.
                                if (status == 0) {
                                    String msg = jsonObject.getString("msg");
                                    if (view != null) {
                                        view.cannot(msg);
                                    }
                                } else {
                                    //有答题
                                    JSONObject content = jsonObject.getJSONObject("content");
                                    // A missing content object or category also throws
                                    // JSONException into the outer catch.
                                    String category = content.getString("category");
                                    Logcat.c("当前试题" + content);
                                    // Only "5" and "3" select the fill-in and judge beans. Every
                                    // other category value falls through to the choice bean.
                                    if ("5".equals(category)) {
                                        try {
                                            //填空题
                                            FillBean fillBean = gson.fromJson(body, FillBean.class);
                                            FillBean.ContentBean contentBeans = fillBean.getContent();
                                            if (contentBeans != null) {
                                                if (view != null) {
                                                    view.refreshFillUI(contentBeans);
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            // A Gson mismatch is only printed, so the view gets
                                            // neither a refresh nor cannot.
                                            e.printStackTrace();
                                        }

                                    } else if ("3".equals(category)) {
                                        try {
                                            //判断题
                                            JudgeBean judgeBean = gson.fromJson(body, JudgeBean.class);
                                            // Null content leaves the view untouched, the same as
                                            // in the other two branches.
                                            JudgeBean.ContentBean contentBeans = judgeBean.getContent();
                                            if (contentBeans != null) {
                                                if (view != null) {
                                                    view.refreshJudgeUI(contentBeans);
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            //默认选择题
                                            QuestionBean questionBean = gson.fromJson(body, QuestionBean.class);
                                            QuestionBean.ContentBean contentBeans = questionBean.getContent();
                                            if (contentBeans != null) {
                                                if (view != null) {
                                                    view.refreshChoiceUI(contentBeans);
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // An unparseable body or a missing status, content or category all
                                // end here and show the retry message.
                                e.printStackTrace();
                                if (view != null) {
                                    view.cannot("获取数据失败，请稍后重试");
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
