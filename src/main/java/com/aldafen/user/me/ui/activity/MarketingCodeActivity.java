/*
 * Displays a marketing code image. init shows a loading dialog and asks the presenter for code
 * info, and showCodeView loads the returned hc_pic URL into ivCode with Glide. A second path
 * builds a watermarked image. showBgBitmap scales a background bitmap and then asks the presenter
 * to download the watermark file. showWaterBitmap scales that watermark and draws it onto the
 * background at one of four positions, replacing what ivCode shows.
 */
package com.aldafen.user.me.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ImgWaterMaskUtil;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.user.R;
import com.aldafen.user.bean.CodeBean;
import com.aldafen.user.presenter.CodePresenter;
import com.aldafen.user.v.CodeView;

/**
 * description：营销人员码页面
 */
@CreatePresenter(presenter = {CodePresenter.class})
@Route(path = "/UserCenter/MarketingCodeActivity")
public class MarketingCodeActivity extends BaseMvpActivity implements CodeView {
    private HeaderBar mHeaderBar;
    private ImageView ivCode;
    @SuppressLint("SdCardPath")
    private String directory = Environment.getExternalStorageDirectory().getPath() + "/aldafen/";
    // Both bitmaps are kept between the two callbacks. sourBitmap must already be set by
    // showBgBitmap before showWaterBitmap can compose the image.
    private Bitmap sourBitmap, waterBitmap;
    @PresenterVariable
    private CodePresenter mCodePresenter;
    private String yx_picture; //水印图片地址
    private String bj_picture;
    // Compared as a string against "1" to "4" to pick the helper for the matching watermark
    // position.
    private String position; //水印位置

    @Override
    protected int getContentView() {
        return R.layout.activity_market_code;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        ivCode = findViewById(R.id.ivCode);
        mHeaderBar = findViewById(R.id.mHeaderBar);
        WaitDialog.show(this, "正在加载中....");

        mCodePresenter.loadCodeInfo();
    }

    @Override
    public void showCodeView(CodeBean.ContentBean contentBean) {
        TipDialog.dismiss();
        Glide.with(MarketingCodeActivity.this).load(contentBean.getHc_pic()).into(ivCode);
    }

    @Override
    public void showBgBitmap(Bitmap bitmap) {
        // The background is forced to a square whose side is the screen width minus 80 pixels,
        // whatever its original shape. For example, a 1080-pixel-wide screen gives 1000 by 1000.
        sourBitmap = zoomImg(bitmap, ScreenUtils.getScreenWidth(this) - 80, ScreenUtils.getScreenWidth(this) - 80);
        // The watermark download is started here, so it begins only after the background has been
        // scaled.
        mCodePresenter.downloadFile(yx_picture, directory, "yxwater.png");
    }

    @Override
    public void showWaterBitmap(Bitmap bitmap) {
        // The watermark side is a quarter of the background side. For example, a 1000-pixel
        // background gives a 250 by 250 watermark.
        waterBitmap = zoomImg(bitmap, (ScreenUtils.getScreenWidth(this) - 80) / 4, (ScreenUtils.getScreenWidth(this) - 80) / 4);
        if (sourBitmap != null && waterBitmap != null) {
            TipDialog.dismiss();
            Bitmap bitmap2 = null;
            // A null position is mapped to an empty string so the switch does not throw. That
            // value, like any other outside "1" to "4", matches no case, and ivCode keeps its
            // current image. Each case passes the same 6 and 6 to its helper.
            switch (position == null ? "" : position) {
                case "1":
                    bitmap2 = ImgWaterMaskUtil.createWaterMaskForPosition1(this, sourBitmap, waterBitmap, 6, 6);
                    ivCode.setImageBitmap(bitmap2);
                    break;
                case "2":
                    bitmap2 = ImgWaterMaskUtil.createWaterMaskForPosition2(this, sourBitmap, waterBitmap, 6, 6);
                    ivCode.setImageBitmap(bitmap2);
                    break;
                case "3":
                    bitmap2 = ImgWaterMaskUtil.createWaterMaskForPosition3(this, sourBitmap, waterBitmap, 6, 6);
                    ivCode.setImageBitmap(bitmap2);
                    break;
                case "4":
                    bitmap2 = ImgWaterMaskUtil.createWaterMaskForPosition4(this, sourBitmap, waterBitmap, 6, 6);
                    ivCode.setImageBitmap(bitmap2);
                    break;
            }
        }
    }

    /**
     * 按指定宽高缩放图片
     *
     * @param src 原图
     * @param newWidth 图片的宽度
     * @param newHeight 图片的高度
     * @return 缩放后的bitmap
     */
    public Bitmap zoomImg(Bitmap src, int newWidth, int newHeight) {
        // 获取这个图片的宽和高
        int width = src.getWidth();
        int height = src.getHeight();
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 计算宽高缩放率
        float scaleWidth = ((float) newWidth) / width;
        // Width and height are scaled independently, so the aspect ratio is not kept. A 500 by 250
        // source asked for 1000 by 1000 gets factors 2.0 and 4.0.
        float scaleHeight = ((float) newHeight) / height;
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // The matrix is applied to the whole source with filtering on, which yields a new bitmap
        // of about the requested size.
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, width, height,
                matrix, true);
        return bitmap;
    }

}
