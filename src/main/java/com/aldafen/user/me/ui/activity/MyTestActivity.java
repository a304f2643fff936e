/*
 * Lists exams in a paged list with pull-to-refresh and load-more. init and onRefresh request page
 * 1, and onLoadMore requests the next page. loadSuccess appends whatever arrives to contentBeans,
 * the list the adapter shows. loadFail rolls page back so that the failed page is requested again
 * next time. Tapping an exam opens the question screen with its details and the adapter's answer
 * data for that row.
 */
package com.aldafen.user.me.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.kongzue.dialog.v3.TipDialog;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.base.BaseRecyclerAdapter;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.user.R;
import com.aldafen.user.adapter.MyTestAdapter;
import com.aldafen.user.bean.MyTestBean;
import com.aldafen.user.presenter.MyTestPresenter;
import com.aldafen.user.v.IMyTestView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * description：我的考试
 */
@Route(path = "/UserCenter/MyTestActivity")
@CreatePresenter(presenter = {MyTestPresenter.class})
public class MyTestActivity extends BaseMvpActivity implements IMyTestView, OnRefreshListener, OnLoadMoreListener {

    @PresenterVariable
    MyTestPresenter myTestPresenter;

    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private MyTestAdapter myTestAdapter;
    // The adapter is created once over this same list, so changes made here only need a
    // notifyDataSetChanged.
    private List<MyTestBean.ContentBean> contentBeans = new ArrayList<MyTestBean.ContentBean>();
    private SmartRefreshLayout refreshLayout;
    // page is the last page requested and starts at 1. limit stays 10 for every request.
    private int page = 1, limit = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_test;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        showTab(4);
        initView();
        myTestPresenter.loadMyTests(page, limit);
    }

    @Override
    public void loadSuccess(MyTestBean myTestBean) {
        List<MyTestBean.ContentBean> beanList = myTestBean.getContent();
        // A null list shows the empty state but leaves earlier pages in place. An empty, non-null
        // list appends nothing and shows no empty state.
        if (beanList != null) {
            contentBeans.addAll(beanList);
            myTestAdapter.notifyDataSetChanged();
        } else {
            showEmptyData();
        }

    }

    public void loadFail(String msg) {
        // Rolling back keeps page pointing at the last page that loaded. For example, a failed
        // request for page 3 returns page to 2, so the next load-more asks for page 3 again. A
        // failure on page 1 leaves page at 1.
        if (page > 1) {
            page -= 1;
        }
        if (contentBeans.size() == 0) {
            showEmptyData();
        }
        TipDialog.show(MyTestActivity.this, msg, TipDialog.TYPE.ERROR);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("我的考试");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.MyTestRecyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        myTestAdapter = new MyTestAdapter(MyTestActivity.this, contentBeans, R.layout.item_my_test);
        mRecyclerView.setAdapter(myTestAdapter);
        //刷新监听
        refreshLayout.setOnRefreshListener(this);
        //加载更多
        refreshLayout.setOnLoadMoreListener(this);
        myTestAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against taps while the list is empty, such as just after a refresh has
                // cleared it.
                if (contentBeans.size() > 0) {
                    MyTestBean.ContentBean contentBean = contentBeans.get(position);
                    // An exam whose getTrueBeans list is empty is not opened, and a warning tip is
                    // shown instead.
                    if (contentBean.getTrueBeans().size() == 0) {
                        TipDialog.show(MyTestActivity.this, "无数据", TipDialog.TYPE.WARNING);
                    } else {
                        Intent intent = new Intent(MyTestActivity.this, QuestionActivity.class);
                        intent.putExtra("id", String.valueOf(contentBean.getId()));
                        intent.putExtra("pass", contentBean.getPass());
                        intent.putExtra("sort", "1");
                        intent.putExtra("clear", contentBean.getClear());
                        intent.putExtra("size", contentBean.getTotal());
                        intent.putExtra("name", contentBean.getName());
                        // These four extras come from lists held by the adapter, read at the same
                        // position as contentBeans. Those lists must therefore stay aligned with
                        // contentBeans. The "sort" extra is always "1".
                        intent.putExtra("isBlank", myTestAdapter.getBlankNo().get(position));
                        intent.putExtra("isCorrect", myTestAdapter.getCorrectNo().get(position));
                        intent.putExtra("isWrong", myTestAdapter.getWrongNo().get(position));
                        intent.putExtra("trueBeans", myTestAdapter.getTrueBeans().get(position));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request, and loadFail undoes this step if the request
        // fails.
        page += 1;
        myTestPresenter.loadMyTests(page, limit);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        // The old rows are cleared before page 1 is requested, so the new response replaces them
        // instead of being appended after them.
        if (contentBeans.size() > 0) {
            contentBeans.clear();
            myTestAdapter.notifyDataSetChanged();
        }
        myTestPresenter.loadMyTests(page, limit);
        refreshLayout.a();
    }
}
