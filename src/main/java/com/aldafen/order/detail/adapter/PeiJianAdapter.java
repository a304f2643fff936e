/*
 * Binds each ProductInfoBean list item into a PeijianInfoView row: its name, spec, code and
 * peijian data, plus values shared by every row, namely the ExpandLayout, the order id and the
 * total item count. setExpandLayout and setOrderId supply the shared values, and only rows bound
 * after the call receive them.
 */
package com.aldafen.order.detail.adapter;

import android.content.Context;

import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.mvp.ui.PeijianInfoView;

import java.util.List;

public class PeiJianAdapter extends BaseRecyclerAdapter<ProductInfoBean.ContentBean.ListBean> {
    private List<ProductInfoBean.ContentBean.ListBean> items;

    private ExpandLayout expandLayout;

    private String orderId;

    public PeiJianAdapter(Context context, List<ProductInfoBean.ContentBean.ListBean> list, int layoutResId) {
        super(context, list, layoutResId);
        // The constructor's list is kept so getData and setSize read that same list.
        this.items = list;
    }

    public void setExpandLayout(ExpandLayout expandLayout) {
        this.expandLayout = expandLayout;
    }

    public List<ProductInfoBean.ContentBean.ListBean> getData() {
        return items;
    }

    @Override
    protected void convert(Context context, BaseViewHolder helper, ProductInfoBean.ContentBean.ListBean item, int position) {
        PeijianInfoView peijianView = (PeijianInfoView) helper.getView(R.id.peijiantView);
        peijianView.setTag(String.valueOf(position));
        peijianView.setTvProductName(item.getItem_name());
        peijianView.setTvProductModel(item.getSpec());
        peijianView.setTvProductCode(item.getItem_code());
        peijianView.setExpandLayout(expandLayout);
        peijianView.setOrderId(orderId);
        // Every row gets the count of all items, e.g. 3 for each row of a three-item list.
        peijianView.setSize(items.size());
        peijianView.setAccessoriesData(item.getPeijian());
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
