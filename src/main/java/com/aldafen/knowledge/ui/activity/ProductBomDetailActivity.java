/*
 * Shows one product's BOM: name, model, code and image from the ProductBoomBean entry passed as
 * "data", plus its parts loaded by ProductBomDetailPresenter for the entry's spec. mListBeanList
 * holds the full parts set. A dropdown opened from mBomAll filters it by sale type code ("0" all,
 * "1" pre-sale, "2" after-sale, "3" general) into a new list and adapter, so the full set stays
 * intact. The type field records the chosen code so the dropdown can mark it when reopened.
 * Tapping the image opens ProductBomPicActivity with the doc id.
 */
package com.aldafen.knowledge.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.ProductBomDetailAdapter;
import com.aldafen.knowledge.bean.ProductBoomBean;
import com.aldafen.knowledge.bean.ProductBomDetalBean;
import com.aldafen.knowledge.ui.presenter.ProductBomDetailPresenter;
import com.aldafen.knowledge.ui.v.IProductBomDetailView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * BOM详情页面
 **/
@CreatePresenter(presenter = ProductBomDetailPresenter.class)
public class ProductBomDetailActivity extends BaseMvpActivity implements IProductBomDetailView{
    private TextView mTvTitle, mTvName, mTvModel, mTvId, mBomAll;
    private ImageView mIvProduct,mIvTopBottom;
    @PresenterVariable
    ProductBomDetailPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private LinearLayout mLlPop, mLlType;
    //列表数据源
    private List<ProductBomDetalBean.ContentBean.ListBean> mListBeanList;
    private ProductBoomBean.ContentBean.ListBean bomBean;
    private RelativeLayout all, showqian, shouhou, tongyong;
    private TextView tvall, tvShouQian, tvShouHou, tvTongYong;
    private ImageView ivall, ivShowQian, ivShouHou, ivTongYong;
    private ProductBomDetailAdapter mAdapter;
    /**
     * Current filter code, starting at "0" (all); each dropdown option updates it after filtering.
     */
    private String type = "0";


    @Override
    protected int getContentView() {
        return R.layout.activity_bom_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initView();
        initData();
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText("产品爆炸图&BOM");
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        mLlType = findViewById(R.id.ll_bom_detail);
        mTvName = findViewById(R.id.tv_product_name_text);
        mTvModel = findViewById(R.id.tv_product_model_text);
        mTvId = findViewById(R.id.tv_product_id_text);
        mBomAll = findViewById(R.id.tv_bom_all);
        mIvTopBottom=findViewById(R.id.iv_top_bottom);
        mIvProduct = findViewById(R.id.iv_product_img);
        mRecyclerView = findViewById(R.id.ry_bom_detail);
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLlPop = findViewById(R.id.ll_pop);
        mLlPop.setVisibility(View.GONE);
        //全部
        all = findViewById(R.id.pop_all);
        tvall = findViewById(R.id.tv_pop_all);
        ivall = findViewById(R.id.all_iv_tick);
        //售前
        showqian = findViewById(R.id.pop_shouqian);
        tvShouQian = findViewById(R.id.tv_pop_shouqian);
        ivShowQian = findViewById(R.id.shouqian_iv_tick);
        //售后
        shouhou = findViewById(R.id.pop_shouhou);
        tvShouHou = findViewById(R.id.tv_pop_shouhou);
        ivShouHou = findViewById(R.id.shouhou_iv_tick);
        //通用
        tongyong = findViewById(R.id.pop_tongyong);
        tvTongYong = findViewById(R.id.tv_pop_tongyong);
        ivTongYong = findViewById(R.id.tongyong_iv_tick);

        // Toggles the dropdown. While it is open the list is dimmed to 0.7 alpha and the arrow
        // points up; closing restores full alpha and the down arrow.
        mBomAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mLlPop.getVisibility() == View.VISIBLE) {
                    mLlPop.setVisibility(View.GONE);
                    mRecyclerView.setAlpha(1);
                    mIvTopBottom.setImageResource(R.drawable.bottom_triangle);
                } else {
                    mLlPop.setVisibility(View.VISIBLE);
                    // Called on every open, so the current option is re-marked and all four option
                    // listeners are set again.
                    showPop();
                    mRecyclerView.setAlpha((float) 0.7);
                    mIvTopBottom.setImageResource(R.drawable.top_triangle);
                }
            }
        });

    }

    /**
     * 点击具体任何一项------------数据改变
     */
    private void getDataWithType(String type) {
        // Closing the dropdown and restoring alpha here means each option listener needs no extra
        // step to hide it.
        mLlPop.setVisibility(View.GONE);
        mRecyclerView.setAlpha(1);
        List<ProductBomDetalBean.ContentBean.ListBean> listTemp = new ArrayList<>();
        // With no data loaded yet, the guard gives an empty list, so the filter yields an empty
        // adapter rather than failing.
        if (null==mListBeanList){
            mListBeanList=new ArrayList<>();
        }
        for (int j = 0; j < mListBeanList.size(); j++) {
            // "0" (所有) keeps every part; the other values match the sale type exactly.
            if ("0".equals(type) || mListBeanList.get(j).getCss_item_sale_type().equals(type)) {
                listTemp.add(mListBeanList.get(j));
            }
        }
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        // A fresh adapter over the filtered copy is installed, so the next filter starts again
        // from the full mListBeanList.
        mAdapter = new ProductBomDetailAdapter(this, listTemp, R.layout.item_bom_detail);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initData() {
        mListBeanList = new ArrayList<>();
        Intent intent = getIntent();
        // Without a "data" extra, bomBean stays null and the next line throws
        // NullPointerException, so callers must pass it.
        if (intent.hasExtra("data")) {
            bomBean = (ProductBoomBean.ContentBean.ListBean) intent.getSerializableExtra("data");
        }
        // Requests parts for the product spec with code "0" for all, whatever filter the dropdown
        // shows.
        mPresenter.loadBomDetail(bomBean.getSpec(), "0");
        mTvName.setText(bomBean.getItem_name());
        mTvModel.setText(bomBean.getSpec());
        mTvId.setText(bomBean.getItem_code());
        // The doc id serves both as the Glide image source and as the single picture handed to
        // ProductBomPicActivity.
        String docId = bomBean.getDoc_id();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(docId);
        // Glide is not started for an activity that is already destroyed.
        if (!this.isDestroyed()) {
            Glide.with(this)
                    .load(bomBean.getDoc_id())
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .into(mIvProduct);
        }
        //图片点击事件
        mIvProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductBomDetailActivity.this, ProductBomPicActivity.class).putExtra("data", urls));
            }
        });
    }

    //pop show or hide
    private void showPop() {
        // Maps the string code to an index; any code outside "0" to "3" gives -1, and no option is
        // marked.
        int index;
        switch (type) {
            case "0":
                index = 0;
                break;
            case "1":
                index = 1;
                break;
            case "2":
                index = 2;
                break;
            case "3":
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        // Exactly one option is highlighted in orange with its tick shown; the other three are
        // reset to black with no tick.
        switch (index) {
            case 0:
                // "所有";
                changeShow(tvall, ivall);
                changeGone(tvShouQian, ivShowQian);
                changeGone(tvShouHou, ivShouHou);
                changeGone(tvTongYong, ivTongYong);
                break;
            case 1:
                // "售前";
                changeShow(tvShouQian, ivShowQian);
                changeGone(tvall, ivall);
                changeGone(tvShouHou, ivShouHou);
                changeGone(tvTongYong, ivTongYong);
                break;
            case 2:
                // "售后";
                changeShow(tvShouHou, ivShouHou);
                changeGone(tvall, ivall);
                changeGone(tvShouQian, ivShowQian);
                changeGone(tvTongYong, ivTongYong);
                break;
            case 3:
                //"通用";
                changeShow(tvTongYong, ivTongYong);
                changeGone(tvall, ivall);
                changeGone(tvShouHou, ivShouHou);
                changeGone(tvShouQian, ivShowQian);
                break;
            default:
                break;
        }
        //所有
        all.setOnClickListener(view -> {
            getDataWithType("0");
            type = "0";
            mBomAll.setText("所有");
            mIvTopBottom.setImageResource(R.drawable.bottom_triangle);
        });
        //售前
        showqian.setOnClickListener(view -> {
            getDataWithType("1");
            type = "1";
            mBomAll.setText("售前配件");
            mIvTopBottom.setImageResource(R.drawable.bottom_triangle);
        });
        //售后
        shouhou.setOnClickListener(view -> {
            getDataWithType("2");
            type = "2";
            mBomAll.setText("售后配件");
            mIvTopBottom.setImageResource(R.drawable.bottom_triangle);
        });
        //通用
        tongyong.setOnClickListener(view -> {
            getDataWithType("3");
            type = "3";
            mBomAll.setText("通用配件");
            mIvTopBottom.setImageResource(R.drawable.bottom_triangle);
        });
    }

    private void changeShow(TextView tv, ImageView iv) {
        // Highlight style for the selected option: orange text and a visible tick.
        tv.setTextColor(ContextCompat.getColor(ProductBomDetailActivity.this, R.color.orange_bg_1));
        iv.setVisibility(View.VISIBLE);
    }

    private void changeGone(TextView tv, ImageView iv) {
        // Unselected style: black text and a hidden tick.
        tv.setTextColor(ContextCompat.getColor(ProductBomDetailActivity.this, R.color.text_black));
        iv.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Image loads are paused while the activity is not in the foreground and resumed in
        // onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * 加载失败
     * @param message
     */
    public void loadFail(String message) {

    }

    /**
     * 加载成功
     * @param bomDetalBean
     */
    @Override
    public void loadSuccess(ProductBomDetalBean bomDetalBean) {
        // Parts are appended without clearing, so a second successful load adds its parts after
        // the first.
        if (bomDetalBean != null) {
            if (null != bomDetalBean.getContent()) {
                mListBeanList.addAll(bomDetalBean.getContent().getList());
            }
        }
        // The full parts list is shown through a new adapter; a null bean or content still
        // installs it, over whatever mListBeanList already holds.
        mAdapter = new ProductBomDetailAdapter(this, mListBeanList, R.layout.item_bom_detail);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
}
