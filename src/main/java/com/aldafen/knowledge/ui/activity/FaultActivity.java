/*
 * Lists fault codes in a paged, searchable RecyclerView. Every load calls
 * FaultPresenter.loadFaults with the search box text, the page counter and a page size of 15. The
 * search icon, the keyboard search action and pull-to-refresh reset page to 1, while load-more
 * increments it. Results come back through loadSuccess, which replaces the list on page 1 and
 * appends otherwise, or through loadEmpty, which shows the placeholder on page 1 and otherwise
 * steps page back.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.FaultListAdapter;
import com.aldafen.knowledge.bean.FaultBean;
import com.aldafen.knowledge.ui.presenter.FaultPresenter;
import com.aldafen.knowledge.ui.v.IFaultView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障代码
 */
@CreatePresenter(presenter = FaultPresenter.class)
@Route(path = "/KnowledgeCenter/FaultActivity")
public class FaultActivity extends BaseMvpActivity implements IFaultView, OnRefreshListener, OnLoadMoreListener {

    private TextView mTvTitle;
    private FrameLayout mNoData;
    private RecyclerView mRecyclerView;
    private FaultListAdapter mFaultListAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Shared by every request and by both result callbacks, which read the page most recently
     * requested.
     */
    private int page = 1;
    private int itemSpacing;
    /**
     * The list handed to FaultListAdapter; it is changed in place and the adapter notified, so
     * this same instance must stay in use.
     */
    private List<FaultBean.ContentBean.ListBean> mFaultBeans = new ArrayList<>();
    @PresenterVariable
    FaultPresenter mFaultPresenter;
    private EditText mEtSearch;
    private ImageView mIvSearch;

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("故障代码");
        findViewById(R.id.ivBack).setOnClickListener((v) -> finish());
        mEtSearch = findViewById(R.id.et_search);
        mIvSearch = findViewById(R.id.iv_search);
        mNoData = findViewById(R.id.fl_no_data);
        itemSpacing = 1;
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout =  findViewById(R.id.refreshLayout);
        RecyclerViewNoBugLinearLayoutManager recyclerViewNoBugLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(recyclerViewNoBugLinearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(itemSpacing));
        mFaultListAdapter = new FaultListAdapter(this, mFaultBeans, R.layout.item_fault_list);
        mRecyclerView.setAdapter(mFaultListAdapter);
        // The casts pick the listener interfaces this activity implements, so both refresh and
        // load-more calls come back here.
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        mIvSearch.setOnClickListener((v)  -> {
            page = 1;
            mFaultPresenter.loadFaults(mEtSearch.getText().toString(), page, 15);
            hideWindowSoft();
        });
        // Returning true consumes every editor action, but only IME_ACTION_SEARCH reloads from
        // page 1.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH){
                page = 1;
                mFaultPresenter.loadFaults(mEtSearch.getText().toString(), page, 15);
                hideWindowSoft();
            }
            return true;
        });
        // The first load asks for page 1 with the search box's current text.
        mFaultPresenter.loadFaults(mEtSearch.getText().toString(), page, 15);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fault;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        initView();
    }

    @Override
    public void loadEmpty(){
        // An empty first page clears the list and shows the placeholder; an empty later page keeps
        // the list and steps the page back.
        if (page == 1) {
            mFaultBeans.clear();
            mFaultListAdapter.notifyDataSetChanged();
            mNoData.setVisibility(View.VISIBLE);
        } else {
            // E.g. load-more moves page to 3 and page 3 is empty, so page returns to 2 and the
            // next load-more asks for page 3 again.
            page -= 1;
        }
    }

    @Override
    public void loadSuccess(List<FaultBean.ContentBean.ListBean> dayTaskBeans) {
        mNoData.setVisibility(View.GONE);
        // On page 1 earlier rows are dropped before the new ones are added, so a search or refresh
        // replaces the list; e.g. 15 rows followed by a refresh returning 15 stays at 15, while a
        // load-more makes 30.
        if (page == 1 && mFaultBeans.size() > 0) {
            mFaultBeans.clear();
            mFaultListAdapter.notifyDataSetChanged();
        }
        mFaultBeans.addAll(dayTaskBeans);
        mFaultListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        // The counter moves forward before the request; loadEmpty moves it back if that page has
        // no rows.
        page += 1;
        mFaultPresenter.loadFaults(mEtSearch.getText().toString(), page, 15);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
        page = 1;
        mFaultPresenter.loadFaults(mEtSearch.getText().toString(), page, 15);
        refreshLayout.a();
    }
}
