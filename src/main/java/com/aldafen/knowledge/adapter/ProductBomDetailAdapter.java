/*
 * Binds one BOM component row with a running number, code, name, spec, quantity and a fixed unit.
 * Tapping the code, name or spec shows that full value in a dialog. Each tap builds and shows a
 * new AlertDialog whose title is the tapped text.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.ProductBomDetalBean;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

import java.util.List;

public class ProductBomDetailAdapter extends BaseRecyclerAdapter<ProductBomDetalBean.ContentBean.ListBean> {

    public ProductBomDetailAdapter(Context context, List<ProductBomDetalBean.ContentBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ProductBomDetalBean.ContentBean.ListBean listBean, int position) {
        //为item赋值
        holder.setText2(R.id.item_bom_detail_id, (holder.getLayoutPosition()+1 < 10 ? "0" : "")+(holder.getLayoutPosition()+1));
        holder.setText2(R.id.item_bom_detail_code,listBean.getCss_item_code());
        holder.setText2(R.id.item_bom_detail_des,listBean.getCss_item_name());
        holder.setText2(R.id.item_bom_detail_spec,listBean.getCss_item_spec());
        holder.setText2(R.id.item_bom_detail_num,listBean.getQty());
        holder.setText2(R.id.item_bom_detail_unit,"个");
        TextView itemBomDetailCode = holder.getView(R.id.item_bom_detail_code);
        TextView itemBomDetailDes = holder.getView(R.id.item_bom_detail_des);
        TextView itemBomDetailSpec= holder.getView(R.id.item_bom_detail_spec);
        // Listeners are set on every bind, so a recycled row's earlier listener is replaced and
        // each tap refers to the bean currently bound.
        itemBomDetailCode.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialog(context,listBean.getCss_item_code());
            }
        });
        itemBomDetailDes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialog(context,listBean.getCss_item_name());
            }
        });
        itemBomDetailSpec.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showDialog(context,listBean.getCss_item_spec());
            }
        });


    }

    //显示弹窗函数
    private void showDialog(Context context, String title){

        // Only a title is set and there are no buttons, so with setCancelable(true) the dialog is
        // closed by back or by tapping outside it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title);
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

}
