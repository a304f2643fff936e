/*
 * Binds a product document row with title and memo and marks its read state from look_flag. A
 * value of 1 hides the new badge on a gray background, and 2 shows the badge on white.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.ProductDataBean;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

import java.util.List;

public class ProductDataAdapter extends BaseRecyclerAdapter<ProductDataBean.ContentBean.ListBean> {
    /**
     * The list is kept so row positions can be compared with its length when deciding whether to
     * hide the divider.
     */
    private List<ProductDataBean.ContentBean.ListBean> list;

    public ProductDataAdapter(Context context, List<ProductDataBean.ContentBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);

        this.list=list;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ProductDataBean.ContentBean.ListBean listBean, int position) {
        //为item赋值
        holder.setText2(R.id.item_tv_product_name,listBean.getTitle());
        holder.setText2(R.id.item_tv_product_detail,listBean.getMemo());
        View viewLine = holder.getView(R.id.view_line);
        if (holder.getLayoutPosition()==list.size()){
            viewLine.setVisibility(View.GONE);
        }
        // Any other look_flag value changes neither the badge nor the background, so the reused
        // view keeps whatever state it already had.
        int look_flag = listBean.getLook_flag();
        ImageView view = holder.getView(R.id.ivNew);
        if (look_flag==1) {
            view.setVisibility(View.INVISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.tag_gray));
        }else if (look_flag==2) {
            view.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));

        }



    }
}
