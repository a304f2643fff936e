/*
 * Shows a self-built order's service report as a PDF and lets the user either go back to edit the
 * order or continue to signing. orderId, pdfURL and tag arrive as route extras. init calls
 * initView, which wires the buttons and sizes the PDF view, then calls initData to have the
 * presenter download pdfURL into an appfiles directory. downLoadSuccess opens the downloaded file
 * in the viewer, and downLoadFailure reveals the error layout. The tag value decides which edit
 * screen the back arrow, the edit button and the Back key return to.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.DensityUtils;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.mvp.presenter.SelfBuildServiceReportPresenter;
import com.aldafen.order.selfbuild.mvp.view.SelfBuildServiceReportView;

import java.io.File;

//自建单服务报告
@Route(path = "/OrderCenter/SelfBuildOrderServiceReportActivity")
@CreatePresenter(presenter = SelfBuildServiceReportPresenter.class)
public class SelfBuildOrderServiceReportActivity extends BaseMvpActivity implements SelfBuildServiceReportView {
    private HeaderBar mHead;

    private LinearLayout mLlBt;

    private ButtonBgUi mBt1;
    private ButtonBgUi mBt2;

    private PDFView mPdfView;
    private LinearLayout mLlError;


    @Autowired
    public String orderId;
    /**
     * pdfURL must be non-null by the time initData runs, because endsWith is called on it
     * directly.
     */
    @Autowired
    public String pdfURL;
    @Autowired
    public String tag;

    private TextView mTvContent;

    @PresenterVariable
    private SelfBuildServiceReportPresenter mSelfBuildServiceReportPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_self_service_report;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Content is shown at once; the wait dialog opened in initData signals the download
        // instead.
        showContent();
        initView();
    }


    /*
     * 初始化数据
     * */
    private void initData() {
        WaitDialog.show(this, "正在加载PDF 文件....");
        // The local name is orderId plus .pdf, so order 123 is saved as 123.pdf.
        String pdfName = orderId + ".pdf";
        // Only URLs ending in .pdf are downloaded; any other URL shows the error layout straight
        // away.
        if (pdfURL.endsWith(".pdf")) {
            // API 29 and above use the app-specific external files directory, and older versions
            // use the shared external storage root. Both put the file in an appfiles subdirectory.
            if (Build.VERSION.SDK_INT >= 29) {
                File file = new File(getExternalFilesDir(null), "/appfiles/" + pdfName);
                String aImagePath = file.getAbsolutePath();
                // Cutting the path at its last slash gives the directory. For example,
                // .../appfiles/123.pdf becomes .../appfiles, which the presenter receives
                // separately from the file name.
                String tempFilePath = aImagePath.substring(0, aImagePath.lastIndexOf("/"));
                mSelfBuildServiceReportPresenter.downloadFile(pdfURL, tempFilePath, pdfName);
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), "/appfiles/" + pdfName);
                String aImagePath = file.getAbsolutePath();
                String tempFilePath = aImagePath.substring(0, aImagePath.lastIndexOf("/"));
                mSelfBuildServiceReportPresenter.downloadFile(pdfURL, tempFilePath, pdfName);
            }

        } else {
            //说明URL 不对
            mLlError.setVisibility(View.VISIBLE);
            TipDialog.dismiss();
        }
    }


    /*
     * 初始化各种View
     * */
    private void initView() {
        mHead = findViewById(R.id.head);
        mLlBt = findViewById(R.id.llBt);
        mBt1 = findViewById(R.id.bt1);
        mBt2 = findViewById(R.id.bt2);
        mPdfView = findViewById(R.id.pdfView);
        mLlError = findViewById(R.id.llError);
        mTvContent = findViewById(R.id.tv_content);
        //返回按钮
        mHead.getLeftView().setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {

                // Reopens the matching edit screen with enable true so the order stays editable,
                // then closes this report.
                if ("安装单".equals(tag)) {
                    ARouter.getInstance().build("/OrderCenter/InstallActivity")
                            .withString("orderId", orderId)
                            .withBoolean("enable", true)
                            .navigation();
                    finish();
                } else if ("保养单".equals(tag)) {
                    ARouter.getInstance().build("/OrderCenter/MaintenanceActivity")
                            .withString("orderId", orderId)
                            .withBoolean("enable", true)
                            .navigation();
                    finish();
                }

            }
        });
        //继续修改
        mBt1.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {

                // Uses the same routing as the back arrow, sending the order back to its edit
                // screen for more changes.
                if ("安装单".equals(tag)) {
                    ARouter.getInstance().build("/OrderCenter/InstallActivity")
                            .withString("orderId", orderId)
                            .withBoolean("enable", true)
                            .navigation();
                    finish();
                } else if ("保养单".equals(tag)) {
                    ARouter.getInstance().build("/OrderCenter/MaintenanceActivity")
                            .withString("orderId", orderId)
                            .withBoolean("enable", true)
                            .navigation();
                    finish();
                }
            }
        });
        //确认并提交
        mBt2.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // Goes on to signing with only orderId; tag and pdfURL are not passed along.
                ARouter.getInstance().build("/OrderCenter/SelfBuildSignatureActivity")
                        .withString("orderId", orderId)
                        .navigation();
                finish();
            }
        });
        //PDF
        ViewGroup.LayoutParams layoutParams = mPdfView.getLayoutParams();
        // The viewer's height is the screen height minus 100 dp converted to pixels. For example,
        // if 100 dp is 300 px on a 2000 px screen, the view gets 1700 px.
        int mHeight = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 100);
        layoutParams.height = mHeight;
        mPdfView.setLayoutParams(layoutParams);


        // Called last, so the download starts only after mPdfView and mLlError are bound.
        initData();
    }


    /*
     * 请求成功
     * */
    @Override
    public void downLoadSuccess(File file) {
        Logcat.c("下载成功后的" + file.getAbsolutePath());
        TipDialog.dismiss();
        //展示PDF
        openFile(file);
    }


    /*
     * 展示PDF文件
     * */
    private void openFile(File file) {
        // Loads the downloaded file into the viewer. A load error shows a short toast, while page
        // errors and load completion are ignored.
        mPdfView.fromFile(file)
                .d(true)
                .b(5)
                .a(0)
                .e(false)
                .b(true)
                .c(true)
                .a(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(SelfBuildOrderServiceReportActivity.this, "加载错误", Toast.LENGTH_SHORT).show();
                    }
                }).onPageError(new OnPageErrorListener() {
            @Override
            public void onPageError(int page, Throwable t) {
            }

        }).load();
    }

    /*
     * 请求失败
     * */
    @Override
    public void downLoadFailure() {
        // The error layout becomes visible; the PDF area is left as it was.
        mLlError.setVisibility(View.VISIBLE);
        TipDialog.dismiss();

    }

    @Override
    public void onBackPressed() {
        // The Back key uses the same tag routing as the back arrow instead of the default finish.
        // With an unmatched tag, the activity stays open.
        if ("安装单".equals(tag)) {
            ARouter.getInstance().build("/OrderCenter/InstallActivity")
                    .withString("orderId", orderId)
                    .withBoolean("enable", true)
                    .navigation();
            finish();
        } else if ("保养单".equals(tag)) {
            ARouter.getInstance().build("/OrderCenter/MaintenanceActivity")
                    .withString("orderId", orderId)
                    .withBoolean("enable", true)
                    .navigation();
            finish();
        }
    }
}
