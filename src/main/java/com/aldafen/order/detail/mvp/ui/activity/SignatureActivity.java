/*
 * Captures a hand-drawn signature for an order, uploads it, then submits the order. Tapping bt2
 * saves the SignatureView drawing as a JPEG under a northwind folder, uploads it with
 * UploadImageService, and passes the returned path to SignaturePresenter.uploadSignature. The
 * presenter answers through success, which starts commitOrder, or through fail. commitOrder then
 * answers through commitSuccess or commitError; both post the CommitOrderEvent as a sticky
 * EventBus event and close the screen. bt1 clears the drawing.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.CommitOrderEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.UploadImageService;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.SignatureView;
import com.aldafen.order.R;
import com.aldafen.order.detail.mvp.presenter.SignaturePresenter;
import com.aldafen.order.detail.mvp.view.SignView;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = SignaturePresenter.class)
@Route(path = "/OrderCenter/SignatureActivity")
public class SignatureActivity extends BaseMvpActivity implements View.OnClickListener, SignView {
    private HeaderBar mHead;
    @Autowired
    public String orderId;
    private SignatureView mSignatureView;
    @PresenterVariable
    private SignaturePresenter mSignaturePresenter;
    private ButtonBgUi mBt1;
    private ButtonBgUi mBt2;

    @Override
    protected int getContentView() {
        return R.layout.activity_signsture;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        mHead = (HeaderBar) findViewById(R.id.head);
        mSignatureView = (SignatureView) findViewById(R.id.signatureView);
        mBt1 = (ButtonBgUi) findViewById(R.id.bt1);
        mBt2 = (ButtonBgUi) findViewById(R.id.bt2);
        mBt1.setOnClickListener(this);
        mHead.getLeftView().setOnClickListener(v-> finish());
        // All the work runs in onSingleClick; onFastClick is empty, so taps the listener treats as
        // fast do nothing.
        mBt2.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onFastClick() {
            }

            @Override
            protected void onSingleClick() {
                // When getSigstatus returns false, a warning asks for a handwritten signature, and
                // nothing is saved or uploaded.
                if (!mSignatureView.getSigstatus()) {
                    TipDialog.show(SignatureActivity.this, "请手写签名", TipDialog.TYPE.WARNING);
                    return;
                }
                WaitDialog.show(SignatureActivity.this, "数据上传中,请稍候...");
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // The image is named orderId plus "-sign.jpg", so order "A17" gives
                        // "A17-sign.jpg", and repeated attempts for one order use the same path.
                        File file = new File(getExternalFilesDir(null), "/northwind/" + orderId.concat("-").concat("sign.jpg"));
                        if (mSignatureView.save(file.getPath())) {
                            // The upload runs synchronously inside the click handler. An empty or
                            // null returned path counts as failure, and uploadSignature is only
                            // called with a non-empty one.
                            String smokeImgPath = new UploadImageService().uploadSignImage(SignatureActivity.this, orderId, file.getAbsolutePath());
                            if (!TextUtils.isEmpty(smokeImgPath))
                                mSignaturePresenter.uploadSignature(orderId, smokeImgPath);
                            else {
                                TipDialog.dismiss();
                                TipDialog.show(SignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                            }
                        } else {
                            TipDialog.dismiss();
                            TipDialog.show(SignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                        }
                    } else {
                        // Before Android 10, the same save, upload and submit steps run against
                        // the shared external storage root instead.
                        File file = new File(Environment.getExternalStorageDirectory(), "/northwind/" + orderId.concat("-").concat("sign.jpg"));
                        if (mSignatureView.save(file.getPath())) {
                            String smokeImgPath = new UploadImageService().uploadSignImage(SignatureActivity.this, orderId, file.getAbsolutePath());
                            if (!TextUtils.isEmpty(smokeImgPath))
                                mSignaturePresenter.uploadSignature(orderId, smokeImgPath);
                            else {
                                TipDialog.dismiss();
                                TipDialog.show(SignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                            }
                        } else {
                            TipDialog.dismiss();
                            TipDialog.show(SignatureActivity.this, "签名上传失败", TipDialog.TYPE.ERROR);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    TipDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only bt1 is routed here; bt2 has its own listener set in init.
        if (v.getId() == R.id.bt1) {
            mSignatureView.clear();
        }
    }

    @Override
    public void success() {
        // Closes the upload wait dialog and shows a success tip, then opens a new wait dialog for
        // the commit. The commit result arrives in commitSuccess or commitError.
        TipDialog.dismiss();
        TipDialog.show(this, "签名上传成功", TipDialog.TYPE.SUCCESS);
        WaitDialog.show(this, "工单提交中,请稍候...");
        mSignaturePresenter.commitOrder(orderId);

    }

    @Override
    public void fail() {
        // Leaves the screen open so the user can try the upload again.
        TipDialog.dismiss();
        TipDialog.show(this, "签名上传失败", TipDialog.TYPE.ERROR);
    }

    @Override
    public void commitSuccess(CommitOrderEvent event) {
        TipDialog.dismiss();
        // Sticky posting keeps the event for subscribers that register after this screen has
        // finished.
        EventBus.getDefault().postSticky(event);
        finish();
    }

    @Override
    public void commitError(CommitOrderEvent event) {
        // Handled exactly like commitSuccess; only the event object passed in by the presenter
        // differs.
        TipDialog.dismiss();
        EventBus.getDefault().postSticky(event);
        finish();
    }
}
