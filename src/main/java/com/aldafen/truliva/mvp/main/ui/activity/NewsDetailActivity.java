/*
 * Shows one news item. initView wires the header's back button to finish and asks
 * NewsDetailPresenter to load the item for id; loadData then writes the returned title into the
 * header and the content into the text view.
 */
package com.aldafen.truliva.mvp.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.NewsDetailBean;
import com.aldafen.truliva.mvp.main.presenter.NewsDetailPresenter;
import com.aldafen.truliva.mvp.main.v.NewsDetailView;

/**
 * 新闻详情
 */
@CreatePresenter(presenter = NewsDetailPresenter.class)
@Route(path = "/App/NewsDetailActivity")
public class NewsDetailActivity extends BaseMvpActivity implements View.OnClickListener,NewsDetailView {
    private TextView mTvContent;
    @PresenterVariable
    private NewsDetailPresenter mNewsDetailPresenter;
    private HeaderBar mHeaderBar;
    /**
     * Set by the ARouter injector from the "id" extra; loadDetail receives null if the extra is
     * missing.
     */
    @Autowired
    public String id;

    @Override
    protected int getContentView() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        initView();
    }

    /**
     * 初始化
     */
    public void initView(){
        mTvContent = (TextView) findViewById(R.id.tvContent);
        mHeaderBar = (HeaderBar) findViewById(R.id.head);
        //自定义标题栏返回按钮
        mHeaderBar.getLeftView().setOnClickListener(v -> //关闭当前页面
                finish()
        );

        // The result arrives later through loadData, so mHeaderBar and mTvContent must already be
        // found above.
        mNewsDetailPresenter.loadDetail(id);

    }

    @Override
    public void loadData(NewsDetailBean.ContentBean data) {
        mHeaderBar.setTitle(data.getTitle());
        mTvContent.setText(data.getContent());
    }
}
