/*
 * Shows a BOM row with item name and code and wires two tap targets. The left area opens
 * ProductBomPicActivity with the row's document id. The right text opens ProductBomDetailActivity
 * with the whole row bean.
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

public class ProductBomAdapter extends BaseRecyclerAdapter<ProductBoomBean.ContentBean.ListBean> {

    public ProductBomAdapter(Context context, List<ProductBoomBean.ContentBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ProductBoomBean.ContentBean.ListBean listBean, int position) {
        //为item赋值
        holder.setText2(R.id.item_product_name,listBean.getItem_name());
        holder.setText2(R.id.item_product_detail,listBean.getItem_code());
        String doc_id = listBean.getDoc_id();
        // The id goes into a one-element ArrayList, which putExtra stores as a Serializable under
        // "data"; a null doc_id still yields a list of size one.
        ArrayList<String> bomList = new ArrayList<>();
        bomList.add(doc_id);
        //赋予item点击事件
        holder.setOnClickListener2(R.id.item_bom_left,view -> {
            context.startActivity(new Intent(context, ProductBomPicActivity.class).putExtra("data", bomList));
        });
        holder.setOnClickListener2(R.id.item_tv_bom_right, v -> {
            Intent intent = new Intent(context, ProductBomDetailActivity.class);
            // The bean itself travels under "data", which requires ListBean to be Serializable or
            // Parcelable for this putExtra call to compile.
            intent.putExtra("data",listBean);
            context.startActivity(intent);
        });

    }

}
