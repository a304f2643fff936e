/*
 * Drives an installation work-order screen: it fetches order data from one host endpoint, keeps
 * the worker's draft in MMKV keyed by order id, and sends that draft back. Every request takes the
 * same path: read uid, token and hostUrl from MMKV, serialize a parameter map with Gson, encrypt
 * it with DESUtils, URL-encode it and post it as "jsonstr" beside a numeric "cmd". Loaders push
 * results to mView or seed drafts, barcode lookups and asset pop-ups write picked products into
 * the "-orderInfo" draft, and the save methods read the drafts back out. Final submission chains
 * submitAttachments, then submitFeeInfo, then openServiceReport, and each step starts only after
 * the previous reply has status 1.
 */
package com.aldafen.order.selfbuild.mvp.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.selfbuild.entity.BarcodeResp;
import com.aldafen.order.selfbuild.entity.BeforePdfBean;
import com.aldafen.order.selfbuild.entity.CompleteAzOrderInfo;
import com.aldafen.order.selfbuild.entity.FeeData;
import com.aldafen.order.selfbuild.entity.FeeInfoVo;
import com.aldafen.order.selfbuild.entity.InstallOrderVo;
import com.aldafen.order.selfbuild.entity.SaveInstallServiceRsp;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.SelfResp;
import com.aldafen.order.selfbuild.entity.UserAssetsResp;
import com.aldafen.order.selfbuild.mvp.view.InstallView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for InstallView with no fields of its own, so all state shared between calls lives in
 * MMKV under keys built from the order id: orderId + "-productInfo", "-orderInfo",
 * "-attachmentInfo", "-FeeData", "-ReportPdf" and "-enduserId". mView and mContext come from
 * BasePresenter. Several callbacks cast mContext to AppCompatActivity, so the presenter has to be
 * attached to one.
 */
public class InstallPresenter extends BasePresenter<InstallView> {

    /**
     * Fetches the order's service items and their accessories (cmd 562) and merges them with the
     * accessory picks already saved on the device, so reopening the screen keeps earlier choices.
     * The merged list is both cached under orderId + "-productInfo" and handed to mView.loadPjfc.
     */
    public void loadProductInfo(String orderId) {
        // A Gson instance is built per call with NullStringEmptyTypeAdapterFactory; the callback
        // captures the same instance to parse the reply, so request and response share one
        // configuration.
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        // Session values are read from the default MMKV store on every call instead of being held
        // in fields, so the next request picks up a changed login or host.
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        String dataS = gson.toJson(datasource);
        // The JSON text is encrypted first and URL-encoded afterwards inside the params call, so
        // the server receives the cipher text as one form field.
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            // tag(this) marks the request with this presenter, which lets all of its pending calls
            // be cancelled together through OkGo by tag.
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 562)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // Only the library's default error handling runs; no view callback
                            // fires, so the screen keeps whatever it showed before.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("获取配件辅材", body);
                            // The reply must carry "content" as a JSON object, since
                            // getAsJsonObject throws otherwise; it is read as a tree because typed
                            // beans are only built when a "list" key is present.
                            JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
                            JsonObject content = asJsonObject.get("content").getAsJsonObject();
                            MMKV mmkv = MMKV.defaultMMKV();
                            if (content.has("list")) {
                                //服务项目
                                JsonArray listArray = content.getAsJsonArray("list");
                                // The TypeToken keeps the generic element type, so Gson builds
                                // ListBean objects instead of plain maps.
                                Type listType = new TypeToken<List<ProductInfoBean.ContentBean.ListBean>>() {
                                }.getType();
                                List<ProductInfoBean.ContentBean.ListBean> data = gson.fromJson(listArray, listType);
                                // An empty list leaves both the view and the cache untouched, and
                                // so does a null mView, because the cache write sits inside that
                                // check.
                                if (data != null && !data.isEmpty()) {
                                    if (mView != null) {
                                        ProductInfo productInfo = new ProductInfo();
                                        List<ProductInfoBean.ContentBean.ListBean> newData = new ArrayList<>();
                                        //本地已选的辅材
                                        ProductInfo localProductInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
                                        for (int i = 0; i < data.size(); i++) {
                                            ProductInfoBean.ContentBean.ListBean contentBean = data.get(i);
                                            String itemCode = contentBean.getItem_code();
                                            //合并本地已选的数据
                                            if (localProductInfo != null) {
                                                List<ProductInfoBean.ContentBean.ListBean> localData = localProductInfo.getData();
                                                if (localData != null && !localData.isEmpty()) {
                                                    for (ProductInfoBean.ContentBean.ListBean listBean : localData) {
                                                        String localItemCode = listBean.getItem_code();
                                                        // The first stored entry with the same code wins;
                                                        // break ends the scan, so a later duplicate code in
                                                        // the stored list is ignored.
                                                        if (localItemCode.equals(itemCode)) {
                                                            //辅材已选项
                                                            List<ProductInfoBean.ContentBean.ListBean.PeijianBean> localPeijian = listBean.getPeijian();
                                                            contentBean.setPeijian(localPeijian);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                            // Every server item is kept, merged or not, in server
                                            // order; stored entries whose codes no longer come
                                            // from the server drop out when the cache is rewritten
                                            // below.
                                            newData.add(contentBean);
                                        }
                                        productInfo.setData(newData);
                                        // Replaces the previous draft with the merged list, which
                                        // saveAccessories later reads to build its payload.
                                        mmkv.encode(orderId.concat("-productInfo"), productInfo);

                                        mView.loadPjfc(newData);
                                    }
                                }
                            } else {
                                // With no "list" key an empty ProductInfo replaces any earlier
                                // draft, so a later saveAccessories sends only the order id and an
                                // empty fid list.
                                MMKV mmkv1 = MMKV.defaultMMKV();
                                ProductInfo productInfo = new ProductInfo();
                                mmkv1.encode(orderId.concat("-productInfo"), productInfo);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the order's fee lines (cmd 565) and hands the reply's content list to
     * mView.showFeeView.
     */
    public void loadFeeInfo(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 565)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("获取费用信息", body);
                            // The whole body is parsed straight into FeeData, so the reply has to
                            // match that bean with content as a list.
                            FeeData feeData = gson.fromJson(body, FeeData.class);
                            if (feeData != null) {
                                List<FeeData.ContentDTO> feeInfos = feeData.getContent();
                                // The view is called only when at least one fee line exists; an
                                // empty list shows nothing.
                                if (!feeInfos.isEmpty()) {
                                    if (mView != null) {
                                        mView.showFeeView(feeInfos);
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
     * Fetches completion data (cmd 564). When content holds a "list", its entries go to
     * mView.showCompleteAzOrder; when content is an object without one, a blank install draft is
     * stored so later reads of "-orderInfo" find an InstallOrderVo.
     */
    public void loadCompleteAzOrder(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 564)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("获取完工信息", body);
                            JsonParser jsonParser = new JsonParser();
                            JsonObject asJsonObject = jsonParser.parse(body).getAsJsonObject();
                            JsonElement contentElement = asJsonObject.get("content");
                            // Content that is not an object, such as an array or a plain value,
                            // falls through without touching the view or the cache.
                            if (contentElement.isJsonObject()) {
                                JsonObject contentObj = contentElement.getAsJsonObject();
                                if (contentObj.has("list")) {
                                    //完工项目
                                    JsonArray listArray = contentObj.getAsJsonArray("list");
                                    Type listType = new TypeToken<List<CompleteAzOrderInfo.ContentDTO.ListDTO>>() {
                                    }.getType();
                                    // The list is read from content rather than from the body, so
                                    // only the entries are mapped to ListDTO.
                                    List<CompleteAzOrderInfo.ContentDTO.ListDTO> data = gson.fromJson(listArray, listType);
                                    if (!data.isEmpty()) {
                                        if (mView != null) {
                                            mView.showCompleteAzOrder(data);
                                        }
                                    }
                                } else {
                                    // Seeds orderId + "-orderInfo" with the order id and an empty
                                    // item list; this replaces any draft already saved under that
                                    // key.
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    InstallOrderVo installOrderVo = new InstallOrderVo();
                                    installOrderVo.setOrderId(orderId);
                                    List<InstallOrderVo.InstallContentVo> installContentVos = new ArrayList<>();
                                    installOrderVo.setInstallContentVoList(installContentVos);
                                    mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the signed service report (cmd 585), caches its URL under orderId + "-ReportPdf",
     * opens it through the "/OrderCenter/LookPdfActivity" route and finishes the current activity.
     */
    public void viewServiceReport(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 585)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("获取服务报告", body);
                            JSONObject contentObj;
                            try {
                                // org.json is used here instead of Gson; getJSONObject and
                                // getString throw JSONException when a key is missing, and the
                                // catch only prints it, so the user stays on the current screen.
                                JSONObject bodyObj = new JSONObject(body);
                                contentObj = bodyObj.getJSONObject("content");
                                if (contentObj != null) {
                                    String servicereport_sign = contentObj.getString("servicereport_sign");
                                    // The URL is cached before navigating, so it is kept for this
                                    // order after the activity closes.
                                    MMKV.defaultMMKV().encode(orderId.concat("-ReportPdf"), servicereport_sign);
                                    ARouter.getInstance().build("/OrderCenter/LookPdfActivity")
                                            .withString("pdfURL", servicereport_sign)
                                            .navigation();
                                    ((AppCompatActivity) mContext).finish();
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
     * Fetches the order's customer data (cmd 561) and passes the content object to
     * mView.showViewInfo; a null content or a null view skips the call.
     */
    public void loadUserInfo(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 561)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            // Parsed directly into SelfOrderUserInfo; unlike the tree-based
                            // loaders, no shape check runs on content first.
                            SelfOrderUserInfo selfOrderUserInfo = gson.fromJson(body, SelfOrderUserInfo.class);
                            if (selfOrderUserInfo != null) {
                                SelfOrderUserInfo.ContentDTO contentDTOS = selfOrderUserInfo.getContent();
                                if (contentDTOS != null && mView != null) {
                                    mView.showViewInfo(contentDTOS);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached accessory picks (cmd 566). Each cached service item contributes its id to
     * the fid list, and its accessories become five parallel lists keyed by that id.
     */
    public void saveAccessories(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);

        // One fid per cached service item, in cache order; it is sent as "fid" so the receiver
        // knows which suffixed keys to look for.
        List<String> fids = new ArrayList<>();

        //配件辅材
        ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        if (productInfo != null) {
            List<ProductInfoBean.ContentBean.ListBean> dataList = productInfo.getData();
            if (dataList != null && dataList.size() > 0) {
                for (ProductInfoBean.ContentBean.ListBean listBean : dataList) {
                    String fid = listBean.getId();
                    fids.add(fid);
                    // The five lists are filled in one pass, so index i in each describes the same
                    // accessory.
                    List<String> css_item_ids = new ArrayList<>();
                    List<String> css_item_names = new ArrayList<>();
                    List<String> use_nums = new ArrayList<>();
                    List<String> sale_prices = new ArrayList<>();
                    List<String> s_prices = new ArrayList<>();

                    List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijianBeanList = listBean.getPeijian();
                    // An item whose accessory list is empty still gets all five keys, each holding
                    // an empty array.
                    for (ProductInfoBean.ContentBean.ListBean.PeijianBean peiJian : peijianBeanList) {
                        css_item_ids.add(peiJian.getCss_item_id());
                        css_item_names.add(peiJian.getCss_item_name());
                        use_nums.add(peiJian.getUse_num());
                        sale_prices.add(peiJian.getSale_price());
                        s_prices.add(peiJian.getS_price());
                    }
                    // Keys are built by suffixing the fid: fid "7" gives "css_item_id_7",
                    // "css_item_name_7", "use_num_7", "s_price_7" and "sale_price_7".
                    datasource.put("css_item_id_".concat(fid), css_item_ids);
                    datasource.put("css_item_name_".concat(fid), css_item_names);
                    datasource.put("use_num_".concat(fid), use_nums);
                    datasource.put("s_price_".concat(fid), s_prices);
                    datasource.put("sale_price_".concat(fid), sale_prices);
                }
            }
        }
        // Put after the loop so it holds every fid collected; it is an empty list when nothing is
        // cached.
        datasource.put("fid", fids);

        String dataS = gson.toJson(datasource);
        // Logs the plain JSON before encryption, the readable form of what is sent.
        Logcat.a("保存配件辅材" + dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 566)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            // The reply is only logged; the caller gets no callback for success or
                            // failure.
                            Logcat.c("保存配件辅材信息", body);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached attachment groups (cmd 582) without checking required pictures and without
     * moving on to the fee step; submitAttachments is the variant that does both.
     */
    public void saveAttachments(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);

        // One entry per cached service group; each entry also prefixes that group's own keys
        // below.
        List<String> order_serviceid = new ArrayList<>();
        // The key is assembled as orderId + "-" + "attachmentInfo", the same key loadAttachment
        // writes.
        AttachmentInfo attachmentInfo = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        if (attachmentInfo != null) {
            List<AttachmentInfo.Bean> data = attachmentInfo.getData();
            if (!data.isEmpty()) {
                for (AttachmentInfo.Bean bean : data) {
                    String serviceId = bean.getOrder_serviceid();
                    order_serviceid.add(serviceId);
                    // Three parallel lists: for each picture slot its category name, its joined
                    // URLs and its slot name share one index.
                    List<String> fjType = new ArrayList<>();
                    List<String> urls = new ArrayList<>();
                    List<String> serviceType = new ArrayList<>();

                    List<AttachmentBean.ContentBean> dataBeans = bean.getDataBeans();
                    if (!dataBeans.isEmpty()) {
                        for (AttachmentBean.ContentBean contentBean : dataBeans) {
                            String typeName = contentBean.getName();
                            List<AttachmentBean.ContentBean.DataBean> dataBeanList = contentBean.getData();
                            // One row per slot, including slots with no pictures, so the three
                            // lists keep the same length.
                            for (AttachmentBean.ContentBean.DataBean dataBean : dataBeanList) {
                                fjType.add(typeName);
                                String name = dataBean.getName();
                                List<String> pics = dataBean.getUrl();
                                // Several pictures in one slot become a single comma-separated
                                // string through joinUrls; an empty or null list becomes "" so the
                                // row still exists.
                                urls.add(pics != null && pics.size() > 0 ? joinUrls(pics) : "");
                                serviceType.add(name);
                            }
                        }
                    }

                    // Keys are prefixed with the service id: id "12" gives "12_service_type",
                    // "12_url" and "12_fj_type". Two groups with the same id write the same keys,
                    // and the later group replaces the earlier.
                    datasource.put(serviceId + "_service_type", serviceType);
                    datasource.put(serviceId + "_url", urls);
                    datasource.put(serviceId + "_fj_type", fjType);
                }
            }
        }
        datasource.put("order_serviceid", order_serviceid);

        String dataS = gson.toJson(datasource);
        Logcat.a("保存附件数据", dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 582)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("保存附件数据", body);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the cached install draft and submits it (cmd 579). A missing required field
     * dismisses the dialog, shows a toast and returns before anything is sent; a status 1 reply
     * passes its content to mView.loadFid.
     */
    public void submitInstallOrder(String orderId
    ) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        // The draft filled by the barcode lookups and asset pop-ups; when it is absent the checks
        // are skipped and only other_order_id is sent.
        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);

        // Each per-item list gets one entry per content item, so the server can pair values by
        // index across arrays; the type-specific lists are filled only for the matching service
        // types.
        List<String> yuan_code = new ArrayList<>();//产品条码
        List<String> cy_code = new ArrayList<>();//以旧换新-原机条码
        List<String> guige = new ArrayList<>();//安装开单-规格
        List<String> shangpin_leixing = new ArrayList<>();//安装开单-商品类型
        List<String> shangpin_code = new ArrayList<>();

        //安装开单-商品名称
        List<String> shangpin_mingcheng = new ArrayList<>();
        //安装开单-商品编码
        List<String> shangpin_bianma = new ArrayList<>();
        //以旧换新-原机规格
        List<String> yuan_guige = new ArrayList<>();
        //以旧换新-原机商品编码
        List<String> yuan_shangpin_bianma = new ArrayList<>();
        //以旧换新-原机商品名称
        List<String> yuan_shangpin_mingcheng = new ArrayList<>();

        //购买日期
        List<String> purdate = new ArrayList<>();
        List<String> worker_address = new ArrayList<>();//移机-新地址
        List<String> worker_yuyuedate_time = new ArrayList<>();//安装预约日期及时间

        //原水TDS
        List<String> raw_tds = new ArrayList<>();
        //净水TDS
        List<String> purification_tds = new ArrayList<>();
        //压力备注
        List<String> is_pressure_note = new ArrayList<>();
        //是否测压合格
        List<String> is_pressure = new ArrayList<>();

        //服务类型
        List<String> service_type = new ArrayList<>();
        if (installOrderVo != null) {
            String serviceType = installOrderVo.getServiceType();
            // The service type is checked once for the whole order, and every item is sent with
            // that same type.
            if (StringUtil.isEmpty(serviceType)) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("服务方式不能为空", true);
                return;
            }
            List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
            // An empty item list passes all checks and sends empty arrays.
            if (!contentVoList.isEmpty()) {
                for (int i = 0; i < contentVoList.size(); i++) {
                    InstallOrderVo.InstallContentVo contentVo = contentVoList.get(i);
                    // Repeating the service type per item makes service_type the same length as
                    // the other per-item arrays.
                    service_type.add(serviceType);
                    String produceCode = contentVo.getProduceCode();
                    // Checks run item by item in a fixed order: barcode, install time, raw TDS,
                    // then the type-specific fields; only the first failure is reported, because
                    // each failure returns at once.
                    if (StringUtil.isEmpty(produceCode)) {
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("条码不能为空", true);
                        return;
                    } else {
                        yuan_code.add(produceCode);
                    }

                    // Blank product details are sent as "" instead of being dropped, which keeps
                    // the arrays aligned.
                    String spec = contentVo.getSpec();
                    if (StringUtil.isEmpty(spec)) {
                        spec = "";
                    }

                    String iName = contentVo.getItemName();
                    if (StringUtil.isEmpty(iName)) {
                        iName = "";
                    }

                    String itemCode = contentVo.getItemCode();
                    if (StringUtil.isEmpty(itemCode)) {
                        itemCode = "";
                    }

                    String itemKind = contentVo.getItemKind();
                    if (StringUtil.isEmpty(itemKind)) {
                        itemKind = "";
                    }

                    // Purified TDS, pressure note and pressure result are optional, but each still
                    // adds one entry per item, "" when blank.
                    String purTds = contentVo.getPurificationTds();
                    if (StringUtil.isNotEmpty(purTds)) {
                        purification_tds.add(purTds);
                    } else {
                        purification_tds.add("");
                    }

                    String pressureNote = contentVo.getPressureNote();
                    if (StringUtil.isNotEmpty(pressureNote)) {
                        is_pressure_note.add(pressureNote);
                    } else {
                        is_pressure_note.add("");
                    }

                    String isPressure = contentVo.getIsPressure();
                    if (StringUtil.isNotEmpty(isPressure)) {
                        is_pressure.add(isPressure);
                    } else {
                        is_pressure.add("");
                    }

                    // Install time is required for every item, whatever the service type.
                    String installTime = contentVo.getInstallTime();
                    if (StringUtil.isEmpty(installTime)) {
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("安装时间不能为空", true);
                        return;
                    } else {
                        worker_yuyuedate_time.add(installTime);
                    }

                    // Raw TDS is required here, while the no-tip variant pads a blank value with
                    // "".
                    String rawTds = contentVo.getRawTds();
                    if (StringUtil.isEmpty(rawTds)) {
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("原水不能为空", true);
                        return;
                    } else {
                        raw_tds.add(rawTds);
                    }

                    // These four product fields are appended only after the required checks for
                    // this item pass; a failed check returns from the method, so nothing partial
                    // is sent.
                    guige.add(spec);
                    shangpin_mingcheng.add(iName);
                    shangpin_bianma.add(itemCode);
                    shangpin_leixing.add(itemKind);

                    // Type-specific fields: "以旧换新" requires a purchase time and the old barcode
                    // and records the old spec, name and code; "移机" requires a new address and
                    // purchase time; "拆机" and "常规安装" require only a purchase time. Any other
                    // service type adds nothing here, so buy_time ends shorter than the per-item
                    // arrays.
                    if ("以旧换新".equals(serviceType)) {
                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("购买时间不能为空", true);
                            return;
                        } else {
                            purdate.add(buyTime);
                        }

                        // The old barcode is required and reuses the same toast text as the new
                        // barcode check.
                        String oldProduceCode = contentVo.getOldProduceCode();
                        if (StringUtil.isEmpty(oldProduceCode)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("条码不能为空", true);
                            return;
                        } else {
                            cy_code.add(oldProduceCode);
                        }

                        String oldSpec = contentVo.getOldSpec();
                        if (StringUtil.isEmpty(oldSpec)) {
                            oldSpec = "";
                        }
                        yuan_guige.add(oldSpec);

                        String oldItemName = contentVo.getOldItemName();
                        if (StringUtil.isEmpty(oldItemName)) {
                            oldItemName = "";
                        }
                        yuan_shangpin_mingcheng.add(oldItemName);

                        String oldItemCode = contentVo.getOldItemCode();
                        if (StringUtil.isEmpty(oldItemCode)) {
                            oldItemCode = "";
                        }
                        yuan_shangpin_bianma.add(oldItemCode);
                    } else if ("移机".equals(serviceType)) {
                        String newAddress = contentVo.getNewAddress();
                        if (StringUtil.isEmpty(newAddress)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("移机地址不能为空", true);
                            return;
                        } else {
                            worker_address.add(newAddress);
                        }

                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("购买时间不能为空", true);
                            return;
                        } else {
                            purdate.add(buyTime);
                        }
                    } else if ("拆机".equals(serviceType)) {
                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("购买时间不能为空", true);
                            return;
                        } else {
                            purdate.add(buyTime);
                        }
                    } else if ("常规安装".equals(serviceType)) {
                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            TipDialog.dismiss();
                            ToastUtils.showInfoToast("购买时间不能为空", true);
                            return;
                        } else {
                            purdate.add(buyTime);
                        }
                    }
                }
            }

            // Duplicate check runs only after every item passes; barcodes ["A1","B2","A1"] give a
            // list of size 3 but a set of size 2, so the submit is refused.
            datasource.put("service_type", service_type);
            if (yuan_code.size() > 0) {
                Set<String> set = new HashSet<>(yuan_code);
                //判断是否有重复的条码
                if (yuan_code.size() != set.size()) {
                    TipDialog.dismiss();
                    ToastUtils.showInfoToast("条码不能重复", true);
                    return;
                }
            }
            // Base arrays are put unconditionally, even when some stayed empty.
            datasource.put("produce_code", yuan_code);
            datasource.put("spec", guige);
            datasource.put("item_kind", shangpin_leixing);
            datasource.put("item_code", shangpin_bianma);
            datasource.put("item_name", shangpin_mingcheng);
            datasource.put("buy_time", purdate);
            datasource.put("workeryuyuedatetime", worker_yuyuedate_time);
            datasource.put("raw_tds", raw_tds);

            // Each item always adds one entry to these three lists, so they are empty only when
            // the draft has no items, and then their keys are left out.
            if (!purification_tds.isEmpty()) {
                datasource.put("purification_tds", purification_tds);
            }

            if (!is_pressure_note.isEmpty()) {
                datasource.put("is_pressure_note", is_pressure_note);
            }

            if (!is_pressure.isEmpty()) {
                datasource.put("is_pressure", is_pressure);
            }

            // Old-machine fields are sent only for "以旧换新", after their own duplicate check on old
            // barcodes; new_address is sent only for "移机".
            if ("以旧换新".equals(serviceType)) {
                if (cy_code.size() > 0) {
                    Set<String> cySet = new HashSet<>(cy_code);
                    //判断是否有重复的条码
                    if (cy_code.size() != cySet.size()) {
                        TipDialog.dismiss();
                        ToastUtils.showInfoToast("条码不能重复", true);
                        return;
                    }
                }
                datasource.put("old_produce_code", cy_code);
                datasource.put("old_spec", yuan_guige);
                datasource.put("old_item_code", yuan_shangpin_bianma);
                datasource.put("old_item_name", yuan_shangpin_mingcheng);
            } else if ("移机".equals(serviceType)) {
                datasource.put("new_address", worker_address);
            }
        }
        String dataS = gson.toJson(datasource);
        Logcat.a("提交安装单信息", dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 579)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("提交安装单服务信息", body);
                            // Only status 1 reaches the view; any other status, or a body that
                            // parses to null, ends without a callback.
                            SaveInstallServiceRsp saveInstallServiceResp = gson.fromJson(body, SaveInstallServiceRsp.class);
                            if (saveInstallServiceResp != null) {
                                if (saveInstallServiceResp.getStatus() == 1) {
                                    if (mView != null) {
                                        mView.loadFid(saveInstallServiceResp.getContent());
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
     * Sends the same install draft to the same command but without the field checks: blank values
     * become "" and no duplicate test runs, while a missing service type still aborts. A status 1
     * reply goes to mView.loadFidNotip instead of loadFid.
     */
    public void submitInstallOrderNoTip(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);

        List<String> yuan_code = new ArrayList<>();//产品条码
        List<String> cy_code = new ArrayList<>();//以旧换新-原机条码
        List<String> guige = new ArrayList<>();//安装开单-规格
        List<String> shangpin_leixing = new ArrayList<>();//安装开单-商品类型
        List<String> shangpin_code = new ArrayList<>();

        //安装开单-商品名称
        List<String> shangpin_mingcheng = new ArrayList<>();
        //安装开单-商品编码
        List<String> shangpin_bianma = new ArrayList<>();
        //以旧换新-原机规格
        List<String> yuan_guige = new ArrayList<>();
        //以旧换新-原机商品编码
        List<String> yuan_shangpin_bianma = new ArrayList<>();
        //以旧换新-原机商品名称
        List<String> yuan_shangpin_mingcheng = new ArrayList<>();

        //购买日期
        List<String> purdate = new ArrayList<>();
        List<String> worker_address = new ArrayList<>();//移机-新地址
        List<String> worker_yuyuedate_time = new ArrayList<>();//安装预约日期及时间

        //原水TDS
        List<String> raw_tds = new ArrayList<>();
        //净水TDS
        List<String> purification_tds = new ArrayList<>();
        //压力备注
        List<String> is_pressure_note = new ArrayList<>();
        //是否测压合格
        List<String> is_pressure = new ArrayList<>();


        //服务类型
        List<String> service_type = new ArrayList<>();
        // Without a draft only other_order_id goes out, the same as in submitInstallOrder.
        if (installOrderVo != null) {
            String serviceType = installOrderVo.getServiceType();
            if (StringUtil.isEmpty(serviceType)) {
                TipDialog.dismiss();
                ToastUtils.showInfoToast("服务方式不能为空", true);
                return;
            }
            List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
            if (!contentVoList.isEmpty()) {
                for (int i = 0; i < contentVoList.size(); i++) {
                    InstallOrderVo.InstallContentVo contentVo = contentVoList.get(i);
                    service_type.add(serviceType);

                    String spec = contentVo.getSpec();
                    if (StringUtil.isEmpty(spec)) {
                        spec = "";
                    }

                    String iName = contentVo.getItemName();
                    if (StringUtil.isEmpty(iName)) {
                        iName = "";
                    }

                    String itemCode = contentVo.getItemCode();
                    if (StringUtil.isEmpty(itemCode)) {
                        itemCode = "";
                    }

                    String itemKind = contentVo.getItemKind();
                    if (StringUtil.isEmpty(itemKind)) {
                        itemKind = "";
                    }

                    // Raw TDS and install time, both required in submitInstallOrder, are padded
                    // with "" here so each item still adds one entry.
                    String rawTds = contentVo.getRawTds();
                    if (StringUtil.isEmpty(rawTds)) {
                        rawTds = "";
                    }
                    raw_tds.add(rawTds);

                    String purTds = contentVo.getPurificationTds();
                    if (StringUtil.isNotEmpty(purTds)) {
                        purification_tds.add(purTds);
                    } else {
                        purification_tds.add("");
                    }

                    String pressureNote = contentVo.getPressureNote();
                    if (StringUtil.isNotEmpty(pressureNote)) {
                        is_pressure_note.add(pressureNote);
                    } else {
                        is_pressure_note.add("");
                    }

                    String isPressure = contentVo.getIsPressure();
                    if (StringUtil.isNotEmpty(isPressure)) {
                        is_pressure.add(isPressure);
                    } else {
                        is_pressure.add("");
                    }

                    String installTime = contentVo.getInstallTime();
                    if (StringUtil.isEmpty(installTime)) {
                        installTime = "";
                    }

                    worker_yuyuedate_time.add(installTime);

                    guige.add(spec);
                    shangpin_mingcheng.add(iName);
                    shangpin_bianma.add(itemCode);
                    shangpin_leixing.add(itemKind);

                    // Unlike submitInstallOrder, the barcode is added only inside the four named
                    // service-type branches; for any other type produce_code goes out empty while
                    // the other per-item arrays are full.
                    if ("常规安装".equals(serviceType)) {
                        String yuanCode = contentVo.getProduceCode();
                        if (StringUtil.isEmpty(yuanCode)) {
                            yuanCode = "";
                        }
                        yuan_code.add(yuanCode);

                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            buyTime = "";
                        }
                        purdate.add(buyTime);
                    } else if ("以旧换新".equals(serviceType)) {
                        String produceCode = contentVo.getProduceCode();
                        if (StringUtil.isEmpty(produceCode)) {
                            produceCode = "";
                        }
                        yuan_code.add(produceCode);

                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            buyTime = "";
                        }
                        purdate.add(buyTime);

                        String oldProduceCode = contentVo.getOldProduceCode();
                        if (StringUtil.isEmpty(oldProduceCode)) {
                            oldProduceCode = "";
                        }
                        cy_code.add(oldProduceCode);

                        String oldSpec = contentVo.getOldSpec();
                        if (StringUtil.isEmpty(oldSpec)) {
                            oldSpec = "";
                        }
                        yuan_guige.add(oldSpec);

                        String oldItemName = contentVo.getOldItemName();
                        if (StringUtil.isEmpty(oldItemName)) {
                            oldItemName = "";
                        }
                        yuan_shangpin_mingcheng.add(oldItemName);

                        String oldItemCode = contentVo.getOldItemCode();
                        if (StringUtil.isEmpty(oldItemCode)) {
                            oldItemCode = "";
                        }
                        yuan_shangpin_bianma.add(oldItemCode);
                    } else if ("移机".equals(serviceType)) {
                        String produceCode = contentVo.getProduceCode();
                        if (StringUtil.isEmpty(produceCode)) {
                            produceCode = "";
                        }
                        yuan_code.add(produceCode);

                        String newAddress = contentVo.getNewAddress();
                        if (StringUtil.isEmpty(newAddress)) {
                            newAddress = "";
                        }
                        worker_address.add(newAddress);

                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            buyTime = "";
                        }
                        purdate.add(buyTime);

                    } else if ("拆机".equals(serviceType)) {
                        String produceCode = contentVo.getProduceCode();
                        if (StringUtil.isEmpty(produceCode)) {
                            produceCode = "";
                        }
                        yuan_code.add(produceCode);

                        String buyTime = contentVo.getBuyTime();
                        if (StringUtil.isEmpty(buyTime)) {
                            buyTime = "";
                        }
                        purdate.add(buyTime);
                    }
                }
            }

            // The arrays are put exactly as filled, with no size or duplicate checks.
            datasource.put("service_type", service_type);
            datasource.put("produce_code", yuan_code);
            datasource.put("spec", guige);
            datasource.put("item_kind", shangpin_leixing);
            datasource.put("item_code", shangpin_bianma);
            datasource.put("item_name", shangpin_mingcheng);
            datasource.put("buy_time", purdate);
            datasource.put("workeryuyuedatetime", worker_yuyuedate_time);
            datasource.put("raw_tds", raw_tds);

            if (!purification_tds.isEmpty()) {
                datasource.put("purification_tds", purification_tds);
            }

            if (!is_pressure_note.isEmpty()) {
                datasource.put("is_pressure_note", is_pressure_note);
            }

            if (!is_pressure.isEmpty()) {
                datasource.put("is_pressure", is_pressure);
            }

            // Old-machine arrays are sent only for "以旧换新" and new addresses only for "移机",
            // matching the checked variant's keys.
            if ("以旧换新".equals(serviceType)) {
                datasource.put("old_produce_code", cy_code);
                datasource.put("old_spec", yuan_guige);
                datasource.put("old_item_code", yuan_shangpin_bianma);
                datasource.put("old_item_name", yuan_shangpin_mingcheng);
            } else if ("移机".equals(serviceType)) {
                datasource.put("new_address", worker_address);
            }
        }
        String dataS = gson.toJson(datasource);
        Logcat.a("保存安装单信息", dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 579)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("保存安装单服务信息", body);
                            SaveInstallServiceRsp saveInstallServiceResp = gson.fromJson(body, SaveInstallServiceRsp.class);
                            if (saveInstallServiceResp != null) {
                                if (saveInstallServiceResp.getStatus() == 1) {
                                    if (mView != null) {
                                        mView.loadFidNotip(saveInstallServiceResp.getContent());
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
     * Fetches the picture slots of one service (cmd 567) and stores them in the attachment draft
     * at position index, which saveAttachments and submitAttachments later send.
     */
    public void loadAttachment(Integer index, String cmdId, String orderId, String serviceType) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        // service_id is always sent as 1 by this method.
        datasource.put("service_id", 1);
        // An empty serviceType returns before any request, so the view gets neither showAttachment
        // nor noAttachment.
        if (StringUtil.isEmpty(serviceType)) {
            return;
        }
        datasource.put("service_type", serviceType);
        // cmdId is optional in the request, yet it is stored below as the group's order_serviceid,
        // which the save methods use as the key prefix.
        if (StringUtil.isNotEmpty(cmdId)) {
            datasource.put("order_serviceid", cmdId);
        }
        String dataS = gson.toJson(datasource);
        Logcat.a("获取附件数据", dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 567)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("获取附件数据", body);
                            JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
                            JsonElement content = asJsonObject.get("content");
                            // Array content means slots were returned and the whole body is parsed
                            // again into AttachmentBean; any other shape calls noAttachment. An
                            // empty array does neither, so nothing is cached or shown.
                            if (content.isJsonArray()) {
                                AttachmentBean attachmentBean = gson.fromJson(body, AttachmentBean.class);
                                List<AttachmentBean.ContentBean> attachment = attachmentBean.getContent();
                                MMKV mmkv = MMKV.defaultMMKV();
                                // The current draft is read when the reply arrives, so groups
                                // stored by other loadAttachment calls in the meantime are kept.
                                AttachmentInfo localAttachment = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
                                if (attachment != null && attachment.size() > 0) {
                                    if (localAttachment != null) {
                                        List<AttachmentInfo.Bean> localBeans = localAttachment.getData();
                                        // Each group records its slots, its service id and its
                                        // service type together.
                                        AttachmentInfo.Bean localBean = new AttachmentInfo.Bean();
                                        localBean.setDataBeans(attachment);
                                        localBean.setOrder_serviceid(cmdId);
                                        localBean.setServiceType(serviceType);
                                        // index picks the slot: with 2 stored groups, index 1
                                        // replaces the second group, while index 2 or any larger
                                        // value such as 5 appends at position 2.
                                        if (localBeans.size() > index) {
                                            localBeans.set(index, localBean);
                                        } else {
                                            localBeans.add(localBean);
                                        }
                                        localAttachment.setData(localBeans);
                                        mmkv.encode(orderId.concat("-").concat("attachmentInfo"), localAttachment);

                                        // The view gets the server slots, not the merged draft.
                                        if (mView != null) {
                                            mView.showAttachment(index, attachment);
                                        }
                                    } else {
                                        // The first group for this order: a new AttachmentInfo
                                        // holds it at position 0, whatever index is.
                                        AttachmentInfo attachmentInfo = new AttachmentInfo();
                                        List<AttachmentInfo.Bean> setBean = new ArrayList<>();
                                        AttachmentInfo.Bean serviceBean = new AttachmentInfo.Bean();
                                        serviceBean.setDataBeans(attachment);
                                        serviceBean.setOrder_serviceid(cmdId);
                                        serviceBean.setServiceType(serviceType);
                                        setBean.add(serviceBean);
                                        attachmentInfo.setData(setBean);
                                        mmkv.encode(orderId.concat("-").concat("attachmentInfo"), attachmentInfo);
                                        if (mView != null) {
                                            mView.showAttachment(index, attachment);
                                        }
                                    }
                                }
                            } else {
                                if (mView != null) {
                                    mView.noAttachment();
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached fee lines (cmd 581) filtered by service type and, on status 1, continues to
     * openServiceReport; a non-1 status or a failed request dismisses the dialog and stops the
     * chain.
     */
    public void submitFeeInfo(String serviceType, String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);

        // Reads the fee draft stored under orderId + "-FeeData"; when it is absent only the order
        // id is sent and the filter below is skipped.
        FeeInfoVo feeInfoVo = mmkv.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        if (feeInfoVo != null) {
            // allamount is the draft's stored total, not a sum of the lines that survive the
            // filter.
            datasource.put("allamount", feeInfoVo.getAmount());
            List<FeeInfoVo.FeeDTO> beanList = feeInfoVo.getFeeDTOList();
            List<String> name = new ArrayList<>();
            List<String> num = new ArrayList<>();
            List<String> price = new ArrayList<>();
            List<String> zong = new ArrayList<>();
            for (FeeInfoVo.FeeDTO feeDTO : beanList) {
                String itemName = feeDTO.getName();
                // Which fee names are sent depends on the service type: "常规安装" and "以旧换新" keep
                // "配件辅材费", "其他费" and "打孔费"; "拆机" adds "拆机费" and "远程费"; "移机" adds "移机费" and "远程费".
                // For any other type nothing is kept and the four arrays go out empty.
                if ("常规安装".equals(serviceType) || "以旧换新".equals(serviceType)) {
                    if (itemName.equals("配件辅材费") || itemName.equals("其他费") || itemName.equals("打孔费")) {
                        name.add(itemName);
                        // num and zong are turned into strings with String.valueOf while price is
                        // taken as is; the four lists stay aligned per kept line.
                        num.add(String.valueOf(feeDTO.getNum()));
                        price.add(feeDTO.getPrice());
                        zong.add(String.valueOf(feeDTO.getZong()));
                    }
                } else if ("拆机".equals(serviceType)) {
                    if (itemName.equals("配件辅材费") || itemName.equals("其他费") || itemName.equals("打孔费") || itemName.equals("拆机费") || itemName.equals("远程费")) {
                        name.add(itemName);
                        num.add(String.valueOf(feeDTO.getNum()));
                        price.add(feeDTO.getPrice());
                        zong.add(String.valueOf(feeDTO.getZong()));
                    }
                } else if ("移机".equals(serviceType)) {
                    if (itemName.equals("配件辅材费") || itemName.equals("其他费") || itemName.equals("打孔费") || itemName.equals("移机费") || itemName.equals("远程费")) {
                        name.add(itemName);
                        num.add(String.valueOf(feeDTO.getNum()));
                        price.add(feeDTO.getPrice());
                        zong.add(String.valueOf(feeDTO.getZong()));
                    }
                }
            }
            // The four arrays are sent even when the filter kept nothing.
            datasource.put("name", name);
            datasource.put("num", num);
            datasource.put("price", price);
            datasource.put("zong", zong);
        }

        String dataS = gson.toJson(datasource);
        Logcat.a("保存费用信息", dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 581)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Dismissal here ends the waiting state when the request itself fails.
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("保存费用信息", body);
                            SelfResp selfResp = gson.fromJson(body, SelfResp.class);
                            // A body that parses to null neither continues the chain nor dismisses
                            // the dialog.
                            if (selfResp != null) {
                                if (selfResp.getStatus() == 1) {
                                    openServiceReport(orderId);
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
     * Builds the same filtered fee payload as submitFeeInfo and posts it to the same command, but
     * only logs the reply: no dialog handling and no report step.
     */
    public void saveFeeInfo(String serviceType, String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);

        FeeInfoVo feeInfoVo = mmkv.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        if (feeInfoVo != null) {
            datasource.put("allamount", feeInfoVo.getAmount());
            List<FeeInfoVo.FeeDTO> beanList = feeInfoVo.getFeeDTOList();
            List<String> name = new ArrayList<>();
            List<String> num = new ArrayList<>();
            List<String> price = new ArrayList<>();
            List<String> zong = new ArrayList<>();
            for (FeeInfoVo.FeeDTO feeDTO : beanList) {
                String itemName = feeDTO.getName();
                if ("常规安装".equals(serviceType) || "以旧换新".equals(serviceType)) {
                    if (itemName.equals("配件辅材费") || itemName.equals("其他费") || itemName.equals("打孔费")) {
                        name.add(itemName);
                        num.add(String.valueOf(feeDTO.getNum()));
                        price.add(feeDTO.getPrice());
                        zong.add(String.valueOf(feeDTO.getZong()));
                    }
                } else if ("拆机".equals(serviceType)) {
                    if (itemName.equals("配件辅材费") || itemName.equals("其他费") || itemName.equals("打孔费") || itemName.equals("拆机费") || itemName.equals("远程费")) {
                        name.add(itemName);
                        num.add(String.valueOf(feeDTO.getNum()));
                        price.add(feeDTO.getPrice());
                        zong.add(String.valueOf(feeDTO.getZong()));
                    }
                } else if ("移机".equals(serviceType)) {
                    if (itemName.equals("配件辅材费") || itemName.equals("其他费") || itemName.equals("打孔费") || itemName.equals("移机费") || itemName.equals("远程费")) {
                        name.add(itemName);
                        num.add(String.valueOf(feeDTO.getNum()));
                        price.add(feeDTO.getPrice());
                        zong.add(String.valueOf(feeDTO.getZong()));
                    }
                }
            }
            datasource.put("name", name);
            datasource.put("num", num);
            datasource.put("price", price);
            datasource.put("zong", zong);
        }

        // Same log tag as submitFeeInfo, so both senders look alike in the log.
        String dataS = gson.toJson(datasource);
        Logcat.a("保存费用信息", dataS);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 581)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("保存费用信息", body);

                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a barcode (cmd 569), shows the first match's spec, name and code in the given
     * views, and writes them into contentVo at position index of the caller's installOrderVo,
     * which is then saved as the draft.
     */
    public void fillNewProductByBarcode(String orderId, Integer index, InstallOrderVo installOrderVo, String barcode, TextView specTv, TextView productNameTv, TextView productCodeTv, InstallOrderVo.InstallContentVo contentVo) {
        // A progress dialog is shown on the current activity while the lookup runs.
        WaitDialog.show((AppCompatActivity) mContext, "条码查询中....");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> datasource = new HashMap<>();
        // The request carries only the barcode, not the order id.
        datasource.put("barcode", barcode);

        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 569)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            // Dismissal happens before the body is inspected, ahead of every
                            // branch.
                            TipDialog.dismiss();
                            String body = response.body();
                            Logcat.c("条码产品信息", body);
                            JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
                            JsonElement content = asJsonObject.get("content");
                            // Array content counts as a hit; any other shape shows the "条码查不到相关数据"
                            // warning. An empty array shows neither a result nor a warning.
                            if (content.isJsonArray()) {
                                Type barcodeType = new TypeToken<List<BarcodeResp.ContentDTO>>() {
                                }.getType();
                                List<BarcodeResp.ContentDTO> barcodeBean = gson.fromJson(content, barcodeType);
                                if (!barcodeBean.isEmpty()) {
                                    if (mView != null) {
                                        // Only the first product is used when a barcode matches
                                        // several.
                                        BarcodeResp.ContentDTO barcode = barcodeBean.get(0);
                                        String spec = barcode.getSpec();
                                        // The spec label carries a one-based product number: index
                                        // 0 and spec "X" display "产品1:X".
                                        specTv.setText("产品" + (index + 1) + ":" + spec);
                                        String itemName = barcode.getItemName();
                                        productNameTv.setText(itemName);
                                        String itemCode = barcode.getItemCode();
                                        productCodeTv.setText(itemCode);

                                        contentVo.setSpec(spec);
                                        contentVo.setItemName(itemName);
                                        contentVo.setItemCode(itemCode);
                                        // itemKind goes through String.valueOf, so it is stored as
                                        // a string in the draft whatever type the barcode bean
                                        // returns.
                                        contentVo.setItemKind(String.valueOf(barcode.getItemKind()));

                                        MMKV mmkv = MMKV.defaultMMKV();
                                        List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
                                        // Saves the caller's installOrderVo object rather than a
                                        // fresh read from MMKV, so any draft change stored after
                                        // the caller read it is replaced; index must lie within
                                        // the item list.
                                        contentVoList.set(index, contentVo);
                                        installOrderVo.setInstallContentVoList(contentVoList);
                                        mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
                                    }
                                }
                            } else {
                                TipDialog.show((AppCompatActivity) mContext, "条码查不到相关数据", TipDialog.TYPE.WARNING);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same barcode lookup for the old machine: it fills the old spec, name and code views and
     * the Old* fields of the draft item at index. Unlike fillNewProductByBarcode, it reads the
     * draft from MMKV when the reply arrives.
     */
    public void fillOldProductByBarcode(String orderId, Integer index, String barcode, TextView oldSpecTv, TextView oldProductNameTv, TextView oldProductCodeTv, TextView oldBuyTv) {
        WaitDialog.show((AppCompatActivity) mContext, "条码查询中....");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> datasource = new HashMap<>();
        datasource.put("barcode", barcode);

        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 569)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            TipDialog.dismiss();
                            String body = response.body();
                            Logcat.c("条码产品信息", body);
                            JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
                            JsonElement content = asJsonObject.get("content");
                            if (content.isJsonArray()) {
                                Type barcodeType = new TypeToken<List<BarcodeResp.ContentDTO>>() {
                                }.getType();
                                List<BarcodeResp.ContentDTO> barcodeBean = gson.fromJson(content, barcodeType);
                                if (!barcodeBean.isEmpty()) {
                                    if (mView != null) {
                                        BarcodeResp.ContentDTO barcode = barcodeBean.get(0);
                                        String spec = barcode.getSpec();
                                        // The old spec is shown without a product-number prefix.
                                        oldSpecTv.setText(spec);
                                        String itemName = barcode.getItemName();
                                        oldProductNameTv.setText(itemName);
                                        String itemCode = barcode.getItemCode();
                                        oldProductCodeTv.setText(itemCode);

                                        // The draft is read at reply time; it must already exist
                                        // and hold an item at index.
                                        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                                        List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
                                        InstallOrderVo.InstallContentVo contentVo = contentVoList.get(index);
                                        contentVo.setOldSpec(spec);
                                        contentVo.setOldItemName(itemName);
                                        contentVo.setOldItemCode(itemCode);
                                        contentVoList.set(index, contentVo);
                                        installOrderVo.setInstallContentVoList(contentVoList);
                                        mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
                                    }
                                }
                            } else {
                                TipDialog.show((AppCompatActivity) mContext, "条码查不到相关数据", TipDialog.TYPE.WARNING);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same lookup as fillNewProductByBarcode, but the spec is shown without the product-number
     * prefix and the draft is read from MMKV instead of being passed in; the item kind is stored
     * too.
     */
    public void fillProductByBarcode(String orderId, Integer index, String barcode, TextView specTv, TextView productNameTv, TextView productCodeTv) {
        WaitDialog.show((AppCompatActivity) mContext, "条码查询中....");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");

        Map<String, Object> datasource = new HashMap<>();
        datasource.put("barcode", barcode);

        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 569)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            TipDialog.dismiss();
                            String body = response.body();
                            Logcat.c("条码产品信息", body);
                            JsonObject asJsonObject = new JsonParser().parse(body).getAsJsonObject();
                            JsonElement content = asJsonObject.get("content");
                            if (content.isJsonArray()) {
                                Type barcodeType = new TypeToken<List<BarcodeResp.ContentDTO>>() {
                                }.getType();
                                List<BarcodeResp.ContentDTO> barcodeBean = gson.fromJson(content, barcodeType);
                                if (!barcodeBean.isEmpty()) {
                                    if (mView != null) {
                                        BarcodeResp.ContentDTO barcode = barcodeBean.get(0);
                                        String spec = barcode.getSpec();
                                        specTv.setText(spec);
                                        String itemName = barcode.getItemName();
                                        productNameTv.setText(itemName);
                                        String itemCode = barcode.getItemCode();
                                        productCodeTv.setText(itemCode);

                                        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                                        List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
                                        InstallOrderVo.InstallContentVo contentVo = contentVoList.get(index);
                                        contentVo.setSpec(spec);
                                        contentVo.setItemName(itemName);
                                        contentVo.setItemCode(itemCode);
                                        // The item kind is set here as well, matching the
                                        // new-product lookup.
                                        contentVo.setItemKind(String.valueOf(barcode.getItemKind()));
                                        contentVoList.set(index, contentVo);
                                        installOrderVo.setInstallContentVoList(contentVoList);
                                        mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
                                    }
                                }
                            } else {
                                TipDialog.show((AppCompatActivity) mContext, "条码查不到相关数据", TipDialog.TYPE.WARNING);
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the customer's registered assets (cmd 568) as barcodes in a drop-down under
     * oldAssetsTv; picking one fills the old-machine views and the Old* fields of draft item
     * index, then saves the draft.
     */
    public void showOldAssetsPopup(Integer index, String orderId, TextView oldAssetsTv, TextView oldSpecTv, TextView oldProductNameTv, TextView oldProductCodeTv, TextView oldBuyTv) {
        WaitDialog.show((AppCompatActivity) mContext, "用户资产查询中....");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        // The customer id comes from orderId + "-enduserId", which is stored elsewhere; the
        // request carries only that id, not the order id.
        String enduserId = mmkv.decodeString(orderId.concat("-").concat("enduserId"));
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("enduser_id", enduserId);

        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);

        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 568)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            TipDialog.dismiss();
                            String body = response.body();
                            Logcat.c("获取用户资产信息", body);
                            JsonParser jsonParser = new JsonParser();
                            JsonObject asJsonObject = jsonParser.parse(body).getAsJsonObject();
                            JsonElement contentElement = asJsonObject.get("content");
                            // Array content holds the asset list; other shapes are handled by the
                            // else branch below.
                            if (contentElement.isJsonArray()) {
                                Type assetsType = new TypeToken<List<UserAssetsResp>>() {
                                }.getType();
                                List<UserAssetsResp> assetsBean = gson.fromJson(contentElement, assetsType);
                                if (!assetsBean.isEmpty() && mView != null) {
                                    // barcodes is built in assetsBean order, so a clicked position
                                    // indexes both lists.
                                    List<String> barcodes = new ArrayList<>();
                                    if (!assetsBean.isEmpty()) {
                                        for (UserAssetsResp userAssets : assetsBean) {
                                            barcodes.add(userAssets.getBarcode());
                                        }
                                    }
                                    ListView listView = new ListView(mContext);
                                    listView.setDivider(new ColorDrawable(Color.GRAY));
                                    listView.setDividerHeight(1);
                                    // 为ListView设置Adapter
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.popup_text_item, barcodes);
                                    listView.setAdapter(arrayAdapter);
                                    // The pop-up's width follows the anchor view and its height
                                    // wraps the list; the last argument makes it focusable.
                                    PopupWindow popupWindow = new PopupWindow(listView, oldAssetsTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_search));
                                    popupWindow.setFocusable(true);
                                    // With a background drawable set, a touch outside closes the
                                    // pop-up.
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setOnDismissListener(() -> {
                                        popupWindow.dismiss();
                                    });

                                    // The draft is read once when the pop-up is built; a click
                                    // writes this snapshot back, replacing whatever the key holds
                                    // at that moment. The draft must exist and have an item at
                                    // index.
                                    InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                                    List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
                                    InstallOrderVo.InstallContentVo content = contentVoList.get(index);

                                    // 处理ListView项点击事件
                                    listView.setOnItemClickListener((parent, view, position, id) -> {
                                        String barcode = barcodes.get(position);
                                        oldAssetsTv.setText(barcode);

                                        // The barcode is always copied; purchase date, spec, name
                                        // and code are copied only when non-empty, so blank asset
                                        // fields leave the earlier values in the draft and the
                                        // views.
                                        content.setOldProduceCode(barcode);
                                        UserAssetsResp userAssets = assetsBean.get(position);
                                        String purchDate = userAssets.getPurchDate();
                                        if (StringUtil.isNotEmpty(purchDate)) {
                                            oldBuyTv.setText(purchDate);
                                            content.setOldBuyTime(purchDate);
                                        }

                                        String spec = userAssets.getSpec();
                                        if (StringUtil.isNotEmpty(spec)) {
                                            oldSpecTv.setText(spec);
                                            content.setOldSpec(spec);
                                        }

                                        String itemName = userAssets.getItemName();
                                        if (StringUtil.isNotEmpty(itemName)) {
                                            oldProductNameTv.setText(itemName);
                                            content.setOldItemName(itemName);
                                        }

                                        String itemCode = userAssets.getItemCode();
                                        if (StringUtil.isNotEmpty(itemCode)) {
                                            oldProductCodeTv.setText(itemCode);
                                            content.setOldItemCode(itemCode);
                                        }

                                        // Writes the edited item back into the snapshot list and
                                        // saves the whole draft under "-orderInfo".
                                        contentVoList.set(index, content);
                                        installOrderVo.setInstallContentVoList(contentVoList);
                                        mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);

                                        // Closes the list once a pick is saved.
                                        popupWindow.dismiss();
                                    });
                                    // Shown 10 pixels below the anchor, only if it is not already
                                    // showing.
                                    if (!popupWindow.isShowing()) {
                                        popupWindow.showAsDropDown(oldAssetsTv, 0, 10);
                                    }
                                }
                            } else if (!contentElement.isJsonObject()) {
                                if (contentElement.isJsonPrimitive()) {
                                    TipDialog.show((AppCompatActivity) mContext, "未获取到历史资产", TipDialog.TYPE.WARNING);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for the install form; it runs the checked submitInstallOrder and not the no-tip
     * variant.
     */
    public void submitInstall(String orderId) {
        submitInstallOrder(orderId);
    }

    /**
     * First step of the final submission. For "拆机" the attachment upload is skipped and the fee
     * step runs at once; otherwise the attachment draft is checked, sent (cmd 582), and
     * submitFeeInfo runs on status 1.
     */
    public void submitAttachments(String serviceType, String orderId) {
        if ("拆机".equals(serviceType)) {
            submitFeeInfo(serviceType, orderId);
        } else {
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
            MMKV mmkv = MMKV.defaultMMKV();
            String str_uid = mmkv.decodeString("uid");
            String str_token = mmkv.decodeString("token");
            String str_hostUrl = mmkv.decodeString("hostUrl");
            Map<String, Object> datasource = new HashMap<>();
            datasource.put("other_order_id", orderId);

            List<String> order_serviceid = new ArrayList<>();
            // Reads the same "-attachmentInfo" draft that loadAttachment fills and saveAttachments
            // sends.
            AttachmentInfo attachmentInfo = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
            if (attachmentInfo != null) {
                List<AttachmentInfo.Bean> data = attachmentInfo.getData();
                if (!data.isEmpty()) {
                    for (AttachmentInfo.Bean bean : data) {
                        String serviceId = bean.getOrder_serviceid();
                        order_serviceid.add(serviceId);
                        List<String> fjType = new ArrayList<>();
                        List<String> urls = new ArrayList<>();
                        List<String> serviceTypes = new ArrayList<>();

                        List<AttachmentBean.ContentBean> dataBeans = bean.getDataBeans();
                        if (!dataBeans.isEmpty()) {
                            for (AttachmentBean.ContentBean contentBean : dataBeans) {
                                String typeName = contentBean.getName();
                                List<AttachmentBean.ContentBean.DataBean> dataBeanList = contentBean.getData();
                                for (AttachmentBean.ContentBean.DataBean dataBean : dataBeanList) {
                                    String flag = dataBean.getFlag();
                                    fjType.add(typeName);
                                    String name = dataBean.getName();
                                    List<String> pics = dataBean.getUrl();
                                    // 必传的附件没有图片时提示并中止
                                    if ("1".equals(flag)) {
                                        if (pics == null || pics.size() == 0) {
                                            TipDialog.dismiss();
                                            ToastUtils.showInfoToast("请选择" + typeName + "的" + name + "图片", true);
                                            return;
                                        }
                                    }

                                    // Optional slots without pictures still add "" so the three
                                    // lists stay aligned.
                                    urls.add(pics != null && pics.size() > 0 ? joinUrls(pics) : "");
                                    serviceTypes.add(name);
                                }
                            }
                        }
                        // Keys use the same service-id prefix scheme as saveAttachments.
                        datasource.put(serviceId + "_service_type", serviceTypes);
                        datasource.put(serviceId + "_url", urls);
                        datasource.put(serviceId + "_fj_type", fjType);
                    }
                }
            }
            datasource.put("order_serviceid", order_serviceid);

            String dataS = gson.toJson(datasource);
            Logcat.a("保存附件数据", dataS);
            String jsonstr = DESUtils.getInstance().encrypt(dataS);
            try {
                OkGo.<String>post(str_hostUrl)
                        .tag(this)
                        .params("cmd", 582)
                        .params("uid", str_uid)
                        .params("token", str_token)
                        .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Response<String> response) {
                                super.onError(response);
                                // Dismissal ends the waiting state when the upload request fails.
                                TipDialog.dismiss();
                            }

                            @Override
                            public void onSuccess(Response<String> response) {
                                String body = response.body();
                                Logcat.c("保存附件数据", body);
                                SelfResp selfResp = gson.fromJson(body, SelfResp.class);
                                if (selfResp != null) {
                                    // Moves to the fee step only on status 1; submitFeeInfo in
                                    // turn moves on to openServiceReport.
                                    if (selfResp.getStatus() == 1) {
                                        submitFeeInfo(serviceType, orderId);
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
    }

    /**
     * Joins the URLs with commas and no trailing comma: ["a","b","c"] gives "a,b,c", ["a"] gives
     * "a", and null or empty gives "".
     */
    public String joinUrls(List<String> urls) {
        StringBuilder sb = new StringBuilder();
        if (urls != null && urls.size() > 0) {
            for (int i = 0; i < urls.size(); i++) {
                // Every element except the last gets a comma after it.
                if (i < urls.size() - 1) {
                    sb.append(urls.get(i) + ",");
                } else {
                    sb.append(urls.get(i));
                }
            }
        }
        return sb.toString();
    }

    /**
     * The same asset drop-down as showOldAssetsPopup, for the new product: a pick fills the
     * barcode, buy time, spec, name and code of draft item index and also sets its item kind.
     */
    public void showAssetsPopup(Integer index, String orderId, TextView produceCodeTv, TextView specTv, TextView itemNameTv, TextView itemCodeTv, TextView purchBuyDateTv) {
        WaitDialog.show((AppCompatActivity) mContext, "用户资产查询中....");
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        // The customer id is read from the same "-enduserId" key as in the old-asset pop-up.
        String enduserId = mmkv.decodeString(orderId.concat("-").concat("enduserId"));
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("enduser_id", enduserId);

        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);

        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 568)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            TipDialog.dismiss();
                            String body = response.body();
                            Logcat.c("获取用户资产信息", body);
                            JsonParser jsonParser = new JsonParser();
                            JsonObject asJsonObject = jsonParser.parse(body).getAsJsonObject();
                            JsonElement contentElement = asJsonObject.get("content");
                            if (contentElement.isJsonArray()) {
                                Type assetsType = new TypeToken<List<UserAssetsResp>>() {
                                }.getType();
                                List<UserAssetsResp> assetsBean = gson.fromJson(contentElement, assetsType);
                                if (!assetsBean.isEmpty() && mView != null) {
                                    List<String> barcodes = new ArrayList<>();
                                    if (!assetsBean.isEmpty()) {
                                        for (UserAssetsResp userAssets : assetsBean) {
                                            barcodes.add(userAssets.getBarcode());
                                        }
                                    }
                                    ListView listView = new ListView(mContext);
                                    listView.setDivider(new ColorDrawable(Color.GRAY));
                                    listView.setDividerHeight(1);
                                    // 为ListView设置Adapter
                                    ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, R.layout.popup_text_item, barcodes);
                                    listView.setAdapter(arrayAdapter);
                                    PopupWindow popupWindow = new PopupWindow(listView, produceCodeTv.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_search));
                                    popupWindow.setFocusable(true);
                                    popupWindow.setOutsideTouchable(true);
                                    popupWindow.setOnDismissListener(() -> {
                                        popupWindow.dismiss();
                                    });

                                    // The draft snapshot is read once here; a click writes it
                                    // back, replacing the stored draft, and it must hold an item
                                    // at index.
                                    InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                                    List<InstallOrderVo.InstallContentVo> contentVoList = installOrderVo.getInstallContentVoList();
                                    InstallOrderVo.InstallContentVo content = contentVoList.get(index);
                                    listView.setOnItemClickListener((parent, view, position, id) -> {
                                        String barcode = barcodes.get(position);
                                        produceCodeTv.setText(barcode);

                                        // The barcode is always copied; the other fields only when
                                        // the asset has a non-empty value.
                                        content.setProduceCode(barcode);
                                        UserAssetsResp userAssets = assetsBean.get(position);
                                        String purchDate = userAssets.getPurchDate();
                                        if (StringUtil.isNotEmpty(purchDate)) {
                                            purchBuyDateTv.setText(purchDate);
                                            content.setBuyTime(purchDate);
                                        }

                                        String spec = userAssets.getSpec();
                                        if (StringUtil.isNotEmpty(spec)) {
                                            specTv.setText(spec);
                                            content.setSpec(spec);
                                        }

                                        String itemName = userAssets.getItemName();
                                        if (StringUtil.isNotEmpty(itemName)) {
                                            itemNameTv.setText(itemName);
                                            content.setItemName(itemName);
                                        }

                                        String itemCode = userAssets.getItemCode();
                                        if (StringUtil.isNotEmpty(itemCode)) {
                                            itemCodeTv.setText(itemCode);
                                            content.setItemCode(itemCode);
                                        }

                                        // Item kind is copied from the asset on every pick, with
                                        // no emptiness check, unlike the fields above.
                                        content.setItemKind(userAssets.getItemKind());
                                        contentVoList.set(index, content);
                                        installOrderVo.setInstallContentVoList(contentVoList);
                                        mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);

                                        popupWindow.dismiss();
                                    });
                                    if (!popupWindow.isShowing()) {
                                        popupWindow.showAsDropDown(produceCodeTv, 0, 10);
                                    }
                                }
                            } else if (!contentElement.isJsonObject()) {
                                // Only a primitive content gives the warning; an object content
                                // shows nothing.
                                if (contentElement.isJsonPrimitive()) {
                                    TipDialog.show((AppCompatActivity) mContext, "未获取到历史资产", TipDialog.TYPE.WARNING);
                                }
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last step of the submission chain. It requests the report file (cmd 583) and, when the reply
     * has status 1 and a URL ending in ".pdf", opens SelfBuildOrderServiceReportActivity with the
     * order id, the URL and the tag "安装单", then finishes the current activity.
     */
    private void openServiceReport(String orderId) {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        MMKV mmkv = MMKV.defaultMMKV();
        String str_uid = mmkv.decodeString("uid");
        String str_token = mmkv.decodeString("token");
        String str_hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> datasource = new HashMap<>();
        datasource.put("other_order_id", orderId);
        String dataS = gson.toJson(datasource);
        String jsonstr = DESUtils.getInstance().encrypt(dataS);
        try {
            OkGo.<String>post(str_hostUrl)
                    .tag(this)
                    .params("cmd", 583)
                    .params("uid", str_uid)
                    .params("token", str_token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Dismissal ends the waiting state when the report request fails.
                            TipDialog.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            Logcat.c("获取服务报告", body);
                            BeforePdfBean beforePdfBean = gson.fromJson(body, BeforePdfBean.class);
                            if (beforePdfBean != null) {
                                // The dialog closes whenever the body parses, whatever its status;
                                // a status other than 1 or a URL without ".pdf" leaves the user on
                                // this screen.
                                TipDialog.dismiss();
                                if (beforePdfBean.getStatus() == 1) {
                                    String pdfURL = beforePdfBean.getContent();
                                    // isNotEmpty is checked first, so a null or blank URL never
                                    // reaches endsWith.
                                    if (StringUtil.isNotEmpty(pdfURL) && pdfURL.endsWith(".pdf")) {
                                        ARouter.getInstance().build("/OrderCenter/SelfBuildOrderServiceReportActivity")
                                                .withString("orderId", orderId)
                                                .withString("pdfURL", pdfURL)
                                                .withString("tag", "安装单")
                                                .navigation();
                                        ((AppCompatActivity) mContext).finish();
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
