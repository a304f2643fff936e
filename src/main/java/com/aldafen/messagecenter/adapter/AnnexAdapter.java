/*
 * Binds attachment URLs to rows, choosing an icon from the URL's file extension and opening a
 * preview on tap. JPG, PNG and JPEG rows open a single-image preview through PictureSelector, with
 * Glide as the image engine. PDF rows route to a PDF preview screen with the URL and a numbered
 * title. Other extensions get no icon change and no click action.
 */
package com.aldafen.messagecenter.adapter;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.glide.GlideEngine;
import com.aldafen.messagecenter.R;

import java.util.ArrayList;
import java.util.List;

public class AnnexAdapter extends BaseRecyclerAdapter<String> {

    public AnnexAdapter(Context context, List<String> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void convert(Context context, BaseViewHolder holder, String item, int position) {

        //获取附件地址并截取，ivTip加载时判断类型
        String url_postfix = item.substring(item.lastIndexOf(".") + 1);
        ImageView ivTip = (ImageView) holder.getView(R.id.ivTip);
        // url_postfix holds the text after the last dot, so file.PDF gives PDF, and the comparison
        // ignores case; with no dot, lastIndexOf returns -1 and the whole URL is compared.
        if (url_postfix.equalsIgnoreCase("JPG")||url_postfix.equalsIgnoreCase("PNG")||url_postfix.equalsIgnoreCase("JPEG")){
            ivTip.setImageResource(R.drawable.image);
        } else if (url_postfix.equalsIgnoreCase("PDF")){
            ivTip.setImageResource(R.drawable.pdf);
        }

        //内容列表点击
        holder.itemView.setOnClickListener(view -> {

            //图片的预览
            if (url_postfix.equalsIgnoreCase("JPG")||url_postfix.equalsIgnoreCase("PNG")||url_postfix.equalsIgnoreCase("JPEG")){

                // The preview takes a list; here it holds just this one attachment, opened at
                // index 0.
                List<LocalMedia> selectList = new ArrayList<>();
                // 图片地址
                LocalMedia media = new LocalMedia();
                media.setPath(item);
                media.setPosition(0);
                selectList.add(media);

                // Casts the adapter's context, so the adapter must be created with an Activity.
                PictureSelector.create((Activity) context)
                        .setPictureStyle(new PictureParameterStyle())
                        .isNotPreviewDownload(true)
                        .isPreviewImage(true)
                        .isPreviewEggs(true)
                        .scaleEnabled(true)
                        .rotateEnabled(true)
                        .imageEngine(GlideEngine.getInstance())
                        //first:0 打开的图片索引
                        .openExternalPreview(0,selectList);

            } else if (url_postfix.equalsIgnoreCase("PDF")){
                // The title is the fixed label plus the 1-based row number, so position 2 becomes
                // the label followed by 3.
                ARouter.getInstance().build("/KnowledgeCenter/PreviewPdfActivity")
                        .withString("title","附件"+(position+1))
                        .withString("url",item)
                        .navigation();
            }

        });
    }
}
