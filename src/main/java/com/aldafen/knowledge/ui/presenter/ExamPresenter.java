/*
 * Loads a single exam question and sends it to the matching question UI. loadQuestion sends the
 * flag, type and level ids plus a one-based question number, encrypted and URL-encoded, in a POST
 * with cmd 628. The reply is parsed twice. First org.json reads only content.category. Then Gson
 * parses the whole body into FillBean, JudgeBean or QuestionBean, and the view's fill, judge or
 * choice method gets the content.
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
import com.aldafen.knowledge.ui.v.IExamView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc : Exam的Presenter
 */
public class ExamPresenter extends BasePresenter<IExamView> {

    public void loadQuestion(ExamBean bean, int position) {
        // The Gson built here is captured by the callback, so the registered
        // NullStringEmptyTypeAdapterFactory applies to the question parsing below.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // 参数
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("flag_id", bean.getFlagId());
        paramsMap.put("type_id", bean.getTypeId());//类型ID
        paramsMap.put("level_id", bean.getLevelId());//等级ID
        // position is zero-based while sort is one-based: position 0 asks for question 1, and
        // position 9 for question 10.
        paramsMap.put("sort", position + 1);//题号

        String json = gson.toJson(paramsMap);
        Logcat.c("获取当前试题" + json);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            // tag(this) groups the request under this presenter so OkGo can cancel it by tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 628)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                // category is read with org.json first so the right bean can be
                                // chosen. A body that isn't a JSON object, or that has no content
                                // or category, throws JSONException and ends in the error toast.
                                JSONObject jsonBody = new JSONObject(body);
                                JSONObject jsonContent = jsonBody.getJSONObject("content");
                                // getString turns a number into text, so both category 5 and "5"
                                // match the string comparisons below.
                                String category = jsonContent.getString("category");// 题目类别

                                Logcat.c("当前试题" + jsonContent);
                                // Only "5" and "3" get their own branch. Any other category,
                                // unknown values included, is parsed as a choice question.
                                if ("5".equals(category)) {// 填空
                                    try {
                                        // Gson parses the whole body again, so each bean must
                                        // match the full response, with the question under its
                                        // content field.
                                        FillBean.ContentBean content = gson.fromJson(body, FillBean.class).getContent();
                                        if (content != null && view != null) {
                                            view.refreshFillUI(content);// 设置填空题UI
                                        }

                                    } catch (JsonSyntaxException e) {
                                        // A body that is valid JSON but doesn't fit the chosen
                                        // bean is only printed, and the view keeps its previous
                                        // question.
                                        e.printStackTrace();
                                    }
                                } else if ("3".equals(category)) {//判断
                                    try {
                                        JudgeBean.ContentBean content = gson.fromJson(body, JudgeBean.class).getContent();
                                        if (content != null && view != null) {
                                            view.refreshJudgeUI(content);// 设置判断题UI
                                        }

                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }

                                } else {// 选择
                                    try {
                                        QuestionBean.ContentBean content = gson.fromJson(body, QuestionBean.class).getContent();
                                        if (content != null && view != null) {
                                            view.refreshChoiceUI(content);// 设置选择题UI
                                        }

                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Reached when the reply can't be read as JSON or has no content
                                // or category. The user sees a retry message, and the view gets no
                                // refresh call.
                                ToastUtils.showErrorToast("获取数据失败，请稍后重试", true);
                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
