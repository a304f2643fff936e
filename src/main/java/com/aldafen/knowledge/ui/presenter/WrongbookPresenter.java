/*
 * Fetches one wrong-book question for an exam from the server and passes it to the view as a
 * choice, judge or fill question. loadWrongQuestion reads uid, token and hostUrl from the default
 * MMKV store. It builds a JSON object from the exam's ids and a sort number, runs it through
 * DESUtils encrypt, URL-encodes the result, and posts it with cmd 628 through OkGo. The callback
 * first checks status, then uses content.category to pick the bean type. Most failures reach the
 * view through cannot, but Gson parse errors are only printed, and every view call first checks
 * that mView is not null.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.FillBean;
import com.aldafen.knowledge.bean.JudgeBean;
import com.aldafen.knowledge.bean.QuestionBean;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.ui.v.IWrongbookView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 錯題本
 */
public class WrongbookPresenter extends BasePresenter<IWrongbookView> {

    /**
     * The method returns as soon as the request is queued, and the view hears back later from the
     * callback. position is zero-based, while the server gets a one-based sort: position 0 asks
     * for sort 1 and position 4 asks for sort 5.
     */
    public void loadWrongQuestion(ExamBean examBean, int position) {
        // This single Gson instance serializes the request params and also parses every response
        // bean, so both sides use the NullStringEmptyTypeAdapterFactory.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        // The request goes to whatever hostUrl holds, and uid and token are sent as plain params
        // next to the encoded jsonstr.
        String uid = MMKV.defaultMMKV().decodeString("uid");
        String token = MMKV.defaultMMKV().decodeString("token");
        String hostUrl = MMKV.defaultMMKV().decodeString("hostUrl");
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag_id", examBean.getFlagId());
        params.put("type_id", examBean.getTypeId());
        params.put("level_id", examBean.getLevelId());
        params.put("sort", position + 1);

        String jsonStr = gson.toJson(params);
        // Only the params JSON goes through DESUtils encrypt; the URLEncoder call below then makes
        // the result safe to send as a form value.
        String md5Exam = DESUtils.getInstance().encrypt(jsonStr);
        try {
            // Tagging with the presenter lets OkGo cancel this request by that tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 628)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(md5Exam, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String json = response.body();
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // A status of 0 is a refusal, and its msg goes to cannot; any
                                // other value counts as success. If status or msg is missing,
                                // getInt or getString throws JSONException, and the view gets the
                                // generic failure text instead.
                                int status = jsonObject.getInt("status");
                                if (status == 0) {
                                    String msg = jsonObject.getString("msg");
                                    if (mView != null) {
                                        mView.cannot(msg);
                                    }
                                } else {

                                    // category picks the bean type: 5 is fill, 3 is judge,
                                    // anything else is choice. A missing content or category
                                    // throws JSONException, which is passed to cannot.
                                    String category = jsonObject.getJSONObject("content").getString("category");
                                    if ("5".equals(category)) {
                                        try {
                                            // The whole body is parsed a second time into the
                                            // bean. If getContent returns null, the view gets no
                                            // call at all, and a JsonSyntaxException is only
                                            // printed, so the screen is not told.
                                            FillBean.ContentBean fill = gson.fromJson(json, FillBean.class).getContent();
                                            if (fill != null && mView != null) {
                                                mView.refreshFillUI(fill);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    } else if ("3".equals(category)) {
                                        try {
                                            // Handles judge questions the same way as the fill
                                            // branch: null content or a parse error leaves the
                                            // view without a call.
                                            JudgeBean.ContentBean judge = gson.fromJson(json, JudgeBean.class).getContent();
                                            if (judge != null && mView != null) {
                                                mView.refreshJudgeUI(judge);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            // Any category other than 5 or 3 lands here, including
                                            // unknown ones, and is parsed as a choice question.
                                            QuestionBean.ContentBean question = gson.fromJson(json, QuestionBean.class).getContent();
                                            if (question != null && mView != null) {
                                                mView.refreshChoiceUI(question);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Reached when the body is not JSON or lacks status, msg, content
                                // or category, and the user sees the generic retry message.
                                e.printStackTrace();
                                if (mView != null) {
                                    mView.cannot("获取数据失败，请稍后重试");
                                }
                            }
                        }

                        // Network errors are passed to the view through cannot.
                        @Override
                        public void onError(Response<String> response) {
                            // OkGo's base error handling runs first, and only then is the view
                            // told through cannot.
                            super.onError(response);
                            if (mView != null) {
                                mView.cannot("获取数据失败，请稍后重试");
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // The request is only sent if the utf-8 encode succeeds, and the JVM always supports
            // utf-8.
            e.printStackTrace();
        }
    }
}
