/*
 * Binds collected items into recycler rows. Each row loads the item's image with Glide,
 * centre-cropped at high priority, with a default icon as both placeholder and error image, and
 * shows the item's name and its three fid names. getIdAt lets callers map a row position back to
 * the item id.
 */
package com.aldafen.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.user.R;
import com.aldafen.user.bean.CollectionBean;

import java.util.List;

public class CollectionListAdapter extends BaseRecyclerAdapter<CollectionBean.ContentBean.ListBean> {

    private RequestOptions requestOptions;
    /**
     * The same list object the base adapter was given, kept so that getIdAt can read ids by
     * position.
     */
    private List<CollectionBean.ContentBean.ListBean> beans;

    public CollectionListAdapter(Context context, List<CollectionBean.ContentBean.ListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        requestOptions = new RequestOptions().centerCrop().priority(Priority.HIGH);
        beans=datas;
    }

    /**
     * The position must lie within the list, or List.get throws IndexOutOfBoundsException.
     */
    public Integer getIdAt(int position){
        return beans.get(position).getId();
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, CollectionBean.ContentBean.ListBean item, int position) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException; Glide
        // refuses to start a load for a destroyed activity, hence the check.
        FragmentActivity activity = (FragmentActivity) context;
        if (activity != null && !activity.isDestroyed()){
            Glide.with(activity)
                    .load(item.getImage())
                    .apply(requestOptions)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into((ImageView)holder.getView(R.id.image));
        }
        holder.setText2(R.id.name,item.getName());
        holder.setText2(R.id.one_fid_name,item.getOne_fid_name());
        holder.setText2(R.id.two_fid_name,item.getTwo_fid_name());
        holder.setText2(R.id.three_fid_name,item.getThree_fid_name());
    }
}
