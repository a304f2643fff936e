/*
 * Runs the accessory search. It builds a JSON query from the search arguments, encrypts it with
 * DESUtils, and posts it with OkGo as command 619, together with the uid, token and hostUrl read
 * from the default MMKV store. The reply string is parsed by the same Gson, which has a
 * NullStringEmptyTypeAdapterFactory registered. Parsed rows go to the attached view through
 * getPeijianByName, and an empty first page triggers showEmptyView instead. Each request is tagged
 * with the presenter instance.
 */
package com.aldafen.order.accessories.mvp.presenter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.aldafen.library.mvp.BasePresenter;
import com.aldafen.library.utils.DESUtils;
import com.aldafen.library.utils.NullStringEmptyTypeAdapterFactory;
import com.aldafen.order.accessories.entity.AccessoriesBean;
import com.aldafen.order.accessories.mvp.view.PeijianSelectView;
import com.tencent.mmkv.MMKV;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeijianSelectPresenter extends BasePresenter<PeijianSelectView> {

    /**
     * 查询配件
     */
    public void queryAccessories(String str, String cssItemName, int type, int pageNumber, int pageSize) {
        // One Gson per call, shared by the request serialization and the callback's parsing.
        final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
        final MMKV mmkv = MMKV.defaultMMKV();
        String uid = mmkv.decodeString("uid");
        String token = mmkv.decodeString("token");
        String hostUrl = mmkv.decodeString("hostUrl");
        Map<String, Object> map = new HashMap<>();
        // type picks the query keys. 0 sends name only. 4 sends name plus css_item_name taken from
        // cssItemName. Any other value, such as the 3 the search screen passes, sends
        // css_item_name plus css_item_sale_type set to type. str must be non-null in every branch,
        // and cssItemName as well for type 4, since trim() is called on them.
        if (type == 0) {
            map.put("name", str.trim());
        } else if (type == 4) {
            map.put("name", str.trim());
            map.put("css_item_name", cssItemName.trim());
        }else {
            map.put("css_item_name", str.trim());
            map.put("css_item_sale_type", type);
        }
        // Paging keys are always sent; the search screen asks for page 1 with 80 rows.
        map.put("page_number", pageNumber);
        map.put("page_size", pageSize);

        String jsonstr = gson.toJson(map);
        //加密
        String encrypt = DESUtils.getInstance().encrypt(jsonstr);

        try {
            // The encrypted JSON is URL-encoded as UTF-8 before it is added as the jsonstr form
            // parameter; this encode call is what the outer try/catch exists for.
            OkGo.<String>post(hostUrl)
                    .tag(this)
                    .params("cmd", 619)
                    .params("uid", uid)
                    .params("token", token)
                    .params("jsonstr", URLEncoder.encode(encrypt, "utf-8"))
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // Only the base behaviour runs here; the view receives no callback on
                            // a failed request.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            final String resultStr = response.body();
                            try {
                                AccessoriesBean accessoriesBean = gson.fromJson(resultStr, AccessoriesBean.class);
                                // Gson returns null for an empty body, so both the bean and its
                                // content are checked before use.
                                AccessoriesBean.ContentBean content = accessoriesBean != null ? accessoriesBean.getContent() : null;
                                if (content != null) {
                                    // mView is null once the view has detached, and then the
                                    // result is dropped.
                                    if (mView != null) {
                                        List<AccessoriesBean.ContentBean.ListBean> list = content.getList();
                                        if (list != null && list.size() > 0) {
                                            mView.getPeijianByName(list);
                                        } else {
                                            // An empty reply on a later page changes nothing on
                                            // screen. Only page 1 coming back empty, e.g.
                                            // pageNumber = 1 with list size 0, shows the empty
                                            // view.
                                            if (pageNumber == 1) {
                                                mView.showEmptyView();
                                            }
                                        }
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                // Malformed JSON is only logged; the view is not told.
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
