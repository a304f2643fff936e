/*
 * Shows selectable maintenance items in a two-column grid and saves the user's checked items into
 * the order record kept in MMKV. The constructor inflates the layout, and onFinishInflate builds
 * the RecyclerView and the MeasuresAdapter. setCache supplies the order record and id, and
 * setProduce_by supplies items already recorded for the product. setData then marks the fetched
 * list against those items, refreshes the adapter and reports the list height. When the adapter
 * reports checked positions, saveCompleteOrder writes the chosen items' fields back to MMKV and
 * can broadcast the cleaning fee total.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.MeasuresAdapter;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.CompleteBean;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//产品维护
public class MaintenanceView extends LinearLayout implements
        MeasuresAdapter.CheckListener {
    private Context context;

    /**
     * Initial list handed to MeasuresAdapter in initViews.
     */
    private List<BaoyangBean.ContentBean.ListBean> items = new ArrayList<>();

    private RecyclerView measuresRecyclerView;
    private MeasuresAdapter measuresAdapter;

    private CompleteOrderVo orderVo;

    private MeasureListen measureListener;
    private List<CompleteBean.ContentBean.ListBean.ProduceByBean> produceByList;

    /**
     * Copied from the cache. It is also the MMKV key of the flag that decides whether
     * saveCompleteOrder broadcasts the fee.
     */
    private String orderId;

    public MaintenanceView(Context context) {
        this(context, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 设置缓存实体
     *
     * @param orderVo
     */
    public void setCache(CompleteOrderVo orderVo) {
        // orderVo must be non-null, and initViews must already have run, because the adapter and
        // RecyclerView are used here. A further touch listener is added on every call.
        this.orderVo = orderVo;

        orderId = orderVo.getOrderId();
        measuresAdapter.setOrderId(orderId);

        //让父布局不拦截RecyclerView的触摸事件
        measuresRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Asking the parent not to intercept on each touch keeps gestures inside the grid
                // from being taken by an enclosing scrolling container. Returning false leaves the
                // event to the RecyclerView itself.
                measuresRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Marks each fetched item whose grade_seq matches one in produceByList as checked. For
     * example, recorded seqs [A, C] with fetched items [A, B, C] leave A and C checked and B
     * unchanged. The grade_seq values in produceByList must be non-null, since equals is called on
     * them.
     */
    public void setData(List<BaoyangBean.ContentBean.ListBean> baoyangList) {
        List<String> gradeSeqs = new ArrayList<>();

        if (produceByList != null && produceByList.size() > 0) {
            for (int i = 0; i < produceByList.size(); i++) {
                gradeSeqs.add(produceByList.get(i).getGrade_seq());
            }
        }
        List<BaoyangBean.ContentBean.ListBean> beans = new ArrayList<>();

        if (baoyangList != null && baoyangList.size() > 0) {
            for (int i = 0; i < baoyangList.size(); i++) {
                BaoyangBean.ContentBean.ListBean bean = baoyangList.get(i);

                if (gradeSeqs.size() > 0) {
                    for (int j = 0; j < gradeSeqs.size(); j++) {
                        if (gradeSeqs.get(j).equals(bean.getGrade_seq())) {
                            bean.setCheck(true);

                            if (bean.getGrade_name().contains("清洗") || bean.getGrade_name().contains("清洁")) {
                                //解析价格,结果未使用
                                Double.valueOf(bean.getFilter_price());
                            }
                        }
                    }
                }
                beans.add(bean);
            }
        }//判断保养和当前保养选中什么

        // The list the adapter returns is cleared before addAll, so items from an earlier load are
        // not kept alongside the new ones.
        List<BaoyangBean.ContentBean.ListBean> mlist = measuresAdapter.getData();
        if (mlist != null && mlist.size() > 0)
            mlist.clear();
        measuresAdapter.addAll(beans);
        measuresAdapter.notifyDataSetChanged();

        if (measureListener != null) {
            //手动调用测量一次子view
            measuresRecyclerView.measure(0, 0);
            int measuredHeight = measuresRecyclerView.getMeasuredHeight();
            measureListener.onMeasured(measuredHeight);
        }
    }

    /**
     * Implemented by CoreMaintenView; despite the parameter name, setData passes the list's
     * measured height.
     */
    public interface MeasureListen {
        void onMeasured(int width);
    }

    public void setMeasureListen(MeasureListen listener) {
        this.measureListener = listener;
    }

    public void setProduce_by(List<CompleteBean.ContentBean.ListBean.ProduceByBean> produce_by) {
        this.produceByList = produce_by;
    }

    public MaintenanceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        LayoutInflater.from(this.context).inflate(R.layout.layout_maintenance, this, true);
    }

    private void initViews() {
        measuresRecyclerView = findViewById(R.id.measuresRecyclerView);
        measuresAdapter = new MeasuresAdapter(context, items, R.layout.adapter_measures_item);

        // Two columns; the override gives item views that lack params a full column width and
        // their content height.
        GridLayoutManager mManager = new GridLayoutManager(context, 2) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        };

        measuresRecyclerView.setLayoutManager(mManager);
        measuresRecyclerView.setHasFixedSize(true);
        measuresRecyclerView.setAdapter(measuresAdapter);
        measuresAdapter.setCheckListener(this);

    }

    @Override
    public void saveCompleteOrder(HashMap<Integer, Boolean> map) {
        MMKV mmkv = MMKV.defaultMMKV();
        CompleteOrderVo completeOrderVo = mmkv.decodeParcelable(orderVo.getOrderId().concat("completOrder").concat(orderVo.getTag()), CompleteOrderVo.class);
        List<BaoyangBean.ContentBean.ListBean> checkedList = new ArrayList<>();

        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                BaoyangBean.ContentBean.ListBean md = measuresAdapter.getData()
                        .get(entry.getKey());
                checkedList.add(md);
            }
        }

        List<String> expect_rpl_days = new ArrayList<>();
        List<String> filter_prices = new ArrayList<>();
        List<String> grade_names = new ArrayList<>();
        List<String> grade_seqs = new ArrayList<>();

        // Only items whose grade name contains 清洗 or 清洁 count toward the fee. Example: two such
        // items priced "30" and "20.5" plus one other item give amount 50.5 and num 2. These
        // prices must parse as doubles or Double.valueOf throws.
        double amount = 0;
        int num = 0;
        if (checkedList.size() > 0) {
            for (int i = 0; i < checkedList.size(); i++) {
                BaoyangBean.ContentBean.ListBean bb = checkedList.get(i);
                expect_rpl_days.add(bb.getExpect_rpl_days());
                filter_prices.add(bb.getFilter_price());
                grade_names.add(bb.getGrade_name());
                grade_seqs.add(bb.getGrade_seq());
                if (bb.getGrade_name().contains("清洗") || bb.getGrade_name().contains("清洁")) {
                    amount = amount + Double.valueOf(bb.getFilter_price());
                    num++;
                }
            }
        }
        completeOrderVo.setProduce_by_expect_rpl_days(expect_rpl_days);
        completeOrderVo.setProduce_by_filter_price(filter_prices);
        completeOrderVo.setProduce_by_grade_name(grade_names);
        completeOrderVo.setProduce_by_grade_seq(grade_seqs);


        // Written back under the same key it was read from, replacing the saved record.
        mmkv.encode(orderVo.getOrderId().concat("completOrder").concat(orderVo.getTag()), completeOrderVo);

        // decodeBool returns false for a missing key, so the broadcast is only sent when a true
        // flag is stored under the bare order id. Receivers get the view tag, isInit false, and
        // the cleaning total and count.
        if (mmkv.decodeBool(orderId)) {
            Intent intent = new Intent("com.bgp.cleanfee");
            intent.putExtra("tag", (Integer) getTag());
            intent.putExtra("isInit", false);
            intent.putExtra("amount", amount);
            intent.putExtra("num", num);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
