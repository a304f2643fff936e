/*
 * Shows each question in a row and hides the divider under the last row only.
 */
package com.aldafen.knowledge.adapter;

import android.content.Context;
import android.view.View;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.QABean;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;

import java.util.List;

public class QAListAdapter extends BaseRecyclerAdapter<QABean.ContentBean> {
    private List<QABean.ContentBean> list;

    public QAListAdapter(Context context, List<QABean.ContentBean> list, int layoutId) {
        super(context, list, layoutId);
        this.list = list;
    }


    @Override
    protected void convert(Context context, BaseViewHolder holder, QABean.ContentBean listBean, int position) {
        //为item赋值
        holder.setText2(R.id.item_tv_qa_name,listBean.getQuestion());
        View viewLine = holder.getView(R.id.view_line);
        // With three items, layout positions 0 and 1 show the divider and position 2 hides it. The
        // else branch restores the divider when a view that was last is reused for another row.
        if (holder.getLayoutPosition()==list.size()-1) {
            viewLine.setVisibility(View.GONE);

        } else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }
}
