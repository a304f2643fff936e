/*
 * Sends wrong-question operations for one exam set, identified by the flag, type and level ids of
 * an ExamBean, and reports the results to the attached WrongQuestionView. Each method reads uid,
 * token and hostUrl from the default MMKV store, builds a JSON map, encrypts it with DESUtils and
 * posts it URL-encoded through OkGo under its own command number. deleteWrongQuestions uses
 * command 630 and reports the count in the reply or no data. submitAnswer and uploadCachedAnswers
 * both use command 629, the first for one answer and the second for every answer cached in MMKV
 * for the set.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.bean.examination.NumBean;
import com.aldafen.knowledge.bean.RespondBean;
import com.aldafen.knowledge.ui.v.WrongQuestionView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WrongQuestionPresenter extends BasePresenter<WrongQuestionView> {

    /**
     * delFlag is passed through unchanged as del_flag, and the reply decides whether showNum or
     * showNoData runs.
     */
    public void deleteWrongQuestions(ExamBean bean, final String delFlag) {
        // The gson built here is also used inside the callback to map the reply onto NumBean.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        Map<String,Object> post = new HashMap<>();
        post.put("flag_id", bean.getFlagId());
        post.put("type_id", bean.getTypeId());
        post.put("level_id", bean.getLevelId());
        post.put("del_flag", delFlag);
        try {
            String json = gson.toJson(post);
            String jsonstr = DESUtils.getInstance().encrypt(json);
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 630)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result = response.body();
                            try {
                                JSONObject object = new JSONObject(result);
                                //0没有题目，否则读取数量
                                int code = object.getInt("status");
                                String msg = object.getString("msg");
                                if (code == 0) {
                                    if (view != null) view.showNoData(msg);
                                } else {
                                    try {
                                        // A nonzero status can still end in showNoData: a count of
                                        // 0 or less shows msg, while a null NumBean or a null
                                        // content shows nothing.
                                        NumBean numBean = gson.fromJson(result, NumBean.class);
                                        if (numBean != null) {
                                            NumBean.ContentBean contentBean = numBean.getContent();
                                            if (contentBean != null && view != null) {
                                                if (contentBean.getNum() > 0) {
                                                    view.showNum(contentBean.getNum());
                                                } else {
                                                    view.showNoData(msg);
                                                }
                                            }
                                        }
                                    } catch (JsonSyntaxException e) {
                                        // A reply that JSONObject accepted but Gson cannot map
                                        // onto NumBean still falls back to the no-data state with
                                        // msg.
                                        e.printStackTrace();
                                        if (view != null) view.showNoData(msg);
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON, or that lacks status or msg, shows the
                                // exception's message instead of a server msg.
                                e.printStackTrace();
                                if (view != null) view.showNoData(e.getMessage());
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a single answer with push 1; when the reply maps to null or its status is not 1, a
     * failure toast is shown instead of showResult.
     */
    public void submitAnswer(ExamBean bean, PracticeVo.QuestionAnswer questionAnswer) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        Map<String,Object> post = new HashMap<>();
        post.put("flag_id", bean.getFlagId());
        post.put("type_id", bean.getTypeId());
        post.put("level_id", bean.getLevelId());
        // push is 1 here as in uploadCachedAnswers, and both send worker_answer as a list, even
        // when it holds one answer.
        post.put("push", 1);
        List<String> answers = new ArrayList<>();
        String answerContent = questionAnswer.getAnswerContent();
        // The question index is sent 1-based before the answer text, so index 0 with answer "B"
        // becomes "1|||B"; concat throws NullPointerException if the answer content is null.
        answers.add(String.valueOf(questionAnswer.getIndex() + 1).concat("|||").concat(answerContent));
        post.put("worker_answer", answers);

        try {
            String json = gson.toJson(post);
            Logcat.c("提交答题信息" + json);
            String jsonstr = DESUtils.getInstance().encrypt(json);
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 629)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result = response.body();
                            RespondBean reply = gson.fromJson(result, RespondBean.class);
                            // Returning here keeps showResult from running after a failed
                            // submission.
                            if (reply == null || reply.getStatus() != 1) {
                                ToastUtils.showErrorToast("提交失败", true);
                                return;
                            }
                            if (view != null) {
                                view.showResult();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads every answer stored in MMKV for this exam set in one command 629 request; when
     * nothing is cached, the method returns before any request is sent.
     */
    public void uploadCachedAnswers(ExamBean bean) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        Map<String,Object> post = new HashMap<>();
        post.put("flag_id", bean.getFlagId());
        post.put("type_id", bean.getTypeId());
        post.put("level_id", bean.getLevelId());
        post.put("push", 1);
        List<String> answers = new ArrayList<>();
        // The cache key joins the type, level and flag ids with underscores, so typeId 3, levelId
        // 2 and flagId 7 give "3_2_7".
        String kvMapKey = String.valueOf(bean.getTypeId())
                .concat(("_" + bean.getLevelId() + "_")
                        .concat(String.valueOf(bean.getFlagId())));
        PracticeVo vo = kv.decodeParcelable(kvMapKey, PracticeVo.class);
        // A missing parcelable or a null answer map ends the upload silently, while an empty map
        // still sends an empty worker_answer list.
        if (vo == null || vo.getMap() == null) {
            return;
        }
        Map<Integer, PracticeVo.QuestionAnswer> answerMap = vo.getMap();
        // Each map key is the 0-based question index and becomes 1-based in the string, as in
        // submitAnswer; entries follow the map's iteration order.
        for (Map.Entry<Integer, PracticeVo.QuestionAnswer> entry : answerMap.entrySet()) {
            PracticeVo.QuestionAnswer questionAnswer = entry.getValue();
            String answerContent = questionAnswer.getAnswerContent();
            answers.add(String.valueOf(entry.getKey() + 1).concat("|||").concat(answerContent));
        }
        post.put("worker_answer", answers);

        try {
            String json = gson.toJson(post);
            // Logs the plain JSON with all answers before it is encrypted.
            Logcat.c("答题" + json);
            String jsonstr = DESUtils.getInstance().encrypt(json);
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 629)
                    .params("uid",uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String result = response.body();
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // Reached only on an encoding failure, which the UTF-8 charset does not cause.
            e.printStackTrace();
        }
    }
}
