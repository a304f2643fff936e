/*
 * Shows a PDF from the "url" extra and keeps a copy under an "aldafen" folder on external storage.
 * A copy already on disk opens at once; otherwise DownloadPdfPresenter downloads it and reports
 * back through downLoadSuccess or downLoadFailure. When produce_id and type are both set, the
 * presenter starts a reading session ("5" for a PDF document, anything else for video), which
 * onBackPressed stops before posting a RefreshCourseListEvent. getId and getType expose those two
 * values through IPdfView.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.github.barteksc.pdfviewer.PDFView;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.presenter.DownloadPdfPresenter;
import com.aldafen.knowledge.ui.v.IPdfView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@CreatePresenter(presenter = DownloadPdfPresenter.class)
@Route(path = "/KnowledgeCenter/PreviewPdfActivity")
public class PreviewPdfActivity extends BaseMvpActivity implements IPdfView {
    @PresenterVariable
    private DownloadPdfPresenter mPdfPresenter;
    private PDFView mPDFView;
    private HeaderBar mHeaderBar;
    private LinearLayout llError;
    @Autowired
    public String url;
    @Autowired
    public String title;
    @Autowired
    public String produce_id;
    @Autowired
    public String type;

    @Override
    protected int getContentView() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        mPDFView = findViewById(R.id.pdfView);
        mHeaderBar=findViewById(R.id.head);
        llError=findViewById(R.id.llError);
        mHeaderBar.getLeftView().setOnClickListener(view->onBackPressed());
        // The code closes this dialog with TipDialog.dismiss() on load completion, load error,
        // download failure or a rejected url.
        WaitDialog.show(this,"正在加载PDF 文件....");
        initData();
        // The file still loads when either value is empty; only the reading session is skipped.
        if (TextUtils.isEmpty(produce_id)|| TextUtils.isEmpty(type)){return;}
        if ("5".equals(type)){
            //pdf doc
            mPdfPresenter.startPdfReading();
        }else{
            mPdfPresenter.startVideoReading();
        }
    }

    /**
     * Requires url to be non-null. The file name is the text after the last "/", so a url ending
     * in /docs/a.pdf gives a.pdf.
     */
    private void initData() {
        mHeaderBar.setTitle(title);
        //获取文件名称
        String fileName=url.substring(url.lastIndexOf("/") + 1);
        // Splitting on "http" gives exactly two parts only when "http" appears once and is not at
        // the end. For a url that starts with https, the parts are an empty string and the rest. A
        // url with no "http", or with a second one inside its path, goes to the error view.
        String[] a=url.split("http");
        if (a.length==2){
            File file;
            // Android 10 and above uses the app-specific external directory; older versions use
            // the shared external storage root. Both use a "aldafen" subfolder.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                //适配Android 10以上手机
                file=new File(getExternalFilesDir(null),"/aldafen/"+fileName);
                // The absolute path is passed along so that dealFile can derive the download
                // directory from it.
                dealFile(fileName,file.getAbsolutePath(),file);
            }else{
                file=new File(Environment.getExternalStorageDirectory(),"/aldafen/"+fileName);
                dealFile(fileName,file.getAbsolutePath(),file);
            }
        }else{
            llError.setVisibility(View.VISIBLE);
            TipDialog.dismiss();
        }


    }

    /**
     * A file that already exists at the path is opened without any download; otherwise the
     * presenter downloads into its parent directory.
     */
    private void dealFile(String fileName, String absolutePath, File file) {
        if (file.exists()){
            Logcat.c("直接打开" + file.getAbsolutePath());
            openFile(file);
        }else{
            // The directory is everything before the last "/", so …/aldafen/a.pdf becomes
            // …/aldafen.
            String dirPath=absolutePath.substring(0,absolutePath.lastIndexOf("/"));
            mPdfPresenter.downloadFile(url,dirPath,fileName);
        }
    }

    private void openFile(File file) {
        // Builds and loads the viewer from the local file. onLoad closes the dialog once the page
        // count is known, onError shows a toast and closes it, and page changes are ignored.
        mPDFView.fromFile(file)
                .d(true)
                .b(5)
                .a(0)
                .e(false)
                .b(true)
                .c(true)
                .a(true)
                .onLoad(nbPages -> TipDialog.dismiss())//document  load  complete  结束dialog
                .onError(error-> {
                    Toast.makeText(this,"加载错误",Toast.LENGTH_SHORT).show();
                    TipDialog.dismiss();
                })
                .onPageChange((page, pageCount) -> {
                })
                .load();
    }

    /**
     * Presenter callback after a download; the new file opens exactly as a cached one would.
     */
    @Override
    public void downLoadSuccess(File file) {
        Logcat.c("下载成功后的"+file.getAbsolutePath());
        openFile(file);
    }

    /**
     * The error layout stays visible with no retry from this screen.
     */
    @Override
    public void downLoadFailure() {
        llError.setVisibility(View.VISIBLE);
        TipDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity finishes even when the tracking steps below are
        // skipped.
        super.onBackPressed();
        if (TextUtils.isEmpty(produce_id)|| TextUtils.isEmpty(type)){return;}
        //判断type 是pdf file 还是 video
        if ("5".equals(type)){
            //pdf doc
            mPdfPresenter.stopPdfReading();
        }else{
            mPdfPresenter.stopVideoReading();
        }
        // This is posted only when both produce_id and type are non-empty, which signals the
        // course list to reload.
        EventBus.getDefault().post(new RefreshCourseListEvent("刷新列表"));
    }

    @Override
    public String getId() {
        // Returns the autowired value, which may be null.
        return produce_id;
    }

    @Override
    public String getType() {
        return type;
    }
}
