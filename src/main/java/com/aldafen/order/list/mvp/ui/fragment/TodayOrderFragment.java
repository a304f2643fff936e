/*
 * Shows a paged, pull-to-refresh list of orders for list type 1 and responds only to bus events
 * tagged "1". Requests go through OrderPresenter.loadOrders, and results come back through the
 * OrderView callbacks, where showContentView merges each page into mBeanList for the adapter. The
 * fields page, mKeyword and model are shared state. Refresh, select, search and a successful
 * reschedule reset page to 1, while load-more advances it and keeps the keyword. Event handlers
 * run only between registration in onStart and unregistration in onDestroy; row taps open the
 * order detail route, and a reschedule event opens a date picker bound to that order.
 */
package com.aldafen.order.list.mvp.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpFragment;
import com.aldafen.library.event.CallPhoneEvent;
import com.aldafen.library.event.MsgEvent;
import com.aldafen.library.event.NavigationEvent;
import com.aldafen.library.event.OrderEvent;
import com.aldafen.library.event.RefreshTodayOrderEvent;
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
 * 今日工单Fragment
 */
@CreatePresenter(presenter = OrderPresenter.class)
public class TodayOrderFragment extends BaseMvpFragment implements OrderView ,OnRefreshListener,OnLoadMoreListener{

    @PresenterVariable
    private OrderPresenter mOrderPresenter;
    private RecyclerView mRecyclerView;
    private OrderAdapter mOrderAdapter;
    /**
     * Passed to the adapter when it is built; item clicks index into this list by adapter
     * position, so it must stay in step with what the adapter shows.
     */
    private List<OrderBean.ContentBean.ListBean> mBeanList = new ArrayList<>();
    private CustomDatePicker mTimerPicker;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page index sent to the presenter, starting at 1; a value of 1 makes showContentView replace
     * the rows rather than append. Example: after a refresh page is 1, and two load-more pulls
     * send 2 and then 3, each with pageNum 10.
     */
    private int page = 1;
    private int pageNum = 10;
    /**
     * 0 before any pull, 1 after pull-to-refresh, 2 after load-more; nothing here sets it back to
     * 0, and noMoreData picks its action from it.
     */
    private  int model = 0;//默认参数 ，代表网络请求的模式
    private String mKeyword = "";//当前列表的搜索关键字，上拉加载沿用
    private int lastOffset, lastPosition;//上拉加载恢复固定位置参数

    //获得当前位置及offset
    private void getPositionAndOffset() {
        // Child 0 is the topmost laid-out view; its top edge, which is negative when partly
        // scrolled off, and its adapter position together pin the scroll point.
        LinearLayoutManager layoutManager = (RecyclerViewNoBugLinearLayoutManager) mRecyclerView.getLayoutManager();
        //获取可视的第一个view
        View topView = layoutManager.getChildAt(0);
        // With no attached children the previously recorded position and offset are kept.
        if (topView != null) {
            //获取与该view的顶部的偏移量
            lastOffset = topView.getTop();
            //得到该View的数组位置
            lastPosition = layoutManager.getPosition(topView);
        }
    }

    //滚动到上次记录的位置
    private void scrollToPosition() {
        // lastPosition starts at 0, so with nothing recorded this scrolls to the first row with
        // offset 0.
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

        // The trailing 1 is the same value this fragment uses as its list type and event tag.
        mOrderAdapter = new OrderAdapter(getActivity(), mBeanList, R.layout.adapter_today_order_item,1);
        mRecyclerView.setAdapter(mOrderAdapter);
        mOrderAdapter.setOnItemClickListener((view, position) -> {
            // Checking the position against the adapter count before indexing mBeanList ignores a
            // click on a row that is no longer in the list.
            if (mOrderAdapter.getItemCount() > position) {
                OrderBean.ContentBean.ListBean listBean= mBeanList.get(position);
                String serviceId=listBean.getOrderid();
                // A row with an empty or null order id shows a toast instead of navigating.
                if(TextUtils.isEmpty(serviceId)){
                    ToastUtils.showNormalToast("该订单信息有问题");
                }else {
                    // The first ten characters of the service start time are sent as the date, so
                    // that value must be at least ten characters long.
                    String date=listBean.getServicedatetimebegin().substring(0,10);
                    // The row's ids and status go to the detail route, with type "1" matching this
                    // fragment's tag.
                    ARouter.getInstance().build("/OrderCenter/OrderDetailActivity")
                            .withString("orderId",serviceId)
                            .withString("otherOrderId",listBean.getOther_order_id())
                            .withString("serviceId",listBean.getService_id())
                            .withString("gdstatusName", listBean.getGdstatus_name())
                            .withString("date",date)
                            .withString("type","1")
                            .navigation();
                }

            }
        });
        //mRecycler 下拉刷新上拉加载控制
        refreshLayout.setOnRefreshListener((OnRefreshListener) this);//刷新
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this);//加载更多
        //RecyclerView 滚动监听，获得页面当前位置及offset
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change (drag, settle, idle) records the top row again, so the
                // saved position follows the latest scroll.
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
        // The selectable range runs from the current moment to the same moment twelve calendar
        // months later, and both bounds are formatted with DateFormatUtils before the picker
        // receives them.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        long minTime = c.getTime().getTime();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MONTH, 12); // 可选范围到12个月之后
        long maxTime = calendar.getTime().getTime();
        String beginTime=DateFormatUtils.formatTime(minTime, true);
        String endTime=DateFormatUtils.formatTime(maxTime, true);
        // The callback captures orderId, so a new picker is built for each reschedule event
        // instead of reusing the old one.
        mTimerPicker = new CustomDatePicker(mContext, (timestamp) -> {
            String time=DateFormatUtils.formatTime(timestamp, true);
            WaitDialog.show((AppCompatActivity) getActivity(), "改约中...");
            // The formatted pick is sent with ":00" appended, after the wait dialog is shown.
            mOrderPresenter.rescheduleOrder(orderId, time.concat(":00"));
        }, beginTime, endTime);
        mTimerPicker.setShowHourAndMinute(true);
        mTimerPicker.setScrollLoop(true);
        mTimerPicker.setShowMonth(true);
        mTimerPicker.setShowDay(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contract(OrderEvent orderEvent) {
        // Both fragments subscribe to the same event types, so the "1" tag keeps this list from
        // acting on events meant for the other one.
        if ("1".equals(orderEvent.getTag())) {
            initTimerPicker((String) orderEvent.getObject());
            long now = new Date().getTime();
            mTimerPicker.show(now);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callPhone(CallPhoneEvent callPhoneEvent) {
        // This handler and navigationMap filter on getMsg, while the other handlers filter on
        // getTag.
        if ("1".equals(callPhoneEvent.getMsg())) {
            Logcat.c("电话号码"+(String) callPhoneEvent.getObject());
            String telephone = (String) callPhoneEvent.getObject();
            // A null or empty number places no call.
            if (!TextUtils.isEmpty(telephone)) {
                CallPhoneUtil.callPhone(mContext, telephone);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void navigationMap(NavigationEvent navigationEvent) {
        if ("1".equals(navigationEvent.getMsg())) {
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
        // page is reset to 1 for any message under this tag, but only the select and search
        // messages start a load.
        if ("1".equals(event.getTag())) {
            page = 1;
            String result = event.getMsg();
            String orderId = (String) event.getObject();
            if ("选中".equals(result)) {
                mKeyword = "";
                mOrderPresenter.loadOrders(1, "", page, pageNum);
            } else if ("搜索".equals(result)) {
                // The search text is kept in mKeyword so later load-more pages use the same
                // filter; a select clears it.
                mKeyword = orderId;
                mOrderPresenter.loadOrders(1, orderId, page, pageNum);
            }
        }
    }
    /**
     * 收到刷新事件后 刷新 Fragment 页面列表
     *
     * @param event 更新Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void orderListRefresh(RefreshTodayOrderEvent event) {
        if ("刷新今日工单列表页面".equals(event.getTag())) {
            // Removes the event from the bus's sticky events so the same refresh is not delivered
            // again later.
            EventBus.getDefault().removeStickyEvent(event);
            page = 1;
            mKeyword = "";
            mOrderPresenter.loadOrders(1, "", 1, pageNum);
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_order;
    }

    @Override
    protected void init() {
        // Shows the loading state and requests page 1 with no keyword; initView must run first
        // because initData uses the bound views.
        showLoading();//页面状态切换
        initView();
        mOrderPresenter.loadOrders(1, "", page, pageNum);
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
        // All three modes append the returned list, and a model outside 0 to 2 appends nothing.
        // Example: ten rows shown and page 2 returning ten more gives twenty rows.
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
        Logcat.c("当前列表数量"+mBeanList.size());
        mOrderAdapter.notifyDataSetChanged();
        showContent();//页面状态切换
    }

    /**
     * 改约成功：提示并刷新列表
     */
    @Override
    public void showYuyueSuccess(String msg) {
        ToastUtils.showWarningToast(msg, true);
        // Reloads page 1 with no keyword so the list reflects the change; model is left as it was.
        page = 1;
        mKeyword = "";
        mOrderPresenter.loadOrders(1, "", page, pageNum);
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
        // Each call sets a new listener, and a tap on the empty view reloads page 1 with no
        // keyword.
        ll_empty_data.setOnClickListener(v -> {
            mKeyword = "";
            mOrderPresenter.loadOrders(1, "", 1, pageNum);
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
            // Opens the system wireless settings screen.
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(intent);
        });
    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
        // Advances the page and reuses mKeyword so search results keep paging under the same
        // filter.
        page++;
        model = 2;
        mOrderPresenter.loadOrders(1, mKeyword, page, pageNum);
        refreshLayout.b();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
        // Pull-to-refresh drops any search keyword and starts again at page 1.
        page = 1;
        model = 1;
        mKeyword = "";
        mOrderPresenter.loadOrders(1, "", page, pageNum);
        refreshLayout.a();
    }
    /**
     * 没有更多数据时 关闭下拉或者上拉刷新控制
     */
    @Override
    public void noMoreData() {
        // Model 0, before any pull gesture, takes no action here.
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
        // The guard is needed because onStart runs each time the fragment starts again, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only in onDestroy keeps events arriving while the fragment is stopped but
        // not yet destroyed.
        EventBus.getDefault().unregister(this);
    }

}
