/*
 * Shows a PDF given by a URL. The file name is cut from the URL's last path segment and looked up
 * under a northwind folder in external storage. If that file exists it is opened at once;
 * otherwise LookPdfPresenter downloads it first. The presenter reports back through
 * downLoadSuccess, which opens the file, or downLoadFailure, which shows the error layout. A wait
 * dialog opens at the start of initData and is closed when loading finishes, loading fails, the
 * download fails, or the name is not a PDF.
 */
package com.aldafen.order.detail.mvp.ui.activity;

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
import com.github.barteksc.pdfviewer.PDFView;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.DensityUtils;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.order.R;
import com.aldafen.order.detail.mvp.presenter.LookPdfPresenter;
import com.aldafen.order.detail.mvp.view.LookPdfView;

import java.io.File;

@CreatePresenter(presenter = LookPdfPresenter.class)
@Route(path = "/OrderCenter/LookPdfActivity")
public class LookPdfActivity extends BaseMvpActivity implements LookPdfView {
    private HeaderBar mHead;
    @PresenterVariable
    private LookPdfPresenter mLookPdfPresenter;
    private PDFView mPdfView;
    @Autowired
    public String pdfURL;
    private TextView mTvContent;
    private LinearLayout llError;

    @Override
    protected int getContentView() {
        return R.layout.activity_look_pdf;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        mHead = (HeaderBar) findViewById(R.id.head);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        llError = (LinearLayout) findViewById(R.id.llError);
        mHead.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewGroup.LayoutParams layoutParams = mPdfView.getLayoutParams();
        // The viewer takes the screen height less 46dp. For example, on a 1920 px screen where
        // 46dp converts to 138 px, the height is 1782 px.
        layoutParams.height = ScreenUtils.getScreenHeight(this) - DensityUtils.dp2px(this, 46.0F);
        mPdfView.setLayoutParams(layoutParams);
        initData();
    }

    private void initData() {
        WaitDialog.show(this, "正在加载PDF 文件....");
        // The text after the last slash becomes the file name, so ".../docs/r1.pdf" gives
        // "r1.pdf". With no slash, lastIndexOf returns -1, and adding 1 keeps the whole string.
        String substring = pdfURL.substring(pdfURL.lastIndexOf("/") + 1);
        // The check is case-sensitive, so only names ending in lowercase ".pdf" are fetched;
        // anything else shows the error layout.
        if (substring.endsWith(".pdf")) {
            // From Android 10 the file goes in the app's own external files folder; older releases
            // use the shared external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File file = new File(getExternalFilesDir(null), "/northwind/" + substring);
                dealFile(substring, file.getAbsolutePath(), file);
            } else {
                File storage = new File(Environment.getExternalStorageDirectory(), "/northwind/" + substring);
                dealFile(substring, storage.getAbsolutePath(), storage);
            }

        } else {
            llError.setVisibility(View.VISIBLE);
            TipDialog.dismiss();
        }
    }

    /**
     * mUrl is the absolute local path of file. A copy already on disk is reused; otherwise the
     * presenter downloads pdfURL into that path's folder under pdfName.
     */
    private void dealFile(String pdfName, String mUrl, File file) {
        if (file.exists()) {
            Logcat.c("直接打开" + file.getAbsolutePath());
            openFile(file);
        } else {
            // Drops the file name to leave the folder, so ".../northwind/r1.pdf" becomes
            // ".../northwind".
            String filePath = mUrl.substring(0, mUrl.lastIndexOf("/"));
            mLookPdfPresenter.downloadFile(pdfURL, filePath, pdfName);
        }
    }

    @Override
    public void downLoadSuccess(File file) {
        Logcat.c("下载成功后的" + file.getAbsolutePath());
        openFile(file);
    }

    /**
     * Both load callbacks close the wait dialog, and the error callback also shows a short toast.
     */
    private void openFile(File file) {
        // 配置并加载本地PDF文件
        mPdfView.fromFile(file)
                .d(true)
                .b(5)
                .a(0)
                .e(false)
                .b(true)
                .c(true)
                .a(true)
                .onLoad(nbPages -> TipDialog.dismiss())
                .onError(t -> {
                    Toast.makeText(LookPdfActivity.this, "加载错误", Toast.LENGTH_SHORT).show();
                    TipDialog.dismiss();
                })
                .onPageChange((page, pageCount) -> {
                })
                .load();
    }

    /**
     * Shows the error layout and closes the wait dialog opened in initData.
     */
    @Override
    public void downLoadFailure() {
        llError.setVisibility(View.VISIBLE);
        TipDialog.dismiss();
    }
}
