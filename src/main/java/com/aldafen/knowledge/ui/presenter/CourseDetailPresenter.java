/*
 * Handles the server calls behind a course detail screen: adding it to and removing it from
 * favourites, loading its details, and marking the start and end of live viewing. Each method
 * reads uid, token and hostUrl from the default MMKV store and DES-encrypts a small JSON map keyed
 * by the course id. It then sends the map with a numeric cmd. collect and cancelCollect use GET
 * with the encrypted text passed as is and no request tag, while the other three use tagged POSTs
 * that URL-encode the text first. Results reach the view through its callbacks, or through a toast
 * when a favourite change fails.
 */
package com.aldafen.knowledge.ui.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.knowledge.bean.CourseDetailBean;
import com.aldafen.knowledge.bean.RespondBean;
import com.aldafen.knowledge.ui.v.ICourseDetailView;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class CourseDetailPresenter extends BasePresenter<ICourseDetailView> {

    /**
     * Sends command 621 with train_id set to the course id. A status of 1 calls onCollectSuccess,
     * and any other status shows the failure toast, whether or not a view is attached.
     */
    public void collect(String id){
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new Gson();
        HashMap<String,Object> params = new HashMap<>();
        params.put("train_id",id);
        String json = gson.toJson(params);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        // Unlike the POST methods, this request is not tagged, and jsonstr is not URL-encoded
        // before OkGo adds it.
        OkGo.<String>get(hostUrl)
                .params("cmd", 621)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", jsonStr)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            RespondBean respondBean = gson.fromJson(result, RespondBean.class);
                            int status = respondBean.getStatus();
                            if(status==1){
                                if(view!=null) view.onCollectSuccess();
                            }else{
                                ToastUtils.showNormalToast("收藏失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    // 取消收藏
    public void cancelCollect(String id){
        // Sends command 622 with the same train_id payload as collect. onCancelCollectSuccess is
        // called only when status is 1 and a view is attached, and every other case shows the
        // failure toast.
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Gson gson = new Gson();
        HashMap<String,Object> params = new HashMap<>();
        params.put("train_id",id);
        String json = gson.toJson(params);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        OkGo.<String>get(hostUrl)
                .params("cmd", 622)
                .params("uid", uid)
                .params("token", token)
                .params("jsonstr", jsonStr)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        try {
                            RespondBean respondBean = gson.fromJson(result, RespondBean.class);
                            int status = respondBean.getStatus();
                            if(status==1&&view!=null){
                                view.onCancelCollectSuccess();
                            }else{
                                ToastUtils.showNormalToast("取消收藏失败");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Asks command 605 for page 1 with a limit of 1, both sent as strings, so the reply's content
     * carries a single ListBean for the course.
     */
    public void loadCourseDetail(String id){
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        // This method uses the Gson with the registered adapter factory, while collect and
        // cancelCollect use a plain Gson.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        HashMap<String,Object> map = new HashMap<>(3);
        map.put("id",id);
        map.put("page","1");
        map.put("limit","1");
        String json = gson.toJson(map);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            // The encrypted text is URL-encoded before OkGo adds it as a form parameter.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 605)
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
                                CourseDetailBean courseDetailBean = gson.fromJson(result, CourseDetailBean.class);
                                int status = courseDetailBean.getStatus();
                                    CourseDetailBean.ContentBean content = courseDetailBean.getContent();
                                    // The view is refreshed only when both content and its
                                    // ListBean are present. Network errors and parse failures
                                    // leave the view as it was.
                                    if (content != null) {
                                    CourseDetailBean.ContentBean.ListBean list = content.getList();
                                    if(list!=null){
                                        if(view!=null){
                                            view.refreshView(list);
                                        }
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
     * Posts command 636 with train_id and a type fixed at 3. Nothing is passed back to the view,
     * whatever the server answers.
     */
    public void startLive(String id){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String,Object> map = new HashMap<>();
        map.put("train_id",id);
        map.put("type",3);
        String json = gson.toJson(map);
        // The plaintext JSON is logged before it is encrypted.
        Logcat.c("开始读直播"+json);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 636)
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
                        }
                    });
        }catch (UnsupportedEncodingException e){
            // URLEncoder.encode declares this checked exception, although every Java platform must
            // support UTF-8.
            e.printStackTrace();
        }
    }

    /**
     * Posts command 637 with train_id only and no type. Like startLive, it gives the view no
     * callback on either outcome.
     */
    public void endLive(String id){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String,Object> map = new HashMap<>();
        map.put("train_id",id);
        String json = gson.toJson(map);
        Logcat.c("结束读直播"+json);
        String jsonStr = DESUtils.getInstance().encrypt(json);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 637)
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
                        }
                    });
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

}
