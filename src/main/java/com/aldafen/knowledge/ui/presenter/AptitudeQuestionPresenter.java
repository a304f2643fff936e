/*
 * Handles the server calls for one practice paper. loadNum posts command 630 to fetch the question
 * count and a time flag, and submitAnswers posts command 629 with the answers saved on the device.
 * Both read uid, token and hostUrl from the default MMKV store and send the exam identifiers as
 * DES-encrypted, URL-encoded JSON. submitAnswers takes its answers from a PracticeVo stored in
 * MMKV under a key built from the same identifiers. It dismisses the TipDialog on both reply paths
 * and whenever there is nothing to send.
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
import com.aldafen.knowledge.ui.v.IAptitudeQuestionView;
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

public class AptitudeQuestionPresenter extends BasePresenter<IAptitudeQuestionView> {

    /**
     * del_flag is passed to the server unchanged. On success the view receives the count and the
     * time flag together. A null bean, null content or unparseable body leaves the view untouched,
     * and network errors are not reported.
     */
    public void loadNum(ExamBean bean,String del_flag){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String,Object> map = new HashMap<>();
        map.put("flag_id",bean.getFlagId());
        map.put("type_id",bean.getTypeId());
        map.put("level_id",bean.getLevelId());
        map.put("del_flag",del_flag);
        String json = gson.toJson(map);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 630)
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
                            String result = response.body();
                            try {
                                NumBean numBean = gson.fromJson(result, NumBean.class);
                                if(numBean!=null){
                                    NumBean.ContentBean content = numBean.getContent();
                                    if(content!=null&&view!=null){
                                        view.showNum(content.getNum());
                                        view.setTestTime(content.getTime_flag());
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent when no PracticeVo is stored for this exam or its answer map is empty; in
     * that case the dialog is simply dismissed. The push value is fixed at 2 for every submission.
     */
    public void submitAnswers(ExamBean bean){
        //提交答案
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String,Object> map = new HashMap<>();
        map.put("flag_id",bean.getFlagId());
        map.put("type_id",bean.getTypeId());
        map.put("level_id",bean.getLevelId());
        map.put("push",2);
        // The storage key joins typeId, levelId and flagId with underscores, so type 2, level 3
        // and flag 7 give 2_3_7. It must match the key the answers were saved under, or vo is null
        // and nothing is submitted.
        String key = String.valueOf(bean.getTypeId()) + ("_" + bean.getLevelId() + "_") + String.valueOf(bean.getFlagId());
        PracticeVo vo = mmkv.decodeParcelable(key, PracticeVo.class);
        if(vo!=null){
           HashMap<Integer, PracticeVo.QuestionAnswer> answers = vo.getMap();
           if(answers!=null&&answers.size()>0){
                //添加提交的数据
               List<String> worker_answer = new ArrayList<>();
               // The entries come from a HashMap, so worker_answer follows the map's iteration
               // order rather than question order. Each line carries its own question number.
               for(Map.Entry<Integer, PracticeVo.QuestionAnswer > s:answers.entrySet()){
                   int key1 = s.getKey();
                   PracticeVo.QuestionAnswer value = s.getValue();
                   String answerContent = value.getAnswerContent();
                   // Map keys are zero-based question indexes and are sent one-based, with |||
                   // before the answer, so key 0 with answer A becomes 1|||A.
                   worker_answer.add(String.valueOf(key1+1).concat("|||").concat(answerContent));
               }
               map.put("worker_answer",worker_answer);
               String json = gson.toJson(map);
               // The plaintext JSON, answers included, is logged before encryption.
               Logcat.c("交卷"+json);
               String jsonStr = DESUtils.getInstance().encrypt(json);
               try {
                   OkGo.<String>post(hostUrl)
                           .tag(this)
                           .params("cmd", 629)
                           .params("uid", uid)
                           .params("token", token)
                           .params("jsonstr", URLEncoder.encode(jsonStr, "utf-8"))
                           .execute(new StringCallback() {
                               @Override
                               public void onError(Response<String> response) {
                                   super.onError(response);
                                   // On failure the dialog is closed and the view is not notified.
                                   TipDialog.dismiss();
                               }

                               @Override
                               public void onSuccess(Response<String> response) {
                                   TipDialog.dismiss();
                                   String result = response.body();
                                   Logcat.c("交卷的结果"+result);
                                   // A refused paper keeps its answers and deadline on the phone.
                                   ExamResult examResult = gson.fromJson(result, ExamResult.class);
                                   // Only a parsed reply whose content has success equal to 1
                                   // counts as accepted. A null parse result, such as from an
                                   // empty body, also ends in the failure toast.
                                   if (examResult == null || examResult.getContent() == null || examResult.getContent().getSuccess() != 1) {
                                       ToastUtils.showErrorToast("提交失败", true);
                                       return;
                                   }
                                   if(view!=null){
                                       // view.jiaoJuan runs only after the server has accepted the
                                       // paper.
                                       view.jiaoJuan();
                                   }
                               }
                           });
               }catch (UnsupportedEncodingException e){
                   e.printStackTrace();
               }

           }else{
               TipDialog.dismiss();
           }
       }else{
           TipDialog.dismiss();
       }
    }



}
