/*
 * Shows one Q&A entry passed in the launching Intent: the question as plain text and the answer as
 * HTML in a WebView. initData must run before initView, because initView reads contentBean
 * straight away. Opening this screen therefore needs a "data" extra holding a QABean.ContentBean.
 */
package com.aldafen.knowledge.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.bean.QABean;
import com.aldafen.library.base.BaseMvpActivity;

public class QADetailActivity extends BaseMvpActivity {

    private QABean.ContentBean contentBean;
    private TextView titleView;
    private TextView questionView;
    private WebView webView;

    private void initData() {
        Intent intent = getIntent();
        // Cast back to the type QAActivity puts under "data". Any other caller must send the same
        // type under that key.
        contentBean = (QABean.ContentBean) intent.getSerializableExtra("data");
    }

    /**
     * Suppresses the lint warning raised by enabling JavaScript further down.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        titleView = findViewById(R.id.tvTitle);
        titleView.setText("Q&A");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        questionView = findViewById(R.id.tv_qa_name);
        webView = findViewById(R.id.webview);

        questionView.setText(contentBean.getQuestion());

        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21, so older versions skip it. On newer ones it
        // allows mixed http and https resources in the answer.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setSupportZoom(true);          //支持缩放
        webSettings.setBuiltInZoomControls(true);   //设置出现缩放工具
        webSettings.setUseWideViewPort(true);       //扩大比例的缩放
        webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //单列布局
        webSettings.setLoadWithOverviewMode(true);  //根据webview的大小适应WebView
        //不阻塞图片加载
        webSettings.setBlockNetworkImage(false);
        // Enables JavaScript inside the answer HTML that is loaded just below.
        webSettings.setJavaScriptEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false); //垂直不显示

        // 加载数据
        webView.loadDataWithBaseURL(null,contentBean.getAnswer(), "text/html", "UTF-8", null);

        // Returning false lets this WebView load any link tapped in the answer itself, instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qadetail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Same base-class setup as the list screens, and initData runs before initView so
        // contentBean is set when the view reads it.
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initData();
        initView();
    }
}
