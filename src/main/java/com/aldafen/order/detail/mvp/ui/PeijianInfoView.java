/*
 * Shows the PeijianBean list attached to one product row of an order, with the view's tag serving
 * as that row's index. New entries arrive through a local broadcast carrying a parcelable list and
 * an index string. Only the view whose tag matches the index converts the entries, appends them to
 * the adapter, regrows the ExpandLayout and writes the list back. The MMKV record at orderId +
 * "-productInfo" holds a ProductInfo whose data list is addressed by the same tag, and the MMKV
 * boolean stored under orderId gates editing and fee broadcasts. setOrderId and setExpandLayout
 * must run before any touch, add, save or resize path.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.order.R;
import com.aldafen.order.accessories.entity.AccessoriesBean;
import com.aldafen.order.detail.adapter.AccessoriesAdapter;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the adapter's listener, so edits and removals inside the list are mirrored
 * into the MMKV cache.
 */
public class PeijianInfoView extends LinearLayout implements AccessoriesAdapter.OnItemClickListener {
    private TextView productCodeText;
    private ButtonBgUi addButton;

    private RecyclerView accessoriesRecycler;

    private AccessoriesAdapter accessoriesAdapter;

    private ExpandLayout expandLayout;

    private String orderId;

    private LocalBroadcastManager broadcastManager;

    private String productName;

    private String productModel;

    /**
     * Sent as the "size" extra of every fee broadcast; this class only stores and forwards it.
     */
    private int size;

    /**
     * Every live instance receives each refresh broadcast, so the tag-to-index string comparison
     * selects the single target view; for example a view tagged 2 reacts only to index "2". Each
     * incoming item becomes a PeijianBean with use count "1" and its id, name, price, qty and code
     * copied.
     */
    BroadcastReceiver peijianReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ArrayList<AccessoriesBean.ContentBean.ListBean> list = intent.getParcelableArrayListExtra("peijian");
            String index = intent.getStringExtra("index");
            // String.valueOf turns a missing tag into "null", so an untagged view only matches an
            // index extra of "null".
            String tag = String.valueOf(getTag());
            if (tag.equals(index)) {
                List<ProductInfoBean.ContentBean.ListBean.PeijianBean> datas = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    final AccessoriesBean.ContentBean.ListBean listBean = list.get(i);
                    final ProductInfoBean.ContentBean.ListBean.PeijianBean peiJianBean = new ProductInfoBean.ContentBean.ListBean.PeijianBean();
                    peiJianBean.setCss_item_id(listBean.getCss_item_id());
                    peiJianBean.setCss_item_name(listBean.getCss_item_name());
                    peiJianBean.setSale_price(listBean.getSale_price());
                    peiJianBean.setUse_num("1");
                    peiJianBean.setQty(listBean.getQty());
                    peiJianBean.setCss_item_code(listBean.getCss_item_code());
                    datas.add(peiJianBean);
                }
                //填充配件数据
                accessoriesAdapter.appendData(datas);
                //添加配件列表头
                if (accessoriesAdapter.getHeadView() == null) {
                    addHeader(accessoriesRecycler);
                }
                // Remeasured after appending so the container grows to show the longer list.
                updateExpandHeight();
                saveAccessoriesAndNotify();
            }
        }
    };

    /**
     * A measure spec of 0 is UNSPECIFIED with size 0, so the layout reports its full content
     * height, which is then applied through setViewHeight. expandLayout must have been set
     * beforehand.
     */
    private void updateExpandHeight() {
        expandLayout.measure(0, 0);
        int newHeight = expandLayout.getMeasuredHeight();
        expandLayout.setViewHeight(expandLayout, newHeight);
    }

    /**
     * Uses the Context stored by the constructor; only intents with this action reach
     * peijianReceiver.
     */
    private void registerPeijianReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bgp.refeshpeijian");
        broadcastManager.registerReceiver(peijianReceiver, filter);
    }

    /**
     * The constructor already registers through initViews, and onDetachedFromWindow unregisters,
     * so a re-attached view needs a fresh registration.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Drop any existing registration first so the receiver is never registered twice.
        broadcastManager.unregisterReceiver(peijianReceiver);
        registerPeijianReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        broadcastManager.unregisterReceiver(peijianReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * Each call inflates a new header view and hands it to the adapter. Both the broadcast path
     * and setAccessoriesData call it.
     */
    private void addHeader(RecyclerView parent) {
        View header = LayoutInflater.from(context).inflate(R.layout.adapter_accessories_head3, parent, false);
        accessoriesAdapter.setHeadView(header);
    }

    /**
     * Replaces the adapter contents. A non-empty list also gets a header and is written into the
     * cached ProductInfo. A null or empty list reaches the adapter but leaves the cache untouched.
     */
    public void setAccessoriesData(List<ProductInfoBean.ContentBean.ListBean.PeijianBean> list) {
        accessoriesAdapter.setData(list);
        if (list != null && list.size() > 0) {
            addHeader(accessoriesRecycler);
            saveAccessoriesAndNotify();
        }
    }

    public void setExpandLayout(ExpandLayout expandLayout) {
        this.expandLayout = expandLayout;
    }

    /**
     * Besides storing the id, this wires every interaction that depends on it. The MMKV boolean
     * under orderId decides whether list touches and the add button are allowed.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        accessoriesRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                boolean isIntercept = false;
                // decodeBool yields false for a missing key as well. In that case every touch on
                // the list is intercepted, which keeps it from the items, and a toast is shown.
                // When the flag is true, touches pass through.
                if (!MMKV.defaultMMKV().decodeBool(orderId)) {
                    ToastUtils.showInfoToast("当前状态下不可操作", true);
                    isIntercept = true;
                }
                return isIntercept;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        //选择配件
        addButton.setOnClickListener(v -> {
            if (MMKV.defaultMMKV().decodeBool(orderId)) {
                // The tag passed here is what peijianReceiver later compares with the broadcast's
                // index extra.
                ARouter.getInstance().build("/OrderCenter/AccessoriesSelectionActivity")
                        .withString("productName", productName)
                        .withString("productModel", productModel)
                        .withString("tag", String.valueOf(getTag()))
                        .navigation();
            } else {
                ToastUtils.showInfoToast("当前状态不可操作", true);
            }
        });
        // The adapter's callbacks land in onDataChanged and onItemRemoved below.
        accessoriesAdapter.setOnItemClickListener(this);
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTvProductCode(String productCode) {
        productCodeText.setText(productCode);
    }

    /**
     * Only stored, not displayed; it is sent as a navigation extra by the add button.
     */
    public void setTvProductModel(String productModel) {
        this.productModel = productModel;
    }

    /**
     * Assigned in the constructor before initViews runs, so every helper can use it.
     */
    private Context context;

    public PeijianInfoView(Context context) {
        this(context, null);
    }

    /**
     * Inflation happens before initViews so the findViewById calls resolve. The receiver is
     * registered already here, before the view is attached.
     */
    public PeijianInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_peijian_view, this, true);
        initViews();
    }

    private void initViews() {
        productCodeText = findViewById(R.id.tvProductCode);
        addButton = findViewById(R.id.btAddPeijian);
        accessoriesRecycler = findViewById(R.id.accessoriesRecycler);
        final RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        accessoriesRecycler.setLayoutManager(layoutManager);
        accessoriesAdapter = new AccessoriesAdapter(context);
        accessoriesRecycler.setAdapter(accessoriesAdapter);
        registerPeijianReceiver();
    }

    public void setTvProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Copies the adapter's list into the cached ProductInfo entry at the tag index, then announces
     * the fee update; an empty or null list does nothing. For example, tag 1 with three cached
     * products replaces only the list of data[1], while a tag past the end changes no entry.
     */
    public void saveAccessoriesAndNotify() {
        final List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijianList = accessoriesAdapter.getPeijianList();
        if (peijianList != null && peijianList.size() > 0) {
            final MMKV mmkv = MMKV.defaultMMKV();
            // The tag must parse as an integer; a missing tag becomes "null" and makes
            // Integer.valueOf throw NumberFormatException.
            final int index = Integer.valueOf(String.valueOf(getTag()));
            final ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
            if (productInfo != null) {
                final List<ProductInfoBean.ContentBean.ListBean> datas = productInfo.getData();
                if (datas != null && datas.size() > 0) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (i == index) {
                            datas.get(i).setPeijian(peijianList);
                        }
                    }
                }
                // Encoded even when data is null or empty, rewriting the record unchanged.
                mmkv.encode(orderId.concat("-productInfo"), productInfo);
            }
            //通知记录配件费
            if (peijianList.size() > 0 && mmkv.decodeBool(orderId)) {
                Intent intent = new Intent("com.bgp.peijianfee");
                intent.putExtra("size", size);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Persists the whole list again whenever the adapter reports a change.
     */
    @Override
    public void onDataChanged() {
        saveAccessoriesAndNotify();
    }

    /**
     * Removes the same position from the cached list and then from the adapter, so both lists must
     * be in the same order. The cached record and its entry at the tag index must exist. The bound
     * is checked only against the cached list: position 3 with three cached entries skips the
     * cache write but still broadcasts and removes from the adapter.
     */
    @Override
    public void onItemRemoved(int position) {
        final MMKV mmkv = MMKV.defaultMMKV();
        final int index = Integer.valueOf(String.valueOf(getTag()));
        final ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        final List<ProductInfoBean.ContentBean.ListBean> datas = productInfo.getData();
        final List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijian = datas.get(index).getPeijian();
        //同步更新数据到缓存
        if (peijian.size() > position) {
            peijian.remove(position);
            mmkv.encode(orderId.concat("-productInfo"), productInfo);
        }
        //删除配件后刷新配件费用
        if (mmkv.decodeBool(orderId)) {
            Intent intent = new Intent("com.bgp.peijianfee");
            intent.putExtra("size", size);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
        // 移除当前数据
        accessoriesAdapter.removeItem(position);
        // Shrinks the container to the shortened list.
        updateExpandHeight();
    }
}
