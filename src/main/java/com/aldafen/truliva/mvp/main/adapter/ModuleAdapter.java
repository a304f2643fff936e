/*
 * Binds each ModuleBean row: the desc text goes to tvModule and the image from getImags is loaded
 * into ivModule with Glide. The context passed in must be a FragmentActivity, because convert
 * casts it before loading.
 */
package com.aldafen.truliva.mvp.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.ModuleBean;

import java.util.List;

public class ModuleAdapter extends BaseRecyclerAdapter<ModuleBean> {

    public ModuleAdapter(Context context, List<ModuleBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override protected void convert(Context context, final BaseViewHolder holder, ModuleBean bean, final int position) {
        holder.setText2(R.id.tvModule, bean.getDesc());
        final ImageView imageView = (ImageView) holder.getView(R.id.ivModule);
        FragmentActivity activity = (FragmentActivity) context;
        // Glide refuses to start a load for a destroyed activity, so the image is skipped in that
        // case.
        if (!activity.isDestroyed()) {
            Glide.with(activity).load(bean.getImags()).into(imageView);
        }
    }
}
