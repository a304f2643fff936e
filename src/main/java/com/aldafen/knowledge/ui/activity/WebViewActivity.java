/*
 * Shows a web page inside an AgentWeb view below a title bar with a back icon. title, url,
 * produce_id and type come in as ARouter extras. When produce_id is non-empty, init tells
 * WebPresenter to start reading, and leaving by back tells it to finish and posts a sticky
 * RefreshCourseListStickEvent. getId and getType expose produce_id and type through the IWebView
 * contract. Pause, resume and destroy are forwarded to the web view's lifecycle.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.just.agentweb.AgentWeb;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.ui.presenter.WebPresenter;
import com.aldafen.knowledge.ui.v.IWebView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListStickEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/KnowledgeCenter/WebViewActivity")
@CreatePresenter(presenter = WebPresenter.class)
public class WebViewActivity extends BaseMvpActivity implements View.OnClickListener,
        IWebView {

    private ImageView mIvBack;
    private TextView mTvTitle;
    AgentWeb mAgentWeb;
    private LinearLayout mView;

    @Autowired
    public String title;

    @Autowired
    public String url;

    @Autowired
    public String produce_id;

    @Autowired
    public String type;

    @PresenterVariable
    private WebPresenter mWebPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The content state is shown at once, since the page loads in the web view rather than
        // through the presenter.
        showContent();
        initView();
        // Reading is tracked only when a product id was passed; a plain page view skips the
        // presenter.
        if (!TextUtils.isEmpty(produce_id)) {
            mWebPresenter.startReading();
        }
    }

    public void initView() {
        mIvBack = findViewById(R.id.ivBack);
        mIvBack.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tvTitle);
        mView = findViewById(R.id.view);
        mTvTitle.setText(title);
        // Places the web view inside mView at full width and height (-1 is MATCH_PARENT), adds the
        // default progress indicator and starts loading url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mView, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().createAgentWeb()
                .ready().go(url);
    }

    @Override
    protected void onPause() {
        // mAgentWeb is null if init has not built it, so the forwarded lifecycle calls are
        // guarded.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own destroy runs.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, yet the reading report and event below still run in this
        // same call.
        super.onBackPressed();
        if (!TextUtils.isEmpty(produce_id)) {
            mWebPresenter.finishReading();
            // Posted sticky, so a list screen that subscribes later still receives the refresh
            // request.
            EventBus.getDefault().postSticky(new RefreshCourseListStickEvent("刷新列表"));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            // The back icon takes the same path as the system back key, so reading is also
            // reported as finished.
            onBackPressed();
        }
    }

    /**
     * Returns produce_id, which may be null when the extra was not passed.
     */
    @Override
    public String getId() {
        return produce_id;
    }

    @Override
    public String getType() {
        return type;
    }
}
