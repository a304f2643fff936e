/*
 * Drives a maintenance-order screen: it sends numbered commands to a server and hands the parsed
 * results to a MaintenanceView. Every network method reads uid, token and hostUrl from the default
 * MMKV store, turns its parameters into JSON with Gson, DES-encrypts and URL-encodes that JSON as
 * jsonstr, and posts it with a cmd through OkGo. MMKV entries keyed by order id act as shared
 * state: "-attachmentInfo" is filled by fetchAttachment and read by the attachment savers, while
 * "-orderInfo" and "-FeeData" hold the form and fee data the savers send. submitOrder starts a
 * chain of saveMaintenanceOrder, saveAttachments, saveFeeInfo and loadServiceReport, with each
 * step started from the previous step's success callback.
 */
package com.aldafen.order.selfbuild.mvp.presenter;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.selfbuild.entity.BarcodeResp;
import com.aldafen.order.selfbuild.entity.BeforePdfBean;
import com.aldafen.order.selfbuild.entity.CompleteByOrderInfo;
import com.aldafen.order.selfbuild.entity.FeeData;
import com.aldafen.order.selfbuild.entity.FeeInfoVo;
import com.aldafen.order.selfbuild.entity.MaintenanceOrderVo;
import com.aldafen.order.selfbuild.entity.SaveOrderRsp;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.SelfResp;
import com.aldafen.order.selfbuild.entity.UserAssetsResp;
import com.aldafen.order.selfbuild.mvp.view.MaintenanceView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited view and context fields. The code casts context to AppCompatActivity for
 * dialogs and for finish(), so the presenter must be attached to such an activity. It checks view
 * for null before most callbacks because responses can arrive after the screen has gone.
 */
public class MaintenancePresenter extends BasePresenter<MaintenanceView> {


    /**
     * Loads the attachment layout for one service of an order with cmd 567 and merges it into the
     * per-order attachment cache. The cache keeps one entry per order_serviceid, so fetching the
     * same service twice replaces its entry instead of adding a second one. The view gets
     * showAttachment with the fetched groups, or noAttachment when the server returns none.
     */
    public void fetchAttachment(String orderServiceId,String orderId,String serviceType) {
        // The same Gson instance serializes the request map and parses the response. Every method
        // in this class builds it with the same adapter factory, so request and response handling
        // stay consistent across commands.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        // Credentials and host are read fresh on each call rather than kept in fields, so a login
        // or host change stored in MMKV takes effect on the next request without recreating the
        // presenter.
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        params.put("service_id", 3);
        // The check runs after the map has been partly filled, but returning here sends nothing.
        // The view then gets neither showAttachment nor noAttachment, so the caller must pass a
        // non-empty service type to get any callback.
        if(StringUtil.isEmpty(serviceType)) return;
        params.put("service_type", serviceType);

        // order_serviceid is sent only when present. Without it the request is keyed by order and
        // service type alone, and the cached entry is stored under whatever id was passed in,
        // which may be null or empty.
        if(StringUtil.isNotEmpty(orderServiceId)){
            params.put("order_serviceid",orderServiceId);
        }

        String paramsJson = gson.toJson(params);
        Logcat.c("获取附件", paramsJson);
        // Encryption happens before URL-encoding because the encrypted text can hold characters
        // such as '+' or '/' that must be percent-encoded in a form field. URLEncoder.encode with
        // "utf-8" is the only call in this block that declares UnsupportedEncodingException, which
        // is why the try starts at the request.
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            // tag(this) marks the request with the presenter, so all of this presenter's requests
            // can be cancelled together by tag. The callbacks run after this method has returned,
            // so the calling code cannot read their results directly.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 567)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        // A network or HTTP failure only runs the base handler. The view is not
                        // told, so the attachment area stays as it was.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // The body is parsed straight into AttachmentBean and its content list
                            // drives everything below. The cached container is read again inside
                            // the callback, so writes made between sending and answering are
                            // merged rather than overwritten.
                            String userInfo = response.body();
                            AttachmentBean bean = gson.fromJson(userInfo, AttachmentBean.class);
                            List<AttachmentBean.ContentBean> contentBeans = bean.getContent();
                            MMKV mmkv = MMKV.defaultMMKV();
                            // Cache key example: orderId "A1" gives "A1-attachmentInfo".
                            // saveAttachments and saveAttachmentsQuietly read this exact key, so
                            // the format must stay in step across all three methods.
                            AttachmentInfo attachmentInfo = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
                            // Only a non-empty content list updates the cache. An empty or missing
                            // list leaves earlier cached entries for this service untouched and
                            // goes to noAttachment.
                            if(contentBeans != null && contentBeans.size() > 0){
                                if(attachmentInfo != null){
                                    List<AttachmentInfo.Bean> dataBeans = attachmentInfo.getData();
                                    // The loop walks backwards so that removing index i never
                                    // shifts an element not yet visited. TextUtils.equals treats
                                    // two nulls as equal. Example: stored ids [s1, s2, s1] with
                                    // orderServiceId s1 removes index 2, then index 0, leaving
                                    // [s2].
                                    for (int i = dataBeans.size() - 1; i >= 0; i--) {
                                        if (TextUtils.equals(dataBeans.get(i).getOrder_serviceid(), orderServiceId)) {
                                            dataBeans.remove(i);
                                        }
                                    }
                                    // The replacement entry is appended after the removal, so a
                                    // re-fetched service moves to the end of the list.
                                    // saveAttachments walks the list in this order when it builds
                                    // order_serviceid.
                                    AttachmentInfo.Bean dataBean = new AttachmentInfo.Bean();
                                    dataBean.setDataBeans(contentBeans);
                                    dataBean.setOrder_serviceid(orderServiceId);
                                    dataBean.setServiceType(serviceType);
                                    dataBeans.add(dataBean);
                                    attachmentInfo.setData(dataBeans);
                                    // The whole container is written back under the same key.
                                    // Reading it with decodeParcelable and editing the list in
                                    // memory does not change the stored copy until this encode
                                    // runs.
                                    mmkv.encode(orderId.concat("-").concat("attachmentInfo"),attachmentInfo);
                                    if (view != null) {
                                        view.showAttachment(contentBeans);
                                    }
                                }else{
                                    // First fetch for this order: there is no stored container
                                    // yet, so one is created holding a single entry for this
                                    // service and saved under the same key.
                                    AttachmentInfo addInfo = new AttachmentInfo();
                                    List<AttachmentInfo.Bean> dataBeans = new ArrayList<>();
                                    AttachmentInfo.Bean dataBean = new AttachmentInfo.Bean();
                                    dataBean.setDataBeans(contentBeans);
                                    dataBean.setOrder_serviceid(orderServiceId);
                                    dataBean.setServiceType(serviceType);
                                    dataBeans.add(dataBean);
                                    addInfo.setData(dataBeans);
                                    mmkv.encode(orderId.concat("-").concat("attachmentInfo"),addInfo);
                                    if (view != null) {
                                        view.showAttachment(contentBeans);
                                    }
                                }


                            }else{
                                // Empty or missing content lets the view show an empty state. The
                                // cache is not cleared here.
                                if (view != null) {
                                    view.noAttachment();
                                }
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }



    /**
     * Looks up product data for a scanned barcode with cmd 569 while a wait dialog is shown. An
     * array in content is parsed into ContentDTO items and passed to showProductInfo. Any other
     * content shape shows a warning tip saying nothing was found.
     */
    public void queryBarcode(String barcode){
        // context must be an AppCompatActivity, or this cast throws before any request is made.
        WaitDialog.show((AppCompatActivity) context, "条码查询中....");
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("barcode", barcode);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 569)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        // On failure the dialog is closed and nothing else happens, so the user
                        // sees no error text from this method.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // The dialog is closed first, so it also closes when the parsing below
                            // throws on an unexpected body.
                            TipDialog.dismiss();
                            String userInfo = response.body();
                            Logcat.c("条码产品信息",userInfo);
                            // content is read as a raw JsonElement because the code accepts two
                            // shapes: an array means matches were found, anything else leads to
                            // the "not found" tip.
                            JsonElement jsonTree = new JsonParser().parse(userInfo);
                            JsonObject jsonObject = jsonTree.getAsJsonObject();
                            JsonElement jsonElement = jsonObject.get("content");
                            if (jsonElement.isJsonArray()) {
                                Type type = new TypeToken<List<BarcodeResp.ContentDTO>>(){}.getType();
                                List<BarcodeResp.ContentDTO> contentDTOS = gson.fromJson(jsonElement,type);
                                // An empty array shows neither product data nor the warning tip,
                                // so the screen stays unchanged.
                                if (!contentDTOS.isEmpty() && view != null) {
                                    Logcat.c("条码获取数据",contentDTOS);
                                    view.showProductInfo(contentDTOS);
                                }
                            }else{
                                TipDialog.show((AppCompatActivity)context, "条码查不到相关数据", TipDialog.TYPE.WARNING);
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务费用信息
     */
    public void loadFeeInfo(String orderId) {
        // Fetches fee lines for an order with cmd 565 and passes them to showFeeView. Nothing is
        // cached here; the fee data that saveFeeInfo later sends is read from the "-FeeData" MMKV
        // entry instead.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 565)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("获取费用信息",userInfo);
                            FeeData bean = gson.fromJson(userInfo, FeeData.class);
                            // A null parse result, for example from an empty body, ends the
                            // callback without a view update.
                            if (null == bean) return;
                            List<FeeData.ContentDTO> contentBeans = bean.getContent();
                            // An empty fee list is not passed on, so the view keeps whatever fee
                            // rows it already shows.
                            if (!contentBeans.isEmpty()) {
                                if (view != null) {
                                    view.showFeeView(contentBeans);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载完成订单信息
     */
    public void loadCompleteOrder(String orderId){
        // Loads a saved order with cmd 564. When content is an object with a "list" array, the
        // items go to showCompleteOrder. When content is an object without "list", the cached form
        // for the order is reset instead. Other content shapes do nothing.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 564)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            JsonElement jsonTree = new JsonParser().parse(userInfo);
                            JsonObject jsonObject = jsonTree.getAsJsonObject();
                            JsonElement jsonElement = jsonObject.get("content");
                            if (jsonElement.isJsonObject()) {
                                JsonObject orderObject = jsonElement.getAsJsonObject();
                                // The "list" key marks a stored order. Its absence is treated as
                                // "no stored order yet" and leads to the reset below.
                                if(orderObject.has("list")){
                                    JsonArray listArray = orderObject.getAsJsonArray("list");
                                    Type type = new TypeToken<List<CompleteByOrderInfo.ContentDTO.ListDTO>>(){}.getType();
                                    List<CompleteByOrderInfo.ContentDTO.ListDTO> list = gson.fromJson(listArray,type);
                                    if (!list.isEmpty() && view != null) {
                                        view.showCompleteOrder(list);
                                    }
                                }else{
                                    // Stores a fresh MaintenanceOrderVo under orderId +
                                    // "-orderInfo", for example "A1-orderInfo".
                                    // saveMaintenanceOrder, the draft save and saveAttachments all
                                    // read this key, so they see a new blank form rather than data
                                    // left from an earlier edit.
                                    MMKV.defaultMMKV().encode(orderId.concat("-orderInfo"),new MaintenanceOrderVo());
                                }

                            }

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 服务报告
     */
    public void loadServiceReport(String orderId) {
        // Last step of the submit chain, called from saveFeeInfo. It asks cmd 583 for the service
        // report. When status is 1 and content is a URL ending in ".pdf", it opens the report
        // screen with orderId, pdfURL and a fixed tag, then finishes the current activity.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 583)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // This failure path closes the dialog left open by the earlier chain
                            // steps.
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("获取服务报告",userInfo);
                            BeforePdfBean bean = gson.fromJson(userInfo, BeforePdfBean.class);
                            if (bean != null) {
                                // The dialog closes whenever a response parses, before status is
                                // checked. A status other than 1, or a URL that fails the test,
                                // therefore just leaves the user on the form.
                                TipDialog.dismiss();
                                if (bean.getStatus() == 1) {
                                    // endsWith is case-sensitive: "report.pdf" navigates, but
                                    // "report.PDF" or a URL with a query after ".pdf" does not.
                                    String url = bean.getContent();
                                    //只有服务器端返回pdf地址之后才跳转并且把预览pdf的地址回传
                                    if(StringUtil.isNotEmpty(url) && url.endsWith(".pdf")){
                                        // The route string must match the route the report
                                        // activity registers with ARouter. An unmatched path means
                                        // no screen opens, but the current activity is still
                                        // finished.
                                        ARouter.getInstance().build("/OrderCenter/SelfBuildOrderServiceReportActivity")
                                                .withString("orderId", orderId)
                                                .withString("pdfURL",url)
                                                .withString("tag", "保养单")
                                                .navigation();
                                        ((AppCompatActivity) context).finish();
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
     * 查看签名
     */
    public void openReportPdf(String orderId) {
        // Fetches the signed report with cmd 585. It reads content.servicereport_sign, caches it
        // under orderId + "-ReportPdf", opens the PDF viewer with that URL and finishes the
        // current activity.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 585)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("获取服务报告",userInfo);
                            JSONObject jsonTree = null;
                            // org.json's getJSONObject and getString throw JSONException when a
                            // key is missing or has the wrong type, instead of returning null. In
                            // those cases control goes to the catch, nothing is cached and no
                            // navigation happens.
                            try {
                                jsonTree = new JSONObject(userInfo);
                                JSONObject contentObject = jsonTree.getJSONObject("content");
                                if (contentObject != null) {
                                    String pdfUrl = contentObject.getString("servicereport_sign");
                                    // The value is stored before navigating, so other code can
                                    // read the last report URL for this order by key, for example
                                    // "A1-ReportPdf".
                                    MMKV.defaultMMKV().encode(orderId.concat("-ReportPdf"),pdfUrl);
                                    ARouter.getInstance().build("/OrderCenter/LookPdfActivity")
                                            .withString("pdfURL",pdfUrl)
                                            .navigation();
                                    ((AppCompatActivity) context).finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }



    /**
     * 获取用户资产
     */
    public void loadUserAssets(String key){
        // Lists a customer's earlier assets with cmd 568. The enduser id is not passed in. It is
        // read from MMKV under key + "-enduserId", for example key "A1" reads "A1-enduserId", so
        // whoever saved that entry decides which customer is queried.
        WaitDialog.show((AppCompatActivity) context, "用户资产查询中....");
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        // A missing entry gives a null id, which is still sent. The server's reply then decides
        // between the asset list and the "no history" tip.
        String enduerId = mmkv.decodeString(key.concat("-").concat("enduserId"));
        Map<String, Object> params = new HashMap<>();
        params.put("enduser_id", enduerId);
        String paramsJson = gson.toJson(params);
        Logcat.a("获取用户资产信息",paramsJson);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 568)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            TipDialog.dismiss();
                            String userInfo = response.body();
                            Logcat.c("获取用户资产信息",userInfo);
                            JsonElement jsonTree = new JsonParser().parse(userInfo);
                            JsonObject jsonObject = jsonTree.getAsJsonObject();
                            JsonElement jsonElement = jsonObject.get("content");
                            // An array means assets were found and is parsed as UserAssetsResp
                            // items.
                            if (jsonElement.isJsonArray()) {
                                Type type = new TypeToken<List<UserAssetsResp>>(){}.getType();
                                List<UserAssetsResp> contentDTOS = gson.fromJson(jsonElement,type);
                                if (!contentDTOS.isEmpty() && view != null) {

                                    view.showUserAssets(contentDTOS);
                                }
                            }else if(!jsonElement.isJsonObject() && jsonElement.isJsonPrimitive()){  //获取到基本数据类型
                                TipDialog.show((AppCompatActivity)context, "未获取到历史资产", TipDialog.TYPE.WARNING);
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载用户信息
     * @param orderId 订单id
     */
    public void loadUserInfo(String orderId) {
        // Loads the customer and order header with cmd 561 and passes content to showViewInfo. A
        // null body or null content skips the view call, so the header keeps its current values.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);

        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 561)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("获取用户信息",userInfo);
                            SelfOrderUserInfo bean = gson.fromJson(userInfo, SelfOrderUserInfo.class);
                            if (bean != null) {
                                SelfOrderUserInfo.ContentDTO contentDTO = bean.getContent();
                                if (contentDTO != null) {
                                    if (view != null) {
                                        view.showViewInfo(contentDTO);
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
     * 保存附件
     *
     * @param orderId 订单id
     */
    public void saveAttachments(String orderId) {
        // Second step of the submit chain, after the order form has been saved. It flattens the
        // cached attachments into three parallel lists per service: <id>_fj_type holds group
        // names, <id>_service_type holds item names and <id>_url holds each item's comma-joined
        // URLs. It stops with a toast, before sending, when a required item has no image. It sends
        // cmd 582 and, on status 1, goes on to saveFeeInfo.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        // Collects each cached service id in cache order. An empty list is still sent when nothing
        // is cached.
        List<String> order_serviceid = new ArrayList<>();  //保存订单服务id

        AttachmentInfo info = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);

        // With no cached container, only other_order_id and an empty order_serviceid list are
        // sent, and the chain continues normally on success.
        if(info != null){
            List<AttachmentInfo.Bean> list = info.getData();
            if(!list.isEmpty()){
                // Worked example: a service "s1" with group "G" whose items are "P1" with URLs [a,
                // b] and "P2" with no URLs gives s1_fj_type [G, G], s1_service_type [P1, P2] and
                // s1_url ["a,b", ""].
                for(AttachmentInfo.Bean bean : list){
                    String orderServiceType = bean.getOrder_serviceid();
                    order_serviceid.add(orderServiceType);
                    List<String> service_type = new ArrayList<>();
                    List<String> url = new ArrayList<>();
                    List<String> fj_type = new ArrayList<>();
                    List<AttachmentBean.ContentBean> dataBeans = bean.getDataBeans();
                    if(!dataBeans.isEmpty()){
                        for(AttachmentBean.ContentBean dataBean : dataBeans){
                            String name = dataBean.getName();
                            List<AttachmentBean.ContentBean.DataBean> beans = dataBean.getData();
                            for(AttachmentBean.ContentBean.DataBean dataBean1 : beans){
                                // Only the exact text "1" triggers the checks below. Any other
                                // value, including null, lets an item without images pass.
                                String ifUploadImg = dataBean1.getFlag();   //1表示必须上传
                                // The group name is added once per item, not once per group, so
                                // fj_type stays index-aligned with service_type and url.
                                fj_type.add(name);
                                String name1 = dataBean1.getName();
                                List<String> uploadImg = dataBean1.getUrl();
                                if("1".equals(ifUploadImg)){
                                    if("旧滤芯破坏照片".equals(name1)){
                                        // Reads the form cached under orderId + "-orderInfo", the
                                        // same object saveMaintenanceOrder sent just before this
                                        // step, to see which filter stages were marked for
                                        // replacement.
                                        MaintenanceOrderVo vo = mmkv.decodeParcelable(orderId.concat("-orderInfo"),MaintenanceOrderVo.class);
                                        List<String> hxTypes = vo.getProduce_hx_grade_seq();
                                        if(hxTypes != null && hxTypes.size() > 0){  //只有用户选择了更换滤芯 对应旧滤芯破坏照片必填
                                            if(uploadImg == null || uploadImg.size() == 0){
                                                TipDialog.dismiss();
                                                // Returning here sends nothing, and saveFeeInfo and
                                                // loadServiceReport never run. The order form was
                                                // already saved in the previous step, so the server
                                                // holds the form without its attachments until the
                                                // user fixes the images and submits again.
                                                ToastUtils.showInfoToast("请选择" + name + "的" + name1 + "图片", true);
                                                return;
                                            }
                                        }

                                    }else{
                                        if(uploadImg == null || uploadImg.size() == 0){                         //则提示重新选择
                                            TipDialog.dismiss();
                                            ToastUtils.showInfoToast("请选择" + name + "的" + name1 + "图片", true);
                                            return;  //终止下一步操作
                                        }
                                    }

                                }
                                // An empty string stands in for an item without images, so all
                                // three lists keep one entry per item and the server can pair them
                                // by index.
                                url.add(uploadImg != null && uploadImg.size() > 0 ? joinWithComma(uploadImg) : "");
                                service_type.add(name1);

                            }
                        }

                    }

                    // Keys are built by string concatenation, so a null service id yields
                    // "null_service_type". The dedup done in fetchAttachment keeps one cached
                    // entry per id, so keys for different entries do not overwrite each other.
                    params.put(orderServiceType + "_service_type",service_type);
                    params.put(orderServiceType + "_url",url);
                    params.put(orderServiceType + "_fj_type",fj_type);

                }
            }
        }

        params.put("order_serviceid",order_serviceid);

        String paramsJson = gson.toJson(params);
        Logcat.a("保存附件数据",paramsJson);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 582)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("保存附件数据",userInfo);
                            SelfResp bean = gson.fromJson(userInfo, SelfResp.class);
                            if (bean != null) {
                                // Only status 1 moves the chain on to the fee save. Any other
                                // status closes the dialog with no message shown.
                                if (bean.getStatus() == 1) {
                                    saveFeeInfo(orderId);
                                } else {
                                    TipDialog.dismiss();
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存附件，不校验必传图片
     *
     * @param orderId 订单id
     */
    public void saveAttachmentsQuietly(String orderId) {
        // Sends the same cmd 582 payload as saveAttachments, built in the same order and with the
        // same three lists per service, but without the required-image checks. The response is
        // only logged: no dialog is touched, the view is not called and no next step runs. It can
        // therefore be called at any time to push partial attachments.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        List<String> order_serviceid = new ArrayList<>();  //保存订单服务id
        AttachmentInfo info = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        if(info != null){
            List<AttachmentInfo.Bean> list = info.getData();
            if(!list.isEmpty()){
                for(AttachmentInfo.Bean bean : list){
                    String orderServiceType = bean.getOrder_serviceid();
                    order_serviceid.add(orderServiceType);
                    List<String> service_type = new ArrayList<>();
                    List<String> url = new ArrayList<>();
                    List<String> fj_type = new ArrayList<>();
                    List<AttachmentBean.ContentBean> dataBeans = bean.getDataBeans();
                    if(!dataBeans.isEmpty()){
                        for(AttachmentBean.ContentBean dataBean : dataBeans){
                            String name = dataBean.getName();
                            List<AttachmentBean.ContentBean.DataBean> beans = dataBean.getData();
                            for(AttachmentBean.ContentBean.DataBean dataBean1 : beans){
                                fj_type.add(name);
                                String name1 = dataBean1.getName();
                                List<String> uploadImg = dataBean1.getUrl();
                                // Same placeholder rule as saveAttachments, so the server sees
                                // aligned lists whichever save path built them.
                                url.add(uploadImg != null && uploadImg.size() > 0 ? joinWithComma(uploadImg) : "");
                                service_type.add(name1);
                            }
                        }
                    }
                    params.put(orderServiceType + "_service_type",service_type);
                    params.put(orderServiceType + "_url",url);
                    params.put(orderServiceType + "_fj_type",fj_type);
                }
            }
        }
        params.put("order_serviceid",order_serviceid);
        String paramsJson = gson.toJson(params);
        Logcat.a("保存附件数据",paramsJson);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 582)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("保存附件数据",userInfo);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }




    /**
     * 保存费用信息
     */
    public void saveFeeInfo(String orderId) {
        // Third step of the submit chain. It reads the cached FeeInfoVo under orderId + "-FeeData"
        // and sends allamount plus four parallel lists, name, num, price and zong, with one entry
        // per fee line, through cmd 581. On status 1 it calls loadServiceReport.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        FeeInfoVo vo = mmkv.decodeParcelable(orderId.concat("-FeeData"),FeeInfoVo.class);
        // Without cached fee data only other_order_id is sent, so a submit with no fees still
        // moves on to the report when the server accepts it.
        if(vo != null){
            params.put("allamount",vo.getAmount());
            List<FeeInfoVo.FeeDTO> dtos = vo.getFeeDTOList();
             List<String> name = new ArrayList<>();
             List<String> numStr = new ArrayList<>();
             List<String> price = new ArrayList<>();
             List<String> zongStr = new ArrayList<>();

            // Worked example: lines (n1, 2, "10", 20) and (n2, 1, "5", 5) give name [n1, n2], num
            // ["2", "1"], price ["10", "5"], zong ["20", "5"]. num and zong go through
            // String.valueOf so all four lists are sent as string arrays.
            for(FeeInfoVo.FeeDTO dto : dtos){
                name.add(dto.getName());
                numStr.add(String.valueOf(dto.getNum()));
                price.add(dto.getPrice());
                zongStr.add(String.valueOf(dto.getZong()));
            }
            params.put("name",name);
            params.put("num",numStr);
            params.put("price",price);

            params.put("zong",zongStr);

        }
        String paramsJson = gson.toJson(params);
        Logcat.a("保存费用信息",paramsJson);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 581)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("保存费用信息",userInfo);
                            SelfResp bean = gson.fromJson(userInfo, SelfResp.class);
                            if (bean != null) {
                                // Status 1 starts the report request. Otherwise the dialog closes
                                // and the chain ends with the order and attachments saved but no
                                // report opened.
                                if (bean.getStatus() == 1) {
                                    loadServiceReport(orderId);
                                } else {
                                    TipDialog.dismiss();
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存费用信息，不处理返回结果
     */
    public void saveFeeInfoQuietly(String orderId) {
        // Same payload and cmd 581 as saveFeeInfo, but the response is only logged. No dialog
        // change, view call or next step follows, so it suits background saves outside the submit
        // chain.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        FeeInfoVo vo = mmkv.decodeParcelable(orderId.concat("-FeeData"),FeeInfoVo.class);
        if(vo != null){
            params.put("allamount",vo.getAmount());
            List<FeeInfoVo.FeeDTO> dtos = vo.getFeeDTOList();
            List<String> name = new ArrayList<>();
            List<String> numStr = new ArrayList<>();
            List<String> price = new ArrayList<>();
            List<String> zongStr = new ArrayList<>();

            for(FeeInfoVo.FeeDTO dto : dtos){
                name.add(dto.getName());
                numStr.add(String.valueOf(dto.getNum()));
                price.add(dto.getPrice());
                zongStr.add(String.valueOf(dto.getZong()));
            }
            params.put("name",name);
            params.put("num",numStr);
            params.put("price",price);

            params.put("zong",zongStr);

        }
        String paramsJson = gson.toJson(params);
        Logcat.a("保存费用信息",paramsJson);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 581)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("保存费用信息",userInfo);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }




    /**
     * 保存保养单
     */
    public void saveMaintenanceOrder(String orderId) {
        // First step of the submit chain. It validates the cached form under orderId +
        // "-orderInfo" in a fixed order, and on the first failure closes the dialog, shows a toast
        // and returns without sending. It then adds the fields of the chosen service type and
        // posts cmd 580. A status 1 reply with a non-empty fid goes to view.loadFid, and the chain
        // moves on to saveAttachments only while the view is attached.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        // When nothing is cached, every check is skipped and only other_order_id is sent.
        MaintenanceOrderVo vo = mmkv.decodeParcelable(orderId.concat("-orderInfo"),MaintenanceOrderVo.class);
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        if(vo != null){

            // fid is sent as cached, so a form loaded from an earlier save updates that record.
            // The reply's fid is passed back to the view after saving.
            params.put("fid", vo.getFid());

            String produceCode = vo.getProduceCode();  //产品条码 不能为空
            if(StringUtil.isEmpty(produceCode)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("产品条码不能为空", true);
                return;
            }else{

                int length = produceCode.length();
                // Only lengths 15, 16 and 20 are accepted. For example a 15-character code passes
                // and an 18-character code is rejected. length() counts UTF-16 code units.
                if(length != 15 && length != 16 && length != 20){
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("保养单条码长度必须为15,16或20位", true);
                    return;
                }

                params.put("produce_code", produceCode);
            }

            String spec = vo.getSpec();       //产品型号  不能为空
            if(StringUtil.isEmpty(spec)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("产品型号不能为空", true);
                return;
            }
            params.put("spec", spec);

            String itemCode = vo.getItemCode();         //产品编码 不能为空
            if(StringUtil.isEmpty(itemCode)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("产品编码不能为空", true);
                return;
            }
            params.put("item_code", itemCode);

            String itemName = vo.getItemName();        //产品名称  不能为空
            if(StringUtil.isEmpty(itemName)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("产品名称不能为空", true);
                return;
            }
            params.put("item_name", itemName);

            String serviceType = vo.getServiceType();     //服务方式  不能为空
            if(StringUtil.isEmpty(serviceType)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("服务方式不能为空", true);
                return;
            }
            params.put("service_type", serviceType);

            String buyTime = vo.getBuyTime();        //产品购买时间 不能为空
            if(StringUtil.isEmpty(buyTime)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("购买时间不能为空", true);
                return;
            }
            params.put("buy_time", buyTime);

            String serviceTime = vo.getServiceTime();    //产品保养时间  不能为空
            if(StringUtil.isEmpty(serviceTime)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("保养时间不能为空", true);
                return;
            }
            params.put("workeryuyuedatetime", serviceTime);

            String rawTds = vo.getRawTds();        //原水TDS  不能为空
            if(StringUtil.isEmpty(rawTds)){
                TipDialog.dismiss();
                ToastUtils.showInfoToast("原水TDS不能为空", true);
                return;
            }
            params.put("raw_tds", rawTds);

            // Purified-water TDS is sent without a check and may be null.
            params.put("purification_tds", vo.getPurificationTds());   //纯化水TDS  可为空

            String itemKind = vo.getItemKind();      //可为空
            params.put("item_kind", StringUtil.isEmpty(itemKind) ? "":itemKind);
            // serviceType is matched against two literal values. Any other non-empty value sends
            // only the common fields, with no filter data and no reason fields.
            if(serviceType.equals("更换滤芯")){              //更换滤芯

                params.put("produce_hx_grade_name", vo.getProduce_hx_grade_name());

                params.put("produce_hx_grade_seq", vo.getProduce_hx_grade_seq());     //滤芯序号 （更换的哪几级滤芯）

                params.put("produce_hx_expect_rpl_days",vo.getProduce_hx_expect_rpl_days());   //滤芯预计更换天数

                params.put("produce_hx_filter_price",vo.getProduce_hx_filter_price());

                //下面是可能为null的数据
                params.put("produce_hx_css_item_code",vo.getProduce_hx_css_item_code());

                params.put("produce_hx_css_item_name",vo.getProduce_hx_css_item_name());

                params.put("produce_hx_card_no",vo.getProduce_hx_card_no());

                params.put("produce_hx_grade_source", vo.getProduce_hx_grade_source());

                params.put("produce_hx_fu_price", vo.getProduce_hx_fu_price());

                String noHxReason = vo.getNoHxReason();         //不更换滤芯原因
                String otherReason = vo.getNoHxOtherReason();    //其它原因

                // The replaced-stage list decides which rule applies: an empty or null list means
                // no filter is being replaced, so a reason becomes required.
                List<String> hxLists = vo.getProduce_hx_grade_seq();

                if(hxLists == null || hxLists.size() ==0){   //保养单中未发现要更换的滤芯即表示不更换滤芯
                    if(TextUtils.isEmpty(noHxReason)) {  //判断是否有选择不更换滤芯选项
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("无更换滤芯信息，请选择不更换滤芯的原因，谢谢", true);
                        return;
                    }else{
                        // Reason "8" also needs the free-text reason. Any other reason value
                        // passes without it.
                        if(noHxReason.equals("8") && TextUtils.isEmpty(otherReason)){  //选择其它原因也要填写其它原因
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("请填写其他原因备注，谢谢", true);
                            return;
                        }
                    }

                }
                // The reason fields are sent in both outcomes, whether stages were chosen or a
                // reason was given.
                params.put("no_hx_reason",noHxReason);
                params.put("no_hx_other_reason",otherReason);
            }else if(serviceType.equals("产品保养")){  //产品保养
                params.put("produce_by_grade_name",vo.getProduce_by_grade_name());

                // In this branch, choosing at least one stage and giving a no-replacement reason
                // are both required. A form with stages but no reason is rejected.
                List<String> byLists = vo.getProduce_by_grade_seq();
                params.put("produce_by_grade_seq",byLists);     //滤芯序号 （保养的哪几级滤芯）

                params.put("produce_by_expect_rpl_days", vo.getProduce_by_expect_rpl_days());   //滤芯预计保养天数

                params.put("produce_by_filter_price",vo.getProduce_by_filter_price());

                if(byLists == null || byLists.size() == 0){ //保养单中未选择保养措施
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("保养单保养措施不能为空", true);
                    return;
                }else {
                    String noHxReason = vo.getNoHxReason();         //不更换滤芯原因
                    String otherReason = vo.getNoHxOtherReason();    //其它原因
                    if(TextUtils.isEmpty(noHxReason)) {  //判断是否有选择不更换滤芯选项
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("产品保养，请选择不更换滤芯的原因，谢谢", true);
                        return;
                    }else{
                        if(noHxReason.equals("8") && TextUtils.isEmpty(otherReason)){  //选择其它原因也要填写其它原因
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("请填写其他原因备注，谢谢", true);
                            return;
                        }else{
                            // The reason fields are added only after both checks pass. Every
                            // failing path returns before the request is built.
                            params.put("no_hx_reason",noHxReason);
                            params.put("no_hx_other_reason",otherReason);
                        }
                    }

                }

            }
        }
        String paramsJson = gson.toJson(params);
        Logcat.c("保存保养单服务信息",paramsJson);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 580)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("保存保养单服务信息",userInfo);
                            SaveOrderRsp bean = gson.fromJson(userInfo, SaveOrderRsp.class);
                            if (bean != null) {
                                // A non-1 status closes the dialog. A status-1 reply with an empty
                                // fid leaves the dialog open and the chain stops.
                                if (bean.getStatus() == 1) {
                                    String fid = bean.getContent();
                                    if (StringUtil.isNotEmpty(fid)) {
                                        if (view != null) {
                                            // The attachment save sits inside the view check, so a
                                            // reply arriving after the screen has detached saves
                                            // the form but not the attachments.
                                            view.loadFid(fid);
                                            //保存保养单服务信息成功之后保存附件信息
                                            saveAttachments(orderId);
                                        }
                                    }
                                } else {
                                    TipDialog.dismiss();
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }




    /**
     * 保存保养单草稿
     */
    public void saveMaintenanceOrderDraft(String orderId) {
        // Saves the form as a draft with the same cmd 580 as saveMaintenanceOrder. Missing text
        // fields are sent as "" instead of blocking the save, and only the service type is
        // required. No dialog is touched and no chain step follows. Any non-empty fid in the reply
        // goes to view.loadFid, whatever the status.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");

        MaintenanceOrderVo vo = mmkv.decodeParcelable(orderId.concat("-orderInfo"),MaintenanceOrderVo.class);
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", orderId);
        if(vo != null){

            params.put("fid", vo.getFid());

            String produceCode = vo.getProduceCode();  //产品条码
            if(StringUtil.isEmpty(produceCode)){
                // Empty values become "" so the server receives every key even for a half-filled
                // draft.
                params.put("produce_code", "");
            }else{
                params.put("produce_code", produceCode);
            }

            String spec = vo.getSpec();       //产品型号
            if(StringUtil.isEmpty(spec)){

                params.put("spec", "");
            }else{

                params.put("spec", spec);

            }

            String itemCode = vo.getItemCode();         //产品编码
            if(StringUtil.isEmpty(itemCode)){

                params.put("item_code", "");
            }else{
                params.put("item_code", itemCode);
            }

            String itemName = vo.getItemName();        //产品名称  可为空
            if(StringUtil.isEmpty(itemName)){

                params.put("item_name", "");
            }else{
                params.put("item_name", itemName);
            }

            String serviceType = vo.getServiceType();     //服务方式  不能为空
            // An empty service type shows a toast and sends nothing, because the branch below
            // depends on that value.
            if(StringUtil.isEmpty(serviceType)){

                params.put("service_type", serviceType);
                ToastUtils.showInfoToast("服务方式不能为空", true);
                return;
            }
            params.put("service_type", serviceType);

            String buyTime = vo.getBuyTime();        //产品购买时间 可为空
            if(StringUtil.isEmpty(buyTime)){

                params.put("buy_time", "");
            }else{
                params.put("buy_time", buyTime);
            }

            String serviceTime = vo.getServiceTime();    //产品保养时间  可为空
            if(StringUtil.isEmpty(serviceTime)){
                params.put("workeryuyuedatetime", "");
            }else{
                params.put("workeryuyuedatetime", serviceTime);
            }

            String rawTds = vo.getRawTds();        //原水TDS  可为空
            if(StringUtil.isEmpty(rawTds)){
                params.put("raw_tds", "");
            }else{

                params.put("raw_tds", rawTds);
            }

            params.put("purification_tds", vo.getPurificationTds());   //纯化水TDS  可为空

            String itemKind = vo.getItemKind();      //可为空
            params.put("item_kind", StringUtil.isEmpty(itemKind) ? "":itemKind);
            if(serviceType.equals("更换滤芯")){              //更换滤芯

                params.put("produce_hx_grade_name", vo.getProduce_hx_grade_name());

                params.put("produce_hx_grade_seq", vo.getProduce_hx_grade_seq());     //滤芯序号 （更换的哪几级滤芯）

                params.put("produce_hx_expect_rpl_days",vo.getProduce_hx_expect_rpl_days());   //滤芯预计更换天数

                params.put("produce_hx_filter_price",vo.getProduce_hx_filter_price());

                //下面是可能为null的数据
                params.put("produce_hx_css_item_code",vo.getProduce_hx_css_item_code());

                params.put("produce_hx_css_item_name",vo.getProduce_hx_css_item_name());

                params.put("produce_hx_card_no",vo.getProduce_hx_card_no());

                params.put("produce_hx_grade_source", vo.getProduce_hx_grade_source());

                params.put("produce_hx_fu_price", vo.getProduce_hx_fu_price());

                String noHxReason = vo.getNoHxReason();         //不更换滤芯原因
                String otherReason = vo.getNoHxOtherReason();    //其它原因


                // Reasons are sent as "" when empty, and neither the stage list nor the "8" rule
                // is checked here. Those checks run only in saveMaintenanceOrder.
                if(StringUtil.isEmpty(noHxReason)) {
                    params.put("no_hx_reason", "");

                }else{
                    params.put("no_hx_reason",noHxReason);
                }
                if(StringUtil.isEmpty(otherReason)) {
                    params.put("no_hx_other_reason", "");
                }else{
                    params.put("no_hx_other_reason", otherReason);
                }

            }else if(serviceType.equals("产品保养")){  //产品保养
                params.put("produce_by_grade_name",vo.getProduce_by_grade_name());

                // A draft for product maintenance may have no chosen stages. The list is sent as
                // it is, null or empty.
                List<String> byLists = vo.getProduce_by_grade_seq();
                params.put("produce_by_grade_seq",byLists);     //滤芯序号 （保养的哪几级滤芯）

                params.put("produce_by_expect_rpl_days", vo.getProduce_by_expect_rpl_days());   //滤芯预计保养天数

                params.put("produce_by_filter_price",vo.getProduce_by_filter_price());


                String noHxReason = vo.getNoHxReason();         //不更换滤芯原因
                String otherReason = vo.getNoHxOtherReason();    //其它原因
                if(StringUtil.isEmpty(noHxReason)) {
                    params.put("no_hx_reason", "");
                }else{
                    params.put("no_hx_reason",noHxReason);
                }
                if(StringUtil.isEmpty(otherReason)) {
                    params.put("no_hx_other_reason", "");
                }else{
                    params.put("no_hx_other_reason", otherReason);
                }
            }
        }
        String paramsJson = gson.toJson(params);
        Logcat.c("保存保养单服务信息",paramsJson);

        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 580)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.c("保存保养单服务信息",userInfo);
                            SaveOrderRsp bean = gson.fromJson(userInfo, SaveOrderRsp.class);
                            if (bean != null) {
                                // status is not checked here: any reply that parses and carries a
                                // non-empty fid updates the view, so the next draft save sends
                                // that fid back.
                                String fid = bean.getContent();
                                if (StringUtil.isNotEmpty(fid)) {
                                    if (view != null) {
                                        view.loadFid(fid);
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
     * 加载换芯信息
     *
     * @param orderId 订单id
     */
    public void loadHuanXingList(String orderId, String spec, String itemCode) {
        // Loads filter-replacement options for a product model and code with cmd 525. A non-empty
        // content.list goes to loadHuanxinData. When list is missing, the view gets null and a
        // warning tip shows. An empty list causes no callback.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("spec", spec);
        params.put("item_code", itemCode);
        params.put("other_order_id", orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 525)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            Logcat.a("换芯列表",userInfo);
                            JsonElement jsonTree = new JsonParser().parse(userInfo);
                            JsonObject jsonObject = jsonTree.getAsJsonObject();
                            JsonElement jsonElement = jsonObject.get("content");



                            // Falling back to an empty JsonObject makes a missing or non-object
                            // content take the "no list" branch instead of failing on
                            // getAsJsonObject.
                            JsonObject grabObject = jsonElement != null && jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject();

                            if(grabObject.has("list")){
                                JsonArray grabArr = grabObject.getAsJsonArray("list");

                                Type type = new TypeToken<List<HuanXingBean.ContentBean.ListBean>>(){}.getType();
                                List<HuanXingBean.ContentBean.ListBean> list = gson.fromJson(grabArr,type);


                                if (!list.isEmpty()) {
                                    if (view != null) {
                                        view.loadHuanxinData(list);
                                    }
                                }
                            }else{
                                // Passing null lets the view clear any options shown for a
                                // previous product before the tip appears.
                                view.loadHuanxinData(null);
                                TipDialog.show((AppCompatActivity) context, "获取不到相关的滤芯列表", TipDialog.TYPE.WARNING);
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载保养措施
     *
     * @param orderId 订单id
     */
    public void loadBaoYangList(String orderId, String spec, String itemCode) {
        // Loads maintenance measures for a product with cmd 524. It uses the same parsing rules as
        // loadHuanXingList, with showBaoYongData as the target: a non-empty list is shown, a
        // missing list sends null plus a warning tip, and an empty list does nothing.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> params = new HashMap<>();
        params.put("spec",spec);
        params.put("item_code",itemCode);
        params.put("other_order_id",orderId);
        String paramsJson = gson.toJson(params);
        String jsonStrEncoder = DESUtils.getInstance().encrypt(paramsJson);
        try {
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 524)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonStrEncoder, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String userInfo = response.body();
                            JsonElement jsonTree = new JsonParser().parse(userInfo);
                            JsonObject jsonObject = jsonTree.getAsJsonObject();
                            JsonElement jsonElement = jsonObject.get("content");
                            // Same fallback as in loadHuanXingList: a missing or non-object
                            // content is routed to the "no measures" branch.
                            JsonObject grabObject = jsonElement != null && jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject();
                            if(grabObject.has("list")){
                                JsonArray grabArr = grabObject.getAsJsonArray("list");

                                Type type = new TypeToken<List<BaoyangBean.ContentBean.ListBean>>(){}.getType();
                                List<BaoyangBean.ContentBean.ListBean> list = gson.fromJson(grabArr,type);


                                if (!list.isEmpty()) {
                                    if (view != null) {
                                        view.showBaoYongData(list);
                                    }
                                }
                            }else{
                                view.showBaoYongData(null);
                                TipDialog.show((AppCompatActivity) context, "获取不到相关的保养措施", TipDialog.TYPE.WARNING);
                            }


                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for a full submit. The other steps run from success callbacks, so this call
     * returns at once and the results arrive through the view and navigation.
     */
    public void submitOrder(String orderId) {
        saveMaintenanceOrder(orderId);
    }

    /**
     * Joins items with commas and no trailing comma: ["a", "b", "c"] becomes "a,b,c", and a single
     * item "a" stays "a". A null or empty list gives "". Items are not escaped, so an item that
     * itself holds a comma cannot be told apart after joining.
     */
    public String joinWithComma(List<String> strs) {
        StringBuilder sb = new StringBuilder();
        if (null != strs && strs.size() > 0) {
            for (int i = 0; i < strs.size(); i++) {
                if (i < strs.size() - 1) {
                    sb.append(strs.get(i) + ",");
                } else {
                    sb.append(strs.get(i));
                }
            }
        }
        return sb.toString();
    }



}
