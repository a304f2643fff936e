/*
 * Collects a handwritten signature for a self-built order and submits it in two steps. Submit
 * saves the signature as an appfiles JPEG named after orderId, uploads it with UploadImageService,
 * and hands the returned URL to the presenter's submitSignature. The success callback then starts
 * commitOrder, and commitSuccess or commitError finish the flow. Failures at any step dismiss the
 * wait state and show an error tip. The back arrow, the Back key and the final success dialog each
 * route to the self-built order list.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.aldafen.library.arouter.ARouterUtils;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.UploadImageService;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.SignatureView;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.presenter.SelfBuildSignaturePresenter;
import com.aldafen.order.selfbuild.mvp.view.SelfBuildSignatureView;

import java.io.File;
import java.io.IOException;

//签字提交页面
@Route(path = "/OrderCenter/SelfBuildSignatureActivity")
@CreatePresenter(presenter = SelfBuildSignaturePresenter.class)
public class SelfBuildSignatureActivity extends BaseMvpActivity implements SelfBuildSignatureView {


    private ImageView mMLeftIv;
    private SignatureView mSignatureView;
    private ButtonBgUi mBt1;
    private ButtonBgUi mBt2;

    @PresenterVariable
    private SelfBuildSignaturePresenter mSelfBuildSignaturePresenter;
    /**
     * Must be non-null before submitting, because the signature file name is built from it.
     */
    @Autowired
    public String orderId;

    @Override
    protected int getContentView() {
        return R.layout.activity_self_build_signature;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        initView();
    }

    /*
     * 初始化各种View
     * */
    private void initView() {
        mMLeftIv = findViewById(R.id.mLeftIv);
        mSignatureView = findViewById(R.id.signatureView);
        mBt1 = findViewById(R.id.bt1);
        mBt2 = findViewById(R.id.bt2);


        // The back arrow returns to the order list rather than to the report screen.
        mMLeftIv.setOnClickListener(v -> {
            ARouterUtils.navigateTo("/OrderCenter/SelfBuildOrderListActivity");
            finish();
        });
        //修改
        mBt1.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {

                // Edit only clears the drawing pad so the user can sign again.
                mSignatureView.clearSignature();
            }
        });
        //提交
        mBt2.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // When getSigstatus reports false, submission stops with a warning and no wait
                // dialog opens.
                if (!mSignatureView.getSigstatus()) {
                    TipDialog.show(SelfBuildSignatureActivity.this, "请手写签名", TipDialog.TYPE.WARNING);
                    return;
                }
                WaitDialog.show(SelfBuildSignatureActivity.this, "数据上传中,请稍候...");

                // The file name is orderId plus -sign.jpg, so order 123 gives 123-sign.jpg.
                String signFileName = orderId.concat("-").concat("sign.jpg");

                try {
                    String signImageUrl = "";
                    // API 29 and above save into the app-specific external files directory, and
                    // older versions into the shared external storage root.
                    if (Build.VERSION.SDK_INT >= 29) {
                        // saveSignature receives this path; if it returns false, nothing is
                        // uploaded.
                        File signFile = new File(getExternalFilesDir(null), "/appfiles/" + signFileName);
                        //保存签字图片到sdcard
                        if (mSignatureView.saveSignature(signFile.getPath())) {
                            //上传图片
                            signImageUrl = new UploadImageService().uploadSignImage(SelfBuildSignatureActivity.this, orderId, signFile.getAbsolutePath());
                            // A null or empty URL from the upload counts as a failure; only a
                            // non-empty URL reaches the presenter.
                            if (!TextUtils.isEmpty(signImageUrl)) {
                                mSelfBuildSignaturePresenter.submitSignature(orderId, signImageUrl);
                            } else {
                                TipDialog.dismiss();
                                TipDialog.show(SelfBuildSignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                            }
                        } else {
                            TipDialog.dismiss();
                            TipDialog.show(SelfBuildSignatureActivity.this, "签名保存失败", TipDialog.TYPE.ERROR);
                        }
                    } else {
                        File signFile = new File(Environment.getExternalStorageDirectory(), "/appfiles/" + signFileName);
                        //保存签字图片到sdcard
                        if (mSignatureView.saveSignature(signFile.getPath())) {
                            //上传图片
                            signImageUrl = new UploadImageService().uploadSignImage(SelfBuildSignatureActivity.this, orderId, signFile.getAbsolutePath());
                            if (!TextUtils.isEmpty(signImageUrl)) {
                                mSelfBuildSignaturePresenter.submitSignature(orderId, signImageUrl);
                            } else {
                                TipDialog.dismiss();
                                TipDialog.show(SelfBuildSignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                            }
                        } else {
                            TipDialog.dismiss();
                            TipDialog.show(SelfBuildSignatureActivity.this, "签名保存失败", TipDialog.TYPE.ERROR);
                        }
                    }

                } catch (IOException e) {
                    // An IOException from the save or upload calls ends the attempt with the same
                    // upload-failed tip.
                    e.printStackTrace();
                    TipDialog.dismiss();
                    TipDialog.show(SelfBuildSignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                }
            }
        });
    }


    /*
    * 提交成功
    * */
    @Override
    public void commitSuccess() {
        //成功后跳到订单列表
        TipDialog.dismiss();
        // A success tip comes first, then a non-cancelable dialog whose OK button opens the order
        // list and closes this screen.
        TipDialog.show(this, "成功", TipDialog.TYPE.SUCCESS);
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("提交成功")
                .setCancelable(false)
                .setOkButton("确定", (dialog, v) -> {
                    ARouterUtils.navigateTo("/OrderCenter/SelfBuildOrderListActivity");
                    finish();
                    return false;
                })
                .show();

    }

    /*
     * 失败
     * */
    @Override
    public void fail() {
        TipDialog.dismiss();
        TipDialog.show(this, "签名上传失败", TipDialog.TYPE.ERROR);


    }

    /*
     * 提交失败
     * */
    @Override
    public void commitError(String message) {
        TipDialog.dismiss();
        // Shows the given message in a non-cancelable dialog. OK does no navigation, so the user
        // stays here and can submit again.
        MessageDialog.build(this)
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("工单提交失败提示")
                .setMessage(message)
                .setCancelable(false)
                .setOkButton("确定", (dialog, v) -> {
                    return false;
                })
                .show();
    }

    /*
     * 上传成功
     * */
    @Override
    public void success() {
        // After the signature upload succeeds, this switches to a wait dialog and starts the order
        // commit, the second step after submitSignature.
        TipDialog.dismiss();
        TipDialog.show(this, "签名上传成功", TipDialog.TYPE.SUCCESS);
        WaitDialog.show(this, "工单提交中,请稍候...");
        mSelfBuildSignaturePresenter.commitOrder(orderId);
    }

    @Override
    public void onBackPressed() {
        // The Back key always goes to the order list and skips the report screen.
        ARouterUtils.navigateTo("/OrderCenter/SelfBuildOrderListActivity");
        finish();
    }
}
