/*
 * Shows the charge price table as a vertical list. init shows the content area and bottom bar,
 * builds the list view, then asks ChargePricePresenter to load prices, which answers through
 * loadSuccess or loadEmpty. The adapter and the activity share one list instance, so results are
 * copied into that list rather than replacing it.
 */
package com.aldafen.knowledge.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.CharagePriceAdapter;
import com.aldafen.knowledge.bean.ChargePriceInfo;
import com.aldafen.knowledge.ui.presenter.ChargePricePresenter;
import com.aldafen.knowledge.ui.v.IChargePriceView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = ChargePricePresenter.class)
@Route(path = "/KnowledgeCenter/ChargePriceActivity")
public class ChargePriceActivity extends BaseMvpActivity implements IChargePriceView {

    @PresenterVariable
    ChargePricePresenter mPricePresenter;
    private RecyclerView mRecyclerView;
    private TextView mTvTitle;

    private CharagePriceAdapter mCharagePriceAdapter;
    /**
     * Handed to the adapter in initView. It must stay the same object, because the adapter draws
     * whatever this list holds.
     */
    private List<ChargePriceInfo.ContentBean.ListBean> mListBeanList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_charge_price;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initView();
        // Runs after initView, so the adapter exists before any loadSuccess callback can touch it.
        mPricePresenter.loadChargePrices();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("收费价格表");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mRecyclerView = findViewById(R.id.ry_charge_price);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mCharagePriceAdapter = new CharagePriceAdapter(this, mListBeanList, R.layout.item_charage_price_1);
        mRecyclerView.setAdapter(mCharagePriceAdapter);
    }

    @Override
    public void loadSuccess(List<ChargePriceInfo.ContentBean.ListBean> datas) {
        // Replaces rather than appends: a second successful load clears the old rows first. The
        // full notify then redraws every row, since any position may have changed.
        if (mListBeanList.size() > 0)
            mListBeanList.clear();
        mListBeanList.addAll(datas);
        mCharagePriceAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadEmpty() {
        showEmptyData();
    }
}
