/*
 * Shows the completed-service rows of one order in a RecyclerView and submits them on request.
 * Rows come from the completed-order info cached in MMKV under orderId plus "-completOrder", the
 * same key the attachment view reads, or from the presenter when nothing is cached. convertToItems
 * maps each cached CompleteOrderVo to a ListBean, and showCompleteItems pushes the list into the
 * adapter. EventBus handlers, active while the view is attached, rebuild rows from the cache,
 * delete an entry, re-fit the expandable container or submit the adapter's rows by order type.
 * setOrderIdAndExpand must run first, because it creates the adapter and stores orderId and
 * expandLayout.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.library.event.DeleteOrderVoEvent;
import com.aldafen.library.event.RefreshGroupCompleteEvent;
import com.aldafen.library.event.SaveCompleteEvent;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.CompleteOrderAdapter;
import com.aldafen.order.detail.entity.CompleteBean;
import com.aldafen.order.detail.entity.CompleteOrderInfo;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.mvp.presenter.CompletePresenter;
import com.aldafen.order.detail.mvp.view.CompleteView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 完工信息分组
 */
public class CompleteGroupView extends LinearLayout implements CompleteView {

    private Context context;
    private RecyclerView recyclerView;
    private CompleteOrderAdapter adapter;
    private String orderId;
    /**
     * Backing list handed to the adapter when it is created. It is refilled in place and never
     * reassigned, so the adapter always sees this same instance.
     */
    private List<CompleteBean.ContentBean.ListBean> items = new ArrayList<>();
    private CompletePresenter presenter;
    private ExpandLayout expandLayout;
    /**
     * Selects the submit call in saveCompleteOrder and is also given to the adapter.
     */
    private int orderType;

    public CompleteGroupView(Context context) {
        this(context,null);
    }

    public CompleteGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.presenter = new CompletePresenter();
        this.presenter.attachView(this.context,this);
        LayoutInflater.from(context).inflate(R.layout.layout_complete_orderinfo,this,true);
    }

    /**
     * 加载数据
     */
    @Override
    public void showCompleteItems(List<CompleteBean.ContentBean.ListBean> list) {
        // Clearing and refilling keeps the list instance the adapter holds. list must not be null,
        // and initRecyclerView must already have created the adapter.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        // Only an expanded container is re-fitted; a collapsed one keeps its current height.
        if (expandLayout.isExpanded()){
            resizeToContent();
        }
    }

    /**
     * 重新估算布局宽高并设置给折叠布局
     */
    private void resizeToContent() {
        int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Unlike the attachment view, this measures the whole view with unconstrained specs and
        // copies its natural height onto the container.
        measure(width,height);
        int h = getMeasuredHeight();
        ViewGroup.LayoutParams  layoutParams = expandLayout.getLayoutParams();
        layoutParams.height = h;
        expandLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects a second registration of the same subscriber, hence the check. Sticky
        // events posted earlier are delivered during register.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新订单信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshGroupCompleteEvent event){
        String msg = event.getMsg();
        // Rows are rebuilt from the cache, which must hold an entry for orderId. The sticky event
        // is removed only when the message matches.
        if ("重新刷新Complete".equals(msg)){
            CompleteOrderInfo orderInfo = MMKV.defaultMMKV().decodeParcelable(orderId .concat("-").concat("completOrder"),CompleteOrderInfo.class);
            convertToItems(orderInfo.getCompleteOrderVoList());
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    /**
     * 删除完工服务
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(DeleteOrderVoEvent event){
        String msg = event.getMsg();
        // index is a position in the cached completed-order list and must be inside it.
        int index = event.getIndex();
        if ("删除服务".equals(msg)){
            MMKV kv = MMKV.defaultMMKV();
            CompleteOrderInfo orderInfo = kv.decodeParcelable(orderId .concat("-").concat("completOrder"),CompleteOrderInfo.class);
            List<CompleteOrderVo> orderVoList = orderInfo.getCompleteOrderVoList();
            // Removes by position, persists the shorter list, then rebuilds rows. If the removal
            // empties the list, convertToItems returns without calling showCompleteItems, so the
            // displayed rows are cleared here instead.
            orderVoList.remove(index);
            orderInfo.setCompleteOrderVoList(orderVoList);
            kv.encode(orderId .concat("-").concat("completOrder"),orderInfo);
            convertToItems(orderVoList);
            if (orderVoList.isEmpty()){
                showCompleteItems(new ArrayList<CompleteBean.ContentBean.ListBean>());
            }
            EventBus.getDefault().removeStickyEvent(event);
        }

    }
    /**
     * 保存完工信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveCompleteOrder(SaveCompleteEvent event){
        if (event != null){
            String name = event.getTag();
            if ("保存完工信息".equals(name)){
                // Nothing is submitted when the adapter holds no rows.
                List<CompleteBean.ContentBean.ListBean> adapterData = adapter.getData();
                if (adapterData != null && adapterData.size() > 0){
                    // orderType 1, 2 and 3 select the install, maintenance and care submit calls;
                    // any other value submits nothing.
                    if (orderType == 1){
                        presenter.submitInstallComplete(orderId,adapterData);
                    }else if (orderType == 2){
                        presenter.submitMaintenanceComplete(orderId,adapterData);
                    }else if (orderType == 3){
                        presenter.submitCareComplete(orderId,adapterData);
                    }
                }
            }
        }

    }

    /**
     * 重新刷新高度
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHeightEvent(String event){
        // Any String posted on the bus reaches this handler. Only "刷新高度" is acted on and removed
        // from the sticky store.
        if ("刷新高度".equals(event)){
            if (expandLayout.isExpanded()){
                resizeToContent();
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }


    /**
     * 填充完工明细
     */
    private void convertToItems(List<CompleteOrderVo> orderInfoList) {
        // A null or empty list returns without touching the rows on screen.
        if (orderInfoList != null && orderInfoList.size() > 0){
            List<CompleteBean.ContentBean.ListBean> list  = new ArrayList<>();
            for (int i = 0; i < orderInfoList.size(); i++) {
                CompleteOrderVo completeInfo = orderInfoList.get(i);

                CompleteBean.ContentBean.ListBean listBean = new CompleteBean.ContentBean.ListBean();
                // Cached names map to different ListBean names: gzxx to guzhangxx, gzyy to
                // guzhangyy, wxcs to weixiucs, fid to id, oldCode to old_produce_code and
                // purch_date to buy_time.
                listBean.setGuzhangxx_code(completeInfo.getGzxx_code());
                listBean.setGuzhangxx_id(completeInfo.getGzxx_id());
                listBean.setGuzhangxx_name(completeInfo.getGzxx());
                listBean.setGuzhangyy_code(completeInfo.getGzyy_code());
                listBean.setGuzhangyy_id(completeInfo.getGzyy_id());
                listBean.setGuzhangyy_name(completeInfo.getGzyy());
                listBean.setId(completeInfo.getFid());
                listBean.setIs_pressure(completeInfo.getIs_pressure());
                listBean.setIs_pressure_note(completeInfo.getIs_pressure_note());
                listBean.setItem_code(completeInfo.getItem_code());
                listBean.setItem_name(completeInfo.getItem_name());
                listBean.setJqjd_gzpd(completeInfo.getJqjd_gzpd());
                listBean.setJqjd_gzxx(completeInfo.getJqjd_gzxx());
                listBean.setJqjd_jqzt(completeInfo.getJqjd_jqzt());
                listBean.setJqjd_sfcj(completeInfo.getJqjd_sfcj());
                listBean.setNew_address(completeInfo.getNew_address());
                listBean.setOld_item_code(completeInfo.getOld_item_code());
                listBean.setOld_item_name(completeInfo.getOld_item_name());
                listBean.setOld_produce_code(completeInfo.getOldCode());
                listBean.setOld_spec(completeInfo.getOld_spec());
                //购买时间
                listBean.setBuy_time(completeInfo.getPurch_date());
                //滤芯
                List<CompleteBean.ContentBean.ListBean.ProduceByBean> produceByList = new ArrayList<>();
                List<String> grade_seq_list = completeInfo.getProduce_by_grade_seq();
                List<String> grade_name_list = completeInfo.getProduce_by_grade_name();
                List<String> filter_price_list = completeInfo.getProduce_by_filter_price();
                List<String> expect_rpl_days_list = completeInfo.getProduce_by_expect_rpl_days();
                // The four produce_by lists are read as parallel columns indexed by grade_seq.
                // With 3 grade_seq entries, grade_name, filter_price and expect_rpl_days each need
                // at least 3, or get throws IndexOutOfBoundsException. A null or empty grade_seq
                // gives an empty list, never null.
                if (completeInfo.getProduce_by_grade_seq() != null&&completeInfo.getProduce_by_grade_seq().size()>0){
                    for (int j = 0; j < completeInfo.getProduce_by_grade_seq().size(); j++) {
                        CompleteBean.ContentBean.ListBean.ProduceByBean produceBy = new CompleteBean.ContentBean.ListBean.ProduceByBean();
                        produceBy.setGrade_seq(grade_seq_list.get(j));
                        produceBy.setGrade_name(grade_name_list.get(j));
                        produceBy.setFilter_price(filter_price_list.get(j));
                        produceBy.setExpect_rpl_days(expect_rpl_days_list.get(j));
                        produceByList.add(produceBy);
                    }
                }
                listBean.setProduce_by(produceByList);

                listBean.setProduce_code(completeInfo.getProduce_code());
                // Built the same way from eight parallel lists indexed by produce_hx_grade_seq.
                // Each of the other seven lists must be at least as long as produce_hx_grade_seq.
                List<CompleteBean.ContentBean.ListBean.ProduceHxBean> produceHxList = new ArrayList<>();
                List<String> hx_grade_seq_list = completeInfo.getProduce_hx_grade_seq();
                List<String> hx_grade_name_list = completeInfo.getProduce_hx_grade_name();
                List<String> hx_filter_price_list = completeInfo.getProduce_hx_filter_price();
                List<String> hx_expect_rpl_days_list = completeInfo.getProduce_hx_expect_rpl_days();
                List<String> produce_hx_css_item_name_list = completeInfo.getProduce_hx_css_item_name();
                List<String> produce_hx_css_item_code_list = completeInfo.getProduce_hx_css_item_code();
                List<String> gradeSourceList = completeInfo.getGrade_source();
                List<String> fu_priceList = completeInfo.getFu_price();
                if (completeInfo.getProduce_hx_grade_seq() != null&&completeInfo.getProduce_hx_grade_seq().size()>0){
                    for (int j = 0; j < completeInfo.getProduce_hx_grade_seq().size(); j++) {
                        CompleteBean.ContentBean.ListBean.ProduceHxBean produceHxBean = new CompleteBean.ContentBean.ListBean.ProduceHxBean();
                        produceHxBean.setCss_item_code(produce_hx_css_item_code_list.get(j));
                        produceHxBean.setCss_item_name(produce_hx_css_item_name_list.get(j));
                        produceHxBean.setExpect_rpl_days(hx_expect_rpl_days_list.get(j));
                        produceHxBean.setFilter_price(hx_filter_price_list.get(j));
                        produceHxBean.setGrade_name(hx_grade_name_list.get(j));
                        produceHxBean.setGrade_seq(hx_grade_seq_list.get(j));
                        // Rows rebuilt from the cache always start with an empty card number.
                        produceHxBean.setProduce_hx_card_no("");
                        produceHxBean.setFu_price(fu_priceList.get(j));
                        produceHxBean.setGrade_source(gradeSourceList.get(j));
                        produceHxList.add(produceHxBean);
                    }
                }
                listBean.setProduce_hx(produceHxList);

                listBean.setPurification_tds(completeInfo.getPurification_tds());
                listBean.setRaw_tds(completeInfo.getRaw_tds());
                listBean.setService_type(completeInfo.getServiceType());
                listBean.setSlassify_code(completeInfo.getSlassify_code());
                listBean.setSlassify_id(completeInfo.getSlassify_id());
                listBean.setSlassify_name(completeInfo.getSlassify_name());
                listBean.setSpec(completeInfo.getSpec());
                listBean.setWeixiucs_code(completeInfo.getWxcs_code());
                listBean.setWeixiucs_id(completeInfo.getWxcs_id());
                listBean.setWeixiucs_name(completeInfo.getWxcs());
                //核销编号
                listBean.setWrite_off_code(completeInfo.getWrite_off_code());
                //旧购买时间
                listBean.setOld_buy_time(completeInfo.getOld_buy_time());
                //旧服务类型
                listBean.setOld_service_type(completeInfo.getOld_service_type());
                listBean.setJqjd_thyy(completeInfo.getJqjd_thyy());
                listBean.setJqjd_fhsb(completeInfo.getJqjd_fhsb());
                listBean.setNo_hx_other_reason(completeInfo.getNo_hx_other_reason());
                listBean.setNo_hx_reason(completeInfo.getNo_hx_reason());

                // Rows keep the order of the cached list, so row i matches cached entry i, the
                // position the delete handler removes by.
                list.add(listBean);

            }
            showCompleteItems(list);
        }
    }

    /**
     * Stores the inputs and builds the list. It then fills rows from the cache, or asks the
     * presenter to load them when nothing is cached.
     */
    public void setOrderIdAndExpand(String orderId,ExpandLayout expandLayout,int orderType){
        this.orderId = orderId;
        this.expandLayout = expandLayout;
        this.orderType = orderType;
        // initRecyclerView reads orderType and orderId, so it runs after they are stored and
        // before any row is shown.
        initRecyclerView();
        MMKV kv = MMKV.defaultMMKV();
        CompleteOrderInfo orderInfo = kv.decodeParcelable(orderId .concat("-").concat("completOrder"),CompleteOrderInfo.class);
        if (orderInfo != null){
            convertToItems(orderInfo.getCompleteOrderVoList());
        }else {
            presenter.loadCompleteOrder(orderId);
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView)findViewById(R.id.completeRecyclerView);
        // The anonymous subclass gives each item default params that fill the parent's width and
        // wrap their height.
        RecyclerView.LayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        int space = 10;
        recyclerView.addItemDecoration(new SpacesItemDecoration(space));
        // The adapter receives the items field itself, which showCompleteItems refills in place.
        adapter = new CompleteOrderAdapter(this.context,items,R.layout.adapter_complete_order);
        adapter.setType(orderType);
        adapter.setOrderId(orderId);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                // On every intercept check the RecyclerView tells its parent not to intercept, so
                // an enclosing scroll container cannot take over gestures inside the list.
                // Returning false leaves normal RecyclerView touch handling in place.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });
    }

}
