/*
 * Binds recommended course rows: the name goes to tvCourse and the course image from getImage goes
 * to ivCourse through Glide. As in ModuleAdapter, the context must be a FragmentActivity, because
 * convert casts it.
 */
package com.aldafen.truliva.mvp.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.RecommendBeanInfo;

import java.util.List;

public class RecommendCourseAdapter extends BaseRecyclerAdapter<RecommendBeanInfo.ContentBean.RecommendBean> {

    public RecommendCourseAdapter(Context context, List<RecommendBeanInfo.ContentBean.RecommendBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override protected void convert(Context context, final BaseViewHolder holder, RecommendBeanInfo.ContentBean.RecommendBean bean, final int position) {
        holder.setText2(R.id.tvCourse, bean.getName());
        final ImageView imageView = (ImageView) holder.getView(R.id.ivCourse);
        FragmentActivity activity = (FragmentActivity) context;
        // The load is skipped once the activity is destroyed, since Glide would refuse it.
        // default_icon is shown while the image loads and when it fails, and dontAnimate shows the
        // result with no transition.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(bean.getImage())
            .placeholder(R.drawable.default_icon)
            .error(R.drawable.default_icon)
            .dontAnimate()
            .into(imageView);
        }
    }
}
