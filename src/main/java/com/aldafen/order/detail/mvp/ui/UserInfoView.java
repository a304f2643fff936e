/*
 * Shows one order's customer name, an editable address, up to two labels and a product list,
 * keeping them in step with an MMKV cache and EventBus events. setOrderIdAndExpand must run first,
 * because it binds the child views and sets orderId. setGdstatusName then shows user and product
 * data from the cache keys orderId + "-userInfo" and orderId + "-userInfoProduct" when present,
 * and otherwise asks UserInfoPresenter, to which this view is attached as its UserView. Address
 * edits are debounced before being sent to the presenter. Events received while attached update or
 * remove products by the same index in both the adapter and the cache.
 */
package com.aldafen.order.detail.mvp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.event.DeleteProductVoEvent;
import com.aldafen.library.event.NotifyGoodsEvent;
import com.aldafen.library.event.TagStickEvent;
import com.aldafen.library.utils.CallPhoneUtil;
import com.aldafen.library.utils.NavigationUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.ProductAdapter;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.entity.UserInfoBean;
import com.aldafen.order.detail.mvp.presenter.UserInfoPresenter;
import com.aldafen.order.detail.mvp.view.UserView;
import com.tencent.mmkv.MMKV;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoView extends LinearLayout implements UserView {

    private TextView customerNameText;
    private ImageView callPhoneButton;
    private EditText addressEdit;
    private ImageView mapButton;
    private TagFlowLayout tagFlowLayout;
    private ButtonBgUi addTagButton;
    private LinearLayout rootLayout;
    private RecyclerView goodsRecycler;

    private LayoutInflater layoutInflater;
    private ProductAdapter productAdapter;
    private ExpandLayout expandLayout;

    private String orderId;

    private String statusName;

    private String address;
    /**
     * Filled by showUser and userLableRefresh, each adding at most two names per call.
     */
    private List<String> labels = new ArrayList<>();

    /**
     * Given to the ProductAdapter constructor; showUserProducts appends to it and then calls
     * notifyDataSetChanged.
     */
    private List<ProductInfoBean.ContentBean.ListBean> products = new ArrayList<>();

    private TagAdapter<String> tagAdapter;

    private UserInfoPresenter presenter;

    /**
     * 地址输入停止后延迟提交
     */
    private Handler handler = new Handler();

    /**
     * Reads the address field when it runs, so it submits the text current at the moment the final
     * 800 ms wait ends.
     */
    private Runnable saveAddressTask = new Runnable() {
        @Override
        public void run() {
            presenter.updateAddress(orderId, address);
        }
    };

    /**
     * 刷新产品信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodsListRefresh(NotifyGoodsEvent event) {
        Logcat.c("UserInfoView刷新产品信息");
        EventBus.getDefault().removeStickyEvent(event);
        String tag = event.getTag();
        // productAdapter stays null until setOrderIdAndExpand has run.
        if (productAdapter != null && "刷新产品信息".equals(tag)) {
            final List<ProductInfoBean.ContentBean.ListBean> data = productAdapter.getData();
            if (data != null) {
                final int index = event.getIndex();
                String itemCode = event.getItemCode();
                String itemName = event.getItemName();
                String spec = event.getSpec();
                if (index < data.size()) {
                    final ProductInfoBean.ContentBean.ListBean productData = data.get(index);
                    productData.setSpec(spec);
                    productData.setItem_name(itemName);
                    productData.setItem_code(itemCode);
                    data.set(index, productData);
                    productAdapter.notifyItemChanged(index);
                    final MMKV mmkv = MMKV.defaultMMKV();
                    final ProductInfoBean.ContentBean contentBean = mmkv.decodeParcelable(orderId.concat("-").concat("userInfoProduct"), ProductInfoBean.ContentBean.class);
                    if (contentBean != null) {
                        final List<ProductInfoBean.ContentBean.ListBean> list = contentBean.getList();
                        if (list != null && list.size() > 0) {
                            list.set(index, productData);
                        }
                    }
                    mmkv.encode(orderId.concat("-").concat("userInfoProduct"), contentBean);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because the view can be attached more than once, and EventBus throws when a
        // subscriber that is already registered registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setAddress(String address) {
        // The text is set before the watcher below is added, so filling the field does not
        // schedule a save through that watcher.
        addressEdit.setText(address);
        // While the text can scroll, the parent is asked not to intercept, so the field scrolls
        // itself, and the request is released on ACTION_UP. Returning false keeps normal touch
        // handling.
        addressEdit.setOnTouchListener((v, event) -> {
            if (v.getId() == R.id.etAddress && isTextScrollable(addressEdit)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            if (!MMKV.defaultMMKV().decodeBool(orderId)) {
                // Clearing the key listener makes the field read-only once it is touched while
                // editing is not allowed.
                addressEdit.setKeyListener(null);
            }
            return false;
        });
        addressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removing the pending post restarts the wait. Typing "abc" quickly therefore
                // sends "abc" once, 800 ms after the last keystroke.
                if (saveAddressTask != null) {
                    handler.removeCallbacks(saveAddressTask);
                }
                UserInfoView.this.address = s.toString();
                handler.postDelayed(saveAddressTask, 800);
            }
        });
    }

    public void setCustomerName(String customerName) {
        customerNameText.setText(customerName);
    }

    /**
     * Needs orderId, so it must come after setOrderIdAndExpand. Each part is shown from its cache
     * record when one exists, and otherwise loaded by the presenter. A cached product record with
     * a null or empty list shows nothing and starts no load.
     */
    public void setGdstatusName(String statusName) {
        this.statusName = statusName;
        final MMKV mmkv = MMKV.defaultMMKV();
        final UserInfoBean.ContentBean cache = mmkv.decodeParcelable(orderId.concat("-").concat("userInfo"), UserInfoBean.ContentBean.class);
        if (cache != null) {
            showUser(cache);
        } else {
            presenter.loadUserInfo(orderId);
        }
        final ProductInfoBean.ContentBean productCache = mmkv.decodeParcelable(orderId.concat("-").concat("userInfoProduct"), ProductInfoBean.ContentBean.class);
        if (productCache != null) {
            final List<ProductInfoBean.ContentBean.ListBean> productCacheList = productCache.getList();
            if (productCacheList != null && productCacheList.size() > 0) {
                showUserProducts(productCacheList);
            }
        } else {
            presenter.loadUserProducts(orderId);
        }
    }

    /**
     * Binds the child views; every other setter depends on them.
     */
    public void setOrderIdAndExpand(String orderId, ExpandLayout expandLayout) {
        this.orderId = orderId;
        this.expandLayout = expandLayout;
        initViews();
    }

    /**
     * 更新标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userLableRefresh(TagStickEvent event) {
        final String tagName = event.getTagName();
        if (!TextUtils.isEmpty(tagName)) {
            EventBus.getDefault().removeStickyEvent(event);
            final List<String> tagList = Arrays.asList(tagName.split(","));
            labels.clear();
            for (int i = 0; i < tagList.size(); i++) {
                final String eachTag = tagList.get(i);
                if (i < 2) {
                    labels.add(eachTag);
                }
            }
            if (tagAdapter != null) {
                tagAdapter.c();
            }
        }
    }

    private Context context;

    public UserInfoView(Context context) {
        this(context, null);
    }

    public UserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
        layoutInflater.inflate(R.layout.layout_order_user, this, true);
        // Created and attached in the constructor, so it is ready before setGdstatusName asks it
        // to load.
        presenter = new UserInfoPresenter();
        presenter.attachView(this.context, this);
    }

    private void initViews() {
        customerNameText = findViewById(R.id.tvPersonName);
        callPhoneButton = findViewById(R.id.ivCallPhone);
        addressEdit = findViewById(R.id.etAddress);
        mapButton = findViewById(R.id.ivGoMap);
        tagFlowLayout = findViewById(R.id.flowLayout);
        rootLayout = findViewById(R.id.userInfo_root);
        addTagButton = findViewById(R.id.addTag);
        goodsRecycler = findViewById(R.id.goodsRecyclerView);
        // The override gives each product row full width and wrap-content height by default.
        final RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        goodsRecycler.setLayoutManager(layoutManager);
        goodsRecycler.addItemDecoration(new SpacesItemDecoration(2));
        layoutManager.setSmoothScrollbarEnabled(true);
        goodsRecycler.setHasFixedSize(true);
        goodsRecycler.setNestedScrollingEnabled(false);
        productAdapter = new ProductAdapter(context, products, R.layout.adapter_product);
        goodsRecycler.setAdapter(productAdapter);
    }

    /**
     * UNSPECIFIED specs let the root report its full content height, which then becomes the
     * ExpandLayout's layout height.
     */
    private void updateExpandHeight() {
        final int wMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rootLayout.measure(wMeasureSpec, hMeasureSpec);
        final int newHeight = rootLayout.getMeasuredHeight();
        final ViewGroup.LayoutParams params = expandLayout.getLayoutParams();
        params.height = newHeight;
        expandLayout.setLayoutParams(params);
    }

    /**
     * 删除产品
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void goodsListRefresh(DeleteProductVoEvent event) {
        final String tag = event.getTag();
        if ("删除产品".equals(tag)) {
            final int index = event.getIndex();
            EventBus.getDefault().removeStickyEvent(event);
            if (productAdapter.getData() != null) {
                productAdapter.removeItem(index);
            }
            final MMKV mmkv = MMKV.defaultMMKV();
            final ProductInfoBean.ContentBean productCache = mmkv.decodeParcelable(orderId.concat("-").concat("userInfoProduct"), ProductInfoBean.ContentBean.class);
            final List<ProductInfoBean.ContentBean.ListBean> list = productCache.getList();
            list.remove(index);
            productCache.setList(list);
            mmkv.encode(orderId.concat("-").concat("userInfoProduct"), productCache);
            updateExpandHeight();
        }
    }

    /**
     * Slashes are stripped from the address, so "a/b" becomes "ab". Labels are appended without
     * clearing the list first. The click listeners capture contentBean, so they use this call's
     * customer data.
     */
    @Override
    public void showUser(UserInfoBean.ContentBean contentBean) {
        //客户名
        setCustomerName(contentBean.getConsumername());

        //地址
        String address = contentBean.getConsumeraddress();
        if (!TextUtils.isEmpty(address)) {
            address = address.replaceAll("/", "");
        } else {
            address = "";
        }
        setAddress(address);
        //标签
        final String label = contentBean.getLabel();
        if (!TextUtils.isEmpty(label)) {
            final String[] labelArray = label.split(",");
            for (int i = 0; i < labelArray.length; i++) {
                if (i < 2) {
                    final String eachLabel = labelArray[i];
                    labels.add(eachLabel);
                }
            }
        }
        tagAdapter = new TagAdapter<String>(labels) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                ButtonBgUi tvTag = (ButtonBgUi) layoutInflater.inflate(R.layout.layout_flow_tv, tagFlowLayout, false);
                tvTag.setText(s);
                return tvTag;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        // The portrait screen opens editable when the orderId flag is set, read-only when
        // statusName equals the literal checked below, and otherwise only a toast is shown.
        addTagButton.setOnClickListener(v -> {
            if (MMKV.defaultMMKV().decodeBool(orderId)) {
                ARouter.getInstance().build("/OrderCenter/UserPortraitsActivity").withString("customer", contentBean.getConsumername())
                        .withString("address", addressEdit.getText().toString().trim())
                        .withBoolean("enable", true)
                        .withString("orderId", orderId)
                        .navigation();
            } else if ("已完工".equals(statusName)) {
                ARouter.getInstance().build("/OrderCenter/UserPortraitsActivity").withString("customer", contentBean.getConsumername())
                        .withString("address", addressEdit.getText().toString().trim())
                        .withBoolean("enable", false)
                        .withString("orderId", orderId)
                        .navigation();
            } else {
                ToastUtils.showInfoToast("当前状态下不可操作", true);
            }
        });
        //拨打电话
        callPhoneButton.setOnClickListener(v -> {
            final String contact = contentBean.getConsumercontact1();
            if (!TextUtils.isEmpty(contact)) {
                CallPhoneUtil.callPhone(context, contact);
            }
        });
        //地图导航
        mapButton.setOnClickListener(v -> {
            // Reads the current field text rather than contentBean, so unsaved edits are used for
            // navigation.
            final String address1 = addressEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(address1)) {
                NavigationUtil.showMapPicker(context, address1);
            }
        });

    }

    /**
     * Appends rather than replaces, so a second call adds the products again. The height is
     * recomputed only when the ExpandLayout is expanded.
     */
    @Override
    public void showUserProducts(List<ProductInfoBean.ContentBean.ListBean> list) {
        products.addAll(list);
        productAdapter.notifyDataSetChanged();
        if (expandLayout.isExpand()) {
            //更新包裹布局的高度
            updateExpandHeight();
        }
    }

    /**
     * 判断地址EditText是否需要处理滚动事件
     */
    private boolean isTextScrollable(EditText editText) {
        // scrollRange is the laid-out text height minus the visible text area. For example, 300 px
        // of text in a 200 px view with 50 px of compound padding gives 300 − 150 = 150, and at
        // scrollY 0 the check 0 < 149 returns true. Text shorter than the area gives a negative
        // range, and with scrollY 0 that returns false.
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        return scrollY > 0 || scrollY < scrollRange - 1;
    }
}
