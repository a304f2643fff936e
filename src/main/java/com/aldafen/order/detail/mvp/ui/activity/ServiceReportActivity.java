/*
 * Displays a service report PDF and lets the user go on to sign it. initData downloads pdfURL
 * through ServiceReportPresenter into a northwind folder, naming the file after orderId. The
 * presenter answers with downLoadSuccess, which renders the file, or downLoadFailure, which shows
 * the error layout. Of the two buttons, bt1 closes the screen, and bt2 opens the signature screen
 * with the same orderId and then closes this one.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.DensityUtils;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.order.R;
import com.aldafen.order.detail.mvp.presenter.ServiceReportPresenter;
import com.aldafen.order.detail.mvp.view.ReportPdfView;

import java.io.File;

@CreatePresenter(presenter = ServiceReportPresenter.class)
@Route(path = "/OrderCenter/ServiceReportActivity")
public class ServiceReportActivity extends BaseMvpActivity implements View.OnClickListener, ReportPdfView {
    private HeaderBar mHead;
    private ButtonBgUi mBt1;
    @Autowired
    public String orderId;
    @Autowired
    public String pdfURL;
    private ButtonBgUi mBt2;
    @PresenterVariable
    private ServiceReportPresenter mServiceReportPresenter;
    private PDFView mPDFView;
    private LinearLayout llError;

    @Override
    protected int getContentView() {
        return R.layout.activity_service_report;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        mHead = (HeaderBar) findViewById(R.id.head);
        mBt1 = (ButtonBgUi) findViewById(R.id.bt1);
        mBt2 = (ButtonBgUi) findViewById(R.id.bt2);
        mHead.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPDFView = (PDFView) findViewById(R.id.pdfView);
        llError = (LinearLayout) findViewById(R.id.llError);
        mBt1.setOnClickListener(this);
        mBt2.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = mPDFView.getLayoutParams();
        // The viewer height is the screen height minus 100dp. For example, if 100dp converts to
        // 300 px on a 1920 px screen, the height is 1620 px.
        layoutParams.height = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 100.0F);
        mPDFView.setLayoutParams(layoutParams);
        initData();
    }

    private void initData() {
        WaitDialog.show(this, "正在加载PDF 文件....");
        // The local name comes from orderId, not from the URL, so orderId "A17" gives "A17.pdf"
        // whatever the URL's own file name is.
        String pdfName = orderId + ".pdf";
        // A null or non-PDF URL skips the download and shows the error layout. There is no check
        // for an existing local copy, so the report is fetched on every visit.
        if (pdfURL != null && pdfURL.endsWith(".pdf")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File file = new File(getExternalFilesDir(null), "/northwind/" + pdfName);
                // The folder passed is the file's absolute path minus its last segment, so
                // ".../northwind/A17.pdf" gives ".../northwind", and the presenter saves pdfName
                // there.
                mServiceReportPresenter.downloadReport(pdfURL, file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/")), pdfName);
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), "/northwind/" + pdfName);
                mServiceReportPresenter.downloadReport(pdfURL, file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf("/")), pdfName);
            }
        } else {
            llError.setVisibility(View.VISIBLE);
            TipDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt1) {
            finish();
        } else if (id == R.id.bt2) {
            // Hands orderId to the signature screen, then finishes, so this report is no longer on
            // the back stack once signing starts.
            ARouter.getInstance().build("/OrderCenter/SignatureActivity")
                    .withString("orderId", orderId)
                    .navigation();
            finish();
        }
    }

    @Override
    public void downLoadSuccess(File file) {
        Logcat.c("下载成功后的" + file.getAbsolutePath());
        // The wait dialog closes as soon as the download ends, before rendering; the load-complete
        // callback below leaves it alone.
        TipDialog.dismiss();
        openFile(file);
    }

    /**
     * Load errors only raise a short toast; the error layout stays hidden.
     */
    private void openFile(File file) {
        // 配置并加载本地PDF文件
        mPDFView.fromFile(file)
                .d(true)
                .b(5)
                .a(0)
                .e(false)
                .b(true)
                .c(true)
                .a(true)
                .onLoad((OnLoadCompleteListener) nbPages -> {

                })
                .onError((OnErrorListener) t -> Toast.makeText(ServiceReportActivity.this, "加载错误", Toast.LENGTH_SHORT).show())
                .onPageChange((page, pageCount) -> {

                }).load();
    }

    @Override
    public void downLoadFailure() {
        // Shows the error layout and closes the wait dialog opened in initData.
        llError.setVisibility(View.VISIBLE);
        TipDialog.dismiss();
    }
}
