/*
 * Shows a paged, pull-to-refresh list of orders and reacts to EventBus events whose tag or message
 * is "3": tab selection and keyword search reload page 1, call and navigation events open the
 * dialer or a map picker, and an order event opens a date-time picker whose choice is sent to the
 * presenter as a reschedule request. List requests go through OrderPresenter.loadOrders with first
 * argument 4, a page number and a page size of 10. The presenter answers through the OrderView
 * callbacks, chiefly showContentView, which fills mBeanList, the list the adapter was built on.
 * The page, model and mKeyword fields carry state from a request to its answer, so the request
 * paths set them before calling the presenter. EventBus registration lasts from onStart to
 * onDestroy.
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
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.event.CallPhoneEvent;
import com.aldafen.library.event.MsgEvent;
import com.aldafen.library.event.NavigationEvent;
import com.aldafen.library.event.OrderEvent;
import com.aldafen.library.event.RefreshTomorrowOrderEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CallPhoneUtil;
import com.aldafen.library.utils.NavigationUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.library.widget.datepicker.CustomDatePicker;
import com.aldafen.library.widget.datepicker.DateFormatUtils;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后日工单fragment
 */
@CreatePresenter(presenter = OrderPresenter.class)
public class AfterTomorrowOrderFragment extends BaseMvpFragment
        implements OrderView, OnRefreshListener, OnLoadMoreListener
{

    @PresenterVariable
    private OrderPresenter mOrderPresenter;

    /**
     * Passed to the adapter in initData, and the click handler indexes into it by adapter
     * position; it is only changed in place, never reassigned.
     */
    private List<OrderBean.ContentBean.ListBean> mBeanList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    private SmartRefreshLayout refreshLayout;

    private OrderAdapter mOrderAdapter;

    /**
     * page is the 1-based page to request next: refresh, tab selection, search, the refresh event
     * and a successful reschedule set it to 1, while load-more increments it. pageNum is the page
     * size sent with every request.
     */
    private int page = 1;
    private int pageNum = 10;

    /** Keyword of the list currently shown; empty when the list is unfiltered. */
    private String mKeyword = "";
    /**
     * Rebuilt for each reschedule so its confirm callback carries that order's id.
     */
    private CustomDatePicker mTimerPicker;

    /**
     * Gesture behind the latest load: 0 before any pull, 1 after pull-to-refresh, 2 after
     * load-more. Only onRefresh and onLoadMore change it, so tab, search and reschedule loads keep
     * the previous value.
     */
    private int model = 0;

    /**
     * Saved scroll state: the adapter position of the first laid-out child and that child's top
     * offset in pixels, read back by scrollToPosition.
     */
    private int lastOffset;
    private int lastPosition;

    /**
     * Reads getChildAt(0), the first child currently laid out; with no child attached, as for an
     * empty list, the previous values stay. The cast depends on the layout manager installed in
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
     * Must run after initView, since it dereferences mRecyclerView and refreshLayout. It builds
     * the adapter over mBeanList with the row layout and the value 3, then wires item clicks, the
     * refresh and load-more listeners, and scroll tracking.
     */
    private void initData() {
        RecyclerViewNoBugLinearLayoutManager layoutManager  = new RecyclerViewNoBugLinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));
        mOrderAdapter = new OrderAdapter(getActivity(), mBeanList, R.layout.adapter_today_order_item, 3);
        mRecyclerView.setAdapter(mOrderAdapter);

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
                    // Opens the detail screen through ARouter with the order's ids, status name
                    // and date, plus the type string "3".
                    ARouter.getInstance().build("/OrderCenter/OrderDetailActivity")
                            .withString("orderId", orderId)
                            .withString("otherOrderId", bean.getOther_order_id())
                            .withString("serviceId", bean.getService_id())
                            .withString("gdstatusName", bean.getGdstatus_name())
                            .withString("date", registDate)
                            .withString("type", "3")
                            .navigation();
                }
            }
        });

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        // recyclerView 滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires on each scroll state change (dragging, settling, idle), not on each
                // scrolled pixel, so the saved position follows the last state change.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
    }

    /**
     * The picker's range runs from the current moment to twelve months ahead, with both bounds
     * formatted with the precise-time flag. On confirm, the chosen time is formatted the same way,
     * gets ":00" appended, and goes to rescheduleOrder for orderId.
     */
    private void initTimerPicker(String orderId) {
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.setTime(new Date());
        // The start bound is the current time, not the start of the day.
        long toDayStartTime = calendarStart.getTime().getTime();

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(new Date());
        calendarEnd.add(Calendar.MONTH, 12);
        long toDayEndTime = calendarEnd.getTime().getTime();

        // 当前时间
        String s = DateFormatUtils.formatDate(toDayStartTime, true);
        String e = DateFormatUtils.formatDate(toDayEndTime, true);

        mTimerPicker = new CustomDatePicker(mContext, time -> {
            // 回调
            String afterTime = DateFormatUtils.formatDate(time, true);
            mOrderPresenter.rescheduleOrder(orderId, afterTime.concat(":00"));
        }, s, e);

        mTimerPicker.setCanShowPreciseTime(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setCanShowAnim(true);
        mTimerPicker.setIsLoop(true);
    }

    /**
     * init calls this before initData, which needs both views.
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    /**
     * Scrolls so lastPosition sits at lastOffset from the top. lastPosition starts at 0, so before
     * any scroll this targets the first item.
     */
    private void scrollToPosition() {
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            RecyclerViewNoBugLinearLayoutManager layoutManager= (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
            //调用下方法，才能始终显示在最上方
            layoutManager.scrollToPositionWithOffset(lastPosition,lastOffset);
        }
    }

    /**
     * Acts only on call events whose message is "3". The payload is cast to String, and a null or
     * empty number is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallPhoneEvent event) {
        // 点击打电话联系客户
        if ("3".equals(event.getMsg())) {
            String phone = (String) event.getObject();
            if (!TextUtils.isEmpty(phone)) CallPhoneUtil.callPhone(mContext, phone);
        }
    }

    /**
     * Acts only on order events tagged "3", whose payload is the id of the order to reschedule.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contract(OrderEvent event) {
        // 点击预约跟客户联系
        if ("3".equals(event.getTag())) {
            String orderId = (String) event.getObject();
            // Rebuild the picker for this order, then open it at the current time.
            initTimerPicker(orderId);
            Date initData = new Date();
            mTimerPicker.show(initData.getTime());

        }
    }

    /**
     * Handles tab events tagged "3". "选中" clears mKeyword and reloads page 1 unfiltered. "搜索"
     * stores the payload as mKeyword and reloads page 1 filtered by it, so later load-more pages
     * keep the filter. Any other message only resets page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFragmentIndex(MsgEvent event) {
        // tab选中更新或者关键字搜索
        if ("3".equals(event.getTag())) {
            page = 1;
            String tag = event.getMsg();
            String keyword = (String) event.getObject();
            if ("选中".equals(tag)) {
                mKeyword = "";
                mOrderPresenter.loadOrders(4,
                        "",
                        page,
                        pageNum);
            } else if ("搜索".equals(tag)) {
                mKeyword = keyword;
                mOrderPresenter.loadOrders(4,
                        keyword,
                        page,
                        pageNum);
            }
        }
    }

    /**
     * The layout also supplies the ids looked up in initView and in the empty, error and network
     * views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_order;
    }

    /**
     * Finds and wires the views but requests no data, so the first list comes from a tab, refresh
     * or reload event.
     */
    @Override
    protected void init() {
        showContent();
        initView();
        initData();
    }

    /**
     * Acts only on navigation events whose message is "3", passing the payload address to the map
     * picker.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void navigationMap(NavigationEvent event) {
        if ("3".equals(event.getMsg())) {
            String address = (String) event.getObject();
            NavigationUtil.showMapPicker(mContext, address);
        }
    }

    @Override
    public void noMoreData() {
        // Chooses the refreshLayout call by the gesture in model, and does nothing while model is
        // still 0.
        if (model == 1) {
            refreshLayout.d();
        } else if (model == 2) {
            refreshLayout.c();
        }
    }

    /**
     * Pairs with onStart; the isRegistered check there stops repeated starts from registering this
     * fragment twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments page before the request, for example from 1 to 2. Because page is then no
        // longer 1, showContentView appends the answer. The stored keyword keeps a search result
        // filtered while paging.
        page++;
        model = 2;
        mOrderPresenter.loadOrders(4,
                mKeyword,
                page,
                pageNum);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh drops any search keyword and reloads page 1 unfiltered.
        page = 1;
        model = 1;
        mKeyword = "";
        mOrderPresenter.loadOrders(4,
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderListTomorrowRefresh(RefreshTomorrowOrderEvent event) {
        // Removes the event from EventBus's sticky events before reloading page 1 unfiltered.
        if ("刷新后日工单列表页面".equals(event.getTag())) {
            EventBus.getDefault().removeStickyEvent(event);
            page = 1;
            mKeyword = "";
            mOrderPresenter.loadOrders(4,
                      "",
                      page,
                      pageNum);
        }
    }

    @Override
    public void showContentView(OrderBean orderBean) {
        // When page is 1, old rows are cleared first so a reload replaces the list: 10 rows shown
        // and an answer of 7 leaves 7. Otherwise rows are appended: page 2 after 10 rows leaves
        // 20. The size check skips the clear when nothing is shown.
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
        // Makes the empty state tappable: a tap clears the keyword and requests page 1 unfiltered.
        showEmptyData();
        LinearLayout emptyLL = (LinearLayout) findViewById(R.id.ll_empty_data);
        emptyLL.setOnClickListener(v -> {
            mKeyword = "";
            mOrderPresenter.loadOrders(4,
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
        // Makes the network hint open the system wireless settings screen.
        networkLL.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)));
    }

    @Override
    public void showYuyueFailure(String message) {
        // The list is left unchanged on failure.
        ToastUtils.showWarningToast(message, true);
    }

    @Override
    public void showYuyueSuccess(String message) {
        ToastUtils.showWarningToast(message, true);
        // After a successful reschedule, the message is shown and page 1 is fetched again
        // unfiltered.
        page = 1;
        mKeyword = "";
        mOrderPresenter.loadOrders(4,
                "",
                1,
                pageNum);
    }
}
