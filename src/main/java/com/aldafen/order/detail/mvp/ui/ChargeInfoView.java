/*
 * Shows and stores an order's itemized charges: a RecyclerView of fee rows backed by FeeAdapter,
 * plus an amount field that holds the total. setOrderIdAndExpand must run first. It stores the
 * order id and status, registers three local broadcast receivers unless the status is "已完工",
 * builds the views, and then fills the rows from the order's MMKV "feeInfo" record or asks
 * ChargePresenter to load the charges. The receivers recompute the "清洗消毒费", "滤芯费" and "配件辅材费"
 * rows, and a sticky ServiceTypeEvent trims and pads the rows to fit a service type; these paths
 * end in saveFeeInfo, which writes the rows and the amount back to MMKV. The MMKV boolean stored
 * under the bare order id decides whether saveFeeInfo recomputes the field and whether the field
 * can be typed into.
 */
package com.aldafen.order.detail.mvp.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotra.library.logging.Logcat;
import com.aldafen.library.event.RefreshImageAdapterEvent;
import com.aldafen.library.event.SaveChargeEvent;
import com.aldafen.library.event.ServiceTypeEvent;
import com.aldafen.library.utils.DensityUtils;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.CashierInputFilter;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.LastInputEditText;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.FeeAdapter;
import com.aldafen.order.detail.entity.CleanFee;
import com.aldafen.order.detail.entity.FeeBean;
import com.aldafen.order.detail.entity.FeeVo;
import com.aldafen.order.detail.entity.HXFee;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.detail.mvp.presenter.ChargePresenter;
import com.aldafen.order.detail.mvp.view.ChargeView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the ChargeView for its own ChargePresenter, which the constructor attaches to it;
 * showFees and getAmount are the interface methods this view implements.
 */
public class ChargeInfoView extends LinearLayout implements ChargeView {

    private Context context;
    private RecyclerView recyclerView;
    private ChargePresenter presenter;


    private LastInputEditText amountEdit;

    private LinearLayout chargeContainer;
    /**
     * Prefix for every MMKV key used here, such as orderId + "feeInfo" and orderId +
     * "-productInfo". Used bare, it is the key of the boolean that gates editing and the
     * recomputed total.
     */
    private String orderId;
    /**
     * Latest cleaning fee for each broadcast tag. A later broadcast with the same tag replaces the
     * earlier entry, so the row total is a sum over distinct tags. Nothing in this class removes
     * entries.
     */
    private HashMap<Integer, CleanFee> cleanFees = new HashMap<>();
    /**
     * Same per-tag store as cleanFees, fed by the "com.bgp.lxfee" broadcasts.
     */
    private HashMap<Integer, HXFee> lxfees = new HashMap<>();
    /**
     * Last value passed to setZong. If it is empty, showFees stores "0.00" instead.
     */
    private String total;
    /**
     * Container that adjustExpandHeight resizes after a service-type change. It is supplied
     * through setOrderIdAndExpand.
     */
    private ExpandLayout expandLayout;
    /**
     * Created in initViews, so it stays null until setOrderIdAndExpand has run; the receivers,
     * saveFeeInfo and updateUi all read it.
     */
    private FeeAdapter feeAdapter;
    /**
     * Compared against "已完工" throughout. For that status, no receivers are registered,
     * setAdapterData appends nothing, and the total is recomputed from the rows instead of read
     * from storage.
     */
    private String orderStatus;
    /**
     * Last service type applied by updateUi; it starts empty.
     */
    private String serviceType = "";
    /**
     * Set when onDetachedFromWindow unregisters the three receivers. onAttachedToWindow registers
     * them again only after such a release, so a plain attach never registers them twice.
     */
    private boolean feeReceiversReleased;

    public ChargeInfoView(Context context) {
        this(context, null);
    }

    /**
     * The presenter is attached before the layout is inflated. Child views are looked up in
     * initViews, not here, so amountEdit and feeAdapter stay null until setOrderIdAndExpand calls
     * it.
     */
    public ChargeInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        presenter = new ChargePresenter();
        presenter.attachView(context, this);
        LayoutInflater.from(this.context).inflate(R.layout.layout_charges_view, this, true);
    }

    //添加头部视图
    private void setFeeHeader(RecyclerView view) {
        // Inflated with attachToRoot false because the adapter places the header, not the
        // RecyclerView.
        View header = LayoutInflater.from(context).inflate(R.layout.adapter_fee_head, view, false);
        feeAdapter.setHeadView(header);
    }

    /**
     * Returns whatever list FeeAdapter.getFeeList gives. The receivers edit that same list in
     * place with set and then call notifyDataSetChanged.
     */
    public List<FeeBean.ContentBean> getAdapterData1() {
        return feeAdapter.getFeeList();
    }

    /**
     * 清洗消毒费广播接收
     */
    BroadcastReceiver cleanFeeReceiver = new BroadcastReceiver() {
        // Handles "com.bgp.cleanfee". It stores the sent amount and count under the tag, sums all
        // stored entries, and rewrites the "清洗消毒费" row with the summed total in zong and the
        // summed count in num, keeping the row's price. Example: tags 1 and 2 send 30.0 with count
        // 1 and 20.0 with count 2, giving zong "50.0" and num "3". A later broadcast from tag 1
        // with 10.0 gives "30.0".
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to tag -1, amount 0 and count 0, so a bare broadcast still
            // adds or replaces the entry under -1.
            int tag = intent.getIntExtra("tag",-1);
            double amount = intent.getDoubleExtra("amount",0);
            int number = intent.getIntExtra("num",0);
            boolean isInit = intent.getBooleanExtra("isInit",false);
            Logcat.c("清洗消毒费tag:" + tag + "金额：" + amount+"数量："+number+"是否初始化"+isInit);
            //根据tag，将其放进集合,并计算总金额

            CleanFee cleanFee = new CleanFee(number, amount);
            // put replaces any earlier entry for the same tag, so repeated broadcasts from one
            // source are not counted twice.
            cleanFees.put(tag, cleanFee);
            if (cleanFees != null && cleanFees.size() > 0) {
                double total = 0.00;
                int num = 0;
                Iterator<Map.Entry<Integer, CleanFee>> it = cleanFees.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, CleanFee> entry = it.next();
                    CleanFee fee = entry.getValue();
                    double money = 0.00;
                    money = fee.getAmount();
                    total += money;
                    num += fee.getNum();
                }
                // Every row named "清洗消毒费" is replaced. If no such row exists, the list is left as
                // it is.
                List<FeeBean.ContentBean> data = feeAdapter.getFeeList();
                int replace = -1;
                FeeBean.ContentBean feeBean = new FeeBean.ContentBean();
                for (int i = 0; i < data.size(); i++) {
                    FeeBean.ContentBean bean = data.get(i);
                    String name = bean.getName();
                    if ("清洗消毒费".equals(name)) {
                        feeBean.setName("清洗消毒费");
                        feeBean.setPrice(bean.getPrice());
                        // Example: on an initializing broadcast, a row showing "80" keeps "80"
                        // even if the stored entries sum to 50.0, while a row showing "" or "0"
                        // takes "50.0". Double.valueOf throws NumberFormatException if the shown
                        // zong is not numeric.
                        if (isInit){
                            //如果是初始化并且总金额为0的话就先用ui上展示的赋值，要是有变化的话就用总金额
                            if (!TextUtils.isEmpty(bean.getZong()) && Double.valueOf(bean.getZong()) > 0.00){
                                feeBean.setZong(bean.getZong());
                            }else {
                                feeBean.setZong(String.valueOf(total));
                            }

                        }else {
                            feeBean.setZong(String.valueOf(total));
                        }
                        //使用zong,存已经合计的金额
                        feeBean.setNum(String.valueOf(num));
                        replace = i;
                        if (replace >= 0) {
                            // A new bean replaces the row instead of editing it. Only name, price,
                            // zong and num carry over, so any other field of the old row is
                            // dropped.
                            data.set(i, feeBean);
                            feeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Runs after every broadcast, even when no matching row exists, so the stored
                // record and the amount field are refreshed in either case.
                saveFeeInfo();
            }
        }
    };

    /**
     * 滤芯费广播接收
     */
    BroadcastReceiver filterFeeReceiver = new BroadcastReceiver() {
        // Same flow as the cleaning receiver, but for "com.bgp.lxfee" broadcasts: it sums into
        // lxfees and rewrites only rows named "滤芯费".
        @Override
        public void onReceive(Context context, Intent intent) {
            int tag = intent.getIntExtra("tag",-1);
            double amount = intent.getDoubleExtra("amount",0);
            int number = intent.getIntExtra("num",0);
            boolean isInit = intent.getBooleanExtra("isInit",false);
            Logcat.c("滤芯费tag:" + tag + "金额：" + amount+"数量："+number+"是否初始化"+isInit);
            //根据tag，将其放进集合,并计算总金额

            HXFee lxfee = new HXFee(number, amount);
            lxfees.put(tag, lxfee);
            if (lxfees != null && lxfees.size() > 0) {
                double total = 0.00;
                int num = 0;
                Iterator<Map.Entry<Integer, HXFee>> it = lxfees.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<Integer, HXFee> entry = it.next();
                    HXFee fee = entry.getValue();
                    double money = 0.00;
                    money = fee.getAmount();
                    total += money;
                    num += fee.getNum();
                }
                List<FeeBean.ContentBean> data = feeAdapter.getFeeList();
                int replace = -1;
                FeeBean.ContentBean feeBean = new FeeBean.ContentBean();
                for (int i = 0; i < data.size(); i++) {
                    FeeBean.ContentBean bean = data.get(i);
                    String name = bean.getName();
                    if ("滤芯费".equals(name)) {
                        feeBean.setName("滤芯费");
                        feeBean.setPrice(bean.getPrice());
                        // Same isInit rule as the cleaning row: a positive displayed zong beats
                        // the recomputed sum only on an initializing broadcast.
                        if (isInit){
                            //如果是初始化并且总金额为0的话就先用ui上展示的赋值，要是有变化的话就用总金额
                            if (!TextUtils.isEmpty(bean.getZong()) && Double.valueOf(bean.getZong()) > 0.00){
                                feeBean.setZong(bean.getZong());
                            }else {
                                feeBean.setZong(String.valueOf(total));
                            }

                        }else {
                            feeBean.setZong(String.valueOf(total));
                        }
                        //使用zong,存已经合计的金额
                        feeBean.setNum(String.valueOf(num));
                        replace = i;
                        if (replace >= 0) {
                            // The replacement bean again carries only name, price, zong and num
                            // from the old row.
                            data.set(i, feeBean);
                            feeAdapter.notifyDataSetChanged();
                        }
                    }
                }
                saveFeeInfo();
            }
        }
    };


    /**
     * 配件辅材费广播接收
     */
    BroadcastReceiver accessoryFeeReceiver = new BroadcastReceiver() {
        // Handles "com.bgp.peijianfee". It does not use amounts from the intent; it rebuilds the
        // total from the ProductInfo that MMKV holds under orderId + "-productInfo", adding every
        // s_price of every peijian entry of every product and counting empty prices as 0.00.
        // Example: prices "12.5", "" and "7.5" give zong "20.0".
        @Override
        public void onReceive(Context context, Intent intent) {
            int num = intent.getIntExtra("size", -1);
            double total = 0.00;
            // orderId is set here because this receiver is registered only in setOrderIdAndExpand,
            // after the id is assigned, or on reattach after a release that required a non-null
            // id. With no stored ProductInfo, the total stays 0.0.
            ProductInfo productInfo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
            if (productInfo != null) {
                List<ProductInfoBean.ContentBean.ListBean> mData = productInfo.getData();
                if (mData != null && mData.size() > 0) {
                    for (ProductInfoBean.ContentBean.ListBean listBean : mData) {
                        List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijian = listBean.getPeijian();
                        if (peijian != null && peijian.size() > 0) {
                            for (ProductInfoBean.ContentBean.ListBean.PeijianBean peijianBean : peijian) {
                                String s_price = peijianBean.getS_price();
                                if (TextUtils.isEmpty(s_price)) {
                                    s_price = "0.00";
                                }
                                // Double.valueOf throws NumberFormatException on a non-numeric
                                // price, which ends the receiver before the row or the store is
                                // touched.
                                total += Double.valueOf(s_price);
                            }
                        }
                    }
                }
            }
            //取出Adapter里数据序列化到本地
            List<FeeBean.ContentBean> beanList = feeAdapter.getFeeList();
            int removePosition = -1;
            FeeBean.ContentBean feeBean = new FeeBean.ContentBean();
            for (int i = 0; i < beanList.size(); i++) {
                FeeBean.ContentBean bean = beanList.get(i);
                String name = bean.getName();
                if ("配件辅材费".equals(name)) {
                    feeBean.setName("配件辅材费");
                    feeBean.setPrice(bean.getPrice());
                    // num is set to "1" because zong already holds the summed price of all parts.
                    feeBean.setZong(String.valueOf(total));
                    //使用zong,存已经合计的金额
                    feeBean.setNum("1");
                    removePosition = i;
                    if (removePosition >= 0) {
                        beanList.set(removePosition, feeBean);
                        feeAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Persists the rewritten row and, when the MMKV flag is set, refreshes the field.
            saveFeeInfo();
        }
    };

    /**
     * Sums zong over all rows, counting empty as 0.00, and shows the result through setZong, which
     * also updates total. Example: zong values "30", "" and "12.5" show "42.5". Unlike
     * saveFeeInfo, it neither checks the MMKV flag nor writes to storage.
     */
    private void updateTotal() {
        List<FeeBean.ContentBean> mData = feeAdapter.getFeeList();
        double total = 0.00;
        if (mData != null && mData.size() > 0) {
            for (FeeBean.ContentBean mDatum : mData) {
                String numMoneyStr = mDatum.getZong();
                if (TextUtils.isEmpty(numMoneyStr)){
                    numMoneyStr = "0.00";
                }
                double numMoney = Double.valueOf(numMoneyStr);
                total+=numMoney;
            }
        }
        setZong(String.valueOf(total));
    }

    /**
     * Looks up the child views and builds the list. It must run once, after orderId is set,
     * because the FeeAdapter is created with that id and the touch guard on amountEdit reads it.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recyclerNeed);
        amountEdit = findViewById(R.id.etAmount);

        chargeContainer = findViewById(R.id.chargeContent);
        setCanNotEditAndClick(amountEdit);
        //动态设置宽度
        ViewGroup.LayoutParams lp = chargeContainer.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // The width is the screen width minus 21dp converted to pixels; for example, if dp2px
        // returns 63px, a 1080px screen gives a width of 1017px.
        lp.width = screenWidth - DensityUtils.dp2px(context, 21f);
        chargeContainer.setLayoutParams(lp);
        //设置recyclerView
        RecyclerViewNoBugLinearLayoutManager wrapLinerLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        //设置列表方向
        wrapLinerLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(wrapLinerLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(spacesItemDecoration);
        // Any touch that reaches the list asks the list's parent not to intercept, so the nested
        // list keeps its own scroll gestures. Returning false leaves the touch to normal
        // RecyclerView handling.
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                //请求父控件不拦截
                rv.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });


        // Created only here, after orderId is set, because the adapter receives the order id.
        // setFeeHeader on the next lines needs this adapter to exist.
        feeAdapter = new FeeAdapter(context, 1, orderId);
        recyclerView.setAdapter(feeAdapter);
        setFeeHeader(recyclerView);
        wrapLinerLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Edits made inside the adapter reach storage through onDataChanged, which calls
        // saveFeeInfo.
        feeAdapter.setOnItemClickListener(new FeeAdapter.OnItemClickListener() {
            @Override
            public void onItemRemoved(int position) {
            }

            @Override
            public void onDataChanged() {
                saveFeeInfo();
            }
        });
    }

    /**
     * Each register method creates a fresh IntentFilter for one action on the app-local
     * LocalBroadcastManager, so only broadcasts sent through that manager in this process arrive.
     */
    private void registerCleanFeeReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bgp.cleanfee");
        mLocalBroadcastManager.registerReceiver(cleanFeeReceiver, filter);
    }

    /**
     * Listens for "com.bgp.lxfee" and feeds filterFeeReceiver.
     */
    private void registerFilterFeeReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bgp.lxfee");
        mLocalBroadcastManager.registerReceiver(filterFeeReceiver, filter);
    }


    /**
     * Listens for "com.bgp.peijianfee" and feeds accessoryFeeReceiver.
     */
    private void registerAccessoryFeeReceiver() {
        LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bgp.peijianfee");
        mLocalBroadcastManager.registerReceiver(accessoryFeeReceiver, filter);
    }


    //保存费用信息
    private void saveFeeInfo() {
        // Rebuilds the stored FeeVo from the current rows. It reuses the record under orderId +
        // "feeInfo" when one exists, so that record's other fields survive, and sums every zong
        // into max, counting empty as "0". Example: rows with zong "30", "" and "12.5" are stored
        // as "30", "0" and "12.5" and give max 42.5.
        MMKV mmkv = MMKV.defaultMMKV();

        FeeVo feeVo = mmkv.decodeParcelable(orderId.concat("feeInfo"), FeeVo.class);
        if (feeVo == null) {
            feeVo = new FeeVo();
        }
        List<FeeBean.ContentBean> mData = feeAdapter.getFeeList();
        double max = 0.00;
        List<FeeVo.CommomFee> commomFeeList = new ArrayList<>();
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                FeeBean.ContentBean contentBean = mData.get(i);
                FeeVo.CommomFee commomFee = new FeeVo.CommomFee();
                String name = contentBean.getName();
                String num = contentBean.getNum();
                String price = contentBean.getPrice();
                String zong = contentBean.getZong();
                commomFee.setName(name);
                commomFee.setNum(num);
                commomFee.setPrice(price);
                if (TextUtils.isEmpty(zong)) {
                    zong = "0";
                }
                commomFee.setZong(zong);
                commomFeeList.add(commomFee);
                double zongDou = Double.valueOf(zong);
                max += zongDou;
            }
        }
        //将合计金额赋值显示
        if (mmkv.decodeBool(orderId)) {
            amountEdit.setText(String.valueOf(max));
        }

        feeVo.setCommomFeeList(commomFeeList);
        // Read after the optional setText, so allamount equals the sum when the flag is set. If
        // initAmountInput's watcher is installed, that setText has already written the same value
        // to storage, and the encode below stores it again along with the rows.
        String allamount = amountEdit.getText().toString();
        feeVo.setAllamount(allamount);

        mmkv.encode(orderId.concat("feeInfo"), feeVo);
        // Posts a sticky RefreshImageAdapterEvent tagged "收费" only for a non-empty amount above
        // zero: "0.0" posts nothing, while "42.5" does. Because the event is sticky, subscribers
        // that register later also receive it.
        if (!TextUtils.isEmpty(allamount)) {
            if (Double.valueOf(allamount) > 0.00) {
                EventBus.getDefault().postSticky(new RefreshImageAdapterEvent("收费"));
            }
        }
    }

    /**
     * Registers with EventBus on each attach if not already registered. Because updateUi takes
     * sticky events, a pending ServiceTypeEvent is delivered at registration. Receivers are
     * registered again only when a previous detach released them.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (feeReceiversReleased) {
            feeReceiversReleased = false;
            registerCleanFeeReceiver();
            registerFilterFeeReceiver();
            registerAccessoryFeeReceiver();
        }
    }

    /**
     * Always unregisters from EventBus. The receivers are released only when orderId is set and
     * the status is not "已完工", mirroring the status check under which setOrderIdAndExpand
     * registered them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (orderId != null && !"已完工".equals(orderStatus)) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
            manager.unregisterReceiver(cleanFeeReceiver);
            manager.unregisterReceiver(filterFeeReceiver);
            manager.unregisterReceiver(accessoryFeeReceiver);
            feeReceiversReleased = true;
        }
    }

    /**
     * On the main thread, a SaveChargeEvent tagged "保存费用" asks the presenter to save this order's
     * charges; other tags are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveChargeFee(SaveChargeEvent saveChargeEvent) {
        if (saveChargeEvent != null && "保存费用".equals(saveChargeEvent.getTag())) {
            presenter.saveCharges(orderId);
        }
    }

    @Override
    public String getAmount() {
        return amountEdit.getText().toString();
    }

    /**
     * On each touch, if the MMKV flag under orderId is false, the key listener is removed and a
     * toast is shown. Nothing here restores the listener, so typing stays disabled afterwards.
     * Returning false lets the touch continue to the EditText.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setCanNotEditAndClick(EditText editText) {
        editText.setOnTouchListener((v1, event) -> {
            if (!MMKV.defaultMMKV().decodeBool(orderId)) {
                editText.setKeyListener(null);
                ToastUtils.showInfoToast("当前状态不可操作", true);
            }
            return false;
        });
    }

    /**
     * 设置订单id
     *
     * @param orderId
     * @param expandLayout
     * @param orderStatus
     */
    public void setOrderIdAndExpand(String orderId, ExpandLayout expandLayout,String orderStatus) {
        // The id, container and status are stored first because receiver registration, initViews
        // and the storage key all read them. A stored record with rows fills the adapter;
        // presenter.loadCharges runs only when there is no record or it has no rows.
        this.orderId = orderId;
        this.expandLayout = expandLayout;
        this.orderStatus = orderStatus;
        if (!"已完工".equals(this.orderStatus)){
            registerCleanFeeReceiver();
            registerFilterFeeReceiver();
            registerAccessoryFeeReceiver();
        }
        initViews();
        //先读取本地的数据
        FeeVo feeVo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("feeInfo"), FeeVo.class);
        if (feeVo != null) {
            List<FeeVo.CommomFee> commomFeeList = feeVo.getCommomFeeList();
            if (commomFeeList != null && commomFeeList.size() > 0) {
                List<FeeBean.ContentBean> datas = new ArrayList<>();
                for (int i = 0; i < commomFeeList.size(); i++) {
                    FeeVo.CommomFee fee = commomFeeList.get(i);
                    FeeBean.ContentBean contentBean = new FeeBean.ContentBean();
                    contentBean.setName(fee.getName());
                    contentBean.setNum(fee.getNum());
                    contentBean.setPrice(fee.getPrice());
                    contentBean.setZong(fee.getZong());
                    datas.add(contentBean);
                }
                // setAdapterData appends only when the status is not "已完工", and the explicit
                // append below covers "已完工", so the rows are appended exactly once either way.
                setAdapterData(datas);
                if ("已完工".equals(this.orderStatus)){
                    feeAdapter.appendData(datas);
                }

            } else {
                presenter.loadCharges(orderId);
            }
            //如果订单是已完成，直接计算累计金额
            if ("已完工".equals(this.orderStatus)){
                updateTotal();
            }else {
                String allamount = feeVo.getAllamount();
                if (!TextUtils.isEmpty(allamount)) {
                    setZong(allamount);
                }
            }

        } else {
            // With nothing stored, the list starts empty and the presenter is asked to load the
            // charges for this order.
            presenter.loadCharges(orderId);
        }
    }

    /**
     * Keeps total and the field text in step. setText fires any watcher installed by
     * initAmountInput, which stores a non-empty value as allamount.
     */
    public void setZong(String amount) {
        this.total = amount;
        amountEdit.setText(amount);
    }


    /**
     * Appends instead of replacing, and does nothing for "已完工"; callers that need rows in that
     * status append through feeAdapter themselves.
     */
    public void setAdapterData(List<FeeBean.ContentBean> datas) {
        if (!"已完工".equals(orderStatus)){
            feeAdapter.appendData(datas);
        }

    }

    /**
     * Because this subscriber is sticky, a ServiceTypeEvent posted before this view registered is
     * delivered on registration. For "已完工", each such event is removed and not applied. Otherwise
     * only the "刷新费用UI" tag is removed and applied, and events with other tags stay sticky.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void updateUi(ServiceTypeEvent event) {
        String tag = event.getTag();
        if ("已完工".equals(orderStatus)){
            EventBus.getDefault().removeStickyEvent(event);
        }else {
            if ("刷新费用UI".equals(tag)) {
                //消耗掉粘性事件
                EventBus.getDefault().removeStickyEvent(event);
                // serviceType chooses which fee names are kept. An unknown type leaves the list
                // unchanged, but the height and storage steps at the end still run.
                String serviceType = event.getMsg();
                this.serviceType = serviceType;
                List<FeeBean.ContentBean> objects = new ArrayList<>();
                //按服务类型保留并补全对应的费用项
                if ("常规安装".equals(serviceType) || "以旧换新".equals(serviceType)) {
                    List<FeeBean.ContentBean> datas = feeAdapter.getFeeList();
                    if (datas != null && datas.size() > 0) {
                        // Iterator.remove lets rows be dropped while walking the list; removing
                        // through the list itself during a for-each would throw
                        // ConcurrentModificationException.
                        Iterator<FeeBean.ContentBean> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            FeeBean.ContentBean contentBean = iterator.next();
                            if ("配件辅材费".equals(contentBean.getName())
                                    || "打孔费".equals(contentBean.getName())
                                    || "其他费".equals(contentBean.getName())
                            ) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    // Checked apart from the size test, so an empty list is still padded with all
                    // allowed rows.
                    if (datas!=null) {
                        if (!containsFee(datas, "配件辅材费")) {
                            FeeBean.ContentBean configFee = new FeeBean.ContentBean();
                            configFee.setName("配件辅材费");
                            configFee.setNum("1");
                            configFee.setPrice("0");
                            configFee.setZong("0");
                            datas.add(configFee);
                        }
                        if (!containsFee(datas, "打孔费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("打孔费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "其他费")) {
                            FeeBean.ContentBean otherFee = new FeeBean.ContentBean();
                            otherFee.setName("其他费");
                            otherFee.setNum("1");
                            otherFee.setPrice("0");
                            otherFee.setZong("0");
                            datas.add(otherFee);
                        }
                        objects.addAll(datas);
                        // objects is a new list holding the same row objects, so replaceData
                        // receives a list distinct from the one getFeeList returned.
                        feeAdapter.replaceData(objects);
                    }

                } else if ("拆机".equals(serviceType)) {
                    // Kept names are "拆机费", "配件辅材费", "打孔费", "其他费" and "远程费"; missing ones are
                    // appended in the order "拆机费", "配件辅材费", "打孔费", "远程费", "其他费".
                    List<FeeBean.ContentBean> datas = feeAdapter.getFeeList();
                    if (datas != null && datas.size() > 0) {
                        Iterator<FeeBean.ContentBean> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            FeeBean.ContentBean contentBean = iterator.next();
                            if ("拆机费".equals(contentBean.getName())
                                    || "配件辅材费".equals(contentBean.getName())
                                    || "打孔费".equals(contentBean.getName())
                                    || "其他费".equals(contentBean.getName())
                                    || "远程费".equals(contentBean.getName())
                            ) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    if (datas!=null) {
                        if (!containsFee(datas, "拆机费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("拆机费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "配件辅材费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("配件辅材费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "打孔费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("打孔费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "远程费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("远程费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "其他费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("其他费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        objects.addAll(datas);
                        feeAdapter.replaceData(objects);
                    }

                } else if ("移机".equals(serviceType)) {
                    // Same as the "拆机" branch, with "移机费" in place of "拆机费" both in the kept names
                    // and first in the append order.
                    List<FeeBean.ContentBean> datas = feeAdapter.getFeeList();
                    if (datas != null && datas.size() > 0) {
                        Iterator<FeeBean.ContentBean> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            FeeBean.ContentBean contentBean = iterator.next();
                            if ("移机费".equals(contentBean.getName())
                                    || "配件辅材费".equals(contentBean.getName())
                                    || "打孔费".equals(contentBean.getName())
                                    || "其他费".equals(contentBean.getName())
                                    || "远程费".equals(contentBean.getName())
                            ) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    if (datas!=null) {
                        if (!containsFee(datas, "移机费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("移机费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "配件辅材费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("配件辅材费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "打孔费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("打孔费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "远程费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("远程费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "其他费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("其他费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        objects.addAll(datas);
                        feeAdapter.replaceData(objects);
                    }

                } else if ("机器鉴定".equals(serviceType)) {
                    // Kept names are "保外维修费", "配件辅材费", "其他费" and "远程费", with no "打孔费". Missing
                    // ones are appended in the order "保外维修费", "远程费", "配件辅材费", "其他费".
                    List<FeeBean.ContentBean> datas = feeAdapter.getFeeList();
                    if (datas != null && datas.size() > 0) {
                        Iterator<FeeBean.ContentBean> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            FeeBean.ContentBean contentBean = iterator.next();
                            if ("保外维修费".equals(contentBean.getName())
                                    || "配件辅材费".equals(contentBean.getName())
                                    || "其他费".equals(contentBean.getName())
                                    || "远程费".equals(contentBean.getName())
                            ) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    if (datas!=null) {
                        if (!containsFee(datas, "保外维修费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("保外维修费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "远程费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("远程费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "配件辅材费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("配件辅材费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "其他费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("其他费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        objects.addAll(datas);
                        feeAdapter.replaceData(objects);
                    }

                } else if ("性能维修".equals(serviceType) || "检修调试".equals(serviceType)) {
                    // Adds "滤芯费" to the names kept for "机器鉴定". Among the service-type branches,
                    // only this one and the next keep a "滤芯费" row, which filterFeeReceiver needs
                    // to have something to update.
                    List<FeeBean.ContentBean> datas = feeAdapter.getFeeList();
                    if (datas != null && datas.size() > 0) {
                        Iterator<FeeBean.ContentBean> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            FeeBean.ContentBean contentBean = iterator.next();
                            if ("保外维修费".equals(contentBean.getName())
                                    || "配件辅材费".equals(contentBean.getName())
                                    || "滤芯费".equals(contentBean.getName())
                                    || "其他费".equals(contentBean.getName())
                                    || "远程费".equals(contentBean.getName())
                            ) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    if (datas!=null) {
                        if (!containsFee(datas, "保外维修费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("保外维修费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "远程费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("远程费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "配件辅材费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("配件辅材费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "滤芯费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("滤芯费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "其他费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("其他费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        objects.addAll(datas);
                        feeAdapter.replaceData(objects);
                    }

                } else if ("产品保养".equals(serviceType) || "更换滤芯".equals(serviceType)) {
                    // The only branch that keeps "清洗消毒费", which cleanFeeReceiver rewrites. Missing
                    // rows are appended in the order "换芯服务费", "滤芯费", "清洗消毒费", "远程费", "其他费".
                    List<FeeBean.ContentBean> datas = feeAdapter.getFeeList();
                    if (datas != null && datas.size() > 0) {
                        Iterator<FeeBean.ContentBean> iterator = datas.iterator();
                        while (iterator.hasNext()) {
                            FeeBean.ContentBean contentBean = iterator.next();
                            if ("换芯服务费".equals(contentBean.getName())
                                    || "滤芯费".equals(contentBean.getName())
                                    || "清洗消毒费".equals(contentBean.getName())
                                    || "其他费".equals(contentBean.getName())
                                    || "远程费".equals(contentBean.getName())
                            ) {

                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    if (datas!=null) {
                        if (!containsFee(datas, "换芯服务费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("换芯服务费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "滤芯费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("滤芯费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "清洗消毒费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("清洗消毒费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "远程费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("远程费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        if (!containsFee(datas, "其他费")) {
                            FeeBean.ContentBean bean = new FeeBean.ContentBean();
                            bean.setName("其他费");
                            bean.setNum("1");
                            bean.setPrice("0");
                            bean.setZong("0");
                            datas.add(bean);
                        }
                        objects.addAll(datas);
                        feeAdapter.replaceData(objects);
                    }

                }
                // The height is remeasured only while the container is expanded; a collapsed
                // container keeps its layout params.
                if (expandLayout.isExpand())
                    adjustExpandHeight();
                // The zero rows added above are stored at once, so a later load from MMKV shows
                // the same rows for this type.
                saveFeeInfo();
            }
        }
    }

    @Override
    public void showFees(List<FeeBean.ContentBean> feeList) {
        List<FeeBean.ContentBean> oldList = new ArrayList<>();
        //拆分费用项与合计信息
        if (feeList.size() > 0) {
            String distanceFee = "0.0";
            for (int i = 0; i < feeList.size(); i++) {
                FeeBean.ContentBean item = feeList.get(i);
                if (item.getPrice() != null) {
                    oldList.add(item);
                } else {
                    distanceFee = item.getDistance_fee();
                    String total = item.getZong();
                    if (TextUtils.isEmpty(total)) {
                        // An empty total shows "0" instead of leaving the old text.
                        setZong("0");
                    } else {
                        setZong(total);
                    }
                }
            }
            List<FeeBean.ContentBean> items = new ArrayList<>();
            //固定远程费
            for (int i = 0; i < oldList.size(); i++) {
                FeeBean.ContentBean bean = oldList.get(i);
                // The "远程费" row takes the summary's distance fee as its zong, with num "1". If the
                // fee is empty or null, the row stays as loaded; with no summary row, "0.0" is
                // used. Example: distance_fee "15" gives that row zong "15".
                if ("远程费".equals(bean.getName()) && !TextUtils.isEmpty(distanceFee)) {
                    //设置小计
                    bean.setZong(distanceFee);
                    bean.setNum("1");
                }
                items.add(bean);
            }
            oldList.clear();
            // The stored allamount starts as the loaded total, or "0.00" when none was given. The
            // watcher installed there writes the shown text back only on its next change, or when
            // saveFeeInfo runs.
            initAmountInput(items, TextUtils.isEmpty(this.total) ? "0.00" : this.total);
        }
    }

    /**
     * Overwrites the stored record with a fresh FeeVo built from the given rows and amount, so no
     * earlier field of that record survives. It then installs the input filter and a watcher. The
     * rows reach the adapter here only for "已完工".
     */
    private void initAmountInput(List<FeeBean.ContentBean> items,
                                 String amount) {
        MMKV mmkv = MMKV.defaultMMKV();
        FeeVo feeVo = new FeeVo();
        List<FeeVo.CommomFee> commomFeeList = new ArrayList<>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                FeeBean.ContentBean contentBean = items.get(i);
                FeeVo.CommomFee fee = new FeeVo.CommomFee();
                fee.setName(contentBean.getName());
                fee.setNum(contentBean.getNum());
                fee.setPrice(contentBean.getPrice());
                fee.setZong(contentBean.getZong());
                commomFeeList.add(fee);
            }
        }
        feeVo.setCommomFeeList(commomFeeList);
        feeVo.setAllamount(amount);


        // Written before the watcher is added, so the watcher always finds a record to decode
        // under orderId + "feeInfo".
        mmkv.encode(orderId.concat("feeInfo"), feeVo);
        //限制金额输入格式
        InputFilter[] filters = {new CashierInputFilter()};
        amountEdit.setFilters(filters);
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is skipped, so clearing the field leaves the last stored allamount in
                // place. Each change decodes the stored record afresh, so values written by
                // saveFeeInfo are kept.
                String amount1 = s.toString().trim();
                if (amount1.length() > 0) {
                    //手动输入的金额保存到本地
                    MMKV mmkv = MMKV.defaultMMKV();
                    FeeVo feeVo2 = mmkv.decodeParcelable(orderId.concat("feeInfo"), FeeVo.class);
                    if (TextUtils.isEmpty(amount1)) {
                        amount1 = "0";
                    }
                    // Only allamount changes; the rows in the stored record stay as last saved.
                    feeVo2.setAllamount(amount1);
                    mmkv.encode(orderId.concat("feeInfo"), feeVo2);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For "已完工", the rows are shown and the field is set to the sum of their zong values. The
        // new watcher then writes that sum into storage as allamount.
        if ("已完工".equals(orderStatus)){
            feeAdapter.appendData(items);
            updateTotal();
        }

    }
    /**
     * 指定集合中包不包含指定名字的数据
     */
    public boolean containsFee(List<FeeBean.ContentBean> datas, String targetName) {
        if (datas != null && datas.size() > 0) {
            for (FeeBean.ContentBean datum : datas) {
                if (datum.getName().equals(targetName)) return true;
            }
        }
        return false;
    }

    /**
     * Measures this view with UNSPECIFIED width and height, which gives its full wanted size with
     * no limit, and copies the measured height onto expandLayout so the expanded container fits
     * the new row count. Example: if the rows now measure 640px, expandLayout's height becomes
     * 640px.
     */
    private void adjustExpandHeight() {
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = expandLayout.getLayoutParams();
        layoutParams.height = measuredHeight;
        expandLayout.setLayoutParams(layoutParams);
    }
}
