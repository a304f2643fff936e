/*
 * Binds each product row to a list item by showing its name and code and wiring two click targets.
 * The left area starts the picture screen with the row's doc_id. The right text starts the detail
 * screen with the whole row under "data", which works because the row class is Serializable.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;
import android.content.Intent;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.ProductBoomBean;
import com.aldafen.knowledge.ui.activity.ProductBomDetailActivity;
import com.aldafen.knowledge.ui.activity.ProductBomPicActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品爆炸图&boom
 */
public class ProductBommAdapter extends BaseRecyclerAdapter<ProductBoomBean.ContentBean.ListBean> {
    public ProductBommAdapter(Context context, List<ProductBoomBean.ContentBean.ListBean> values, int itemLayoutId) {
        super(context, values, itemLayoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ProductBoomBean.ContentBean.ListBean bean, int position) {
       holder.setText2(R.id.item_tv_product_name,bean.getItem_name());
       holder.setText2(R.id.item_tv_product_detail,bean.getItem_code());
       String doc_id = bean.getDoc_id();
       // A new list is built on every bind, so each row's listener captures its own doc_id; the
       // picture screen always receives a one-element String list under "data".
       ArrayList<String> list= new ArrayList<>();
       list.add(doc_id);
        holder.setOnClickListener2(R.id.item_bom_left,v -> {
            context.startActivity(new Intent(context, ProductBomPicActivity.class).putExtra("data", list));
        });
        holder.setOnClickListener2(R.id.item_tv_bom_right,v -> {
            Intent intent =new Intent(context,ProductBomDetailActivity.class);
            intent.putExtra("data",bean);
            context.startActivity(intent);
        });




    }
}
