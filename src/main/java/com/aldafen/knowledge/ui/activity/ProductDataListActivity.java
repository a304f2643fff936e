/*
 * Lists the product documents of one category, fetched page by page through ProductDataPresenter,
 * and opens each item in a viewer chosen by its file extension. The category's title, cmd, type
 * and search hint come from the launching Intent. Every fetch sends the search box text, cmd, the
 * shared page counter and a page size of 15. Search, pull-to-refresh and the refresh event reset
 * page to 1, load-more increments it, and loadSuccess reads it to decide between replacing and
 * appending rows. EventBus registration starts in onStart and ends in onDestroy.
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

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.knowledge.R;
import com.aldafen.knowledge.adapter.ProductDataAdapter;
import com.aldafen.knowledge.bean.ProductDataBean;
import com.aldafen.knowledge.ui.presenter.ProductDataPresenter;
import com.aldafen.knowledge.ui.v.IProductDatView;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.RefreshCourseListStickEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

@CreatePresenter(presenter = ProductDataPresenter.class)
public class ProductDataListActivity extends BaseMvpActivity implements IProductDatView, OnRefreshListener, OnLoadMoreListener {

    @PresenterVariable
    ProductDataPresenter mProductDataPresenter;

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private ProductDataAdapter mProductDataAdapter;
    private EditText mEtSearch;
    private ImageView mIvSearch;
    /**
     * 1-based number of the page last requested. Every fetch path writes it, and loadSuccess reads
     * it to tell a first page from an appended one.
     */
    private int page = 1;
    private TextView tvRight;
    private Badge badge;
    /**
     * The same list object is given to the adapter and indexed by position in the item click
     * handler. loadSuccess changes it in place and then notifies the adapter, so adapter and list
     * stay in step.
     */
    private List<ProductDataBean.ContentBean.ListBean> mProductDataBeans = new ArrayList<>();
    private TextView mTvTitle;
    private FrameLayout mNoData;
    /**
     * title, cmd and type start as empty strings, so a launch without a "title" extra still builds
     * requests and routes without null values.
     */
    private String title = "";
    private String cmd = "";
    private String type = "";
    private String searchStr;

    private void initData() {
        Intent intent = getIntent();
        // All four extras are read only when title is present. Any of the other three missing
        // alongside it comes back null from getStringExtra.
        if (intent.hasExtra("title")){
            title = intent.getStringExtra("title");
            cmd = intent.getStringExtra("cmd");
            type = intent.getStringExtra("type");
            searchStr = intent.getStringExtra("searchdata");
        }
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tvTitle);
        mTvTitle.setText(title);
        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        tvRight = findViewById(R.id.tvRight);
        mEtSearch = findViewById(R.id.et_search);
        mEtSearch.setHint(searchStr);
        mNoData = findViewById(R.id.fl_no_data);
        mIvSearch = findViewById(R.id.iv_search);
        mRecyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        // The QBadgeView is bound to tvRight, and loadSuccess later writes the response's wd text
        // into it.
        tvRight.setText("num");
        badge = new QBadgeView(this)
                .bindTarget(tvRight);

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built over mProductDataBeans, so rows appear only after loadSuccess fills
        // that list and notifies.
        mProductDataAdapter = new ProductDataAdapter(this, mProductDataBeans, R.layout.item_product_data);
        mRecyclerView.setAdapter(mProductDataAdapter);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        //点击搜索
        mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search restarts at page 1, so loadSuccess replaces the current rows
                // instead of appending to them.
                page = 1;
                mProductDataPresenter.fetchProductData(mEtSearch.getText().toString(), cmd, page, 15);
                hideWindowSoft();
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    mProductDataPresenter.fetchProductData(mEtSearch.getText().toString(), cmd, page, 15);
                    hideWindowSoft();
                }
                // Returns true for every editor action, so the field consumes all IME actions, not
                // only search.
                return true;
            }
        });

        mProductDataAdapter.setOnItemClickListener((v, position) -> {
            // Ignores a tap whose position is not below the adapter's current item count.
            if (mProductDataAdapter.getItemCount() > position) {
                ProductDataBean.ContentBean.ListBean listBean = mProductDataBeans.get(position);
                String url = listBean.getUrl();
                // The extension is the text after the last dot; with no dot, lastIndexOf gives -1
                // and substring(0) returns the whole URL. For example, ".../manual.PDF" gives
                // "PDF", which matches the pdf branch case-insensitively.
                int index = url.lastIndexOf(".");
                String fileType = url.substring(index+1);
                // Images go to the photo viewer as a one-element list, while the other branches
                // pass the URL directly. Extensions outside jpg, png, jpeg, pdf, mp4 and html
                // match no branch, so the tap does nothing.
                if (fileType.equalsIgnoreCase("JPG") || fileType.equalsIgnoreCase("PNG") || fileType.equalsIgnoreCase("JPEG")){
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(url);
                    ARouter.getInstance().build("/KnowledgeCenter/PhotoViewerActivity")
                            .withString("title",listBean.getName())
                            .withString("produce_id",listBean.getId())
                            .withString("type",type)
                            .withStringArrayList("images",arrayList)
                            .navigation();
                }else if (fileType.equalsIgnoreCase("pdf")){
                    ARouter.getInstance().build("/KnowledgeCenter/PreviewPdfActivity")
                            .withString("title",listBean.getName())
                            .withString("url",url)
                            .withString("produce_id",listBean.getId())
                            .withString("type",type)
                            .navigation();
                }else if (fileType.equalsIgnoreCase("mp4")){
                    ARouter.getInstance().build("/KnowledgeCenter/PreVideoActivity")
                            .withString("title", listBean.getName())
                            .withString("url", url)
                            .withString("produce_id", listBean.getId())
                            .withString("type",type)
                            .navigation();
                }else if (fileType.equalsIgnoreCase("html")){
                    ARouter.getInstance().build("/KnowledgeCenter/WebViewActivity")
                            .withString("title",listBean.getName())
                            .withString("url",url)
                            .withString("produce_id",listBean.getId())
                            .withString("type",type)
                            .navigation();
                }
            }
        });
        // The initial load runs only after all listeners are attached. It uses page 1 and whatever
        // text the search box holds at that point.
        mProductDataPresenter.fetchProductData(mEtSearch.getText().toString(), cmd, page, 15);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_product_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initData must run before initView, because initView reads title, searchStr and cmd when
        // it sets the title, hint and first request.
        showContent();
        getBottomView().setVisibility(View.VISIBLE);
        showTab(2);
        initData();
        initView();
    }

    @Override
    public void loadEmpty() {
        // Only shows the empty-state overlay; rows already in the list stay as they are.
        mNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadSuccess(List<ProductDataBean.ContentBean.ListBean> listBeans, ProductDataBean.ContentBean contentBean) {
        mNoData.setVisibility(View.GONE);
        // On page 1 with results, old rows are dropped before the new ones are added; an empty
        // page-1 result leaves the earlier rows. Example: a refresh returning 15 items clears the
        // list and adds 15, then load-more on page 2 returning 7 brings it to 22.
        if (page == 1 && listBeans.size() > 0) {
            mProductDataBeans.clear();
            mProductDataAdapter.notifyDataSetChanged();
        }
        mProductDataBeans.addAll(listBeans);
        // On every successful load the badge text is replaced with the response's wd value.
        if (badge != null) {
            badge.a(8388661);
            badge.setBadgeText(contentBean.getWd());
        }
        mProductDataAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Ends the EventBus subscription made in onStart.
        super.onDestroy();
        //取消注册 EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advances the page before fetching, so the request asks for the next page and loadSuccess
        // appends its rows.
        page++;
        mProductDataPresenter.fetchProductData(mEtSearch.getText().toString(), cmd, page, 15);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to page 1 so the reloaded first page replaces the list.
        page = 1;
        mProductDataPresenter.fetchProductData(mEtSearch.getText().toString(), cmd, page, 15);
        refreshLayout.a();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on each return to the foreground. The isRegistered check avoids registering
        // again while the earlier registration is still active, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread. It removes the stored sticky copy of the event, then reloads
     * page 1 with the current search text and cmd.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(RefreshCourseListStickEvent event) {
        if (event != null) {
            page = 1;
            EventBus.getDefault().removeStickyEvent(event);
            mProductDataPresenter.fetchProductData(mEtSearch.getText().toString(), cmd, page, 15);
        }
    }
}
