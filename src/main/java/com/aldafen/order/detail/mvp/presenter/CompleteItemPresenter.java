/*
 * Issues the server lookups that fill the completion-item screen: repair measures, fault causes,
 * old-part barcodes, product by barcode, filters, maintenance measures, fault categories and fault
 * phenomena. Each public method reads uid, token, hostUrl and other_order_id from the default MMKV
 * store and builds a small parameter map. It serializes the map to JSON, encrypts it with
 * DESUtils, URL-encodes it and posts it to hostUrl as jsonstr, together with a numeric cmd, the
 * uid and the token. The reply arrives later in an OkGo StringCallback and is parsed with Gson
 * into an entity bean. The list inside that bean goes to a matching CompleteItemView method, and
 * each method has its own fallback for a missing or empty list.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.kongzue.dialog.v3.TipDialog;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.CodeBean;
import com.aldafen.order.detail.entity.GzflBean;
import com.aldafen.order.detail.entity.GzxxBean;
import com.aldafen.order.detail.entity.GzyyBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.detail.entity.OldCodeBean;
import com.aldafen.order.detail.entity.WxBean;
import com.aldafen.order.detail.mvp.view.CompleteItemView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完工项相关的网络请求在此处实现
 */

public class CompleteItemPresenter extends BasePresenter<CompleteItemView> {
    /**
     * Shared failure path for network errors and unparsable replies. The toast does not use the
     * view. The mView check only suppresses it while mView is null.
     */
    private void showLoadFailed() {
        if (mView != null) {
            ToastUtils.showNormalToast("数据加载失败");
        }
    }
    /**
     * 加载维修措施数据
     */
    public void loadRepairMeasures(String spec, String stepId, String itemCode) {
        // The callback captures this plain Gson instance, so the same object serializes the
        // request map and later parses the reply.
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        // Session values are read fresh from MMKV on every call, so a changed uid, token or host
        // takes effect on the next request without rebuilding the presenter.
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        // The map keys are the server's field names. This method and the fault loaders spell the
        // item key itemcode, while loadFilters and loadMaintenanceMeasures send item_code.
        Map<String, Object> params = new HashMap<>();
        params.put("spec", spec);
        params.put("itemcode", itemCode);
        params.put("stepid", stepId);
        params.put("other_order_id", otherOrderId);
        // Gson writes a HashMap in its iteration order, so the JSON field order need not match the
        // insertion order above.
        String paramsStr = gson.toJson(params);
        String jsonstr = "";
        try {
            // Encryption and URL-encoding both sit inside the try. If either one fails, no request
            // is built and the view gets no callback.
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            // execute is asynchronous: this method returns at once and the result reaches the
            // StringCallback later. Every loader posts to the same hostUrl with the same uid,
            // token and jsonstr layout and differs only in its cmd value and payload. All requests
            // are tagged with this presenter.
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 528)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // The callback's default error handling runs first, then the shared
                            // toast.
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                // Gson returns null for a null or empty body, and the null checks
                                // below treat that like a missing content object. Only malformed
                                // or mismatched JSON reaches the catch.
                                WxBean bean = gson.fromJson(respStr, WxBean.class);
                                WxBean.ContentBean contentBean = bean == null ? null : bean.getContent();
                                // Results are dropped while mView is null. Otherwise a list of,
                                // for example, three measures goes to showRepairs, while an empty
                                // list and absent content both produce showError.
                                if (mView != null) {
                                    if (contentBean != null) {
                                        List<WxBean.ContentBean.ListBean> list = contentBean.getList();
                                        if (list != null && list.size() > 0) {
                                            mView.showRepairs(list);
                                        } else {
                                            mView.showError("获取维修措施数据失败");
                                        }
                                    } else {
                                        mView.showError("获取维修措施数据失败");
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Only JsonSyntaxException is caught here. Any other exception
                                // thrown while parsing or updating the view propagates out of the
                                // callback.
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode declares this checked exception even though Java always supports
            // UTF-8. If the branch ever ran, it would only print the trace, and the view would not
            // be told.
            e.printStackTrace();
        }
    }

    /**
     * 加载故障原因数据
     */
    public void loadFaultCauses(String spec, String stepId, String itemCode) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        params.put("spec", spec);
        params.put("itemcode", itemCode);
        params.put("stepid", stepId);
        params.put("other_order_id", otherOrderId);
        String paramsStr = gson.toJson(params);
        // The parameters are logged as plaintext JSON before encryption, which makes the request
        // contents visible in the log.
        Logcat.c("加载故障原因数据" + paramsStr);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 527)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                // The parsing flow is the same as in loadRepairMeasures, but a
                                // missing content or empty list is reported through showTitle
                                // instead of showError.
                                GzyyBean gzyyBean = gson.fromJson(respStr, GzyyBean.class);
                                GzyyBean.ContentBean contentBean = gzyyBean == null ? null : gzyyBean.getContent();
                                if (mView != null) {
                                    if (contentBean != null) {
                                        List<GzyyBean.ContentBean.ListBean> list = contentBean.getList();
                                        if (list != null && list.size() > 0) {
                                            mView.showFaults(list);
                                        } else {
                                            mView.showTitle("获取故障原因数据失败");
                                        }
                                    } else {
                                        mView.showTitle("获取故障原因数据失败");
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载旧件条码数据
     */
    public void loadOldCodes(String itemCode) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        // The order id is the only request field for this lookup.
        params.put("other_order_id", otherOrderId);
        String paramsStr = gson.toJson(params);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 538)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            // Both failure paths close any open TipDialog before the toast. The
                            // success path leaves it untouched.
                            TipDialog.dismiss();
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                OldCodeBean oldCodeBean = gson.fromJson(respStr, OldCodeBean.class);
                                // Here content is itself the list rather than an object wrapping
                                // one, so the emptiness check applies to it directly.
                                List<OldCodeBean.ContentBean> contentBeanList = oldCodeBean == null ? null : oldCodeBean.getContent();
                                if (mView != null) {
                                    // A null or empty list calls showEmpty instead of reporting an
                                    // error, so "no old codes" is a normal result here.
                                    if (contentBeanList != null && contentBeanList.size() > 0) {
                                        mView.showOldCodes(contentBeanList);
                                    } else {
                                        mView.showEmpty();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                TipDialog.dismiss();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据条码加载产品数据
     */
    public void loadProductByBarcode(int flag, String barcode) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        // The request carries only the scanned barcode and the order id.
        params.put("barcode", barcode);
        params.put("other_order_id", otherOrderId);
        String paramsStr = gson.toJson(params);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 618)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                CodeBean bean = gson.fromJson(respStr, CodeBean.class);
                                CodeBean.ContentBean contentBean = bean == null ? null : bean.getContent();
                                // Unlike the other loaders, this one checks mView only just before
                                // the view call. Missing content, a null list or an empty list all
                                // produce no view call at all. A null list is only logged with the
                                // raw reply.
                                if (contentBean != null) {
                                    List<CodeBean.ContentBean.ListBean> list = contentBean.getList();
                                    if (list == null) {
                                        Logcat.c("未获取到产品信息", respStr);
                                    }
                                    if (list != null && list.size() > 0) {
                                        if (mView != null) {
                                            // Only the first match is used, even when the server
                                            // returns several.
                                            CodeBean.ContentBean.ListBean listBean = list.get(0);
                                            // flag picks the target: 1 shows the product as the
                                            // new one, 2 as the old one, and any other value drops
                                            // it. For example, flag 2 with two matches passes the
                                            // first match to showOldProduct, and flag 3 shows
                                            // nothing.
                                            if (flag == 1) {
                                                mView.showNewProduct(listBean);
                                            } else if (flag == 2) {
                                                mView.showOldProduct(listBean);
                                            }
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载滤芯列表
     */
    public void loadFilters(String spec, String itemCode) {
        // The NullStringEmptyTypeAdapterFactory is registered on this Gson. The same instance
        // serializes the parameter map and parses HuanXingBean, so the factory applies in both
        // directions.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        params.put("spec", spec);
        params.put("item_code", itemCode);
        params.put("other_order_id", otherOrderId);
        String paramsStr = gson.toJson(params);
        Logcat.c("获取滤芯列表" + paramsStr);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 525)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                HuanXingBean bean = gson.fromJson(respStr, HuanXingBean.class);
                                HuanXingBean.ContentBean contentBean = bean == null ? null : bean.getContent();
                                // Content and view are checked together, so missing content or a
                                // null view ends silently. A toast appears only when content
                                // exists but its list is null or empty.
                                if (contentBean != null && mView != null) {
                                    List<HuanXingBean.ContentBean.ListBean> list = contentBean.getList();
                                    if (list != null && list.size() > 0) {
                                        mView.showFilters(list);
                                    } else {
                                        ToastUtils.showNormalToast("未获取到相关滤芯信息");
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载保养措施列表
     */
    public void loadMaintenanceMeasures(String spec, String itemCode) {
        // Built the same way as in loadFilters. It serializes the map and reads BaoyangBean with
        // the same registered factory.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        params.put("spec", spec);
        params.put("item_code", itemCode);
        params.put("other_order_id", otherOrderId);
        String paramsStr = gson.toJson(params);
        Logcat.c("获取保养列表" + paramsStr);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 524)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                BaoyangBean bean = gson.fromJson(respStr, BaoyangBean.class);
                                BaoyangBean.ContentBean contentBean = bean == null ? null : bean.getContent();
                                // Failure handling follows loadFilters: a toast for an empty or
                                // null list, and nothing for missing content or a null view.
                                if (contentBean != null && mView!=null) {
                                    List<BaoyangBean.ContentBean.ListBean> list = contentBean.getList();
                                    if (list != null && list.size() > 0) {
                                        mView.showMaintenance(list);
                                    } else {
                                        ToastUtils.showNormalToast("未获取到相关保养措施信息");
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载故障分类列表
     */
    public void loadFaultCategories(String spec, String itemCode) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        params.put("spec", spec);
        params.put("itemcode", itemCode);
        params.put("other_order_id", otherOrderId);
        String paramsStr = gson.toJson(params);
        // The plaintext parameters are logged before encryption, as in the other fault loaders.
        Logcat.c("加载故障分类数据" + paramsStr);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 541)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                GzflBean bean = gson.fromJson(respStr, GzflBean.class);
                                GzflBean.ContentBean contentBean = bean == null ? null : bean.getContent();
                                // An empty or null list calls clearItems on the view instead of
                                // reporting an error. Missing content or a null view does nothing.
                                if (contentBean != null && mView!=null) {
                                    List<GzflBean.ContentBean.ListBean> list = contentBean.getList();
                                    if (list != null && list.size() > 0) {
                                        mView.showCategories(list);
                                    } else {
                                        mView.clearItems();
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载故障现象数据
     */
    public void loadFaultPhenomena(String spec, String itemCode, String stepId) {
        Gson gson = new Gson();
        MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        String otherOrderId = mmkv.decodeString("other_order_id");
        Map<String, Object> params = new HashMap<>();
        // The same four fields as loadFaultCauses are sent. The different insertion order has no
        // effect on a HashMap.
        params.put("other_order_id", otherOrderId);
        params.put("spec", spec);
        params.put("itemcode", itemCode);
        params.put("stepid", stepId);
        String paramsStr = gson.toJson(params);
        Logcat.c("加载故障现象数据" + paramsStr);
        String jsonstr = "";
        try {
            jsonstr = DESUtils.getInstance().encrypt(paramsStr);
            OkGo.<String>post(hostUrl).tag(this)
                    .params("cmd", 526)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(jsonstr, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            showLoadFailed();
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String respStr = response.body();
                            try {
                                GzxxBean gzxxBean = gson.fromJson(respStr, GzxxBean.class);
                                GzxxBean.ContentBean contentBean = gzxxBean == null ? null : gzxxBean.getContent();
                                // Results go to showFaults2. Absent content and an empty list are
                                // both reported through showNote, and a null view drops the reply.
                                if (mView != null) {
                                    if (contentBean != null) {
                                        List<GzxxBean.ContentBean.ListBean> list = contentBean.getList();
                                        if (list != null && list.size() > 0) {
                                            mView.showFaults2(list);
                                        } else {
                                            mView.showNote("获取故障现象数据失败");
                                        }
                                    } else {
                                        mView.showNote("获取故障现象数据失败");
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showLoadFailed();
                            }
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
