/*
 * Binds announcement items to list rows: title and content text, a cover image loaded with Glide,
 * and a tap that routes to the detail screen with the item's id. Image loading is skipped once the
 * hosting activity is destroyed.
 */
package com.aldafen.messagecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.messagecenter.R;
import com.aldafen.messagecenter.bean.AnnouncementBean;

import java.util.List;

public class AnnouncementListAdapter extends BaseRecyclerAdapter<AnnouncementBean.ContentBean> {

    public AnnouncementListAdapter(Context context, List<AnnouncementBean.ContentBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, AnnouncementBean.ContentBean item, int position) {

        holder.setText2(R.id.tvTitle,item.getTitle())
        .setText2(R.id.tvContent,item.getContent());

        ImageView imageView = (ImageView) holder.getView(R.id.ivImage);
        //判断上下文是否存在
        FragmentActivity activity = (FragmentActivity) context;
        // The context is cast to FragmentActivity just above, so a different context type fails
        // before this check is reached.
        if (null != activity && !activity.isDestroyed()) {
            String url = item.getImage();
            // An empty URL loads nothing and shows the default image.
            if (!TextUtils.isEmpty(url)) {
                // The default icon covers both the wait and a failed load.
                Glide.with(activity).load(url)
                        .placeholder(R.drawable.default_icon).error(R.drawable.default_icon).into(imageView);
            } else {
                // Clearing cancels any load still pending from the row's previous item, which
                // could otherwise overwrite the default image.
                Glide.with(activity).clear(imageView);
                imageView.setImageResource(R.drawable.default_icon);
            }
        }

        holder.itemView.setOnClickListener(view -> {
            ARouter.getInstance().build("/MessageCenter/AnnouncementDetailActivity").withString("id",item.getId()).navigation();
        });
    }
}
