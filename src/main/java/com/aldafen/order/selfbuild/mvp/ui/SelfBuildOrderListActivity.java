/*
 * Shows a paged list of self-built orders with two tabs: unfinished (type 1) and completed (type
 * 2). Every request goes through the presenter's loadOrderList using the current type, page and
 * pageNum. The view callbacks showList, noMoreData and showEmptyDataView then read the same
 * fields. Tab clicks, pull-to-refresh and load-more all share page, type and model, so showList
 * replaces the rows only when page is 1 and appends otherwise. initData must run before the first
 * load and the tab setup, because it creates the adapter they use.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.library.widget.segment.SegmentedControlItem;
import com.aldafen.library.widget.segment.SegmentedControlView;
import com.aldafen.order.R;
import com.aldafen.order.selfbuild.adapter.SelfOrderAdapter;
import com.aldafen.order.selfbuild.entity.SelfOrderListBean;
import com.aldafen.order.selfbuild.mvp.presenter.SelfOrderListPresenter;
import com.aldafen.order.selfbuild.mvp.view.SelfOrderListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//自建单列表
@Route(path = "/OrderCenter/SelfBuildOrderListActivity")
@CreatePresenter(presenter = SelfOrderListPresenter.class)
public class SelfBuildOrderListActivity extends BaseMvpActivity implements OnRefreshListener, OnLoadMoreListener, SelfOrderListView {
    private HeaderBar mHead;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private SegmentedControlView mScv;//自建单，完工单切换
    /**
     * Starts at 1 and is reset to 1 by refresh and tab switches. Each load-more increments it, and
     * showList checks it to choose between replacing and appending.
     */
    private int page = 1;//页数
    private int pageNum = 10;//每页条数
    private int type = 1;//1 为未完成 2 为已完成
    /**
     * Stays 0 until the first pull gesture. Refresh sets 1 and load-more sets 2, and noMoreData
     * uses this to pick its refresh-layout call. Initial and tab loads leave it unchanged.
     */
    private int model = 0;//加载模式
    private LinearLayout emptyLayout;//暂无数据
    /**
     * Passed to the adapter when it is built. showList changes this list in place and then
     * notifies the adapter, so the field must not be reassigned.
     */
    private List<SelfOrderListBean.ContentDTO.ListDTO> mData = new ArrayList<>();
    @PresenterVariable
    private SelfOrderListPresenter mSelfOrderListPresenter;
    private SelfOrderAdapter mSelfOrderAdapter;


    @Override
    protected int getContentView() {
        return R.layout.activity_self_build_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The loading state stays until showList or showEmptyDataView calls showContent.
        showLoading();
        initView();
    }

    /*
     * 初始化view
     * */
    private void initView() {
        mHead = findViewById(R.id.head);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        mScv = findViewById(R.id.scv);
        emptyLayout = findViewById(R.id.ll_empty_data);

        // Runs before the segment setup below, which calls setListMode on the adapter that this
        // creates.
        initData();


        List<SegmentedControlItem> list = new ArrayList<>();
        list.add(new SegmentedControlItem("自建单列表"));
        list.add(new SegmentedControlItem("完工列表"));
        mScv.addItems(list);
        // The initial request is for the unfinished tab: page 1 with 10 rows.
        mSelfOrderListPresenter.loadOrderList(type, page, pageNum);
        mScv.setSelectedItem(0);
        mSelfOrderAdapter.setListMode(type);
        // Each tab switch resets paging to page 1 and 10 rows and sets the adapter mode before
        // requesting, so showList clears the old tab's rows. For example, tapping position 1 sends
        // loadOrderList(2, 1, 10).
        mScv.setOnSegItemClickListener((item, position) -> {
            if (position == 0) {
                page = 1;
                pageNum = 10;
                type = 1;//1 为未完成 2 为已完成
                mSelfOrderAdapter.setListMode(type);
                mSelfOrderListPresenter.loadOrderList(type, page, pageNum);
            } else if (position == 1) {
                page = 1;
                pageNum = 10;
                type = 2;//1 为未完成 2 为已完成
                mSelfOrderAdapter.setListMode(type);
                mSelfOrderListPresenter.loadOrderList(type, page, pageNum);
            }
        });
    }

    /*
     * 初始化recyclerView
     * */
    private void initData() {
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        //添加一个分割距离
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mSelfOrderAdapter = new SelfOrderAdapter(this, mData, R.layout.adapter_self_order_item);
        mRecyclerView.setAdapter(mSelfOrderAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);

        mSelfOrderAdapter.setOnItemClickListener((v, position) -> {
            // Orders in the unfinished tab open the detail screen with enable true, and completed
            // ones with enable false. The tag extra puts the item's service name into the title
            // text.
            boolean enable = type == 1 ? true : false;
            ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity")
                    .withString("orderId", mSelfOrderAdapter.getItems().get(position).getOtherOrderId())
                    .withString("tag", "自建" + mSelfOrderAdapter.getItems().get(position).getServiceName() + "单")
                    .withBoolean("enable", enable)
                    .navigation();
        });
        // The adapter supplies the id, and the delete goes straight to the presenter; mData is not
        // changed here.
        mSelfOrderAdapter.setmListener(id -> {
            mSelfOrderListPresenter.deleteOrder(id);
        });

    }


    /*
    * 上拉加载
    * */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page, for example from 1 to 2, with the same type and pageNum. Because
        // page is no longer 1, showList appends the result.
        page++;
        model = 2;
        mSelfOrderListPresenter.loadOrderList(type, page, pageNum);
        refreshLayout.b();
    }

    /*
    * 下拉刷新
    * */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Setting page back to 1 makes showList clear mData before adding the fresh first page.
        page = 1;
        model = 1;
        mSelfOrderListPresenter.loadOrderList(type, page, pageNum);
        refreshLayout.a();
    }

    /*
     * 展示列表上刷选出的数据
     * */
    @Override
    public void showList(List<SelfOrderListBean.ContentDTO.ListDTO> mList) {
        emptyLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        // Page 1 means a fresh load (initial, refresh or tab switch), so existing rows are
        // dropped. Later pages are appended after them.
        if (page == 1) {
            if (mData.size() > 0) {
                mData.clear();
            }
        }
        mData.addAll(mList);
        mSelfOrderAdapter.notifyDataSetChanged();
        showContent();
    }

    /*
     * @无更多数据
     * */
    @Override
    public void noMoreData() {
        // model records whether the last gesture was a refresh (1) or a load-more (2). While it is
        // still 0, neither branch runs.
        if (model == 1) {
            mRefreshLayout.d();
        } else if (model == 2) {
            mRefreshLayout.c();
        }
    }

    /*
     * @无数据
     * */
    @Override
    public void showEmptyDataView() {
        showContent();
        // Replaces the list with the empty placeholder; showList switches the two back.
        emptyLayout.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        emptyLayout.setOnClickListener(v -> {
            //再次请求数据
            mSelfOrderListPresenter.loadOrderList(type, 1, pageNum);
        });
    }


}
