/*
 * Shows a paged, pull-to-refresh list of orders for list type 2 and responds only to bus events
 * tagged "2". Unlike an initial request made at startup, no request is made in init. The first
 * load comes from a select, search, refresh or reschedule event, or from a pull gesture. Results
 * arrive through the OrderView callbacks and are merged into mBeanList by showContentView. The
 * shared fields page, mKeyword and model decide whether rows are replaced or appended and which
 * filter later pages use. Subscriptions are held from onStart to onDestroy.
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
 * 明日工单Fragment
 */
@CreatePresenter(presenter = OrderPresenter.class)
public class TomorrowOrderFragment extends BaseMvpFragment implements OrderView ,OnRefreshListener,OnLoadMoreListener{

    @PresenterVariable
    private OrderPresenter mOrderPresenter;
    private RecyclerView mRecyclerView;
    private OrderAdapter mOrderAdapter;
    /**
     * Given to the adapter when it is built; item clicks read from this list by adapter position,
     * so it must match the rows shown.
     */
    private List<OrderBean.ContentBean.ListBean> mBeanList = new ArrayList<>();
    private CustomDatePicker mTimerPicker;
    private SmartRefreshLayout refreshLayout;
    /**
     * Starts at 1 and returns to 1 on refresh, select, search and reschedule. Load-more adds one,
     * so two pulls after a refresh request pages 2 and 3.
     */
    private int page = 1;
    private int pageNum = 10;
    /**
     * 0 until the first pull gesture, then 1 for refresh or 2 for load-more; it is not reset, and
     * noMoreData chooses its action from it.
     */
    private  int model = 0;//默认参数 ，代表网络请求的模式
    private String mKeyword = "";//当前列表的搜索关键字，上拉加载沿用
    private int lastOffset, lastPosition;//上拉加载恢复固定位置参数

    //获得当前位置及offset
    private void getPositionAndOffset() {
        // The first attached child gives the top row, and its top edge and adapter position
        // together fix the scroll point.
        LinearLayoutManager layoutManager = (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // With no children laid out, the earlier position and offset are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //滚动到上次记录的位置
    private void scrollToPosition() {
        // lastPosition is 0 until a scroll is recorded, which scrolls back to the first row.
        if (mRecyclerView.getLayoutManager() != null && lastPosition >= 0) {
            ((RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager())
                    .scrollToPositionWithOffset(lastPosition, lastOffset);
        }
    }
    /**
     * 初始化RecyclerView
     */
    private void initData() {

        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity(), RecyclerViewNoBugLinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(3));

        // The trailing 2 is the same value this fragment uses as its list type and event tag; the
        // row layout is shared with the other list.
        mOrderAdapter = new OrderAdapter(getActivity(), mBeanList, R.layout.adapter_today_order_item,2);
        mRecyclerView.setAdapter(mOrderAdapter);
        mOrderAdapter.setOnItemClickListener((view, position) -> {
            // A position at or past the adapter count is ignored before mBeanList is indexed.
            if (mOrderAdapter.getItemCount() > position) {
                OrderBean.ContentBean.ListBean listBean= mBeanList.get(position);
                String serviceId=listBean.getOrderid();
                // Rows without an order id show a toast and do not navigate.
                if(TextUtils.isEmpty(serviceId)){
                    ToastUtils.showNormalToast("该订单信息有问题");
                }else {
                    // Takes the first ten characters of the start time as the date, so that string
                    // needs at least ten characters.
                    String date=listBean.getServicedatetimebegin().substring(0,10);
                    // The extras mirror the other list's detail route, with type sent as "2".
                    ARouter.getInstance().build("/OrderCenter/OrderDetailActivity")
                            .withString("orderId",serviceId)
                            .withString("otherOrderId",listBean.getOther_order_id())
                            .withString("serviceId",listBean.getService_id())
                            .withString("gdstatusName", listBean.getGdstatus_name())
                            .withString("date",date)
                            .withString("type","2")
                            .navigation();
                }
            }
        });
        //mRecycler 下拉刷新上拉加载
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);
        // Load-more and refresh both call back into this fragment, which drives page and model.
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Records the top row on every scroll state change.
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });
    }

    /**
     * 时间筛选
     */
    private void initTimerPicker(String orderId) {
        // Bounds run from now to twelve calendar months ahead and are formatted before being
        // handed to the picker.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        long minTime = c.getTime().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 12); // 可选范围到12个月之后
        long maxTime = calendar.getTime().getTime();
        String beginTime= DateFormatUtils.formatTime(minTime, true);
        String endTime=DateFormatUtils.formatTime(maxTime, true);
        // Captures orderId, so each reschedule event builds a new picker for its own order.
        mTimerPicker = new CustomDatePicker(mContext, (timestamp) -> {
            String time=DateFormatUtils.formatTime(timestamp, true);
            // Sends the picked time with ":00" appended; no wait dialog is shown here before the
            // request.
            mOrderPresenter.rescheduleOrder(orderId, time.concat(":00"));
        }, beginTime, endTime);
        mTimerPicker.setShowHourAndMinute(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setShowMonth(true);
        mTimerPicker.setShowDay(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contract(OrderEvent orderEvent) {
        // The "2" tag separates this list's events from those of the other fragment, which listens
        // to the same types.
        if ("2".equals(orderEvent.getTag())) {
            initTimerPicker((String) orderEvent.getObject());
            long now = new Date().getTime();
            mTimerPicker.show(now);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallPhoneEvent callPhoneEvent) {
        // Filters on getMsg rather than getTag, as navigationMap does.
        if ("2".equals(callPhoneEvent.getMsg())) {
            String telephone = (String) callPhoneEvent.getObject();
            // A null or empty number is skipped.
            if (!TextUtils.isEmpty(telephone)) {
                CallPhoneUtil.callPhone(mContext, telephone);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void navigationMap(NavigationEvent navigationEvent) {
        if ("2".equals(navigationEvent.getMsg())) {
            String address = (String) navigationEvent.getObject();
            NavigationUtil.showMapPicker(mContext, address);
        }
    }
    /**
     * 根据选中或搜索事件重新加载列表
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFragmentIndex(MsgEvent event) {
        // Any message under this tag resets page to 1, but only select and search trigger a load.
        if ("2".equals(event.getTag())) {
            page = 1;
            String result = event.getMsg();
            String orderId = (String) event.getObject();
            if ("选中".equals(result)) {
                mKeyword = "";
                mOrderPresenter.loadOrders(2, "", page, pageNum);
            } else if ("搜索".equals(result)) {
                // The search text becomes mKeyword so later load-more pages keep the filter;
                // select clears it.
                mKeyword = orderId;
                mOrderPresenter.loadOrders(2, orderId, page, pageNum);
            }
        }
    }
    /**
     * 收到刷新事件后 刷新 Fragment 页面列表
     *
     * @param event 更新Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderListTomorrowRefresh(RefreshTomorrowOrderEvent event) {
        if ("刷新明日工单列表页面".equals(event.getTag())) {
            // Dropping the sticky copy stops the same refresh from being replayed.
            EventBus.getDefault().removeStickyEvent(event);
            page = 1;
            mKeyword = "";
            mOrderPresenter.loadOrders(2, "", page, pageNum);
        }
    }
    @Override
    public int getLayoutId() {
        // Uses the same layout resource as the other list, so the view ids below resolve in both.
        return R.layout.fragment_today_order;
    }

    @Override
    protected void init() {
        // Switches straight to the content state without a request, so the list stays empty until
        // an event or a pull loads it.
        showContent();//页面状态切换
        initView();
        initData();
    }
    private void initView() {
        mRecyclerView=(RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout=(SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void showContentView(OrderBean data) {
        //刷新过后，移除 集合列表 数据，重新添加
        if (page == 1 && mBeanList.size() > 0) {
            mBeanList.clear();
            mOrderAdapter.notifyDataSetChanged();//通知刷新数据
        }
        // Every handled mode appends the same list, and a model outside 0 to 2 adds nothing.
        switch (model) {
            case 0://预加载
               List<OrderBean.ContentBean.ListBean> beans0 = data.getContent().getList();
                mBeanList.addAll(beans0);
                break;
            case 1://下拉刷新
                List<OrderBean.ContentBean.ListBean> beans1 = data.getContent().getList();
                mBeanList.addAll(beans1);
                break;
            case 2://上拉加载
                List<OrderBean.ContentBean.ListBean> beans2 = data.getContent().getList();
                mBeanList.addAll(beans2);
                break;
        }
        mOrderAdapter.notifyDataSetChanged();
        showContent();//页面状态切换
    }

    /**
     * 改约成功：提示并刷新列表
     */
    @Override
    public void showYuyueSuccess(String msg) {
        ToastUtils.showWarningToast(msg, true);
        // Returns to page 1 with no keyword after a successful reschedule so the list shows the
        // update.
        page = 1;
        mKeyword = "";
        mOrderPresenter.loadOrders(2, "", 1, pageNum);
    }
    @Override
    public void showYuyueFailure(String msg) {
        ToastUtils.showWarningToast(msg, true);
    }
    /**
     * 加载数据为空时数据页面
     */
    @Override
    public void showEmptyDataView() {
        showEmptyData();
        LinearLayout ll_empty_data = (LinearLayout) findViewById(R.id.ll_empty_data);
        // Each call replaces the listener, and a tap reloads page 1 with no keyword.
        ll_empty_data.setOnClickListener(v -> {
            mKeyword = "";
            mOrderPresenter.loadOrders(2, "", 1, pageNum);
        });
    }
    /**
     * 加载数据失败时的页面
     */
    public void showErrorDataView() {
        showError();
        LinearLayout ll_error_data = (LinearLayout) findViewById(R.id.ll_error_data);
        ll_error_data.setOnClickListener(v -> {

        });
    }
    /**
     * 网络异常时的页面
     */
    public void showSettingNetworkView() {
        LinearLayout ll_set_network = (LinearLayout) findViewById(R.id.ll_set_network);
        //重新设置网络
        ll_set_network.setOnClickListener(v -> {
            // Sends the user to the system wireless settings.
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        });
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
        // Keeps mKeyword so a filtered list continues paging with the same search.
        page++;
        model=2;
        mOrderPresenter.loadOrders(2, mKeyword, page, pageNum);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
        // A refresh clears the keyword and starts again at page 1.
        page = 1;
        model=1;
        mKeyword = "";
        mOrderPresenter.loadOrders(2, "", page, pageNum);
        refreshLayout.a();
    }
    /**
     * 没有更多数据时 关闭下拉或者上拉刷新控制
     */
    @Override
    public void noMoreData() {
        // Before any pull gesture the model is 0, and nothing is done.
        switch (model) {
            case 1://下拉刷新
                refreshLayout.d();
                break;
            case 2://上拉加载
                refreshLayout.c();
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, and EventBus throws if the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Events keep arriving while stopped, since unregistering happens only here.
        EventBus.getDefault().unregister(this);
    }
}
