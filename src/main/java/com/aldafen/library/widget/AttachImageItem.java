/*
 * Shows a label and an ImageBox of attachment photos for one order, and gates every view, delete
 * and add action on a per-order boolean kept in MMKV under the order id. setImageBox must run
 * after this view's tag is set to a string of the form "id:name", because the tag is copied onto
 * the box and later split by the handlers; orderId only has to be set before the first click,
 * since the handlers read it then. Adding takes a camera photo, stamps the current time on it in
 * red, overwrites the photo file and hands the path to UploadImageService. Deleting removes the
 * image and writes the remaining URLs back into the AttachmentInfo cached in MMKV. The context
 * must be an AppCompatActivity, because it is cast for the picker, preview, dialogs and permission
 * request.
 */
package com.aldafen.library.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.aldafen.library.R;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.glide.GlideEngine;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.utils.UploadImageService;
import com.tencent.mmkv.MMKV;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttachImageItem extends LinearLayout {
    /**
     * Cast to Activity or AppCompatActivity in the image loader, picker, preview, dialogs and
     * clearCache, so the view must be inflated with an AppCompatActivity context.
     */
    private Context context;
    private ImageBox imageBox;
    private RequiredTextView imgTypeView;
    /**
     * Both the MMKV key of the edit flag and the prefix of the cached AttachmentInfo key; the
     * handlers read it at click time, so a later setOrderId still takes effect.
     */
    private String orderId;

    public AttachImageItem(Context context) {
        this(context, null);
    }

    public AttachImageItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's views to this LinearLayout, so both
        // lookups below search the inflated hierarchy.
        View view = inflater.inflate(R.layout.layout_attach_image_item, this);
        imgTypeView = view.findViewById(R.id.tvImgType);
        imageBox = view.findViewById(R.id.imageBox);

    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    /**
     * Copies this view's tag onto the box, adds each given URL in order, then installs the loader
     * and click handlers; a null or empty list only installs the handlers.
     */
    public void setImageBox(List<String> list) {
        //设置标签
        String tagStr = (String) getTag();
        // The delete and add handlers read this tag back and split it on ":" into an item id and
        // item name, e.g. "17:Front" gives "17" and "Front", so the tag must contain a colon.
        imageBox.setTag(tagStr);
        if(list!=null && list.size()>0){
            for (int i = 0; i < list.size(); i++) {
                imageBox.addImage(list.get(i));
            }
        }
        imageBox.setOnlineImageLoader((imageView, url) ->{
            Activity activity = (Activity) context;
            // Glide refuses loads started for a destroyed activity, so rows outliving their
            // activity skip the load instead.
            if (isActivityDead(activity)) return;
            Glide.with(context).load(url)
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        });

        imageBox.setOnImageClickListener(new ImageBox.OnImageClickListener() {
            @Override
            public void onImageClicked(int index, String url, String label, int requirement, ImageView imageView) {
                // The order's edit flag gates previewing too, not only editing; when false the
                // handler shows a toast and stops.
                boolean canEdit = MMKV.defaultMMKV().decodeBool(orderId);
                if(!canEdit){
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                    return;
                }
                // Each current image path is wrapped in a LocalMedia whose position is its index,
                // so the preview can page through the whole set starting at the clicked image.
                List<LocalMedia> images = new ArrayList<>();
                List<String> imagesList = imageBox.getAllImages();
                for (int i = 0; i <imagesList.size() ; i++) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(imagesList.get(i));
                    media.setPosition(i);
                    images.add(media);
                }

                String currentUrl = imagesList.get(index);
                // Opens a full-screen preview with downloading disabled and rotation enabled.
                PictureSelector.create(((Activity)context))
                        .setPictureStyle(new PictureParameterStyle())
                        .isNotPreviewDownload(true)
                        .rotateEnabled(true)
                        .imageEngine(GlideEngine.getInstance())
                        .openExternalPreview(index, images);
            }

            @Override
            public void onImageDeleted(int index, String url, String label, int requirement) {
                boolean canEdit = MMKV.defaultMMKV().decodeBool(orderId);
                if(!canEdit){
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                    return;
                }
                //删除
                imageBox.removeImage(index);
                //更新到本地
                List<String> imgs = imageBox.getAllImages();
                MMKV mmkv = MMKV.defaultMMKV();
                // Cached request data lives under "<orderId>-attachmentInfo", e.g.
                // "A100-attachmentInfo" for order A100; if nothing is cached there, only the
                // on-screen box changes.
                String requestDataKey = orderId.concat("-").concat("attachmentInfo");
                AttachmentInfo attachmentInfo = mmkv.decodeParcelable(requestDataKey,AttachmentInfo.class);

                String[] tagStr = ((String) imageBox.getTag()).split(":");
                String itemId = tagStr[0];
                String itemName = tagStr[1];

                if(attachmentInfo!=null){
                    List<AttachmentInfo.Bean> dataList = attachmentInfo.getData();
                    // Every bean whose order_serviceid equals the tag's item id, and inside it
                    // every data entry whose name equals the tag's item name, gets its URL list
                    // replaced by the box's remaining images; several matching entries all receive
                    // the same list.
                    for (AttachmentInfo.Bean dataBean : dataList) {
                        String orderServiceId = dataBean.getOrder_serviceid();
                        if(orderServiceId.equals(itemId)){
                            List<AttachmentBean.ContentBean> contentBeans = dataBean.getDataBeans();
                            for (AttachmentBean.ContentBean contentBean : contentBeans) {
                                List<AttachmentBean.ContentBean.DataBean> dataBeans = contentBean.getData();
                                for (int i = 0; i < dataBeans.size(); i++) {
                                    AttachmentBean.ContentBean.DataBean dataBean1 = dataBeans.get(i);
                                    String imgTypeName = dataBean1.getName();
                                    if(imgTypeName.equals(itemName)){
                                        dataBeans.get(i).setUrl(imgs);
                                    }
                                }
                            }
                        }
                    }
                    // Written back whenever a cached entry existed, even if no bean matched.
                    mmkv.encode(requestDataKey,attachmentInfo);
                }

            }

            @Override
            public void onAddClicked() {
                boolean canEdit = MMKV.defaultMMKV().decodeBool(orderId);
                if(!canEdit){
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                    return;
                }
                // An empty item id means the row has not been saved yet: a tag of ":Front" splits
                // into "" and "Front", so the user is asked to save first and the camera never
                // opens.
                String[] tagStr = ((String) imageBox.getTag()).split(":");
                String itemId = tagStr[0];
                if(StringUtil.isEmpty(itemId)){
                    ToastUtils.showInfoToast("请先点击保存按钮保存完工信息",true);
                    return;
                }
                // Takes one photo with the camera, with compression at quality 80 and a minimum
                // compress size of 100, and returns it directly to onResult.
                PictureSelector.create((Activity)context)
                        .openCamera(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.getInstance())
                        .isCompress(true)
                        .compressQuality(80)
                        .minimumCompressSize(100)
                        .selectionMode(1)// 单选
                        .isSingleDirectReturn(true)
                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // Only the first result is used.
                                LocalMedia media = result.get(0);
                                try{
                                    WaitDialog.show((AppCompatActivity) context, "文件处理中,请稍候...");
                                    // Path priority: the compressed copy if the library compressed
                                    // it, else the Android Q copy path when it is non-empty, else
                                    // the real path; the chosen file is later overwritten with the
                                    // watermarked image.
                                    String imgPath = null;
                                    if(media.isCompressed()){
                                        imgPath = media.getCompressPath();
                                    }else{
                                        if(TextUtils.isEmpty(media.getAndroidQToPath())){
                                            imgPath = media.getRealPath();
                                        }else{
                                            imgPath = media.getAndroidQToPath();
                                        }
                                    }

                                    // Any exception from decoding, watermarking or uploading is
                                    // caught below, which closes the wait dialog with a warning.
                                    File file = new File(imgPath);
                                    FileInputStream newPicIs = new FileInputStream(file);
                                    // The image is decoded fully into memory and the stream closed
                                    // before the same file is rewritten below.
                                    Bitmap newPic = BitmapFactory.decodeStream(newPicIs);
                                    newPicIs.close();

                                    if(!file.exists()) file.createNewFile();
                                    //添加时间水印
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
                                    // The explicit pattern fixes the stamp's layout instead of the
                                    // locale's default format.
                                    simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
                                    String dateStr = simpleDateFormat.format(new Date());
                                    // The paint keeps its default left alignment, so the stamp
                                    // starts at the horizontal middle with its baseline 40 px
                                    // above the bottom: a 4000x3000 photo gets text starting at x
                                    // 2000, y 2960. addWatermark recycles newPic, so only bm is
                                    // used after this.
                                    Bitmap bm = addWatermark(newPic,dateStr,45, Color.RED,newPic.getWidth()/2,newPic.getHeight()-40,true);
                                    // Overwrites the file at imgPath as a quality-100 JPEG, so the
                                    // upload sends the watermarked image. If saving fails, nothing
                                    // is uploaded and a warning replaces the wait dialog.
                                    if(saveBitmap(bm,file, Bitmap.CompressFormat.JPEG,true)){
                                        //开始上传
                                        UploadImageService uploadImageService = new UploadImageService();
                                        // Only the boolean result decides between the failure tip
                                        // and clearing the picker cache.
                                        boolean serviceResult = uploadImageService.uploadAndAttach(context,imageBox,orderId,imgPath);
                                        if(!serviceResult){
                                            TipDialog.dismiss(1000);
                                            TipDialog.show((AppCompatActivity)context,"图片上传失败", TipDialog.TYPE.WARNING);
                                        }else{
                                            //清除缓存
                                            clearCache();
                                            TipDialog.dismiss(1000);
                                        }
                                    }else{
                                        TipDialog.dismiss(1000);
                                        TipDialog.show((AppCompatActivity)context,"图片处理失败", TipDialog.TYPE.WARNING);
                                    }

                                }catch (Exception exception){
                                    exception.printStackTrace();
                                    TipDialog.dismiss(1000);
                                    TipDialog.show((AppCompatActivity)context,"图片处理失败", TipDialog.TYPE.WARNING);
                                }

                            }

                            // Cancelling the camera leaves the box and the cache unchanged.
                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });


    }

    /**
     * Type "1" marks the label as required and "2" as optional; any other value, including null,
     * leaves the label text as it was.
     */
    public void setTvImgType(String imgName,String type) {
        if("2".equals(type)){
            imgTypeView.setText(imgName,false);
        }else if("1".equals(type)){
            //必填标签
            imgTypeView.setText(imgName,true);
        }

    }

    public boolean isActivityDead(Activity activity) {
        // Because && binds tighter than ||, isDestroyed is consulted only on API 17 and above,
        // where it exists; below that only a null or finishing activity counts as dead.
        return activity == null ||
                activity.isFinishing() ||
                Build.VERSION.SDK_INT >= 17 && activity.isDestroyed();
    }

    /**
     *
     * @param src 源图
     * @param watermark 文字
     * @param textSize 字号
     * @param textColor 字体颜色
     * @param lx 文字的x坐标
     * @param ly 文字的基线y坐标
     * @param recycle 是否回收源图
     * @return 带水印的新图，源图为空或文字为null时返回null
     */
    public Bitmap addWatermark(Bitmap src, String watermark,
                               int textSize, int textColor, float lx, float ly, boolean recycle) {
        if (isBitmapEmpty(src) || watermark == null) {
            return null;
        }

        // 创建一个新的和SRC长度宽度一样的位图
        Bitmap bitmap = src.copy(src.getConfig(), true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        Rect bounds = new Rect();
        paint.getTextBounds(watermark, 0, watermark.length(), bounds);

        // With the default left alignment, (lx, ly) is the start of the text's baseline, not its
        // center.
        canvas.drawText(watermark, lx, ly, paint);

        // When recycle is true the caller's source bitmap is freed, so only the returned copy may
        // be used afterwards.
        if (recycle && !src.isRecycled())
            src.recycle();

        return bitmap;
    }


    /**
     * Writes src at quality 100, replacing any existing file content, and returns compress's
     * result; an empty bitmap or an IOException gives false, and the bitmap is recycled only after
     * compress has run.
     */
    public boolean saveBitmap(Bitmap src, File file,Bitmap.CompressFormat format, boolean recycle) {
        if (isBitmapEmpty(src)){
            return false;
        }
        boolean ret = false;
        // try-with-resources flushes and closes the buffered stream even when compress returns
        // false, so the file is complete before the upload reads it.
        try (OutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            ret = src.compress(format, 100, os);
            if (recycle && !src.isRecycled())
                src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }


    public boolean isBitmapEmpty(Bitmap src){
        // A zero-sized bitmap counts as empty, so neither watermarking nor saving works on it.
        return src == null || src.getWidth() == 0 || src.getHeight() == 0;
    }

    /**
     * 清除缓存
     */
    private void clearCache(){
        String [] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Cache files are deleted only when storage write permission is already granted; otherwise
        // the permission is requested with code 1 and the cache stays for now.
        boolean isPermission = PermissionChecker.checkSelfPermission(context, permission[0]);
        if(isPermission){
            PictureFileUtils.deleteAllCacheDirFile(context);
        }else {
            PermissionChecker.requestPermissions(((Activity)context),permission, 1);
        }
    }

}
