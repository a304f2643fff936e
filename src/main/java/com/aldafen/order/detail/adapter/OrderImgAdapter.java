/*
 * Binds each order image group to a list row: the row title is set with a true or false flag
 * chosen from order type, service mode and title, and the row's ImageBox is refilled with the
 * group's image URLs. Clicks on an image, its delete button or the add button act only when the
 * MMKV boolean stored under orderKey is true. They open a full-screen preview, remove the image
 * and post a delete event, or open the camera and post an add event. moduleId, orderType and
 * orderKey come from setters and are read when a row is bound or clicked, so they should be set
 * before rows are shown.
 */
package com.aldafen.order.detail.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.base.BaseViewHolder;
import com.aldafen.library.event.AddImageEvent;
import com.aldafen.library.event.DeleteImageEvent;
import com.aldafen.library.glide.GlideEngine;
import com.aldafen.library.rxbus.RxBus;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ImageBox;
import com.aldafen.library.widget.RequiredTextView;
import com.aldafen.order.R;
import com.aldafen.order.detail.entity.OrderImgBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class OrderImgAdapter extends BaseRecyclerAdapter<OrderImgBean> {

    /**
     * Copied into every delete and add event so subscribers can tell which module the row belongs
     * to.
     */
    private int moduleId;
    /**
     * MMKV key whose boolean value gates every click handler; it is read at click time, so a later
     * setOrderKey also affects rows already bound.
     */
    private String orderKey;
    private Context mContext;
    /**
     * Selects the title rule set in convert: 1, 2 and 3 each have their own list of titles that
     * get false, and any other value leaves the title view untouched.
     */
    private int orderType;

    public OrderImgAdapter(Context context, List<OrderImgBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.mContext = context;

    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    @Override
    protected void convert(Context context, BaseViewHolder baseViewHolder, OrderImgBean item, int position) {
        String titleType = item.getTitleType();
        RequiredTextView imgType = (RequiredTextView) baseViewHolder.getView(R.id.tvImgType);
        // Each branch passes false for titles in its exclusion list and true for all others; with
        // orderType 1, 电商好评 gets false, while a title outside the three listed gets true.
        if (orderType == 1) {
            if (!titleType.equals("其他图片")
                    && !titleType.equals("人证合一")
                    && !titleType.equals("电商好评")) {
                imgType.setText(titleType, true);
            } else {
                imgType.setText(titleType, false);
            }
        } else if (orderType == 2) {
            // For orderType 2 the list also depends on the service mode: 机器鉴定 excludes 整机运行 and
            // 完工确认 instead of 鉴定单, so 整机运行 gets false there but true under 性能维修; unnamed modes use
            // the same list as 性能维修.
            String serviceMode = item.getServiceMode();
            if (serviceMode.equals("性能维修")
                    || serviceMode.equals("检修调试")) {
                if (!titleType.equals("其他图片")
                        && !titleType.equals("人证合一")
                        && !titleType.equals("鉴定单"))
                    imgType.setText(titleType, true);
                else
                    imgType.setText(titleType, false);
            } else if (serviceMode.equals("机器鉴定")) {
                if (!titleType.equals("其他图片")
                        && !titleType.equals("人证合一")
                        && !titleType.equals("整机运行")
                        && !titleType.equals("完工确认"))
                    imgType.setText(titleType, true);
                else
                    imgType.setText(titleType, false);
            } else {
                if (!titleType.equals("其他图片")
                        && !titleType.equals("人证合一")
                        && !titleType.equals("鉴定单"))
                    imgType.setText(titleType, true);
                else
                    imgType.setText(titleType, false);
            }

        } else if (orderType == 3) {
            if (!titleType.equals("其他图片")
                    && !titleType.equals("人证合一")
                    && !titleType.equals("营销活动")) {
                imgType.setText(titleType, true);
            } else {
                imgType.setText(titleType, false);
            }
        }

        ImageBox imageBox = (ImageBox) baseViewHolder.getView(R.id.imageBox);
        List<String> imgs = item.getImgs();
        // Rows are recycled, so images left from an earlier item are cleared first; removing from
        // the last index down keeps the remaining indices valid while the box shrinks.
        for (int i = imageBox.getAllImages().size() - 1; i >= 0; i--) {
            imageBox.removeImage(i);
        }
        // A null or empty list leaves the box empty.
        if (imgs != null && imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                imageBox.addImage(imgs.get(i));
            }
        }

        // Glide refuses to start a load for a destroyed Activity, so loading is skipped once the
        // host is finishing or destroyed; context is cast to Activity here and in both picker
        // calls.
        imageBox.setOnlineImageLoader((imageView, url) -> {
            if (isActivityInvalid((Activity) context)) {
                return;
            }
            Glide.with(context).load(url).placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon).into(imageView);
        });

        imageBox.setOnImageClickListener(new ImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int index, String url, String id, int locationId, ImageView img) {
                // decodeBool returns false for an absent key, so an unset flag blocks the action
                // just like a false one.
                if (!MMKV.defaultMMKV().decodeBool(orderKey)) {
                    ToastUtils.showToast("当前状态不可操作", true);
                    return;
                }
                // Preview entries are rebuilt from the box's current images, so removals and
                // additions since binding are reflected, and each entry keeps its index as its
                // position.
                List<LocalMedia> selectList = new ArrayList<>();
                List<String> imgs = imageBox.getAllImages();
                for (int i = 0; i < imgs.size(); i++) {
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(imgs.get(i));
                    localMedia.setPosition(i);
                    selectList.add(localMedia);
                }
                PictureSelector.create((Activity) context)
                        .setPictureStyle(new PictureParameterStyle())   // 动态自定义相册主题
                        .isNotPreviewDownload(true)// 预览图片长按是否可以下载
                        .rotateEnabled(true) // 裁剪是否可旋转图片
                        .loadImageEngine(GlideEngine.getInstance())
                        .openExternalPreview(index, selectList);
            }

            @Override
            public void onDeleteClick(int index, String url, String id, int locationId) {
                if (!MMKV.defaultMMKV().decodeBool(orderKey)) {
                    ToastUtils.showToast("当前状态不可操作", true);
                    return;
                }
                // The image leaves the box before the event is posted; the event carries moduleId,
                // the adapter position captured when this row was bound, and the image index, so
                // the subscriber can drop the same entry from its data.
                imageBox.removeImage(index);//移除图片
                DeleteImageEvent deleteImageEvent = new DeleteImageEvent("删除图片",
                        moduleId, position, index);
                RxBus.getInstance().post("删除图片", deleteImageEvent, false);
            }

            @Override
            public void onAddClick() {
                if (!MMKV.defaultMMKV().decodeBool(orderKey)) {
                    ToastUtils.showToast("当前状态不可操作", true);
                    return;
                }
                // The photo goes back to the host Activity's result callback under request code
                // 909, not to this adapter.
                PictureSelector.create((Activity) context)
                        .openCamera(PictureMimeType.ofImage())
                        .loadImageEngine(GlideEngine.getInstance())
                        .compress(true)// 是否压缩 true or false
                        .compressQuality(60)// 裁剪压缩质量
                        .minimumCompressSize(100)// 小于多少kb的图片不压缩
                        .forResult(909);
                //添加图片
                AddImageEvent addImageEvent = new AddImageEvent("图片控件",
                        moduleId, position, imageBox);
                RxBus.getInstance().post("添加图片", addImageEvent, false);
            }
        });
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }

    /**
     * 判断Activity是否已不可用（为空、正在结束或已销毁）
     */
    public boolean isActivityInvalid(Activity activity) {
        // && binds tighter than ||, so the SDK check guards only isDestroyed, which exists from
        // API 17; on older devices only null and isFinishing are tested.
        return activity == null
                || (activity.isFinishing()
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity
                .isDestroyed());
    }
}
