/*
 * Sends the requests behind the self-built order's user-information screen and hands parsed
 * results to the attached SelfBuildUserView. The requests cover a phone-number user lookup, the
 * province, city, region and community lists, loading an order's user data, creating an order, and
 * saving stored user data before opening the next order screen. Each request method reads uid,
 * token and hostUrl from the default MMKV store, turns a small parameter map into JSON, encrypts
 * it with DESUtils, URL-encodes it as UTF-8 and posts it as the jsonstr form field beside cmd, uid
 * and token; only the province list posts no jsonstr. Results come back in OkGo callbacks and
 * reach the view only after a null check on view. Each onError adds nothing to the library's
 * default handling, so a failed request leaves the view unchanged.
 */
package com.aldafen.order.selfbuild.mvp.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.TipDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.order.selfbuild.entity.AreaData;
import com.aldafen.order.selfbuild.entity.CreateOrderRsp;
import com.aldafen.order.selfbuild.entity.FindUserByPhone;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.SelfOrderUserVo;
import com.aldafen.order.selfbuild.entity.SelfResp;
import com.aldafen.order.selfbuild.mvp.view.SelfBuildUserView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * @des 自建单 用户信息
 */
public class SelfBuildUserPresenter extends BasePresenter<SelfBuildUserView> {
    /**
     * Looks up users by mobile number, and the shape of the body's content field decides the
     * outcome. A JSON array is bound to FindUserByPhone.ContentDTO items and shown only when it
     * holds at least one entry, so an empty array shows nothing at all. A missing or non-array
     * content shows a warning TipDialog, which needs context to be an AppCompatActivity or the
     * cast throws ClassCastException.
     */
    public void findUserByPhone(String phone){
        // This configured instance is used twice: here for the request JSON, and again inside the
        // callback to bind the content list.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile",phone);


        String jsonstr = gson.toJson(map);
        // URLEncoder.encode declares UnsupportedEncodingException, which is why the whole request
        // sits in a try block; UTF-8 is a charset every Java platform must support.
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 558)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            // The body is parsed as a generic tree first so the type of content
                            // can be checked before binding; a body that is not a JSON object
                            // makes getAsJsonObject throw.
                            JsonElement jsonElement = new JsonParser().parse(result);
                            JsonObject resultObj = jsonElement.getAsJsonObject();
                            JsonElement contentJsonEle = resultObj.get("content");
                            if (contentJsonEle != null && contentJsonEle.isJsonArray()){
                                // The anonymous TypeToken subclass keeps the List element type at
                                // runtime, so Gson builds ContentDTO objects rather than generic
                                // maps.
                                Type lType = new TypeToken<List<FindUserByPhone.ContentDTO>>() {}.getType();
                                List<FindUserByPhone.ContentDTO> contentDTOS = gson.fromJson(contentJsonEle, lType);
                                if (!contentDTOS.isEmpty()){
                                    // view is read when the response arrives, not when the request
                                    // was sent, so this check guards the moment of delivery.
                                    if(view != null){
                                        view.showUserByPhone(contentDTOS);
                                    }
                                }
                            }else{
                                TipDialog.show((AppCompatActivity)context,"手机号查不到相关数据", TipDialog.TYPE.WARNING);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }












    /**
     * Loads the regions under the given parent id and passes a non-empty list to
     * view.loadRegionList. A null parse result, null content or an empty list shows nothing.
     */
    public void loadRegionList2(int id){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 577)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            // The body is parsed with a plain Gson, not the configured gson built
                            // above, so the registered adapter factory shapes only the request
                            // JSON here; the city and community loaders do the same.
                            AreaData areaData = new Gson().fromJson(result, AreaData.class);
                            if (areaData != null){
                                List<AreaData.ContentDTO> content = areaData.getContent();
                                if (content != null && !content.isEmpty()){
                                    if(view != null){
                                        view.loadRegionList(content);
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the top-level province list. Unlike the other loaders it sends only cmd, uid and token
     * with no encrypted jsonstr, so there is no encoding step and no try block. A non-empty list
     * reaches view.loadProvinceList under the same null and empty checks.
     */
    public void loadProvinceList2(){
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        OkGo.<String>post(hostUrl)
                .tag(this)
                .params("cmd", 575)
                .params("uid", uid)
                .params("token", token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String result = response.body();
                        AreaData areaData = new Gson().fromJson(result, AreaData.class);
                        if (areaData != null){
                            List<AreaData.ContentDTO> content = areaData.getContent();
                            if (content != null && !content.isEmpty()){
                                if(view != null){
                                    view.loadProvinceList(content);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Loads the cities under a province id and passes a non-empty list to view.loadCityList. The
     * id is a boxed Integer, unlike the int taken by the region and community loaders, so a null
     * id is accepted and goes into the map as a null value.
     */
    public void loadCityList2(Integer id){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 576)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            AreaData areaData = new Gson().fromJson(result, AreaData.class);
                            if (areaData != null){
                                List<AreaData.ContentDTO> content = areaData.getContent();
                                if (content != null && !content.isEmpty()){
                                    if(view != null){
                                        view.loadCityList(content);
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the user data of the order sent as other_order_id. The content reaches
     * view.showViewInfo together with the orderId this request was made with, captured by the
     * callback. A null parse result or missing content shows nothing.
     */
    public void loadOrderInfo(String orderId){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id",orderId);
        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 561)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            // Unlike the area loaders, this reply is bound with the configured
                            // gson that carries the null-string adapter factory.
                            SelfOrderUserInfo userInfo = gson.fromJson(result, SelfOrderUserInfo.class);
                            if (userInfo != null){
                                SelfOrderUserInfo.ContentDTO contentDTO = userInfo.getContent();
                                if (contentDTO != null){
                                    if(view != null){
                                        view.showViewInfo(orderId,contentDTO);
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the communities under a region id and passes a non-empty list to
     * view.loadCommunityList. It follows the same request, parse and empty checks as
     * loadRegionList2.
     */
    public void loadCommunityList2(int id){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);


        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 578)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            AreaData areaData = new Gson().fromJson(result, AreaData.class);
                            if (areaData != null){
                                List<AreaData.ContentDTO> content = areaData.getContent();
                                if (content != null && !content.isEmpty()){
                                    if(view != null){
                                        view.loadCommunityList(content);
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a self-built order from the caller's values. Each parameter goes into the request
     * map under its own name, so the JSON keys match the parameter names and the caller supplies
     * user_flag and every area field. Only a reply whose orderid passes StringUtil.isNotEmpty
     * reaches view.showOrderId; any other reply shows nothing.
     */
    public void createOrder(int service_id,
                            String consumername,
                            String consumercontact1,
                            String consumercontact2,
                            String province_name,
                            String city_name,
                            String county_name,
                            String xz_area_name,
                            String consumeraddress,
                            String area_id,
                            String user_flag,
                            String enduser_id,
                            String enduser_code,
                            String door_fee){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        // HashMap keeps no insertion order, so the order of these puts does not fix the field
        // order of the JSON.
        HashMap<String, Object> map = new HashMap<>();
        map.put("service_id",service_id);
        map.put("consumername",consumername);
        map.put("consumercontact1",consumercontact1);
        map.put("consumercontact2",consumercontact2);
        map.put("consumeraddress",consumeraddress);
        map.put("province_name",province_name);
        map.put("city_name",city_name);
        map.put("county_name",county_name);
        map.put("xz_area_name",xz_area_name);
        map.put("area_id",area_id);
        map.put("user_flag",user_flag);
        map.put("enduser_id",enduser_id);
        map.put("enduser_code",enduser_code);
        map.put("door_fee",door_fee);


        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 559)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            CreateOrderRsp createOrderRsp = gson.fromJson(result, CreateOrderRsp.class);
                            if (createOrderRsp != null){
                                String orderid = createOrderRsp.getOrderid();
                                if (StringUtil.isNotEmpty(orderid)){
                                    if(view != null){
                                        view.showOrderId(orderid);
                                    }
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the user data stored locally for an order, then moves to the next screen on success.
     * The data is read from MMKV as a SelfOrderUserVo parcelable whose key is the prefix plus the
     * order id; for example, order 123 reads selfOrderUser-123. orderId must be non-null, because
     * String.concat throws NullPointerException on a null argument.
     */
    public void saveUserInfo(String title,String orderId,boolean enable,String dispatchTime){
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        HashMap<String, Object> map = new HashMap<>();
        map.put("other_order_id",orderId);
        SelfOrderUserVo userVo = MMKV.defaultMMKV().decodeParcelable("selfOrderUser-".concat(orderId), SelfOrderUserVo.class);
        // With no stored record, only other_order_id is sent. With one, the same fields
        // createOrder sends are added, except that user_flag is fixed at 1 instead of being read
        // from the record.
        if (userVo != null){
            map.put("consumername",userVo.getConsumername());
            map.put("consumercontact1",userVo.getConsumercontact1());
            map.put("consumercontact2",userVo.getConsumercontact2());
            map.put("consumeraddress",userVo.getConsumeraddress());

            map.put("province_name",userVo.getProvinceName());
            map.put("city_name",userVo.getCityName());
            map.put("county_name",userVo.getCountyName());
            map.put("xz_area_name",userVo.getXzAreaName());
            map.put("area_id",userVo.getArea_id());
            map.put("user_flag",1);
            map.put("enduser_id",userVo.getEnduser_id());
            map.put("enduser_code",userVo.getEnduser_code());
            map.put("door_fee",userVo.getDoor_fee());
        }



        String jsonstr = gson.toJson(map);
        String baseJsonStr = DESUtils.getInstance().encrypt(jsonstr);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 587)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(baseJsonStr,"utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result = response.body();
                            Logcat.c("保存用户信息",result);
                            // This reply is bound with the configured gson, and only its status
                            // field is read.
                            SelfResp selfResp = gson.fromJson(result, SelfResp.class);
                            if (selfResp != null){
                                // Navigation needs status 1 and a title equal to one of the two
                                // order-type strings. The matching branch opens InstallActivity or
                                // MaintenanceActivity through ARouter, passing orderId and enable,
                                // then finishes the current activity, so context must be an
                                // AppCompatActivity. Any other title or status leaves the user on
                                // this screen with no message.
                                if (selfResp.getStatus() == 1){
                                    if ("自建安装单".equals(title)){
                                        ARouter.getInstance()
                                                .build("/OrderCenter/InstallActivity")
                                                .withString("orderId",orderId)
                                                .withBoolean("enable",enable)
                                                .navigation();
                                        ((AppCompatActivity)context).finish();
                                    }else if("自建保养单".equals(title)){
                                        ARouter.getInstance()
                                                .build("/OrderCenter/MaintenanceActivity")
                                                .withString("orderId",orderId)
                                                .withBoolean("enable",enable)
                                                .navigation();
                                        ((AppCompatActivity)context).finish();
                                    }


                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
