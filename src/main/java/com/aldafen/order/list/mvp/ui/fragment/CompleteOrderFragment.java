/*
 * Shows a paged, pull-to-refresh list of orders and acts only on EventBus events whose tag or
 * message is "4": tab selection and keyword search reload page 1, and call and navigation events
 * open the dialer or a map picker. List requests go through OrderPresenter.loadOrders with first
 * argument 3, a page number and a page size of 10, and init issues the first one itself. The
 * presenter's answers come through OrderView callbacks, where showContentView replaces or extends
 * mBeanList, the list the adapter was built on. The page, model and mKeyword fields carry state
 * between a request and its answer, and EventBus registration lasts from onStart to onDestroy.
 */
package com.aldafen.order.list.mvp.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.event.CallPhoneEvent;
import com.aldafen.library.event.MsgEvent;
import com.aldafen.library.event.NavigationEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CallPhoneUtil;
import com.aldafen.library.utils.NavigationUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.order.R;
import com.aldafen.order.list.adapter.OrderAdapter;
import com.aldafen.order.list.entity.OrderBean;
import com.aldafen.order.list.mvp.presenter.OrderPresenter;
import com.aldafen.order.list.mvp.view.OrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 完成工单fragment
 */
@CreatePresenter(presenter = OrderPresenter.class)
public class CompleteOrderFragment extends BaseMvpFragment
        implements OrderView, OnRefreshListener, OnLoadMoreListener
{

    @PresenterVariable
    private OrderPresenter mOrderPresenter;

    /**
     * Given to the adapter in initData and indexed by adapter position on click; it is only
     * changed in place.
     */
    private List<OrderBean.ContentBean.ListBean> mBeanList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout refreshLayout;

    private OrderAdapter mOrderAdapter;

    /**
     * page is the 1-based page to request next: load-more increments it, and refresh, tab
     * selection and search reset it. pageNum is the fixed page size.
     */
    private int page = 1;
    private int pageNum = 10;

    /** Keyword of the list currently shown; empty when the list is unfiltered. */
    private String mKeyword = "";

    /**
     * Gesture behind the latest load: 0 initially, 1 after pull-to-refresh, 2 after load-more. Tab
     * and search loads leave it unchanged.
     */
    private int model = 0;

    /**
     * Adapter position and pixel top offset of the first laid-out child, saved on scroll state
     * changes.
     */
    private int lastOffset;
    private int lastPosition;

    /**
     * Keeps the old values when no child is laid out. The cast relies on the manager installed in
     * initData.
     */
    private void getPositionAndOffset() {
        RecyclerViewNoBugLinearLayoutManager layoutManager= (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    /**
     * Requires initView to have run. The adapter is built over mBeanList with the value 4.
     */
    private void initData() {
        RecyclerViewNoBugLinearLayoutManager layoutManager  = new RecyclerViewNoBugLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mOrderAdapter = new OrderAdapter(getActivity(), mBeanList, R.layout.adapter_today_order_item, 4);
        mRecyclerView.setAdapter(mOrderAdapter);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        mOrderAdapter.setOnItemClickListener((view, position) -> {
            // item点击
            if (mOrderAdapter.getItemCount() > position) {
                OrderBean.ContentBean.ListBean bean = mBeanList.get(position);
                String orderId = bean.getOrderid();
                if (TextUtils.isEmpty(orderId)) {
                    ToastUtils.showNormalToast("该订单信息有问题");
                } else {
                    // 跳转工单详情
                    String registDate = bean.getServicedatetimebegin().substring(0, 10);
                    // Routes to the detail screen with the order's ids, status name and date, plus
                    // the type string "4".
                    ARouter.getInstance().build("/OrderCenter/OrderDetailActivity")
                            .withString("orderId", orderId)
                            .withString("otherOrderId", bean.getOther_order_id())
                            .withString("serviceId", bean.getService_id())
                            .withString("gdstatusName", bean.getGdstatus_name())
                            .withString("date", registDate)
                            .withString("type", "4")
                            .navigation();
                }
            }
        });

        // recyclerView 滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on each scroll state change rather than on each scrolled pixel.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    /**
     * Puts lastPosition at lastOffset from the top; before any scroll, lastPosition is 0.
     */
    private void scrollToPosition() {
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            RecyclerViewNoBugLinearLayoutManager layoutManager= (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
            //调用下方法，才能始终显示在最上方
            layoutManager.scrollToPositionWithOffset(lastPosition,lastOffset);
        }
    }

    /**
     * Acts only on call events whose message is "4"; a null or empty number is not dialled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallPhoneEvent event) {
        // 点击打电话联系客户
        if ("4".equals(event.getMsg())) {
            Logcat.c("电话号码" + (String)event.getObject());
            String phone = (String) event.getObject();
            if (!TextUtils.isEmpty(phone)) CallPhoneUtil.callPhone(mContext, phone);
        }
    }

    /**
     * Handles tab events tagged "4". "选中" reloads page 1 unfiltered, and "搜索" reloads it filtered
     * by the payload keyword, which is kept for load-more. Other messages only reset page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFragmentIndex(MsgEvent event) {
        // tab选中更新或者关键字搜索
        if ("4".equals(event.getTag())) {
            page = 1;
            String tag = event.getMsg();
            String keyword = (String) event.getObject();
            if ("选中".equals(tag)) {
                mKeyword = "";
                mOrderPresenter.loadOrders(3,
                        "",
                        page,
                        pageNum);
            } else if ("搜索".equals(tag)) {
                mKeyword = keyword;
                mOrderPresenter.loadOrders(3,
                        keyword,
                        page,
                        pageNum);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_order;
    }

    /**
     * Requests page 1 before initData creates mOrderAdapter, which showContentView uses, so the
     * answer has to arrive after init returns.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        mOrderPresenter.loadOrders(3,
                "",
                page,
                pageNum);
        initData();
    }

    /**
     * Acts only on navigation events whose message is "4", passing the payload address to the map
     * picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void navigationMap(NavigationEvent event) {
        if ("4".equals(event.getMsg())) {
            String address = (String) event.getObject();
            NavigationUtil.showMapPicker(mContext, address);
        }
    }

    @Override
    public void noMoreData() {
        // Chooses the refreshLayout call by model and does nothing while model is 0.
        if (model == 1) {
            refreshLayout.d();
        } else if (model == 2) {
            refreshLayout.c();
        }
    }

    /**
     * Pairs with the guarded registration in onStart.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // With page raised, for example to 3, showContentView appends the answer to the rows
        // already shown, and the stored keyword keeps the filter.
        page++;
        model = 2;
        mOrderPresenter.loadOrders(3,
                mKeyword,
                page,
                pageNum);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh clears the search keyword and reloads page 1.
        page = 1;
        model = 1;
        mKeyword = "";
        mOrderPresenter.loadOrders(3,
                "",
                page,
                pageNum);
        refreshLayout.a();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void showContentView(OrderBean orderBean) {
        // On page 1 the old rows are dropped first, so 10 shown rows and 4 returned leave 4. On
        // later pages rows are appended, so page 2 after 10 rows leaves 20.
        if (page == 1 && mBeanList.size() > 0) {
            mBeanList.clear();
            mOrderAdapter.notifyDataSetChanged();
        }
        // 根据模式显示View A 默认 B 下拉(刷新) C 上拉（刷新）
        if (model == 0) {
            List<OrderBean.ContentBean.ListBean> list = orderBean.getContent().getList();
            mBeanList.addAll(list);
        } else if (model == 1) {
            List<OrderBean.ContentBean.ListBean> list = orderBean.getContent().getList();
            mBeanList.addAll(list);
        } else if (model == 2) {
            List<OrderBean.ContentBean.ListBean> list = orderBean.getContent().getList();
            mBeanList.addAll(list);
        }
        mOrderAdapter.notifyDataSetChanged();
        showContent();
    }

    @Override
    public void showEmptyDataView() {
        // A tap on the empty state clears the keyword and requests page 1 unfiltered.
        showEmptyData();
        LinearLayout emptyLL = (LinearLayout) findViewById(R.id.ll_empty_data);
        emptyLL.setOnClickListener(v -> {
            mKeyword = "";
            mOrderPresenter.loadOrders(3,
                    "",
                    1,
                    pageNum);
        });
    }

    public void showErrorDataView() {
        showError();
        LinearLayout errorLL = (LinearLayout) findViewById(R.id.ll_error_data);
        errorLL.setOnClickListener(v -> {

        });
    }

    public void showSettingNetworkView() {
        LinearLayout networkLL = (LinearLayout) findViewById(R.id.ll_set_network);
        // Makes the network hint open the system wireless settings.
        networkLL.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
    }

    @Override
    public void showYuyueFailure(String message) {

    }

    @Override
    public void showYuyueSuccess(String message) {

    }
}
