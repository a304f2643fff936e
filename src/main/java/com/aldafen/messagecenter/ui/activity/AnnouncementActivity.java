/*
 * Shows a paged announcement list with pull-to-refresh and load-more. init builds the views and
 * requests page 1 of 10 items from AnnouncementPresenter. Results come back through loadSuccess or
 * loadFail. onRefresh and onLoadMore change the shared page counter before each new request, and
 * loadSuccess and loadFail read that same counter to decide whether to replace the list, append to
 * it or undo the page step.
 */
package com.aldafen.messagecenter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.messagecenter.R;
import com.aldafen.messagecenter.adapter.AnnouncementListAdapter;
import com.aldafen.messagecenter.bean.AnnouncementBean;
import com.aldafen.messagecenter.presenter.AnnouncementPresenter;
import com.aldafen.messagecenter.v.IAnnouncementView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/MessageCenter/AnnouncementActivity")
@CreatePresenter(presenter = AnnouncementPresenter.class)
public class AnnouncementActivity extends BaseMvpActivity implements IAnnouncementView,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Used directly in init and the refresh listeners, so it must be set before init runs.
     */
    @PresenterVariable
    private AnnouncementPresenter announcementPresenter;

    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private AnnouncementListAdapter announcementListAdapter;
    /**
     * The same list instance is given to the adapter in initView and is changed in place by
     * loadSuccess, followed by notifyDataSetChanged.
     */
    private List<AnnouncementBean.ContentBean> mBeanList = new ArrayList<>();
    /**
     * The page counter starts at 1. Refresh resets it, load-more raises it, and an empty or failed
     * later page lowers it again.
     */
    private int page = 1;

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tvTitle);
        mTvTitle.setText("公告发布");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());

        mRecyclerView = (RecyclerView) findViewById(R.id.announcementRecyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // The casts pick which listener interface each setter receives, since this activity
        // implements both.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);

        LinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        announcementListAdapter = new AnnouncementListAdapter(AnnouncementActivity.this, mBeanList, R.layout.item_announcement);
        mRecyclerView.setAdapter(announcementListAdapter);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_announcement;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        showTab(3);
        getBottomView().setVisibility(View.VISIBLE);
        // initView must run before the first load, because loadSuccess uses the adapter created
        // there.
        initView();
        announcementPresenter.loadAnnouncements(page, 10);
    }

    @Override
    public void loadSuccess(List<AnnouncementBean.ContentBean> data) {
        // Page 1 replaces the list. After pages 1 and 2 have shown 20 items, a refresh that
        // returns 10 clears all 20 and shows only the new 10.
        if (page == 1 && mBeanList.size() > 0) {
            mBeanList.clear();
        }
        mBeanList.addAll(data);
        announcementListAdapter.notifyDataSetChanged();
        // An empty later page undoes the step. With page at 3 and no items returned, page drops to
        // 2, so the next load-more asks for page 3 again.
        if (data.isEmpty() && page > 1) {
            page--;
        }
    }

    public void loadFail(String message) {
        // A failure on page 1 keeps page at 1; a failure on page 4 drops it to 3, so the failed
        // page is requested again next time.
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request, so loadSuccess sees the page it is receiving.
        page++;
        refreshLayout.b();
        announcementPresenter.loadAnnouncements(page, 10);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Setting page to 1 before loading makes loadSuccess clear the old items instead of
        // appending to them.
        page = 1;
        refreshLayout.a();
        announcementPresenter.loadAnnouncements(page, 10);
    }
}
