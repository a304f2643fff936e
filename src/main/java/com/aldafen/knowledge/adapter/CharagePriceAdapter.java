/*
 * Binds each charging price entry to a row showing a numbered name and an image. Tapping any image
 * opens a full-screen preview of every entry's picture. The adapter keeps the same list object it
 * hands to the base class, so the preview is built from the list as it stands when the tap
 * happens.
 */
package com.aldafen.knowledge.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.ChargePriceInfo;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.glide.GlideEngine;

import java.util.ArrayList;
import java.util.List;

import xyz.zpayh.hdimage.HDImageView;

/**
 * 描述：充电价格adapter
 */
public class CharagePriceAdapter extends BaseRecyclerAdapter<ChargePriceInfo.ContentBean.ListBean> {

    private List<ChargePriceInfo.ContentBean.ListBean> list;

    public CharagePriceAdapter(Context context, List<ChargePriceInfo.ContentBean.ListBean> list, int layoutId) {
        super(context, list, layoutId);
        this.list = list;
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, ChargePriceInfo.ContentBean.ListBean listBean, int position) {
        //产品或名称
        String s = String.valueOf(position + 1);
        String s1 = listBean.getName();
        TextView tvTitle = holder.getView(R.id.item_tv_title1);
        if (TextUtils.isEmpty(s1)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(s.concat("  ").concat(s1));
        }

        HDImageView image = holder.getView(R.id.image);
        image.setImageURI(listBean.getPicture());
        image.setOnClickListener(view -> {
            // One LocalMedia is built for every entry, not just the tapped one, with its index as
            // position. The preview therefore opens at the tapped position and can page through
            // all pictures; an empty list opens nothing.
            List<LocalMedia> imageList = new ArrayList<>();
            if (null != list && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(list.get(i).getPicture());
                    localMedia.setPosition(i);
                    imageList.add(localMedia);
                }
                PictureParameterStyle mPictureParameterStyle = new PictureParameterStyle();
                // The cast requires the adapter to be created with an Activity context; an
                // application context would throw ClassCastException on tap.
                PictureSelector.create((Activity) context)
                        .setPictureStyle(mPictureParameterStyle)// 外部预览图片 参数全局样式
                        .isNotPreviewDownload(false)// 预览图片长按是否可以下载
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .imageEngine(GlideEngine.getInstance())
                        .openExternalPreview(position,imageList);
            }
        });

    }
}
