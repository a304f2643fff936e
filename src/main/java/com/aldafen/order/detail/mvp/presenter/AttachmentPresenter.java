/*
 * Fetches the attachment groups for one order service, merges them into a per-shipping-type cache
 * in the default MMKV store, and later sends every cached group back in a single save request.
 * loadAttachments posts the order and service identifiers. On a non-empty reply it replaces the
 * cached entry for that order service id and tells the view to show the list; an empty or failed
 * reply clears the view instead. saveAttachments reads the same cache key and flattens each cached
 * entry into index-aligned lists keyed by its order service id. Both methods read uid, token, host
 * URL and other_order_id from MMKV, so those must be stored before either call.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.order.detail.mvp.view.AttachView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachmentPresenter extends BasePresenter<AttachView> {
    /**
     * The position argument is not used in the request; it is only handed back to
     * view.showAttachments so the view knows which item the list belongs to.
     */
    public void loadAttachments(String currentShippingType,String serviceType,int serviceId,String orderServiceId,int position){
        Gson gson=new Gson();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String uid = defaultMMKV.decodeString("uid");
        String token = defaultMMKV.decodeString("token");
        String HostUrl=defaultMMKV.decodeString("hostUrl");
        // The order id comes from MMKV rather than a parameter, so the request targets whichever
        // order id was stored last.
        String otherOrderId=defaultMMKV.decodeString("other_order_id");
        HashMap<String,Object> otherOrderIdMap=new HashMap<>();
        otherOrderIdMap.put("other_order_id",otherOrderId);
        otherOrderIdMap.put("service_id",serviceId);
        otherOrderIdMap.put("service_type",serviceType);
        otherOrderIdMap.put("order_serviceid",orderServiceId);
        String info=gson.toJson(otherOrderIdMap);
        Logcat.c("加载附件中心数据"+info);
        // The JSON is encrypted here and URL-encoded inside the request chain. If that encoding
        // throws, the catch below only prints the trace and no request is sent.
        String jsonstr = DESUtils.getInstance().encrypt(info);
        try {
            // Tagging the request with the presenter lets OkGo cancel pending calls by this tag.
            OkGo.<String>post(HostUrl)
                    .tag(this)
                    .params("cmd",544)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new com.lzy.okgo.callback.StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Clearing on error keeps the view from still showing a previous
                            // service's attachments.
                            view.clearAttachments();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result =response.body();
                            Logcat.a("附件数据",result);
                            AttachmentBean attachmentBean=gson.fromJson(result,AttachmentBean.class);
                            List<AttachmentBean.ContentBean> contentBeanList=attachmentBean.getContent();
                            MMKV mmkv=MMKV.defaultMMKV();
                            // The cache key is the shipping type plus "-attachmentInfo", so "A"
                            // gives "A-attachmentInfo"; saveAttachments reads the same key.
                            AttachmentInfo attachmentInfo=mmkv.decodeParcelable(currentShippingType.concat("-").concat("attachmentInfo"),AttachmentInfo.class);
                            if (contentBeanList!=null&&contentBeanList.size()>0){
                                // replace this service's attachments in the cached info, or create it
                                if (attachmentInfo!=null){
                                    List<AttachmentInfo.Bean>attachdata=attachmentInfo.getData();
                                    // The loop walks backwards so that removing by index does not
                                    // skip the next element, and it removes every match. For
                                    // example, cached ids [s1, s2, s1] with orderServiceId s1
                                    // become [s2], and the new s1 entry is appended after it.
                                    for (int i = attachdata.size() - 1; i >= 0; i--) {
                                        String cachedId=attachdata.get(i).getOrder_serviceid();
                                        if (cachedId!=null&&cachedId.equals(orderServiceId)){
                                            attachdata.remove(i);
                                        }
                                    }
                                    AttachmentInfo.Bean info1=new AttachmentInfo.Bean();
                                    info1.setDataBeans(contentBeanList);
                                    info1.setOrder_serviceid(orderServiceId);
                                    info1.setServiceType(serviceType);
                                    attachdata.add(info1);
                                    attachmentInfo.setData(attachdata);
                                    // The whole object is written back so that saveAttachments
                                    // later sees the replaced entry.
                                    mmkv.encode(currentShippingType.concat("-").concat("attachmentInfo"),attachmentInfo);
                                    view.showAttachments(contentBeanList,position);
                                }else {
                                    // This is the first load for this shipping type, so a cache
                                    // holding a single entry is created.
                                    AttachmentInfo attachmentInfo1=new AttachmentInfo();
                                    List<AttachmentInfo.Bean>attachmentInfo1List=new ArrayList<>();
                                    AttachmentInfo.Bean info1=new AttachmentInfo.Bean();
                                    info1.setDataBeans(contentBeanList);
                                    info1.setOrder_serviceid(orderServiceId);
                                    info1.setServiceType(serviceType);
                                    attachmentInfo1List.add(info1);
                                    attachmentInfo1.setData(attachmentInfo1List);
                                    mmkv.encode(currentShippingType.concat("-").concat("attachmentInfo"),attachmentInfo1);
                                    view.showAttachments(contentBeanList,position);
                                }
                            }else {
                                // A null or empty content list clears the view and leaves the
                                // cache untouched.
                                view.clearAttachments();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the cache is read here. If nothing is cached, the request still goes out with just the
     * order id and an empty order_serviceid list.
     */
    public void saveAttachments(String currentShippingType){
        Gson gson=new Gson();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        String uid = defaultMMKV.decodeString("uid");
        String token = defaultMMKV.decodeString("token");
        String HostUrl=defaultMMKV.decodeString("hostUrl");
        String otherOrderId=defaultMMKV.decodeString("other_order_id");
        HashMap<String,Object> attachmentInfoMap=new HashMap<>();
        attachmentInfoMap.put("other_order_id",otherOrderId);
        List<String> order_serviceidList=new ArrayList<>();
        MMKV mmkv=MMKV.defaultMMKV();
        AttachmentInfo attachmentInfo=mmkv.decodeParcelable(currentShippingType.concat("-").concat("attachmentInfo"),AttachmentInfo.class);
        if (attachmentInfo!=null){
            List<AttachmentInfo.Bean>attachmentData=attachmentInfo.getData();
            if (attachmentData!=null&&attachmentData.size()>0){
                // Each cached entry adds three lists under keys prefixed by its id, for example
                // "s1_service_type", "s1_url" and "s1_fj_type".
                for (AttachmentInfo.Bean info:attachmentData){
                    String order_serviceid=info.getOrder_serviceid();
                    order_serviceidList.add(order_serviceid);
                    List<String> fj_typeList=new ArrayList<>();
                    List<String> serviceTypeList=new ArrayList<>();
                    List<String> urlList=new ArrayList<>();
                    List<AttachmentBean.ContentBean> dataBeanList=info.getDataBeans();
                    for (AttachmentBean.ContentBean contentBean : dataBeanList) {
                        String fjType=contentBean.getName();
                        List<AttachmentBean.ContentBean.DataBean>contentData=contentBean.getData();
                        // One element is appended to each of the three lists per DataBean, so the
                        // lists stay index-aligned. For example, a content named P with data beans
                        // X (urls [a, b]) and Y (no urls) yields fj_type [P, P], service_type [X,
                        // Y] and url ["a,b", ""].
                        for (AttachmentBean.ContentBean.DataBean dataBean : contentData) {
                            fj_typeList.add(fjType);
                            String serviceType=dataBean.getName();
                            List<String> url=dataBean.getUrl();
                            if (url!=null&&url.size()>0){
                                urlList.add(joinUrls(url));
                            }else {
                                // The empty string keeps the url list aligned with the other two
                                // when a data bean has no URLs.
                                urlList.add("");
                            }
                            serviceTypeList.add(serviceType);
                        }
                    }
                    attachmentInfoMap.put(order_serviceid+"_service_type",serviceTypeList);
                    attachmentInfoMap.put(order_serviceid+"_url",urlList);
                    attachmentInfoMap.put(order_serviceid+"_fj_type",fj_typeList);
                }
            }
        }
        // Ids appear in cache order, and loadAttachments keeps at most one entry per id.
        attachmentInfoMap.put("order_serviceid",order_serviceidList);
        String info=gson.toJson(attachmentInfoMap);
        Logcat.c("保存附件"+info);
        String jsonstr = DESUtils.getInstance().encrypt(info);
        try {
            OkGo.<String>post(HostUrl)
                    .tag(this)
                    .params("cmd",545)
                    .params("uid",uid)
                    .params("token",token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new com.lzy.okgo.callback.StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String result=response.body();
                            // The save result is only logged; the view is not told whether the
                            // save succeeded.
                            Logcat.a("保存结果",result);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins with commas and no trailing comma, so [a, b, c] gives "a,b,c". A null or empty list
     * gives "".
     */
    public String joinUrls(List<String>urls){
        StringBuilder builder=new StringBuilder();
        if (urls!=null&&urls.size()>0){
            for (int i = 0; i <urls.size() ; i++) {
                if (i<urls.size()-1){
                    builder.append(urls.get(i)+",");
                }else {
                    builder.append(urls.get(i));

                }
            }
        }
        return builder.toString();
    }
}
