/*
 * Shows an order's parts in a vertical RecyclerView placed inside an ExpandLayout that the caller
 * supplies. setOrderIdAndExpand stores the order and layout and builds the adapter over the shared
 * products list. It then fills the list from the ProductInfo cached in MMKV under the order id
 * plus "-productInfo", or asks the ProductPresenter to load when that cache is absent or empty.
 * While the view is attached, EventBus events update one item's spec, delete one item from both
 * the list and the cache, or ask the presenter to upload. When the list changes while the section
 * is open, adjustHeight resizes the ExpandLayout to fit the new content.
 */
package com.aldafen.order.detail.mvp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotra.library.logging.Logcat;
import com.aldafen.library.event.DeleteProductInfoVoEvent;
import com.aldafen.library.event.NotifyGoodsEvent;
import com.aldafen.library.event.SaveProductEvent;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.PeiJianAdapter;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.mvp.presenter.ProductPresenter;
import com.aldafen.order.detail.mvp.view.ProductView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PeijianGroupView extends LinearLayout implements ProductView {

    private ExpandLayout expandLayout;

    /**
     * 产品基本信息
     */
    private RecyclerView recyclerView;
    private Context context;
    private ProductPresenter presenter;
    private PeiJianAdapter adapter;
    /**
     * The adapter is built over this same list, so showProducts edits it in place and notifies the
     * adapter instead of replacing it.
     */
    private List<ProductInfoBean.ContentBean.ListBean> products = new ArrayList<>();

    public PeijianGroupView(Context context) {
        this(context, null);
    }

    /**
     * Measures this view with no size limits and copies its height onto the ExpandLayout, so an
     * open section grows or shrinks with the list instead of keeping its old height.
     */
    private void adjustHeight() {
        //获取打开后的高度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        measure(w, h);
        int measuredHeight = getMeasuredHeight();
        ViewGroup.LayoutParams clp = expandLayout.getLayoutParams();
        //替换高度值，触发重绘
        clp.height = measuredHeight;
        expandLayout.setLayoutParams(clp);
    }

    public void initRecyclerView() {
        this.recyclerView = (RecyclerView) findViewById(R.id.productRecyclerView);


        RecyclerViewNoBugLinearLayoutManager linearLayoutManager =
                new RecyclerViewNoBugLinearLayoutManager(context) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        // Items fill the width and wrap their height.
                        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    }
                };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        adapter = new PeiJianAdapter(context, products, R.layout.adapter_peijian);
        // orderId and expandLayout must already be set when this runs, which is why it is called
        // from setOrderIdAndExpand.
        adapter.setOrderId(orderId);

        adapter.setExpandLayout(expandLayout);
        recyclerView.setAdapter(adapter);


    }

    /**
     * 刷新指定位置的商品信息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodsListRefresh(NotifyGoodsEvent event) {
        Logcat.c("PeijianGroupView刷新产品信息");
        // Any sticky copy of the event is removed so it is not delivered again.
        EventBus.getDefault().removeStickyEvent(event);
        String tag = event.getTag();
        if (adapter != null && "刷新产品信息".equals(tag)) {
            String spec = event.getSpec();
            String itemCode = event.getItemCode();
            String itemName = event.getItemName();
            Integer index = event.getIndex();

            List<ProductInfoBean.ContentBean.ListBean> list = adapter.getData();

            // Bounds check: with 3 items, index 3 is skipped. The item is changed only when its
            // spec differs, but the height is readjusted either way if the section is open.
            if (list != null && list.size() > index) {
                ProductInfoBean.ContentBean.ListBean listBean = list.get(index);

                if (!listBean.getSpec().equals(spec)) {
                    listBean.setSpec(spec);
                    listBean.setItem_name(itemName);
                    listBean.setItem_code(itemCode);
                    list.set(index, listBean);
                    adapter.notifyItemChanged(index);
                }
                if(expandLayout.isExpand()){
                    adjustHeight();
                }
            }
        }


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Guarded because registering the same subscriber twice with EventBus throws; it is
        // removed again on detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 删除单个配件
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(DeleteProductInfoVoEvent event) {
        String msg = event.getMsg();
        int index = event.getIndex();
        if ("删除产品服务".equals(msg)) {
            MMKV mmkv = MMKV.defaultMMKV();
            // Relies on a ProductInfo already cached for orderId. The item at index is removed,
            // the view is refreshed, and the shortened list is written back to the cache.
            ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
            List<ProductInfoBean.ContentBean.ListBean> list = productInfo.getData();
            list.remove(index);
            showProducts(list);
            productInfo.setData(list);
            mmkv.encode(orderId.concat("-productInfo"), productInfo);
            // The sticky event is removed only after it is handled, so a later registration does
            // not delete another item.
            EventBus.getDefault().removeStickyEvent(event);

        }
    }

    @Override
    public void showProducts(List<ProductInfoBean.ContentBean.ListBean> productInfoBeans) {
        // Clear-then-add keeps the adapter's list reference while the new data replaces every old
        // row.
        products.clear();
        products.addAll(productInfoBeans);
        adapter.notifyDataSetChanged();
        if(expandLayout.isExpand()){
            adjustHeight();
        }
    }

    /**
     * 保存配件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveProduct(SaveProductEvent event) {
        if (event == null) {
            return;
        }
        String tag = event.getTag();
        if ("保存配件".equals(tag)) {
            // Only the save-parts tag starts an upload, which uses the current orderId.
            presenter.uploadProductInfo(orderId);
        }

    }



    private String orderId;

    public void setOrderIdAndExpand(String orderId, ExpandLayout expandLayout) {
        this.orderId = orderId;
        this.expandLayout = expandLayout;
        initRecyclerView();

        // A cached, non-empty list is shown directly; a missing cache or an empty list falls back
        // to the presenter.
        ProductInfo productInfo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        if (productInfo != null) {

            List<ProductInfoBean.ContentBean.ListBean> list = productInfo.getData();
            if (list != null && list.size() > 0) {
                showProducts(list);
            } else {
                presenter.loadProductInfo(orderId);
            }
        } else {
            presenter.loadProductInfo(orderId);
        }


    }

    /**
     * 构造
     */
    public PeijianGroupView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The presenter is attached before inflation; the RecyclerView and adapter are set up
        // later, in setOrderIdAndExpand.
        presenter = new ProductPresenter();
        presenter.attachView(this.context, this);
        LayoutInflater.from(context).inflate(R.layout.layout_product_info, this, true);
    }
}
