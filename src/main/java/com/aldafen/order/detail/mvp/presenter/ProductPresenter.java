/*
 * Fetches an order's product list from the server and later sends it back. loadProductInfo posts
 * command 512 and gives a non-empty result to the view. Before that, it caches the result in MMKV
 * under "<orderId>-productInfo" through cacheProductInfo. uploadProductInfo reads that same cache
 * entry, flattens it into per-part form keys and posts command 520. The upload only carries item
 * data if a load for the same orderId has cached a list first. Both requests take uid, token,
 * hostUrl and other_order_id from the default MMKV store.
 */
package com.aldafen.order.detail.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.mvp.view.ProductView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter whose attached view, v from BasePresenter, is a ProductView that receives the loaded
 * list through showProducts.
 */
public class ProductPresenter extends BasePresenter<ProductView> {

    // cmd=512 获取产品
    public void loadProductInfo(String orderId) {
        // This Gson, with NullStringEmptyTypeAdapterFactory registered, builds the request JSON
        // and is captured by the callback to parse the reply.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        // Session values are read fresh from the default MMKV store on every call, so changes to
        // them take effect on the next request.
        final MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        String hostUrl = kv.decodeString("hostUrl");
        Map<String, String> params = new HashMap<>();
        // The order id the server sees comes from MMKV's other_order_id, not from the orderId
        // argument; orderId only names the cache entry.
        params.put("other_order_id", kv.decodeString("other_order_id"));
        String data = gson.toJson(params);

        // The JSON {"other_order_id": ...} is passed through DESUtils encryption before it is
        // sent.
        String key = DESUtils.getInstance().encrypt(data);
        try {
            // Form post with cmd=512, uid, token and the encrypted JSON as jsonstr. "utf-8" is a
            // charset every Java runtime supports, so the catch below exists only because
            // URLEncoder.encode declares the checked exception. tag(this) marks the request with
            // this presenter in OkGo.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 512)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(key, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();
                            Logcat.c("获取配件信息",responseBody);
                            try {
                                ProductInfoBean infoBean = gson.fromJson(responseBody, ProductInfoBean.class);
                                // All four conditions must hold before anything is cached or
                                // shown: a parsed bean, an attached view, a content block and at
                                // least one list entry. If the list is empty or missing, the cache
                                // is left as it was.
                                if (infoBean != null && v != null) {
                                    ProductInfoBean.ContentBean content = infoBean.getContent();
                                    if (content != null) {
                                        List<ProductInfoBean.ContentBean.ListBean> list = content.getList();
                                        if (list != null && list.size() > 0) {
                                            // 这里会缓存下来
                                            cacheProductInfo(orderId, list);
                                            // The view is updated only after the cache write, so
                                            // the cached list and the shown list are the same
                                            // data.
                                            v.showProducts(list);
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed body is only printed; the view gets no error
                                // callback.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wraps the list in a ProductInfo and stores it under orderId plus "-productInfo". For
     * example, orderId "A1" gives the key "A1-productInfo". uploadProductInfo reads the same key
     * with decodeParcelable, so the suffix must stay identical in both places.
     */
    private void cacheProductInfo(String orderId, List<ProductInfoBean.ContentBean.ListBean> list) {
        MMKV kv = MMKV.defaultMMKV();
        ProductInfo productInfo = new ProductInfo();
        productInfo.setData(list);
        kv.encode(orderId.concat("-productInfo"), productInfo);
    }

    // cmd=520 保存产品
    public void uploadProductInfo(String orderId) {
        final MMKV kv = MMKV.defaultMMKV();
        final String uid = kv.decodeString("uid");
        final String token = kv.decodeString("token");
        final String hostUrl = kv.decodeString("hostUrl");
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();

        // Values are Objects because every entry except other_order_id is a list of strings.
        Map<String, Object> params = new HashMap<>();
        params.put("other_order_id", kv.decodeString("other_order_id"));

        List<String> fids = new ArrayList<>();
        // If nothing has been cached for this orderId, the loop is skipped. The body then holds
        // only other_order_id and an empty fid list.
        ProductInfo productInfo = kv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        if (productInfo != null) {
            List<ProductInfoBean.ContentBean.ListBean> parts = productInfo.getData();
            if (parts != null && parts.size() > 0) {
                // Each part adds its id to fid and builds five lists that stay index-aligned:
                // position i in each list describes the i-th peijian entry.
                for (ProductInfoBean.ContentBean.ListBean part : parts) {
                    String fid = part.getId();
                    fids.add(fid);
                    List<String> itemIds = new ArrayList<>();
                    List<String> itemNames = new ArrayList<>();
                    List<String> useNums = new ArrayList<>();
                    List<String> sPrices = new ArrayList<>();
                    List<String> salePrice = new ArrayList<>();
                    List<ProductInfoBean.ContentBean.ListBean.PeijianBean> itemList = part.getPeijian();
                    for (ProductInfoBean.ContentBean.ListBean.PeijianBean item : itemList) {
                        itemIds.add(item.getCss_item_id());
                        itemNames.add(item.getCss_item_name());
                        useNums.add(item.getUse_num());
                        salePrice.add(item.getSale_price());
                        sPrices.add(item.getS_price());
                    }
                    // Example: a part with id "7" and two entries yields css_item_id_7,
                    // css_item_name_7, use_num_7, s_price_7 and sale_price_7, each with two
                    // elements, and fid gains "7". If two parts share an id, the later part's
                    // lists replace the earlier ones under the same keys, while fid lists the id
                    // twice.
                    params.put("css_item_id_".concat(fid), itemIds);
                    params.put("css_item_name_".concat(fid), itemNames);
                    params.put("use_num_".concat(fid), useNums);
                    params.put("s_price_".concat(fid), sPrices);
                    params.put("sale_price_".concat(fid), salePrice);
                }
            }
        }

        params.put("fid", fids);
        String json = gson.toJson(params);
        // The plain JSON is logged before encryption.
        Logcat.c("保存产品信息" + json);
        String data = DESUtils.getInstance().encrypt(json);
        try {
            // Same envelope as the load request, but with cmd=520; the reply is not passed to the
            // view.
            OkGo.<String>post(hostUrl).tag(this).params("cmd", 520)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(data, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String responseBody = response.body();

                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
