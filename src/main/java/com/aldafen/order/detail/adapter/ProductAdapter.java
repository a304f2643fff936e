/*
 * Binds each ProductInfoBean list item into a ProductInfoView row with its name, spec, code,
 * doc_id image and baoqi_type, tagging the row with its position as a string, and lets callers
 * remove a row by position.
 */
package com.aldafen.order.detail.adapter;

import android.content.Context;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.mvp.ui.ProductInfoView;

import java.util.List;

public class ProductAdapter extends BaseRecyclerAdapter<ProductInfoBean.ContentBean.ListBean> {
    private List<ProductInfoBean.ContentBean.ListBean> items;

    public ProductAdapter(Context context, List<ProductInfoBean.ContentBean.ListBean> list, int layoutResId) {
        super(context, list, layoutResId);
        this.items = list;
    }

    @Override
    protected void convert(Context context, BaseViewHolder helper, ProductInfoBean.ContentBean.ListBean item, int position) {

        ProductInfoView productInfoView = (ProductInfoView) helper.getView(R.id.productView);
        productInfoView.setTvProductName(item.getItem_name());
        productInfoView.setTvProductModel(item.getSpec());
        productInfoView.setTvProductCode(item.getItem_code());
        productInfoView.setProductImg(item.getDoc_id());
        productInfoView.setBaoQi(item.getBaoqi_type());
        productInfoView.setTag(String.valueOf(position));
    }

    public List<ProductInfoBean.ContentBean.ListBean> getData() {
        return items;
    }

    /**
     * Removes from the list passed in at construction; the full refresh after notifyItemRemoved
     * rebinds the remaining rows so their position tags match again, e.g. removing index 1 of 3
     * re-tags the old index 2 as "1".
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }

}
