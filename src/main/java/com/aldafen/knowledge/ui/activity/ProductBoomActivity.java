/*
 * Search screen for product rows, wired as the view of ProductBoomPresenter. init sets up the page
 * chrome, builds views and the adapter, then asks the presenter for results with an empty name;
 * later searches come from the search icon or the keyboard's search action. The presenter answers
 * through loadSuccess or loadEmpty, which update one list shared with the adapter. A row click
 * opens the picture screen with that row's doc_id.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.ProductBommAdapter;
import com.aldafen.knowledge.bean.ProductBoomBean;
import com.aldafen.knowledge.ui.presenter.ProductBoomPresenter;
import com.aldafen.knowledge.ui.v.IProductBoomView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品爆炸图
 */
@CreatePresenter(presenter = {ProductBoomPresenter.class})
public class ProductBoomActivity extends BaseMvpActivity implements IProductBoomView {
    // Not assigned in this class; it is first used in init, so it must be set by then.
    @PresenterVariable
    ProductBoomPresenter mPresenter;
    private TextView mTvTitle;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    private RecyclerView mRecyclerView;
    private FrameLayout mNoData;
    // The adapter is given this same list object, so loadSuccess edits it in place; assigning a
    // new list here would leave the adapter showing stale rows.
    private List<ProductBoomBean.ContentBean.ListBean> mProductBoomBeans = new ArrayList<>();
    private ProductBommAdapter mProductBommAdapter;

    // Must run before the first search, because loadSuccess and loadEmpty use mNoData and the
    // adapter created here.
    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("产品爆炸图&BOM");
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        mEtSearch = findViewById(R.id.et_search);
        mIvSearch = findViewById(R.id.iv_search);
        mNoData = findViewById(R.id.fl_no_data);
        mRecyclerView = findViewById(R.id.recyclerView);
        RecyclerViewNoBugLinearLayoutManager no = new RecyclerViewNoBugLinearLayoutManager(this, RecyclerViewNoBugLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(no);
        mProductBommAdapter = new ProductBommAdapter(this, mProductBoomBeans, R.layout.item_product_boom);
        mRecyclerView.setAdapter(mProductBommAdapter);
        // Sends the current text as typed, empty included, and closes the keyboard.
        mIvSearch.setOnClickListener(v -> {
            mPresenter.searchProducts(mEtSearch.getText().toString());
            hideWindowSoft();
        });

        // A whole-row click opens the picture screen with the row's doc_id. The right-hand button, set
        // in the adapter, opens the detail screen with the row instead.
        mProductBommAdapter.setOnItemClickListener((view, position) -> {
            ArrayList<String> list = new ArrayList<>();
            list.add(mProductBoomBeans.get(position).getDoc_id());
            startActivity(new Intent(ProductBoomActivity.this,ProductBomPicActivity.class).putExtra("data", list));
        });

        // Returns true for every action, so non-search keyboard actions are consumed and do
        // nothing.
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                mPresenter.searchProducts(mEtSearch.getText().toString());

                hideWindowSoft();

            }

            return true;

        });


    }



    @Override
    protected int getContentView() {
        return R.layout.activity_product_boom;
    }

    // The order matters: views and the adapter exist before searchProducts("") can deliver a
    // result to them.
    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initView();
        mPresenter.searchProducts("");

    }

    // Only shows the placeholder; earlier rows stay in the list and adapter.
    @Override
    public void loadEmpty() {
        mNoData.setVisibility(View.VISIBLE);
    }

    // The presenter only calls this with a non-empty list. Example: 5 rows shown, 3 arrive → clear
    // and notify, add 3 and notify, and the adapter shows 3.
    @Override
    public void loadSuccess(List<ProductBoomBean.ContentBean.ListBean> list) {
        mNoData.setVisibility(View.GONE);
        if (mProductBoomBeans.size()>0){
            mProductBoomBeans.clear();
            mProductBommAdapter.notifyDataSetChanged();
        }
        mProductBoomBeans.addAll(list);
        mProductBommAdapter.notifyDataSetChanged();

    }


}
