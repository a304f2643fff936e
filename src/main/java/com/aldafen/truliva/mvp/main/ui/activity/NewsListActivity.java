/*
 * Shows a vertical list of news items under a header titled 业务通知, whose left view closes the
 * screen. The presenter field is not assigned here; it is filled through its annotations before
 * init uses it. init builds the views first and then asks the presenter to load news. Results
 * arrive through loadData, the NewsView callback, which refills the list the adapter shows.
 */
package com.aldafen.truliva.mvp.main.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.truliva.R;
import com.aldafen.truliva.entity.MarqueeBean;
import com.aldafen.truliva.mvp.main.adapter.NewsListAdapter;
import com.aldafen.truliva.mvp.main.presenter.NewsPresenter;
import com.aldafen.truliva.mvp.main.v.NewsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:新闻列表
 */
@Route(path = "/App/NewsListActivity")
@CreatePresenter(presenter = NewsPresenter.class)
public class NewsListActivity extends BaseMvpActivity implements View.OnClickListener, NewsView {

    @PresenterVariable
    private NewsPresenter mNewsPresenter;

    private HeaderBar mHeaderBar;

    private RecyclerView recyclerView;

    private NewsListAdapter mNewsListAdapter;

    /**
     * The same list object is given to the adapter, and loadData refills this object in place
     * instead of replacing it, so the adapter never needs to be rebuilt.
     */
    private List<MarqueeBean.ContentBean.ListBean> mBeanList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_news_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // initView must run before loadNews, because the result lands in loadData, which uses the
        // adapter created there.
        initView();
        //加载新闻列表数据
        mNewsPresenter.loadNews();
    }

    public void initView() {

        mHeaderBar = findViewById(R.id.head);
        mHeaderBar.getLeftView().setOnClickListener(v -> finish());
        mHeaderBar.setTitle("业务通知");

        recyclerView = findViewById(R.id.recyclerView);

        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mNewsListAdapter = new NewsListAdapter(this, mBeanList, R.layout.item_news);
        recyclerView.setAdapter(mNewsListAdapter);
    }

    @Override
    public void loadData(List<MarqueeBean.ContentBean.ListBean> marqueeBeans) {
        // Replaces rather than appends: 3 items held and 5 received leave exactly 5.
        if (mBeanList.size() > 0) {
            mBeanList.clear();
        }
        mBeanList.addAll(marqueeBeans);
        mNewsListAdapter.notifyDataSetChanged();
    }
}
