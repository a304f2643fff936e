/*
 * Shows a searchable, paged list of question-and-answer entries from QAPresenter and opens
 * QADetailActivity for a tapped entry. Search, pull-to-refresh and load-more all call
 * searchQuestions with the search box text, the shared page counter and a page size of 15.
 * loadSuccess clears the list on page 1 and appends on later pages. Each entry goes to the detail
 * screen whole, as a Serializable extra.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.QAListAdapter;
import com.aldafen.knowledge.bean.QABean;
import com.aldafen.knowledge.ui.presenter.QAPresenter;
import com.aldafen.knowledge.ui.v.IQAView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = QAPresenter.class)
@Route(path = "/KnowledgeCenter/QAActivity")
public class QAActivity extends BaseMvpActivity implements IQAView, OnRefreshListener, OnLoadMoreListener {

    @PresenterVariable
    QAPresenter mQAPresenter;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private QAListAdapter mQAListAdapter;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    /**
     * 1-based page number shared by the search, refresh and load-more paths, and read by
     * loadSuccess.
     */
    private int page = 1;
    private List<QABean.ContentBean> mQABeanList = new ArrayList<>();
    private TextView mTvTitle;
    private FrameLayout mNoData;
    private boolean isClick = false;

    private void initData() {
        // Replaces the list created at the field declaration. This must happen before initView
        // hands mQABeanList to the adapter, so the adapter, loadSuccess and the click handler all
        // use this second list.
        mQABeanList = new ArrayList<>();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("Q&A");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mEtSearch = findViewById(R.id.et_search);
        mIvSearch = findViewById(R.id.iv_search);
        mNoData = findViewById(R.id.fl_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mQAListAdapter = new QAListAdapter(this, mQABeanList, R.layout.item_qa);
        mRecyclerView.setAdapter(mQAListAdapter);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        //点击搜索
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                page = 1;
                // A search restarts at page 1 with the box's current text, so its results replace
                // the list.
                mQAPresenter.searchQuestions(mEtSearch.getText().toString(),page,15);
                hideWindowSoft();
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    isClick = true;
                    page = 1;
                    mQAPresenter.searchQuestions(mEtSearch.getText().toString(),page,15);
                    hideWindowSoft();
                }
                // Returns true for every action, so the field consumes all IME actions, not only
                // search.
                return true;
            }
        });

        mQAListAdapter.setOnItemClickListener((v, position) -> {
            // Checks the position against the adapter's count before indexing, then passes the
            // whole entry so the detail screen needs no further request.
            if (mQAListAdapter.getItemCount() > position) {
                Intent intent = new Intent(this,QADetailActivity.class);
                intent.putExtra("data",mQABeanList.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_qa;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initData();
        initView();
    }

    @Override
    public void loadEmpty() {
        mNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSuccess(List<QABean.ContentBean> contentBeans) {
        mNoData.setVisibility(View.GONE);
        // On page 1 any existing rows are cleared first, even when the new page is empty. Example:
        // after two pages of 15, a refresh drops all 30 rows and shows the new page's rows.
        if (page == 1 && mQABeanList.size() > 0) {
            mQABeanList.clear();
            mQAListAdapter.notifyDataSetChanged();
        }
        mQABeanList.addAll(contentBeans);
        mQAListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments before the request, so loadSuccess sees page above 1 and appends.
        page++;
        mQAPresenter.searchQuestions(mEtSearch.getText().toString(), page, 15);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1, so loadSuccess clears before adding the reloaded rows.
        page = 1;
        mQAPresenter.searchQuestions(mEtSearch.getText().toString(), page, 15);
        refreshLayout.a();
    }
}
