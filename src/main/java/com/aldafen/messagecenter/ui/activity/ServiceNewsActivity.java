/*
 * Shows a screen that loads service-news groups through the presenter and lists them in a
 * RecyclerView. init sets up the views and the two empty lists before asking the presenter to
 * load, so loadSuccess always has lists to append to. loadSuccess splits each group into its first
 * item and the rest, and hands both parallel lists to a new adapter. loadFail receives failures
 * and leaves the screen unchanged.
 */
package com.aldafen.messagecenter.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.messagecenter.R;
import com.aldafen.messagecenter.adapter.ServiceNewsListAdapter;
import com.aldafen.messagecenter.bean.ServiceNewsBean;
import com.aldafen.messagecenter.presenter.ServiceNewsPresenter;
import com.aldafen.messagecenter.v.IServiceNewsView;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/MessageCenter/ServiceNewsActivity")
@CreatePresenter(presenter = {ServiceNewsPresenter.class})
public class ServiceNewsActivity extends BaseMvpActivity implements IServiceNewsView {
    // Never assigned in this class; init calls it directly, so it must already be set when init
    // runs.
    @PresenterVariable
    ServiceNewsPresenter serviceNewsPresenter;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    // First item of each group, one entry per group.
    private List<ServiceNewsBean.ContentBean.ListBean> listBeans;
    // Remaining items of each group; entry k belongs to the head item at listBeans index k.
    private List<List<ServiceNewsBean.ContentBean.ListBean>> listLeftBeans;
    private ServiceNewsListAdapter mServiceNewsListAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_service_news;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        showTab(3);
            getBottomView().setVisibility(View.VISIBLE);
        initView();
        // Created before the load request so loadSuccess can append into them.
        listBeans = new ArrayList<>();
        listLeftBeans = new ArrayList<>();


        // Fires the request; the result comes back through loadSuccess or loadFail.
        serviceNewsPresenter.loadServiceNews(1, 10);

    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("服务风采");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.newsRecyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void loadSuccess(ServiceNewsBean serviceNewsBean) {

        //取出每个子list的第一个元素，其余元素放入listLeftBeans
        for (int i = 0; i < serviceNewsBean.getContent().size(); i++) {
            // Each group's list must hold at least one item, since get(0) is read unconditionally.
            List<ServiceNewsBean.ContentBean.ListBean> list = serviceNewsBean.getContent().get(i).getList();
            // Example: groups of sizes 3 and 1 give listBeans [a, d] and listLeftBeans [[b, c],
            // []], so the indices stay aligned.
            listBeans.add(list.get(0));
            List<ServiceNewsBean.ContentBean.ListBean> listBeansLeft = new ArrayList<>();
            for (int j = 1; j < list.size(); j++) {
                listBeansLeft.add(list.get(j));
            }
            // Both lists are appended to and never cleared, so a second loadSuccess adds its
            // groups after the earlier ones.
            listLeftBeans.add(listBeansLeft);
        }

            // 初始化adapter
        mServiceNewsListAdapter = new ServiceNewsListAdapter(this, listBeans, R.layout.item_service_news,listLeftBeans);
        // A new adapter replaces any previous one on each successful load.
        mRecyclerView.setAdapter(mServiceNewsListAdapter);

    }

    public void loadFail(String message) {

    }

}
