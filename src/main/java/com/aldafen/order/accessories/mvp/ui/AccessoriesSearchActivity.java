/*
 * Screen for searching accessories and handing a chosen set back to the caller. Tapping the search
 * text opens a SearchFragment, whose OnSearchClick callback asks the presenter for page 1 of 80
 * rows with type 3. The presenter answers through getPeijianByName or showEmptyView. Rows are kept
 * in datas, which the AccessoriesSelectAdapter was built with, while the adapter's selected map
 * tracks picked rows. The add button returns the checked rows under "datas" with RESULT_OK;
 * cancel, the back arrow and the system back key also finish with RESULT_OK, but with a null
 * "datas" extra.
 */
package com.aldafen.order.accessories.mvp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.order.R;
import com.aldafen.order.accessories.adapter.AccessoriesSelectAdapter;
import com.aldafen.order.accessories.entity.AccessoriesBean;
import com.aldafen.order.accessories.mvp.presenter.PeijianSelectPresenter;
import com.aldafen.order.accessories.mvp.view.PeijianSelectView;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/OrderCenter/AccessoriesSearchActivity")
@CreatePresenter(presenter = PeijianSelectPresenter.class)
public class AccessoriesSearchActivity extends BaseMvpActivity implements IOnSearchClickListener, View.OnClickListener, PeijianSelectView {

    @PresenterVariable
    private PeijianSelectPresenter mPeijianSelectPresenter;
    private ButtonBgUi btAdd;
    private ButtonBgUi btCancel;

    /**
     * Filled from the launching Intent's "productModel" extra by the generated ARouter injector,
     * which is why it must not be private.
     */
    @Autowired
    public String productModel;

    /**
     * List handed to the adapter at construction, cleared when new results or an empty result
     * arrive.
     */
    private List<AccessoriesBean.ContentBean.ListBean> datas = new ArrayList<>();
    private RecyclerView necessaryRecyclerView;
    private TextView search;
    private ImageView searchBack;
    private SearchFragment searchFragment;
    private AccessoriesSelectAdapter mAccessoriesAdapter;
    private LinearLayout ll_empty_data;

    private void initData() {
        LinearLayoutManager layout = new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        necessaryRecyclerView.setLayoutManager(layout);

        mAccessoriesAdapter = new AccessoriesSelectAdapter(this, datas);
        necessaryRecyclerView.setAdapter(mAccessoriesAdapter);
    }

    private void initView() {
        necessaryRecyclerView = (RecyclerView) findViewById(R.id.necessaryRecyclerView);
        search = (TextView) findViewById(R.id.search);
        btAdd = (ButtonBgUi) findViewById(R.id.btAdd);
        btCancel = (ButtonBgUi) findViewById(R.id.btCancel);
        searchBack = (ImageView) findViewById(R.id.searchBack);
        ll_empty_data = (LinearLayout) findViewById(R.id.ll_empty_data);

        btAdd.setOnClickListener(this);
        btCancel.setOnClickListener(this);
        searchBack.setOnClickListener(this);

        searchFragment = SearchFragment.newInstance();
        // Tapping clears the displayed query and opens the search fragment; the query comes back
        // through OnSearchClick, which is registered as the listener just below.
        search.setOnClickListener(v -> {
            search.setText("");
            searchFragment.showFragment(getSupportFragmentManager(), "SearchFragment");
        });
        searchFragment.setOnSearchClickListener(this);

    }

    /**
     * 设置RecyclerView头部View
     */
    private void setHeader(RecyclerView view) {
        // Inflated against the RecyclerView with attachToRoot false, so it gets the parent's
        // layout params without being added to it directly; the adapter owns placement.
        View headView = LayoutInflater.from(this).inflate(R.layout.adapter_accessories_head, view, false);
        mAccessoriesAdapter.setHeadView(headView);
    }


    @Override
    public void OnSearchClick(String str) {
        search.setText(str);
        // Type 3 falls into the presenter's default branch, so str is sent as css_item_name and 3
        // as css_item_sale_type. The empty cssItemName is not read on that path.
        mPeijianSelectPresenter.queryAccessories(str, "", 3, 1, 80);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_accessories_search;
    }


    @Override
    public void getPeijianByName(List<AccessoriesBean.ContentBean.ListBean> list) {

        // Hides the empty view and clears datas before the new rows are added, then adds the
        // header only on the first non-empty result, so it is never inflated twice.
        ll_empty_data.setVisibility(View.GONE);
        datas.clear();
        mAccessoriesAdapter.addBeans(list);
        if (mAccessoriesAdapter.getHeadView() == null) {
            setHeader(necessaryRecyclerView);
        }
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // initView must run before initData, because initData sets the layout manager and adapter
        // on the RecyclerView that initView finds.
        showContent();
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through backIntent, so the caller always receives RESULT_OK,
        // with a null list in this case.
        backIntent();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btCancel) {
            backIntent();
        } else if (id == R.id.btAdd) {
            // Collects only entries whose isChecked is true from the adapter's selected map;
            // entries present but unchecked are skipped. For example, three map entries with two
            // checked return a list of two, in the map's iteration order.
            List<AccessoriesBean.ContentBean.ListBean> list = new ArrayList<>();
            Map<Integer, AccessoriesBean.ContentBean.ListBean> map = mAccessoriesAdapter.getSelectedMap();
            Set<Map.Entry<Integer, AccessoriesBean.ContentBean.ListBean>> set = map.entrySet();
            Iterator<Map.Entry<Integer, AccessoriesBean.ContentBean.ListBean>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, AccessoriesBean.ContentBean.ListBean> entry = iterator.next();
                AccessoriesBean.ContentBean.ListBean values = entry.getValue();
                if (values.isChecked()) {
                    list.add(values);
                }
            }
            // With nothing checked a toast is shown and the screen stays open.
            if (list.size() == 0) {
                ToastUtils.showNormalToast("请选择配件");
            } else {
                Intent intent = new Intent();
                // The cast holds because list is an ArrayList and ListBean implements Parcelable.
                intent.putParcelableArrayListExtra("datas", (ArrayList<? extends Parcelable>) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (id == R.id.searchBack) {
            backIntent();
        }
    }

    /**
     * 返回上一页，不带回配件
     */
    private void backIntent() {
        // Returns RESULT_OK with a null "datas" extra, so callers must handle a missing list as a
        // return without any accessories.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("datas", null);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showEmptyView() {
        // Shows the empty view, clears both the rows and the adapter's selection map, then redraws
        // so no stale rows or selections remain.
        ll_empty_data.setVisibility(View.VISIBLE);
        datas.clear();
        mAccessoriesAdapter.getSelectedMap().clear();
        mAccessoriesAdapter.notifyDataSetChanged();
    }
}
