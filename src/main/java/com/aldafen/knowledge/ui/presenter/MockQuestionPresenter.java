/*
 * Runs the two network calls of a mock exam screen: fetching how many questions an exam has, and
 * handing in the answers saved on the device. Both calls build a JSON map from the ExamBean ids.
 * They encrypt it with DESUtils, URL-encode it and post it with the uid, token and hostUrl read
 * from MMKV. Results go back to the attached IMockQuestionView, guarded by null checks for when no
 * view is attached. submitPaper reads the PracticeVo stored under a key built from the same three
 * ids, so answers must already be saved under that key for anything to be sent.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.ExamResult;
import com.aldafen.knowledge.bean.PracticeVo;
import com.aldafen.knowledge.bean.examination.ExamBean;
import com.aldafen.knowledge.bean.examination.NumBean;
import com.aldafen.knowledge.ui.v.IMockQuestionView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟考试题目的Presenter
 */
public class MockQuestionPresenter extends BasePresenter<IMockQuestionView> {

    /**
     * 获取模拟考试的题目数
     */
    public void loadQuestionNum(ExamBean num,String flag) {
        // Each call builds its own Gson with NullStringEmptyTypeAdapterFactory, and uses that
        // instance both to serialize the request and to parse the reply inside the callback.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                new NullStringEmptyTypeAdapterFactory()).create();
        // uid, token and hostUrl are read from the default MMKV store on every call rather than
        // kept in the presenter.
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> map = new HashMap<>();
        map.put("flag_id",num.getFlagId());
        map.put("type_id",num.getTypeId());
        map.put("level_id",num.getLevelId());
        // del_flag carries the caller's flag string unchanged; PreviewExamPresenter sends these
        // same four fields under the same cmd 630.
        map.put("del_flag",flag);
        String s = gson.toJson(map);


        // The encrypted text is URL-encoded as UTF-8 below before it becomes the jsonstr form
        // field.
        String jsonStr = DESUtils.getInstance().encrypt(s);
        try {
            // Tagging the request with the presenter lets OkGo cancel pending requests by that
            // tag.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd",630)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failed request is only passed to the base callback; the view is
                            // not told.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            try {
                                // Parse errors are caught below and only printed, and a null bean
                                // or content ends the callback silently, so showNum runs only for
                                // a fully parsed reply with an attached view.
                                NumBean numBean = gson.fromJson(body, NumBean.class);
                                if (numBean == null) {
                                    return;
                                }
                                NumBean.ContentBean content = numBean.getContent();
                                if (content == null) {
                                    return;
                                }
                                if (view == null) {
                                    return;
                                }
                                view.showNum(content.getNum());
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode declares this checked exception; UTF-8 is a charset every Java
            // platform must support, so the request is sent in practice.
            e.printStackTrace();
        }
    }

    /**
      提交本地保存的答案进行交卷
     */
    public void submitPaper(ExamBean num) {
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
        map.put("push",2);
        //根据typeID、levelID和flagID获取本地保存的数据
        String key = String.valueOf(num.getTypeId())
                .concat(("_" + num.getLevelId() + "_").concat(String.valueOf(num.getFlagId())));
        PracticeVo practiceVo = mmkv.decodeParcelable(key, PracticeVo.class);
        // With nothing saved, or an empty answer map below, the method only dismisses the
        // TipDialog and returns without calling jiaoJuan.
        if (practiceVo == null) {
            TipDialog.dismiss();
            return;
        }
        HashMap<Integer, PracticeVo.QuestionAnswer> numQuestion = practiceVo.getMap();
        if (numQuestion == null || numQuestion.size() <= 0) {
            TipDialog.dismiss();
            return;
        }
        List<String> answerList = new ArrayList<>();
        // Each answer becomes "questionNumber|||answerContent" with the zero-based key shifted to
        // one-based, e.g. key 0 with content "A" gives "1|||A"; HashMap iteration has no fixed
        // order, so the list need not be sorted by question.
        for (Map.Entry<Integer, PracticeVo.QuestionAnswer> entry : numQuestion.entrySet()) {
            PracticeVo.QuestionAnswer qa = entry.getValue();
            answerList.add(String.valueOf(entry.getKey() + 1).concat("|||").concat(qa.getAnswerContent()));
        }
        map.put("worker_answer",answerList);
        //提交题目的答案，返回结果
        String s1 = gson.toJson(map);
        // The plain JSON, answers included, is logged before encryption.
        Logcat.c("交卷"+s1);
        String jsonStr = DESUtils.getInstance().encrypt(s1);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd",629)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // On a network error the dialog is closed and jiaoJuan gets an empty
                            // string, the same value used for every failed hand-in.
                            TipDialog.dismiss();
                            if (view != null) {
                                view.jiaoJuan("");
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            TipDialog.dismiss();
                            String body = response.body();
                            try {
                                ExamResult examResult = gson.fromJson(body, ExamResult.class);
                                // A null result or content returns after the dialog was closed but
                                // without calling jiaoJuan.
                                if (examResult == null) {
                                    return;
                                }
                                ExamResult.ContentBean content = examResult.getContent();
                                if (content == null) {
                                    return;
                                }
                                if (view == null) {
                                    return;
                                }
                                // Only success == 1 hands the score in as text, e.g. score 85
                                // becomes "85"; any other value gives an empty string.
                                int success = content.getSuccess();
                                if (view != null) {
                                    if (success == 1) {
                                        //1：成功，返回分数
                                        int score = content.getScore();
                                        view.jiaoJuan(String.valueOf(score));
                                    } else {
                                        view.jiaoJuan("");
                                    }

                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                if (view != null) {
                                    view.jiaoJuan("");
                                }
                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
