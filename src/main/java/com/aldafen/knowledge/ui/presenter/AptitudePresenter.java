/*
 * Fetches one aptitude-test question from the server and gives it to the view in the form its
 * category calls for. loadQuestion reads the session values from the default MMKV store and builds
 * a JSON map of the exam identifiers and a one-based question number. It DES-encrypts and
 * URL-encodes that map, then posts it as command 628. The reply is first read with org.json to
 * check the status and pick the category, then parsed again in full with Gson into a fill, judge
 * or choice bean. Any failure the view hears about comes through view.cannot with a message.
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
import com.aldafen.knowledge.ui.v.IAptitudeView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AptitudePresenter extends BasePresenter<IAptitudeView> {


    /**
     * number is treated as zero-based: the request asks for sort number+1, so number 0 fetches
     * sort 1. The request runs asynchronously, and the method returns before any view callback.
     */
    public void loadQuestion(ExamBean bean,int number){
        // The callback captures this Gson, so the reply beans are parsed with the same registered
        // adapter factory.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        // uid, token and hostUrl are read again on every call, so a changed login or host takes
        // effect on the next request.
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String,Object> map = new HashMap<>();
        map.put("flag_id",bean.getFlagId());
        map.put("type_id",bean.getTypeId());
        map.put("level_id",bean.getLevelId());
        map.put("sort",number+1);
        String json = gson.toJson(map);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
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
                            // A transport failure gives the view a generic retry message. The view
                            // is checked for null because the reply arrives after the method has
                            // returned.
                            if(view!=null){
                                view.cannot("获取数据失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                // A status of 0 means the server refused the request, and its msg
                                // text is shown as is. Any other status is read as success and
                                // must carry a content object with a category.
                                if(status==0){
                                    String msg = jsonObject.getString("msg");
                                    if(view!=null){
                                        view.cannot(msg);
                                    }
                                }else{
                                    JSONObject object = jsonObject.getJSONObject("content");
                                    String category = object.getString("category");
                                    // category is compared as a string: 5 selects the fill bean, 3
                                    // the judge bean, and any other value falls through to the
                                    // choice bean.
                                    if("5".equals(category)){
                                        //填充题
                                        try {
                                            // The whole reply is parsed again rather than just
                                            // content, because each bean wraps its own
                                            // ContentBean.
                                            FillBean fillBean = gson.fromJson(result, FillBean.class);
                                            FillBean.ContentBean content = fillBean.getContent();
                                            if(content!=null&&view!=null){
                                                view.refreshFillUI(content);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }else if("3".equals(category)){
                                        //判断题
                                        try {
                                            JudgeBean judgeBean = gson.fromJson(result, JudgeBean.class);
                                            JudgeBean.ContentBean content = judgeBean.getContent();
                                            if(content!=null&&view!=null){
                                                view.refreshJudgeUI(content);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }else{
                                        try {
                                            QuestionBean questionBean = gson.fromJson(result, QuestionBean.class);
                                            QuestionBean.ContentBean content = questionBean.getContent();
                                            if(content!=null&&view!=null){
                                                view.refreshChoiceUI(content);
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if(view!=null){
                                    view.cannot("获取数据失败，请稍后重试");
                                }
                            }
                        }
                    });
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }


    }





}
