/*
 * Handles the server calls of an exercise session: counting questions, saving a wrong answer and
 * submitting an answer. Each method builds a JSON map from the exam's flag, type and level ids
 * plus its own fields. It encrypts the map with DESUtils, URL-encodes it and posts it with uid,
 * token and host URL read from MMKV. Replies reach the user through showNum, showResult or
 * ToastUtils.showErrorToast.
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
import com.aldafen.knowledge.ui.v.IExerciseQuestionView;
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

public class ExerciseQuestionPresenter extends BasePresenter<IExerciseQuestionView> {

    /**
     * delFlag is sent unchanged as del_flag. The count that comes back goes to showNum.
     */
    public void loadQuestionNum(ExamBean examBean, String delFlag) {
        // The callback reuses this gson, with its NullStringEmptyTypeAdapterFactory, to parse
        // NumBean.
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
        params.put("del_flag", delFlag);

        String json = gson.toJson(params);

        //进行加密
        String encode = DESUtils.getInstance().encrypt(json);
        String urlEncode = "";
        try {
            urlEncode = URLEncoder.encode(encode, "utf-8");
            // tag(this) lets OkGo cancel the request by this presenter's tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 630)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", urlEncode)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed request runs only the base handling, and the view is not
                            // told.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {

                            String body = response.body();
                            try {
                                NumBean bean = gson.fromJson(body, NumBean.class);
                                // A body that parses to null is ignored silently.
                                if (bean != null) {
                                    NumBean.ContentBean content = bean.getContent();
                                    if (content != null) {
                                        if (view != null) {
                                            view.showNum(content.getNum());
                                        }
                                    } else {
                                        ToastUtils.showErrorToast("获取数据失败，请稍后重试", true);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only printed, so neither showNum nor the toast
                                // runs.
                                e.printStackTrace();
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存错题库
     */
    public void saveWrongQuestion(ExamBean examBean, PracticeVo.QuestionAnswer questionAnswer1) {
        // The problem id and the worker's answer are sent alongside the exam ids. The reply body
        // is not parsed, so the outcome of the save never reaches the view.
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
        params.put("problem_id", questionAnswer1.getProblemId());//试题id
        params.put("wrong_answer", questionAnswer1.getAnswerContent());

        String json = gson.toJson(params);

        Logcat.c("保存错题"+json);

        //进行加密
        String encode = DESUtils.getInstance().encrypt(json);
        String urlEncode = "";
        try {
            // If URL encoding throws, the save is never posted and only the stack trace is
            // printed.
            urlEncode = URLEncoder.encode(encode, "utf-8");
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 625)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", urlEncode)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed save runs only the base error handling and shows nothing to
                            // the user.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("答错题的结果"+body);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a single answer as a one-element list under worker_answer, with push fixed at 1.
     */
    public void submitAnswer(ExamBean examBean, PracticeVo.QuestionAnswer questionAnswer) {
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
        params.put("push", 1);

        List<String> strings = new ArrayList<>();
        String content1 = questionAnswer.getAnswerContent();
        // Each entry joins the one-based index to the answer text with "|||": index 2 and content
        // "B" give "3|||B". content1 must not be null, since String.concat throws on a null
        // argument.
        String anwser1 = String.valueOf((questionAnswer.getIndex() + 1)).concat("|||").concat(content1);
        strings.add(anwser1);
        // Gson writes the list as a JSON array, so worker_answer is sent as ["3|||B"], not as a
        // bare string.
        params.put("worker_answer", strings);
        String json = gson.toJson(params);
        Logcat.c("提交答题信息" + json);
        //进行加密
        String encode = DESUtils.getInstance().encrypt(json);
        String urlEncode = "";
        try {
            urlEncode = URLEncoder.encode(encode, "utf-8");
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 629)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", urlEncode)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed submit runs only the base handling; neither the toast nor
                            // showResult is called.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String the_values = response.body();
                            RespondBean reply = gson.fromJson(the_values, RespondBean.class);
                            // A null parse result, or any status other than 1, shows the failure
                            // toast and returns before showResult.
                            if (reply == null || reply.getStatus() != 1) {
                                ToastUtils.showErrorToast("提交失败", true);
                                return;
                            }
                            // showResult is reached only when status is exactly 1 and a view is
                            // set.
                            if (view!=null){
                                view.showResult();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
