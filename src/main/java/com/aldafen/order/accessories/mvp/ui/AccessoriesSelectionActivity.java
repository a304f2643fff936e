/*
 * Screen for picking accessories for one product model. init binds the views, then asks the
 * presenter for page 1, and results come back through getPeijianByName into the selection adapter
 * built over datas. Search submit, pull-to-refresh, load-more and the search close button all
 * re-query. Reset paths set page back to 1 and clear datas first. Items picked on the separate
 * search screen return through onActivityResult into searchDatas and the editor list. Confirming
 * broadcasts the checked items together with searchDatas and closes the screen.
 */
package com.aldafen.order.accessories.mvp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.order.R;
import com.aldafen.order.accessories.adapter.AccessoriesEditorAdapter;
import com.aldafen.order.accessories.adapter.AccessoriesSelectAdapter;
import com.aldafen.order.accessories.entity.AccessoriesBean;
import com.aldafen.order.accessories.mvp.presenter.PeijianSelectPresenter;
import com.aldafen.order.accessories.mvp.view.PeijianSelectView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/OrderCenter/AccessoriesSelectionActivity")
@CreatePresenter(presenter = PeijianSelectPresenter.class)
public class AccessoriesSelectionActivity extends BaseMvpActivity implements PeijianSelectView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @PresenterVariable
    private PeijianSelectPresenter mPeijianSelectPresenter;
    @Autowired
    public String productName;
    @Autowired
    public String productModel;
    @Autowired
    public String tag;
    private RecyclerView necessaryRecyclerView;//必选配件展示的列表
    private RecyclerView optionalRecyclerView;//可变样式配件展示的列表
    /**
     * Handed to the selection adapter. It is cleared before every page-1 reload, and its size
     * decides whether a page-1 result is dropped and whether a header is set.
     */
    private List<AccessoriesBean.ContentBean.ListBean> datas = new ArrayList<>();//根据产品型号查出来的数据
    /**
     * Kept index-for-index with the editor adapter's rows so that removing a row removes the same
     * item here.
     */
    private ArrayList<AccessoriesBean.ContentBean.ListBean> searchDatas = new ArrayList<>();//通过跳转到配件搜索页面添加进来的数据
    private AccessoriesSelectAdapter mAccessoriesAdapter;
    private AccessoriesEditorAdapter mAccessoriesEditorAdapter;
    private TextView searchAccessories;
    private SmartRefreshLayout refreshLayout;
    private SearchView mSearchView;
    /**
     * Starts at 1. Refresh, search submit and the close button reset it to 1, and each load-more
     * adds one.
     */
    private int page = 1;//上拉加载
    private int size = 20;
    private TextView tvTip;
    private ButtonBgUi btSure;
    private ButtonBgUi btCancel;
    /**
     * Filled only when the confirm button is tapped, then sent as the broadcast payload.
     */
    private ArrayList<AccessoriesBean.ContentBean.ListBean> selectData1 = new ArrayList<>();
    private LinearLayout ll_empty_data;


    @Override
    protected int getContentView() {
        return R.layout.activity_accessories_select;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // Must run before initData, which uses the RecyclerViews and listeners looked up here.
        initView();
        initData();
    }


    private void initData() {
        WaitDialog.show(this, "配件加载中");
        // The loading dialog is dismissed by a call posted 500 ms later, not when the query
        // returns.
        new Handler().postDelayed(TipDialog::dismiss, 500);
        // First page for the product model, with an empty name and 0, the same arguments the
        // refresh and load-more paths pass.
        mPeijianSelectPresenter.queryAccessories(productModel, "", 0, page, size);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        necessaryRecyclerView.setLayoutManager(linearLayoutManager);
        mAccessoriesAdapter = new AccessoriesSelectAdapter(this, datas);
        necessaryRecyclerView.setAdapter(mAccessoriesAdapter);

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager1 = new RecyclerViewNoBugLinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        optionalRecyclerView.setLayoutManager(linearLayoutManager1);
        mAccessoriesEditorAdapter = new AccessoriesEditorAdapter(this);
        optionalRecyclerView.setAdapter(mAccessoriesEditorAdapter);

        mAccessoriesEditorAdapter.setOnItemClickListener(position -> {
            // Guards against a stale position before the same index is removed from both the
            // adapter and searchDatas.
            if (mAccessoriesEditorAdapter.getItemCount() > position) {
                mAccessoriesEditorAdapter.removeItem(position);
                searchDatas.remove(position);
            }
        });

    }

    private void initView() {
        necessaryRecyclerView = findViewById(R.id.necessaryRecyclerView);
        optionalRecyclerView = findViewById(R.id.optionalRecyclerView);
        searchAccessories = findViewById(R.id.searchAccessories);
        refreshLayout = findViewById(R.id.refreshLayout);
        mSearchView = findViewById(R.id.searchView);
        tvTip = findViewById(R.id.tvTip);
        ll_empty_data = findViewById(R.id.ll_empty_data);
        // productModel must be non-null here, because String.concat throws on a null argument.
        String tip = "请选择".concat(productModel).concat("配件");
        tvTip.setText(tip);

        btSure = findViewById(R.id.btSure);
        btCancel = findViewById(R.id.btCancel);
        searchAccessories.setOnClickListener(this);
        btSure.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        //设置searchview
        if (mSearchView == null) {
            // Without a SearchView in the layout, the styling and the query listener below are
            // both skipped.
            return;
        }
        // 设置该SearchView默认是否自动缩小为图标
        mSearchView.setIconifiedByDefault(false);
        // 设置该SearchView是否显示搜索按钮
        mSearchView.setSubmitButtonEnabled(true);
        // 获取输入框ID
        int id = mSearchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        // 获取输入框TextView
        TextView textView = (TextView) mSearchView.findViewById(id);
        // 设置输入框文字大小
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.text_black));
        textView.setHintTextColor(getResources().getColor(R.color.text_gray));
        // 设置输入框背景
        try {
            // Reads private SearchView fields by reflection. If any field is absent, the exception
            // is printed and the rest of this block is skipped, including the close-button
            // listener, but the query listener below is still set.
            Class<?> argClass = mSearchView.getClass();
            //获取搜索板区域
            Field mSearchPlate = argClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View searchPlate = (View) mSearchPlate.get(mSearchView);
            searchPlate.setBackgroundColor(Color.TRANSPARENT);

            //获取提交区域
            Field mSubmitArea = argClass.getDeclaredField("mSubmitArea");
            mSubmitArea.setAccessible(true);
            View submitArea = (View) mSubmitArea.get(mSearchView);
            submitArea.setBackgroundColor(Color.TRANSPARENT);
            //获取关闭按钮区域
            Field mCloseButton = argClass.getDeclaredField("mCloseButton");
            mCloseButton.setAccessible(true);
            ImageView closeButton = (ImageView) mCloseButton.get(mSearchView);
            if (closeButton.isClickable()) {
                closeButton.setOnClickListener(view -> {
                    //将editText清空
                    mSearchView.setQuery("", true);
                    mSearchView.clearFocus();
                    // Clearing the search returns to the unfiltered list: page 1, datas emptied
                    // and page 1 requested again.
                    page = 1;
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    mPeijianSelectPresenter.queryAccessories(productModel, "", 0, 1, size);
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (TextUtils.isEmpty(query)) {
                    ToastUtils.showNormalToast("请输入配件名");
                    refreshLayout.f(true);
                    refreshLayout.g(true);
                } else {
                    refreshLayout.f(false);
                    refreshLayout.g(false);
                    // A non-empty search starts over at page 1 with datas cleared and fetches up
                    // to 80 matches in one request, with 4 as the mode argument.
                    page = 1;
                    if (datas.size() > 0) {
                        datas.clear();
                    }
                    mPeijianSelectPresenter.queryAccessories(productModel, query, 4, 1, 80);
                }
                // Returning false leaves SearchView to do its default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                return false;
            }
        });
    }

    //设置必选配件的头部
    private void setHeader(RecyclerView view) {
        // The parent is passed only so the header gets layout params; it is not attached until the
        // adapter shows it.
        View header = LayoutInflater.from(this).inflate(R.layout.adapter_accessories_head, view, false);
        mAccessoriesAdapter.setHeadView(header);
    }

    //设置可编辑配件的头部
    private void setHeader2(RecyclerView view) {
        View header = LayoutInflater.from(this).inflate(R.layout.adapter_accessories_head2, view, false);
        mAccessoriesEditorAdapter.setHeadView(header);
    }

    //接口返回的配件数据
    @Override
    public void getPeijianByName(List<AccessoriesBean.ContentBean.ListBean> listBeans) {
        ll_empty_data.setVisibility(View.GONE);
        // On page 1, a result that arrives while datas already holds items is ignored. Page-1 rows
        // are only added after a reset has emptied datas.
        if (page == 1 && datas.size() > 0) {
            return;
        }
        mAccessoriesAdapter.addBeans(listBeans);
        // The header is set again on every non-empty result, not only the first.
        if (datas.size() > 0) {
            setHeader(necessaryRecyclerView);
        }
    }

    @Override
    public void showEmptyView() {
        ll_empty_data.setVisibility(View.VISIBLE);
        // Only the selection state is cleared; the rows in datas stay.
        mAccessoriesAdapter.getSelectedMap().clear();
        mAccessoriesAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed when opening the search screen in onClick.
        if (requestCode == 100) {
            if (data != null) {
                ArrayList<AccessoriesBean.ContentBean.ListBean> result = data.getParcelableArrayListExtra("datas");
                if (result != null && result.size() > 0) {
                    searchDatas.addAll(result);
                    mAccessoriesEditorAdapter.addBeans(result);
                    // The editor header is added only the first time results come back, so
                    // repeated returns do not stack headers.
                    if (mAccessoriesEditorAdapter.getHeadView() == null) {
                        setHeader2(optionalRecyclerView);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.searchAccessories) {
            // Opens the accessory search screen for the same product model and waits for its
            // result under request code 100.
            ARouter.getInstance().build("/OrderCenter/AccessoriesSearchActivity").
                    withString("productModel", productModel).
                    navigation(this, 100);
        } else if (viewId == R.id.btSure) {
            for (Map.Entry<?, AccessoriesBean.ContentBean.ListBean> entry :
                    mAccessoriesAdapter.getSelectedMap().entrySet()) {
                // Only checked entries of the selection map are taken, but every item in
                // searchDatas is added after them. For example, 2 checked rows plus 1 searched
                // item gives 3 items sent.
                if (entry.getValue().isChecked()) {
                    selectData1.add(entry.getValue());
                }
            }
            selectData1.addAll(searchDatas);
            if (selectData1.size() > 0) {
                // Sent through LocalBroadcastManager, so only receivers in this app registered for
                // this action get the items and the tag under "index".
                Intent intent = new Intent("com.bgp.refeshpeijian");
                intent.putParcelableArrayListExtra("peijian", selectData1);
                intent.putExtra("index", tag);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
            } else {
                ToastUtils.showInfoToast("请先选择配件", true);
            }
        } else if (viewId == R.id.btCancel) {
            finish();
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more drops any search text and asks for the next unfiltered page. After a search,
        // the next load-more therefore requests page 2 of the full list.
        mSearchView.setQuery("", false);
        mSearchView.clearFocus();
        page++;
        mPeijianSelectPresenter.queryAccessories(productModel, "", 0, page, size);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mSearchView.setQuery("", false);
        mSearchView.clearFocus();
        // Refresh resets to page 1 and empties datas so the page-1 result is not dropped in
        // getPeijianByName.
        page = 1;
        if (datas.size() > 0) {
            datas.clear();
        }
        mPeijianSelectPresenter.queryAccessories(productModel, "", 0, page, size);
        refreshLayout.a();
    }
}
