/*
 * Fills each news row with the item's title and content, and makes the whole row open the news
 * detail route with the item's id.
 */
package com.aldafen.truliva.mvp.main.adapter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.MarqueeBean;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter<MarqueeBean.ContentBean.ListBean> {

    public NewsListAdapter(Context context, List<MarqueeBean.ContentBean.ListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override protected void convert(Context context, final BaseViewHolder holder, final MarqueeBean.ContentBean.ListBean bean, final int position) {
        holder.setText2(R.id.tvTitle, bean.getTitle())
        .setText2(R.id.tvContent, bean.getContent());
        // The listener is set on every bind and replaces the one from the row's previous item, so
        // a recycled row always routes with the id of its current bean.
        holder.itemView.setOnClickListener(
                v -> ARouter.getInstance().build("/App/NewsDetailActivity")
                .withString("id", bean.getId()).navigation());
    }
}
