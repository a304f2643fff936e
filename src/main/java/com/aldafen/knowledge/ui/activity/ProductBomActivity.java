/*
 * Lists product exploded-view and BOM entries fetched by ProductBomPresenter for a keyword. The
 * first load uses an empty keyword, and later searches come from the search icon or the keyboard
 * search action. The presenter answers with loadSuccess or loadEmpty, which switch between the
 * list and the no-data view. Tapping a row opens ProductBomPicActivity with that row's doc id.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.ProductBomAdapter;
import com.aldafen.knowledge.bean.ProductBoomBean;
import com.aldafen.knowledge.ui.presenter.ProductBomPresenter;
import com.aldafen.knowledge.ui.v.IProductBomView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

@CreatePresenter(presenter = ProductBomPresenter.class)
public class ProductBomActivity extends BaseMvpActivity implements IProductBomView {
    private TextView mTvTitle;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    private FrameLayout mNoData;
    private RecyclerView mRecyclerView;
    private RelativeLayout mRlList;
    @PresenterVariable
    ProductBomPresenter mPresenter;
    private ProductBomAdapter mProductBomAdapter;
    //数据源
    private List<ProductBoomBean.ContentBean.ListBean> mProductBomBeans = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_product_bom;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initView();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("产品爆炸图&BOM");
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        mEtSearch = findViewById(R.id.et_search);
        mIvSearch = findViewById(R.id.iv_search);
        mNoData = findViewById(R.id.fl_no_data);
        mRecyclerView = findViewById(R.id.bomRecyclerView);
        mRlList = findViewById(R.id.rl_list);
        // Vertical and not reversed, so the first entry sits at the top.
        RecyclerView.LayoutManager layoutManager= new RecyclerViewNoBugLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(layoutManager);
        mProductBomAdapter = new ProductBomAdapter(this, mProductBomBeans, R.layout.item_product_bom);
        mRecyclerView.setAdapter(mProductBomAdapter);
        //点击搜索按钮
        mIvSearch.setOnClickListener(v -> {
            mPresenter.loadBomList(mEtSearch.getText().toString());
            hideWindowSoft();
        });
        // position indexes mProductBomBeans directly. The doc id is wrapped in an ArrayList
        // because ProductBomPicActivity reads a serializable list under "data".
        mProductBomAdapter.setOnItemClickListener((view, position) -> {
            ArrayList<String> bomList = new ArrayList<>();
            bomList.add(mProductBomBeans.get(position).getDoc_id());
            startActivity(new Intent(this,ProductBomPicActivity.class).putExtra("data", bomList));
        });
        //监听输入框回车事件
        mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action starts a search. Other editor actions do nothing here but
            // are still consumed by the true below.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mPresenter.loadBomList(mEtSearch.getText().toString());
                hideWindowSoft();
            }
            return true;
        });
        //加载初始数据
        mPresenter.loadBomList("");
    }

    /**
     * 加载数据为空
     */
    @Override
    public void loadEmpty() {
        // Only visibility changes here; any rows from an earlier search stay in mProductBomBeans
        // behind the hidden list.
        mNoData.setVisibility(View.VISIBLE);
        mRlList.setVisibility(View.GONE);
    }

    /**
     * 加载数据成功
     */
    @Override
    public void loadSuccess(List<ProductBoomBean.ContentBean.ListBean> bomBeanList) {
        mNoData.setVisibility(View.GONE);
        mRlList.setVisibility(View.VISIBLE);
        // Old rows are replaced, not appended: with 3 old entries and 5 new ones, the list shows
        // 5.
        if (mProductBomBeans.size() > 0) {
            mProductBomBeans.clear();
        }
        mProductBomBeans.addAll(bomBeanList);
        mProductBomAdapter.notifyDataSetChanged();
    }
}
