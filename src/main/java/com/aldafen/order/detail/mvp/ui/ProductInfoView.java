/*
 * Displays one product's name, model, code, image and a two-state button label from a fixed layout
 * inflated into this LinearLayout. The setters write straight into the child views. setProductImg
 * loads the image with Glide and makes a tap open a full-screen preview through PictureSelector.
 * The Context must be an Activity, since both the load guard and the preview cast it.
 */
package com.aldafen.order.detail.mvp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureParameterStyle;
import com.aldafen.library.glide.GlideEngine;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.order.R;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoView extends LinearLayout {

    private TextView productNameText, productModelText, productCodeText;
    private ImageView productImage;

    private ButtonBgUi statusButton;

    private String productName, productModel;

    private Context context;

    public ProductInfoView(Context context) {
        this(context, null);
    }

    /**
     * Fields are bound again here, which runs when this view is inflated from XML; the constructor
     * binds them for views created in code.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        productImage = findViewById(R.id.ivProduct);
        productNameText = findViewById(R.id.tvProductName);
        productModelText = findViewById(R.id.tvProductModel);
        productCodeText = findViewById(R.id.tvProductCode);
        statusButton = findViewById(R.id.baoqi);
    }

    /**
     * Only "1" and "2" change the button text; any other value, null included, leaves the previous
     * text.
     */
    public void setBaoQi(String methodsCode) {
        if ("1".equals(methodsCode)) {
            statusButton.setText("保内");
        } else if ("2".equals(methodsCode)) {
            statusButton.setText("保外");
        }
    }

    public void setProductImg(String imgUrl) {
        // Skips the load while the host Activity is finishing or destroyed, or when the URL is
        // empty or null. Exceptions thrown during the load are printed and swallowed.
        if (!isActivityInvalid((Activity) context) && !TextUtils.isEmpty(imgUrl)) {
            try {
                Glide.with(context).load(imgUrl).into(productImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //查看大图
        productImage.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(imgUrl)) {
                final List<LocalMedia> selectList = new ArrayList<>();
                final LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(imgUrl);
                localMedia.setPosition(0);
                selectList.add(localMedia);
                // Preview opens at index 0 of a one-item list, with download disabled and rotation
                // enabled.
                PictureSelector.create((Activity) context).setPictureStyle(new PictureParameterStyle())
                        .isNotPreviewDownload(true).rotateEnabled(true).imageEngine(GlideEngine.getInstance())
                        .openExternalPreview(0, selectList);
            }
        });

    }

    public void setTvProductCode(String productCode) {
        productCodeText.setText(productCode);
    }

    public void setTvProductModel(String productModel) {
        this.productModel = productModel;
        productModelText.setText(productModel);
    }

    public void setTvProductName(String productName) {
        this.productName = productName;
        productNameText.setText(productName);
    }

    /**
     * Fields are bound right after inflation, so views created in code have working setters.
     */
    public ProductInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_product_view, this, true);
        productImage = findViewById(R.id.ivProduct);
        productNameText = findViewById(R.id.tvProductName);
        productModelText = findViewById(R.id.tvProductModel);
        productCodeText = findViewById(R.id.tvProductCode);
        statusButton = findViewById(R.id.baoqi);
    }

    /**
     * True for a null Activity, a finishing one, or a destroyed one. Activity.isDestroyed exists
     * only from API 17, hence the version guard before calling it.
     */
    public static boolean isActivityInvalid(Activity hostActivity) {
        return hostActivity == null
                || hostActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && hostActivity.isDestroyed());
    }
}
