/*
 * Binds each service news entry as a card: a cover image that opens the detail screen, and a
 * nested list of related entries. The nested entries come from subLists at the same position as
 * the card, so subLists must hold one list per item in the same order. Every bind builds a fresh
 * layout manager and inner adapter for the card's RecyclerView. Both levels share one Glide
 * RequestOptions and open the same detail route with their own id.
 */
package com.aldafen.messagecenter.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.messagecenter.R;
import com.aldafen.messagecenter.bean.ServiceNewsBean;

import java.util.List;

public class ServiceNewsListAdapter extends BaseRecyclerAdapter<ServiceNewsBean.ContentBean.ListBean> {

    /**
     * Shared by the card image and every sub-item image: loads are center-cropped and
     * high-priority.
     */
    private RequestOptions requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);
    /**
     * Indexed by outer adapter position; sublist i belongs to item i.
     */
    private List<List<ServiceNewsBean.ContentBean.ListBean>> subLists;
    private RecyclerView cardRecyclerView;
    public ServiceNewsListAdapter(Context context, List<ServiceNewsBean.ContentBean.ListBean> items, int layoutId,List<List<ServiceNewsBean.ContentBean.ListBean>> subs) {
        super(context, items, layoutId);
        subLists = subs;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ServiceNewsBean.ContentBean.ListBean item, int position) {

        //获取图片控件
        ImageView imageView = (ImageView) holder.getView(R.id.AnnouncementCardImage);
        //判断上下文是否存在，图片加载
        FragmentActivity activity = (FragmentActivity) context;
        if (null != activity && !activity.isDestroyed()){
            // Skipped once the activity is destroyed, because Glide refuses to start a load for a
            // destroyed activity.
            Glide.with(activity)
                    .load(item.getImage())
                    .apply(requestOptions)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(imageView);
        }


        // Only the cover image is tappable here, not the whole row.
        holder.getView(R.id.AnnouncementCardImage).setOnClickListener(view -> {

            ARouter.getInstance().build("/MessageCenter/ServiceDetailActivity")
                    .withString("id", item.getId())
                    .navigation();

        });

        //适配子项
        cardRecyclerView = (RecyclerView) holder.getView(R.id.AnnouncementCardRecyclerView);
        // A new layout manager and adapter are set on every bind, replacing those from the row's
        // previous item.
        RecyclerViewNoBugLinearLayoutManager recyclerViewLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        cardRecyclerView.setLayoutManager(recyclerViewLinearLayoutManager);

        //申明子适配器
        BaseRecyclerAdapter<ServiceNewsBean.ContentBean.ListBean> AnnouncementCardAdapter = new BaseRecyclerAdapter<ServiceNewsBean.ContentBean.ListBean>(context,subLists.get(position),R.layout.item_service_news_card_sub) {
            @Override
            protected void convert(Context context, BaseViewHolder holder, ServiceNewsBean.ContentBean.ListBean item_sub, int position) {

                // The button, not the row, opens the detail screen for this sub-item's id.
                holder.getView(R.id.btn_sub_announcement).setOnClickListener(view -> {
                    ARouter.getInstance().build("/MessageCenter/ServiceDetailActivity")
                            .withString("id", item_sub.getId())
                            .navigation();
                });

                holder.setText2(R.id.SubAnnouncementTitle,item_sub.getTitle());
                //获取图片控件
                ImageView imageView = (ImageView) holder.getView(R.id.SubAnnouncementImage);
                //判断上下文是否存在，图片加载
                FragmentActivity activity = (FragmentActivity) context;
                if (null != activity && !activity.isDestroyed()){
                    Glide.with(context)
                            .load(item_sub.getImage())
                            .apply(requestOptions)
                            .placeholder(R.drawable.default_icon)
                            .error(R.drawable.default_icon)
                            .into(imageView);
                }

            }
        };
        cardRecyclerView.setAdapter(AnnouncementCardAdapter);
    }
}
