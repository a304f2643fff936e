/*
 * Fills a fault row with the fault title, then product code, fault description and handling plan,
 * each after a fixed label. Rows have no click handling.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.FaultBean;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

import java.util.List;

public class FaultListAdapter extends BaseRecyclerAdapter<FaultBean.ContentBean.ListBean> {
    public FaultListAdapter(Context context, List<FaultBean.ContentBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, FaultBean.ContentBean.ListBean listBean, int position) {
        //为item赋值
        holder.setText2(R.id.item_tv_fault_name,listBean.getTitle());
        // The label is joined by string concatenation, so a null field shows as the text null
        // after the label rather than failing.
        holder.setText2(R.id.item_tv_fault_id,"产品编码："+listBean.getProduce_number());
        holder.setText2(R.id.item_tv_fault_detail,"故障描述："+listBean.getProduce_memo());
        holder.setText2(R.id.item_tv_fault_programme,"处理方案："+listBean.getProduce_result());

    }
}
