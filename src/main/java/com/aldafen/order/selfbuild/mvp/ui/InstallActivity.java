/*
 * Runs the completion form for a self-built installation order, keyed by orderId. The form has
 * customer details, up to seven service cards, attachments, accessories and a fee breakdown. Each
 * section is read first from MMKV under keys built from orderId ("selfOrderUser-", "-orderInfo",
 * "-productInfo", "-FeeData", "-attachmentInfo"). If a key is missing, the presenter is asked to
 * load it, and its callbacks (showViewInfo, showCompleteAzOrder, loadPjfc, showFeeView) cache and
 * render the result. Each InstallView card edits one entry of the cached content list by index and
 * re-encodes the whole order after every change. Save and commit recompute fees and hand off to
 * the presenter; loadFid and loadFidNotip then write server ids back into the cache.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
import com.aldafen.library.event.DeleteProductInfoVoEvent;
import com.aldafen.library.event.NotifyGoodsEvent;
import com.aldafen.library.hipermission.HiPermission;
import com.aldafen.library.hipermission.PermissionCallback;
import com.aldafen.library.hipermission.PermissionItem;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.HtmlStrUtil;
import com.aldafen.library.utils.ScreenUtils;
import com.aldafen.library.utils.StringUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.AttachImageItem;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.LastInputEditText;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.RequiredTextView;
import com.aldafen.library.widget.SpacesItemDecoration;
import com.aldafen.library.widget.datepicker.CustomDatePicker;
import com.aldafen.library.widget.datepicker.DateFormatUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.PeiJianAdapter;
import com.aldafen.order.detail.entity.ProductInfo;
import com.aldafen.order.detail.entity.ProductInfoBean;
import com.aldafen.order.selfbuild.entity.CompleteAzOrderInfo;
import com.aldafen.order.selfbuild.entity.FeeData;
import com.aldafen.order.selfbuild.entity.FeeInfoVo;
import com.aldafen.order.selfbuild.entity.InstallOrderVo;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.SelfOrderUserVo;
import com.aldafen.order.selfbuild.mvp.presenter.InstallPresenter;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.view.ScanActivityDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 施工完工单
 */
@Route(path = "/OrderCenter/InstallActivity")
@CreatePresenter(presenter = {InstallPresenter.class})
public class InstallActivity extends BaseMvpActivity implements com.aldafen.order.selfbuild.mvp.view.InstallView {

    private HeaderBar mHead;
    private ExpandLayout mAttachmentExpandLayout;
    private TextView mTvUserName;
    private TextView mTvPhone1;
    private TextView mTvAddress;
    private ButtonBgUi mBtAddSrevice;
    private ImageView mIvAttachmentState;
    private ImageView mIvServiceState;
    private PeiJianAdapter mPeiJianAdapter;
    // Backing list shared with mPeiJianAdapter. It is always changed in place with clear and
    // addAll, never reassigned, so the adapter keeps the same list reference and
    // notifyDataSetChanged shows the new rows.
    private List<ProductInfoBean.ContentBean.ListBean> mProductBeans =new ArrayList<>();
    private RecyclerView mProductRecyclerView;
    private LinearLayout mAttachmentRoot;
    @PresenterVariable
    private InstallPresenter mInstallPresenter;
    private ImageView mIvAccessoriesState;
    private ExpandLayout mAccessoriesExpandLayout;
    private ImageView mIvFeeState;
    private ExpandLayout mFeeExpandLayout;
    private LastInputEditText mEtpjfcf;
    private LastInputEditText mEtyjf;
    private LastInputEditText mEtcjf;
    private LastInputEditText mEtdkf;
    private LastInputEditText mEtycf;
    private LastInputEditText mEtCount;
    private LastInputEditText mEtqtf;
    private TextView mTvPhone2;
    private TextView mTvDetailAddress;
    private ImageView mIvUserState;
    private ExpandLayout mUserExpandLayout;
    private ButtonBgUi mBtSave;
    private ButtonBgUi mBtCommit;
    // Fee rows whose visibility InstallView switches for the shared serviceType. Hiding a row does
    // not clear its field; only the per-type sums in calculateFee and calculateAmountFee decide
    // which fields count toward the total.
    private RelativeLayout mRlpjfcf;
    private RelativeLayout mRlyjf;
    private RelativeLayout mRlcjf;
    private RelativeLayout mRldkf;
    private RelativeLayout mRlycf;
    private RelativeLayout mRlqtf;
    private ButtonBgUi mBtLookPdf;
    @Autowired
    public boolean enable;
    private LinearLayout mServiceRootView;
    private ExpandLayout mServiceExpandLayout;
    private LinearLayout mLlBt;
    // Service type shared by the activity and every InstallView card, because the cards are inner
    // classes. It chooses which rows are visible, which fees are summed and where a history
    // barcode is stored. It stays "" until the cache, the server reply or the service popup sets
    // it.
    private String serviceType="";

    @Override
    protected int getContentView() {
        return R.layout.activity_install;
    }


    // Measures the layout with both dimensions UNSPECIFIED to get its full content height, then
    // pins params.height to that value. Callers use it only while the section is expanded and
    // after adding or removing children, so the open section grows or shrinks to fit its new
    // content.
    private void calculateHeight(ExpandLayout expandLayout) {
        expandLayout.measure(View.MeasureSpec.makeMeasureSpec
                (0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec
                (0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = expandLayout.getMeasuredHeight();
        ViewGroup.LayoutParams params = expandLayout.getLayoutParams();
        params.height = measuredHeight;
        expandLayout.setLayoutParams(params);
    }

    // Looks up every view, wires the listeners, fills each section from the cache or asks the
    // presenter, and finally applies the enable flag. It reads orderId throughout, so it must run
    // after that field is set; init calls it after showContent.
    private void initView() {
        mHead = findViewById(R.id.head);
        mLlBt = findViewById(R.id.llBt);
        //保存
        mBtSave = findViewById(R.id.btSave);
        //提交
        mBtCommit = findViewById(R.id.btCommit);
        mBtLookPdf = findViewById(R.id.btLookPdf);

        //用户信息
        mIvUserState = findViewById(R.id.ivUserState);
        mUserExpandLayout = findViewById(R.id.userExpandLayout);
        mTvUserName = findViewById(R.id.tvUserName);
        mTvPhone1 = findViewById(R.id.tvPhone1);
        mTvPhone2 = findViewById(R.id.tvPhone2);
        mTvAddress = findViewById(R.id.tvAddress);
        mTvDetailAddress = findViewById(R.id.tvDetailAddress);

        //安装完工项
        mIvServiceState = findViewById(R.id.ivServiceState);
        mServiceExpandLayout = findViewById(R.id.serviceExpandLayout);

        //附件信息
        mAttachmentRoot = findViewById(R.id.attachment_root);
        mIvAttachmentState = findViewById(R.id.ivAttachmentState);
        mAttachmentExpandLayout = findViewById(R.id.attachmentExpandLayout);

        //配件辅材信息
        mIvAccessoriesState = findViewById(R.id.ivAccessoriesState);
        mAccessoriesExpandLayout = findViewById(R.id.accessoriesExpandLayout);
        mProductRecyclerView = findViewById(R.id.productRecyclerView);

        //费用明细
        mIvFeeState = findViewById(R.id.ivFeeState);
        mFeeExpandLayout = findViewById(R.id.feeExpandLayout);
        //配件辅材费用
        mRlpjfcf = findViewById(R.id.rlpjfcf);
        mEtpjfcf = findViewById(R.id.etpjfcf);
        //移机费用
        mRlyjf = findViewById(R.id.rlyjf);
        mEtyjf = findViewById(R.id.etyjf);
        //其他费用
        mRlqtf = findViewById(R.id.rlqtf);
        mEtqtf = findViewById(R.id.etqtf);
        //远程费用
        mRlycf = findViewById(R.id.rlycf);
        mEtycf = findViewById(R.id.etycf);
        //打孔费用
        mRldkf = findViewById(R.id.rldkf);
        mEtdkf = findViewById(R.id.etdkf);
        //拆机费用
        mRlcjf = findViewById(R.id.rlcjf);
        mEtcjf = findViewById(R.id.etcjf);
        //总计
        mEtCount = findViewById(R.id.etCount);

        //安装完工项容器
        mServiceRootView = findViewById(R.id.serviceRootView);
        //添加安装完工项
        mBtAddSrevice = findViewById(R.id.btAddSrevice);

        // The header back button does the same as onBackPressed: it reopens the user-info screen
        // for this order with the same tag and enable flag, then closes this screen.
        mHead.getLeftView().setOnClickListener(v -> {
            ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity")
                    .withString("orderId",orderId)
                    .withString("tag","自建安装单")
                    .withBoolean("enable",enable)
                    .navigation();
            finish();
        });
        mProductRecyclerView = findViewById(R.id.productRecyclerView);
        // Anonymous layout manager that gives each new row MATCH_PARENT width and WRAP_CONTENT
        // height, so accessory rows span the list width.
        LinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(
                this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProductRecyclerView.setLayoutManager(linearLayoutManager);
        mProductRecyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // The adapter receives the shared mProductBeans list, the order id and the accessories
        // ExpandLayout it belongs to.
        mPeiJianAdapter = new PeiJianAdapter(this, mProductBeans,R.layout.adapter_peijian);
        mPeiJianAdapter.setOrderId(orderId);
        mPeiJianAdapter.setExpandLayout(mAccessoriesExpandLayout);
        mProductRecyclerView.setAdapter(mPeiJianAdapter);

        //基本信息展开收缩状态
        mIvUserState.setOnClickListener(v -> mUserExpandLayout.toggleExpand(mIvUserState));

        //安装完工项展开收缩状态
        mIvServiceState.setOnClickListener(v -> mServiceExpandLayout.toggleExpand(mIvServiceState));

        //附件信息展开收缩状态
        mIvAttachmentState.setOnClickListener(v -> mAttachmentExpandLayout.toggleExpand(mIvAttachmentState));

        //配件辅材信息展开收缩状态
        mIvAccessoriesState.setOnClickListener(v -> mAccessoriesExpandLayout.toggleExpand(mIvAccessoriesState));

        //费用明细
        mIvFeeState.setOnClickListener(v -> {
            mFeeExpandLayout.toggleExpand(mIvFeeState);
        });

        mBtAddSrevice.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }
            @Override
            protected void onSingleClick() {
                // Adds one service card. The new card's index is the current size of the cached
                // content list, so the InstallView constructor appends a blank entry at exactly
                // that index. Example: with 3 entries the new card gets index 3 and the list grows
                // to 4. Without a cached order or list it does nothing.
                InstallOrderVo installOrderVo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("-orderInfo"),InstallOrderVo.class);
                if (installOrderVo ==null){
                    return;
                }
                List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
                if (installContentVoList ==null){
                    return;
                }
                if (installContentVoList.isEmpty()){
                    InstallView installView = new InstallView(InstallActivity.this,0);
                    mServiceRootView.addView(installView);
                }else {
                    int count = installContentVoList.size();
                    // A limit of seven cards: at 7 or more entries only a warning is shown and no
                    // card or entry is added.
                    if (count>=7){
                        TipDialog.show(InstallActivity.this, "服务不能超过7个",TipDialog.TYPE.WARNING);
                    }else {
                        InstallView installView = new InstallView(InstallActivity.this,count);
                        mServiceRootView.addView(installView);
                    }
                }
                // Re-fits the expanded services section so the new card is visible.
                if (mServiceExpandLayout.isExpand()){
                    calculateHeight(mServiceExpandLayout);
                }
            }
        });

        // Each fee field recounts the displayed total on every change that leaves the field
        // non-empty. Emptying a field triggers no recount, so the total keeps its previous value
        // until some field changes again.
        mEtpjfcf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    calculateAmountFee();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Same recount trigger as the accessory fee field above; the remaining fee fields below
        // repeat this pattern.
        mEtqtf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    calculateAmountFee();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same recount trigger as the other fee fields.
        mEtdkf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    calculateAmountFee();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same recount trigger as the other fee fields.
        mEtcjf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    calculateAmountFee();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same recount trigger as the other fee fields.
        mEtyjf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    calculateAmountFee();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same recount trigger as the other fee fields.
        mEtycf.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    calculateAmountFee();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The PDF button is visible only in read-only mode. A report URL cached under orderId +
        // "-ReportPdf" opens the PDF viewer and closes this screen. Without a cached URL the
        // presenter's viewServiceReport is asked instead.
        mBtLookPdf.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                String pdfUrl = MMKV.defaultMMKV().decodeString(orderId.concat("-ReportPdf"));
                if (!TextUtils.isEmpty(pdfUrl)) {
                    ARouter.getInstance().build("/OrderCenter/LookPdfActivity")
                            .withString("pdfURL", pdfUrl)
                            .navigation();
                    finish();
                }else {
                    mInstallPresenter.viewServiceReport(orderId);
                }
            }

        });
        // All cache reads below are skipped when orderId is empty, which leaves every section
        // blank.
        if (StringUtil.isNotEmpty(orderId)){
            MMKV mmkv = MMKV.defaultMMKV();
            // Marks the order editable under the bare orderId key. The read-only branch at the end
            // of this method overwrites it with false, and the accessory list's touch interceptor
            // reads this flag.
            mmkv.encode(orderId,true);
            // Customer section: a cached copy is rendered directly. Otherwise loadUserInfo fetches
            // the data and showViewInfo renders and caches it.
            SelfOrderUserVo selfOrderUserVo = mmkv.decodeParcelable("selfOrderUser-"+orderId, SelfOrderUserVo.class);
            if (selfOrderUserVo ==null){
                mInstallPresenter.loadUserInfo(orderId);
            }else {
                String consumername = selfOrderUserVo.getConsumername();
                String phone1 = selfOrderUserVo.getConsumercontact1();
                String phone2 = selfOrderUserVo.getConsumercontact2();
                String provinceName = selfOrderUserVo.getProvinceName();
                String cityName = selfOrderUserVo.getCityName();
                String countyName = selfOrderUserVo.getCountyName();
                String xzAreaName = selfOrderUserVo.getXzAreaName();
                String consumeraddress = selfOrderUserVo.getConsumeraddress();
                mmkv.encode("selfOrderUser-"+orderId,selfOrderUserVo);
                if (StringUtil.isNotEmpty(consumername)){
                    mTvUserName.setText(consumername);
                }
                if (StringUtil.isNotEmpty(phone1)){
                    mTvPhone1.setText(phone1);
                }
                if (StringUtil.isNotEmpty(phone2)){
                    mTvPhone2.setText(phone2);
                }
                // Region names are joined without separators, and empty parts are skipped.
                // Example: province "A", empty city, county "C" and area "D" give "ACD".
                String address="";
                if (StringUtil.isNotEmpty(provinceName)){
                    address +=provinceName;
                }
                if (StringUtil.isNotEmpty(cityName)){
                    address+=cityName;
                }
                if (StringUtil.isNotEmpty(countyName)){
                    address+=countyName;
                }
                if (StringUtil.isNotEmpty(xzAreaName)){
                    address+=xzAreaName;
                }
                mTvAddress.setText(address);
                if (StringUtil.isNotEmpty(consumeraddress)){
                    mTvDetailAddress.setText(consumeraddress);
                }

            }
            // Service cards: with a cached order, one InstallView is built per cached entry in
            // index order, and the constructor reuses the entry already at each index. Without a
            // cache, loadCompleteAzOrder fetches the lines and showCompleteAzOrder builds the
            // cards.
            InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
            if (installOrderVo ==null){
                mInstallPresenter.loadCompleteAzOrder(orderId);
            }else {
                String serviceType = installOrderVo.getServiceType();
                List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
                if (!installContentVoList.isEmpty()){
                    // The shared serviceType is set before the loop because each card reads it
                    // while it is built to choose its rows and title.
                    if (!TextUtils.isEmpty(serviceType)){
                        this.serviceType =serviceType ;
                    }
                    for (int i=0;i<installContentVoList.size();i++){
                        InstallView installView = new InstallView(InstallActivity.this,i);
                        mServiceRootView.addView(installView);
                    }
                    if (mServiceExpandLayout.isExpand()){
                        calculateHeight(mServiceExpandLayout);
                    }
                }
            }

            // Accessories: a cached non-empty product list fills the adapter. A cached empty list
            // triggers loadProductInfo only when the first service entry has a non-empty spec. No
            // cache at all always triggers it.
            ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
            if (productInfo ==null){
                mInstallPresenter.loadProductInfo(orderId);
            }else {
                List<ProductInfoBean.ContentBean.ListBean> data = productInfo.getData();
                if (data!=null&&data.size()>0){
                    mProductBeans.clear();
                    mProductBeans.addAll(data);
                    mPeiJianAdapter.notifyDataSetChanged();
                    if (mAccessoriesExpandLayout.isExpand()){
                        calculateHeight(mAccessoriesExpandLayout);
                    }
                }else {
                    if (installOrderVo!=null){
                        List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
                        if (installContentVoList!=null&&!installContentVoList.isEmpty()){
                            InstallOrderVo.InstallContentVo installContentVo = installContentVoList.get(0);
                            String spec = installContentVo.getSpec();
                            if (StringUtil.isNotEmpty(spec)){
                                mInstallPresenter.loadProductInfo(orderId);
                            }
                        }
                    }
                }
            }
            // Fees: cached FeeData fills the total, then fills each fee field by exact name.
            // Setting a fee field fires its watcher, so for the four known service types the
            // cached amount shown first is replaced by a sum of the fields. Without a cache,
            // loadFeeInfo fetches the data and showFeeView fills it.
            FeeInfoVo feeInfoVo = mmkv.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
            if (feeInfoVo ==null){
                mInstallPresenter.loadFeeInfo(orderId);
            }else {
                String amount = feeInfoVo.getAmount();
                if (StringUtil.isNotEmpty(amount)){
                      mEtCount.setText(amount);
                }
                List<FeeInfoVo.FeeDTO> feeDTOList = feeInfoVo.getFeeDTOList();
                if (!feeDTOList.isEmpty()){
                    for (FeeInfoVo.FeeDTO feeDTO:feeDTOList){
                        String name = feeDTO.getName();
                        if (name.equals("配件辅材费")){
                            mEtpjfcf.setText(String.valueOf(feeDTO.getZong()));
                        }
                        if (name.equals("其他费")){
                            mEtqtf.setText(String.valueOf(feeDTO.getZong()));
                        }
                        if (name.equals("打孔费")){
                            mEtdkf.setText(String.valueOf(feeDTO.getZong()));
                        }
                        if (name.equals("拆机费")){
                            mEtcjf.setText(String.valueOf(feeDTO.getZong()));
                        }
                        if (name.equals("远程费")){
                            mEtycf.setText(String.valueOf(feeDTO.getZong()));
                        }
                        if (name.equals("移机费")){
                            mEtyjf.setText(String.valueOf(feeDTO.getZong()));
                        }
                    }
                }

            }
        }
        // Save: when a cached order exists, the presenter submits it with submitInstallOrderNoTip.
        // Then the fee values and total are written into the FeeData cache, and they are sent with
        // saveFeeInfo only once a service type is chosen.
        mBtSave.setOnClickListener(new CustomClickListener(1000) {

            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                InstallOrderVo installOrderVo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("-orderInfo"),InstallOrderVo.class);
                if (installOrderVo!=null){
                    mInstallPresenter.submitInstallOrderNoTip(orderId);
                }
                calculateFee();
                if (StringUtil.isNotEmpty(serviceType)){
                    mInstallPresenter.saveFeeInfo(serviceType,orderId);
                }
            }
        });

        // Commit: shows a wait dialog, writes the fee total and per-fee values from the fields
        // into the cache, then submits the order. This method never closes the dialog itself.
        mBtCommit.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {

                WaitDialog.show(InstallActivity.this, "信息提交中....");
                calculateFee();
                mInstallPresenter.submitInstall(orderId);
            }
        });
        // Read-only mode: disables adding services and every fee field, hides save and commit in
        // favour of the PDF button, and stores false under the orderId key.
        if (!enable){
            mBtAddSrevice.setEnabled(false);
            MMKV.defaultMMKV().encode(orderId,false);
            // While the orderId flag is false, this interceptor consumes every touch on the
            // accessory list and shows a toast, so no row reacts. If the flag reads true, touches
            // pass through to the rows.
            mProductRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    boolean product = MMKV.defaultMMKV().decodeBool(orderId);
                    if (product){
                        return false;
                    }else {
                        ToastUtils.showInfoToast("当前状态下不可操作", true);
                        return true;
                    }
                }
                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                }
                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }

            });
            mEtpjfcf.setEnabled(false);
            mEtyjf.setEnabled(false);
            mEtcjf.setEnabled(false);
            mEtdkf.setEnabled(false);
            mEtqtf.setEnabled(false);
            mEtycf.setEnabled(false);
            mEtCount.setEnabled(false);
            mBtSave.setVisibility(View.GONE);
            mBtCommit.setVisibility(View.GONE);
            mLlBt.setVisibility(View.GONE);
            mBtLookPdf.setVisibility(View.VISIBLE);
        }else {
            // Only editable screens listen for the accessory-fee broadcast, which refills the
            // accessory fee from product prices.
            receivePeijianBroadCast();
            mLlBt.setVisibility(View.VISIBLE);
            mBtLookPdf.setVisibility(View.GONE);
        }
    }


    // Presenter callback with customer data. Every field is copied into a new SelfOrderUserVo and
    // cached under "selfOrderUser-" + orderId, so the next visit renders from the cache without a
    // request. The fields are then rendered the same way as on the cached path in initView.
    @Override
    public void showViewInfo(SelfOrderUserInfo.ContentDTO data) {
        MMKV mmkv = MMKV.defaultMMKV();
        SelfOrderUserVo selfOrderUserVo = new SelfOrderUserVo();
        selfOrderUserVo.setOrderid(orderId);
        String consumername = data.getConsumername();
        selfOrderUserVo.setConsumername(consumername);
        String serviceName = data.getServiceName();
        selfOrderUserVo.setServiceName(serviceName);
        String yuyueTime = data.getYuyueTime();
        selfOrderUserVo.setYuyueTime(yuyueTime);
        String consumercontact1 = data.getConsumercontact1();
        selfOrderUserVo.setConsumercontact1(consumercontact1);
        String consumercontact2 = data.getConsumercontact2();
        selfOrderUserVo.setConsumercontact2(consumercontact2);
        String provinceName = data.getProvinceName();
        selfOrderUserVo.setProvinceName(provinceName);
        String cityName = data.getCityName();
        selfOrderUserVo.setCityName(cityName);
        String countyName = data.getCountyName();
        selfOrderUserVo.setCountyName(countyName);
        String xzAreaName = data.getXzAreaName();
        selfOrderUserVo.setXzAreaName(xzAreaName);
        String consumeraddress = data.getConsumeraddress();
        selfOrderUserVo.setConsumeraddress(consumeraddress);
        String enduserCode = data.getEnduserCode();
        selfOrderUserVo.setEnduser_code(enduserCode);
        String enduserId = data.getEnduserId();
        selfOrderUserVo.setEnduser_id(enduserId);
        String areaId = data.getAreaId();
        selfOrderUserVo.setArea_id(areaId);
        String userFlag = data.getUserFlag();
        selfOrderUserVo.setUser_flag(userFlag);
        mmkv.encode("selfOrderUser-"+orderId,selfOrderUserVo);

        if (StringUtil.isNotEmpty(consumername)){
            mTvUserName.setText(consumername);
        }
        if (StringUtil.isNotEmpty(consumercontact1)){
            mTvPhone1.setText(consumercontact1);
        }
        if (StringUtil.isNotEmpty(consumercontact2)){
            mTvPhone2.setText(consumercontact2);
        }
        String address="";
        if (StringUtil.isNotEmpty(provinceName)){
            address +=provinceName;
        }
        if (StringUtil.isNotEmpty(cityName)){
            address+=cityName;
        }
        if (StringUtil.isNotEmpty(countyName)){
            address+=countyName;
        }
        if (StringUtil.isNotEmpty(xzAreaName)){
            address+=xzAreaName;
        }
        mTvAddress.setText(address);
        if (StringUtil.isNotEmpty(consumeraddress)){
            mTvDetailAddress.setText(consumeraddress);
        }

    }

    // Presenter callback with the order's service lines. A non-empty list becomes a new
    // InstallOrderVo whose service type comes from the first line only, with one entry per line in
    // list order. An empty list writes nothing to the cache.
    @Override
    public void showCompleteAzOrder(List<CompleteAzOrderInfo.ContentDTO.ListDTO> list) {
        MMKV mmkv = MMKV.defaultMMKV();
        if (!list.isEmpty()){
          InstallOrderVo installOrderVo = new InstallOrderVo();
          installOrderVo.setOrderId(orderId);
          installOrderVo.setServiceType(list.get(0).getServiceType());
          List<InstallOrderVo.InstallContentVo> installContentVoList=new ArrayList<>();
            for (int i=0;i<list.size();i++){
                CompleteAzOrderInfo.ContentDTO.ListDTO listDTO = list.get(i);
                InstallOrderVo.InstallContentVo installContentVo = new InstallOrderVo.InstallContentVo();
                installContentVo.setFid(listDTO.getId());
                installContentVo.setItemKind(listDTO.getItemKind());
                installContentVo.setOldItemCode(listDTO.getOldItemCode());
                installContentVo.setOldItemName(listDTO.getOldItemName());
                installContentVo.setOldSpec(listDTO.getOldSpec());
                // Each entry's index equals its list position; InstallView relies on this to find
                // its entry.
                installContentVo.setIndex(i);
                installContentVo.setOldProduceCode(listDTO.getOldProduceCode());
                installContentVo.setNewAddress(listDTO.getNewAddress());
                // The line's azbyTime is stored as the entry's install time, which the
                // install-time date picker also writes.
                installContentVo.setInstallTime(listDTO.getAzbyTime());
                installContentVo.setOldBuyTime(listDTO.getOldBuyTime());
                installContentVo.setBuyTime(listDTO.getBuyTime());
                installContentVo.setPressureNote(listDTO.getIsPressureNote());
                installContentVo.setPurificationTds(listDTO.getPurificationTds());
                installContentVo.setRawTds(listDTO.getRawTds());
                installContentVo.setIsPressure(listDTO.getIsPressure());
                installContentVo.setItemCode(listDTO.getItemCode());
                installContentVo.setItemName(listDTO.getItemName());
                installContentVo.setProduceCode(listDTO.getProduceCode());
                installContentVo.setSpec(listDTO.getSpec());
                installContentVoList.add(installContentVo);
            }
            installOrderVo.setInstallContentVoList(installContentVoList);
            mmkv.encode(orderId.concat("-orderInfo"),installOrderVo);
        }

        // Cards are built from a fresh cache read, so an empty reply still shows any entries
        // cached earlier. Like initView, it adds cards without clearing mServiceRootView first.
        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
        if (installOrderVo!=null){
            String serviceType = installOrderVo.getServiceType();
            List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
            if (StringUtil.isNotEmpty(serviceType)){
                this.serviceType =serviceType ;
            }
            if (!installContentVoList.isEmpty()){
                for (int i=0;i<installContentVoList.size();i++){
                    InstallView installView = new InstallView(InstallActivity.this,i);
                    mServiceRootView.addView(installView);
                }
                if (mServiceExpandLayout.isExpand()){
                    calculateHeight(mServiceExpandLayout);
                }
            }
        }
    }


    // One service card bound to position index of the cached content list. The constructor makes
    // sure an entry exists at that index, and bindViews fills the card from it. Every listener
    // decodes the order fresh from MMKV, changes only entry index and re-encodes, so cards hold no
    // copy of the entry between edits. Visible rows and the shared fee rows follow the
    // activity-wide serviceType.
    private class InstallView extends LinearLayout {

        private Context context;
        private MMKV mmkv;
        /**
         * Position in the cached content list, fixed for the card's life. Deleting or retyping
         * cards therefore rebuilds all cards so their indices match the list again.
         */
        private Integer index;
        private ImageView ivTrash;
        private TextView tvServiceName;
        private TextView tvServiceMethod;
        private LinearLayout llBarCode;
        private EditText etProductBarCode;
        private ImageView ivScan;
        private LinearLayout llHistoryBarCode;
        private TextView tvHistoryBarCode;
        private EditText etHistoryBarCode;
        private TextView tvAppealKind;
        private ImageView ivOldScan;
        private LinearLayout llOldProductInfo;
        private TextView tvOldBuyTime;
        private LinearLayout llNewAddress;
        private EditText etNewAddress;
        private TextView tvProductName;
        private TextView tvProductCode;
        private TextView tvBuyTime;
        private TextView tvInstallTime;
        private EditText etRawWater;
        private EditText etPureWater;
        private EditText etPressure;
        private RadioGroup rgPressure;
        private RadioButton rbPressureOne;
        private RadioButton radioPressureTwo;
        private TextView tvOldSpec;
        private TextView tvOldItemName;
        private TextView tvOldItemCode;
        private TextView tvOldServiceType;
        private RequiredTextView tvNewBuyTimeTip;

        public InstallView(Context context,Integer index) {
            this(context, null,index);
        }

        /**
         * Precondition: a cached order exists and index is at most the list size. If index equals
         * the size, a blank entry carrying that index is appended (a new card). A smaller index
         * reuses the existing entry and rewrites its index. Both paths re-encode before bindViews
         * reads the entry back.
         */
        public InstallView(Context context, @Nullable AttributeSet attrs,Integer index) {
            super(context, attrs);
            this.context=context;
            this.index=index;
            mmkv = MMKV.defaultMMKV();
            InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
            List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
            if (installContentVoList.size()==index){
                InstallOrderVo.InstallContentVo installContentVo = new InstallOrderVo.InstallContentVo();
                installContentVo.setIndex(index);
                installContentVoList.add(installContentVo);
                installOrderVo.setInstallContentVoList(installContentVoList);
                mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
            }else {
                InstallOrderVo.InstallContentVo installContentVo = installContentVoList.get(index);
                installContentVo.setIndex(index);
                mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
            }
            bindViews();
        }

        /**
         * Inflates the card into itself, restores each saved value into its view, shows the rows
         * for serviceType, then wires listeners. Values are restored before any TextWatcher is
         * attached, so restoring never triggers a save, a barcode check or a presenter lookup.
         */
        private void bindViews() {
            View view = LayoutInflater.from(context).inflate(R.layout.install_complete_layout,this,true);
            ivTrash = view.findViewById(R.id.ivTrash);
            tvServiceName = view.findViewById(R.id.tvServiceName);
            tvServiceMethod = view.findViewById(R.id.tvServiceMethod);
            llBarCode = view.findViewById(R.id.llBarCode);
            etProductBarCode = view.findViewById(R.id.etProductBarCode);
            ivScan = view.findViewById(R.id.ivScan);
            llHistoryBarCode = view.findViewById(R.id.llHistoryBarCode);
            tvHistoryBarCode = view.findViewById(R.id.tvHistoryBarCode);
            etHistoryBarCode = view.findViewById(R.id.etHistoryBarCode);
            tvAppealKind = (TextView) findViewById(R.id.tvAppealKind);
            ivOldScan = view.findViewById(R.id.ivOldScan);
            llOldProductInfo = view.findViewById(R.id.llOldProductInfo);
            tvOldBuyTime = view.findViewById(R.id.tvOldBuyTime);
            llNewAddress = view.findViewById(R.id.llNewAddress);
            etNewAddress = view.findViewById(R.id.etNewAddress);
            tvProductName = view.findViewById(R.id.tvProductName);
            tvProductCode = view.findViewById(R.id.tvProductCode);
            tvBuyTime = view.findViewById(R.id.tvBuyTime);
            tvInstallTime = view.findViewById(R.id.tvInstallTime);
            etRawWater = view.findViewById(R.id.etRawWater);
            etPureWater = view.findViewById(R.id.etPureWater);
            etPressure = view.findViewById(R.id.etPressure);
            rgPressure = view.findViewById(R.id.rgPressure);
            rbPressureOne = view.findViewById(R.id.rbPressureOne);
            radioPressureTwo = view.findViewById(R.id.rbPressureTwo);
            tvOldSpec = (TextView) findViewById(R.id.tvOldSpec);
            tvOldItemName = (TextView) findViewById(R.id.tvOldItemName);
            tvOldItemCode = (TextView) findViewById(R.id.tvOldItemCode);
            tvOldServiceType = (TextView) findViewById(R.id.tvOldServiceType);
            tvNewBuyTimeTip = (RequiredTextView) findViewById(R.id.tvNewBuyTimeTip);
            InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
            List<InstallOrderVo.InstallContentVo> list = installOrderVo.getInstallContentVoList();
            InstallOrderVo.InstallContentVo installContentVo = list.get(index);
            String buyTime = installContentVo.getBuyTime();
            if (StringUtil.isNotEmpty(buyTime)){
                tvBuyTime.setText(buyTime);
            }
            String installTime = installContentVo.getInstallTime();
            if (StringUtil.isNotEmpty(installTime)){
                tvInstallTime.setText(installTime);
            }
            String oldBuyTime = installContentVo.getOldBuyTime();
            if (StringUtil.isNotEmpty(oldBuyTime)){
                tvOldBuyTime.setText(oldBuyTime);
            }
            // The pressure choice is stored as a string. "2" checks rbPressureOne and "0" checks
            // rbPressureTwo, the same values the rgPressure listener writes; any other value
            // leaves both unchecked.
            String isPressure = installContentVo.getIsPressure();
            if (StringUtil.isNotEmpty(isPressure)){
                if ("0".equals(isPressure)){
                    radioPressureTwo.setChecked(true);
                }else if ("2".equals(isPressure)){
                    rbPressureOne.setChecked(true);
                }
            }
            String newAddress = installContentVo.getNewAddress();
            if (StringUtil.isNotEmpty(newAddress)){
                etNewAddress.setText(newAddress);
            }
            String isPressureNote = installContentVo.getPressureNote();
            if (StringUtil.isNotEmpty(isPressureNote)){
                etPressure.setText(isPressureNote);
            }
            String rawTds = installContentVo.getRawTds();
            if (StringUtil.isNotEmpty(rawTds)){
                etRawWater.setText(rawTds);
            }
            String purificationTds = installContentVo.getPurificationTds();
            if (StringUtil.isNotEmpty(purificationTds)){
                etPureWater.setText(purificationTds);
            }
            // The card title is "产品" + (index + 1) + ":" + spec. Example: index 0 with spec "X"
            // shows "产品1:X", and an empty spec shows "产品1:".
            tvServiceMethod.setText(serviceType);
            String produceCode = installContentVo.getProduceCode();
            String oldProduceCode = installContentVo.getOldProduceCode();
            String oldSpec = installContentVo.getOldSpec();
            String oldItemName = installContentVo.getOldItemName();
            String oldItemCode = installContentVo.getOldItemCode();
            String spec = installContentVo.getSpec();
            String itemName = installContentVo.getItemName();
            String itemCode = installContentVo.getItemCode();
            // The saved produceCode goes to a different field per type: the new-product field for
            // "常规安装" and "以旧换新", and the history field for "拆机" and "移机". For "以旧换新" the history
            // field shows oldProduceCode instead.
            if ("常规安装".equals(serviceType)){
                if (StringUtil.isNotEmpty(spec)){
                    tvServiceName.setText("产品".concat(String.valueOf(index+1)).concat(":").concat(spec));
                }else {
                    tvServiceName.setText("产品".concat(String.valueOf(index+1)).concat(":"));
                }
                if (StringUtil.isNotEmpty(itemName)){
                    tvProductName.setText(itemName);
                }
                if (StringUtil.isNotEmpty(itemCode)){
                    tvProductCode.setText(itemCode);
                }
                if (StringUtil.isNotEmpty(produceCode)){
                    etProductBarCode.setText(produceCode);
                }
                tvNewBuyTimeTip.setText("购买时间:",true);
            }else if ("拆机".equals(serviceType)||"移机".equals(serviceType)){
                tvNewBuyTimeTip.setText("购买时间:",true);
                if (StringUtil.isNotEmpty(spec)){
                    tvServiceName.setText("产品".concat(String.valueOf(index+1)).concat(":").concat(spec));
                }else {
                    tvServiceName.setText("产品".concat(String.valueOf(index+1)).concat(":"));
                }
                if (StringUtil.isNotEmpty(itemName)){
                    tvProductName.setText(itemName);
                }
                if (StringUtil.isNotEmpty(itemCode)){
                    tvProductCode.setText(itemCode);
                }

                if (StringUtil.isNotEmpty(produceCode)){
                    etHistoryBarCode.setText(produceCode);
                }

            }else if ("以旧换新".equals(serviceType)){
                tvNewBuyTimeTip.setText("购买时间:",true);
                if (StringUtil.isNotEmpty(spec)){
                    tvServiceName.setText("产品".concat(String.valueOf(index+1)).concat(":").concat(spec));
                }else {
                    tvServiceName.setText("产品".concat(String.valueOf(index+1)).concat(":"));
                }
                if (StringUtil.isNotEmpty(itemName)){
                    tvProductName.setText(itemName);
                }
                if (StringUtil.isNotEmpty(itemCode)){
                    tvProductCode.setText(itemCode);
                }

                if (StringUtil.isNotEmpty(oldSpec)){
                    tvOldSpec.setText(oldSpec);
                }
                if (StringUtil.isNotEmpty(oldItemName)){
                    tvOldItemName.setText(oldItemName);
                }
                if (StringUtil.isNotEmpty(oldItemCode)){
                    tvOldItemCode.setText(oldItemCode);
                }
                if (StringUtil.isNotEmpty(produceCode)){
                    etProductBarCode.setText(produceCode);
                }
                if (StringUtil.isNotEmpty(oldProduceCode)){
                    etHistoryBarCode.setText(oldProduceCode);
                }
            }
            // The first card has no delete icon, so it cannot be removed from here. Later cards
            // cannot open the service-method picker, which leaves the type choice to card 0.
            if (index==0){
                ivTrash.setVisibility(View.GONE);
            }else {
                ivTrash.setVisibility(View.VISIBLE);
                tvServiceMethod.setEnabled(false);
            }

            // Row visibility per service type. The fee rows belong to the activity, so every card
            // built reapplies the same setting for the shared serviceType. An empty or unknown
            // type leaves all rows as the layout or an earlier card left them.
            if ("常规安装".equals(serviceType)){
                tvServiceMethod.setText(serviceType);
                llBarCode.setVisibility(View.VISIBLE);
                llHistoryBarCode.setVisibility(View.GONE);
                llOldProductInfo.setVisibility(View.GONE);
                llNewAddress.setVisibility(View.GONE);
                mRlcjf.setVisibility(View.GONE);
                mRldkf.setVisibility(View.VISIBLE);
                mRlpjfcf.setVisibility(View.VISIBLE);
                mRlqtf.setVisibility(View.VISIBLE);
                mRlycf.setVisibility(View.GONE);
                mRlyjf.setVisibility(View.GONE);
            }else if ("拆机".equals(serviceType)){
                tvServiceMethod.setText(serviceType);
                llBarCode.setVisibility(View.GONE);
                llHistoryBarCode.setVisibility(View.VISIBLE);
                llOldProductInfo.setVisibility(View.GONE);
                llNewAddress.setVisibility(View.GONE);
                mRlcjf.setVisibility(View.VISIBLE);
                mRldkf.setVisibility(View.VISIBLE);
                mRlpjfcf.setVisibility(View.VISIBLE);
                mRlqtf.setVisibility(View.VISIBLE);
                mRlycf.setVisibility(View.VISIBLE);
                mRlyjf.setVisibility(View.GONE);
            }else if ("以旧换新".equals(serviceType)){
                tvServiceMethod.setText(serviceType);
                llBarCode.setVisibility(View.VISIBLE);
                llHistoryBarCode.setVisibility(View.VISIBLE);
                llOldProductInfo.setVisibility(View.VISIBLE);
                llNewAddress.setVisibility(View.GONE);
                mRlcjf.setVisibility(View.GONE);
                mRldkf.setVisibility(View.VISIBLE);
                mRlpjfcf.setVisibility(View.VISIBLE);
                mRlqtf.setVisibility(View.VISIBLE);
                mRlycf.setVisibility(View.GONE);
                mRlyjf.setVisibility(View.GONE);
            }else if ("移机".equals(serviceType)){
                tvServiceMethod.setText(serviceType);
                llBarCode.setVisibility(View.GONE);
                llHistoryBarCode.setVisibility(View.VISIBLE);
                llOldProductInfo.setVisibility(View.GONE);
                llNewAddress.setVisibility(View.VISIBLE);
                mRlcjf.setVisibility(View.GONE);
                mRldkf.setVisibility(View.VISIBLE);
                mRlpjfcf.setVisibility(View.VISIBLE);
                mRlqtf.setVisibility(View.VISIBLE);
                mRlycf.setVisibility(View.VISIBLE);
                mRlyjf.setVisibility(View.VISIBLE);
            }
            if (mServiceExpandLayout.isExpand()){
                calculateHeight(mServiceExpandLayout);
            }
            // Attachments for this card are requested only once a service type is known, and are
            // keyed by the entry's fid; the reply arrives in showAttachment with this index.
            if (StringUtil.isNotEmpty(serviceType)){
                mInstallPresenter.loadAttachment(index,installContentVo.getFid(),orderId,serviceType);
            }
            ivTrash.setOnClickListener(new CustomClickListener(1000) {
                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // Removes this card's entry from the cached list and saves it. Then every card
                    // is rebuilt so the remaining entries take indices 0..n-1 again. The
                    // attachment cache and blocks are cleared because their positions shift.
                    // Example: deleting index 1 of 3 rebuilds cards 0 and 1 from the former
                    // entries 0 and 2.
                    InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo = installContentVoList.get(index);
                    installContentVoList.remove(installContentVo);
                    installOrderVo.setInstallContentVoList(installContentVoList);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo);
                    if (installContentVoList!=null &&!installContentVoList.isEmpty()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mServiceRootView.removeAllViews();
                                mmkv.removeValueForKey(orderId.concat("-").concat("attachmentInfo"));
                                mAttachmentRoot.removeAllViews();
                                for (int i = 0; i< installContentVoList.size(); i++){
                                    InstallView installView = new InstallView(InstallActivity.this,i);
                                    mServiceRootView.addView(installView);
                                }
                            }
                        });
                    }
                    // The product row at the same position is dropped from the cache and from the
                    // adapter list, keeping products aligned with service entries; nothing is
                    // dropped if the product list is shorter than index + 1.
                    ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
                    if (productInfo!=null){
                        List<ProductInfoBean.ContentBean.ListBean> data = productInfo.getData();
                        if (data!=null&&!data.isEmpty()){
                            if (data.size()>index){
                                ProductInfoBean.ContentBean.ListBean listBean = data.get(index);
                                data.remove(listBean);
                                productInfo.setData(data);
                                mmkv.encode(orderId.concat("-productInfo"),productInfo);
                                mProductBeans.clear();
                                mProductBeans.addAll(data);
                                mPeiJianAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    if (mAccessoriesExpandLayout.isExpand()) {
                        calculateHeight(mAccessoriesExpandLayout);
                    }
                    if (mServiceExpandLayout.isExpand()){
                        calculateHeight(mServiceExpandLayout);
                    }

                }
            });
            // Service-method picker with the four fixed type names in display order; the choice is
            // handled in showServicePopup.
            tvServiceMethod.setOnClickListener(v -> {
                List<String> serviceMethods=new ArrayList<>();
                serviceMethods.add("常规安装");
                serviceMethods.add("拆机");
                serviceMethods.add("以旧换新");
                serviceMethods.add("移机");
                showServicePopup(serviceMethods, tvServiceMethod);
            });
            ivScan.setOnClickListener(new CustomClickListener(1000) {
                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // Scanning needs a chosen service type. The scanned code is written into
                    // etProductBarCode, whose watcher then validates and saves it like typed
                    // input.
                    if (TextUtils.isEmpty(serviceType)){
                        ToastUtils.showInfoToast("请先选择服务方式",true);
                        return;
                    }
                    ScanCodeUtil scanCodeUtil = new ScanCodeUtil();
                    scanCodeUtil.requestPermissionAndScan(getActivity(),etProductBarCode);
                }
            });
            ivOldScan.setOnClickListener(new CustomClickListener(1000) {
                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // Same as the new-product scan, but the result goes to etHistoryBarCode and
                    // through its watcher.
                    if (TextUtils.isEmpty(serviceType)){
                        ToastUtils.showInfoToast("请先选择服务方式",true);
                        return;
                    }
                    ScanCodeUtil scanCodeUtil = new ScanCodeUtil();
                    scanCodeUtil.requestPermissionAndScan(getActivity(),etHistoryBarCode);
                }
            });

            tvBuyTime.setOnClickListener(new CustomClickListener(1000) {
                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // The tag selects the picker range and which entry field the chosen date is
                    // saved to.
                    showDatePicker(tvBuyTime,"购买时间");
                }
            });

            tvOldBuyTime.setOnClickListener(new CustomClickListener(1000) {

                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // Old purchase date: same 50-year range as the purchase date, saved to
                    // oldBuyTime.
                    showDatePicker(tvOldBuyTime,"旧购买时间");
                }
            });
            tvInstallTime.setOnClickListener(new CustomClickListener(1000) {

                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // Install time: the range is limited to the last 6 months, and the time of day
                    // can be picked.
                    showDatePicker(tvInstallTime,"安装时间");
                }
            });

            rgPressure.setOnCheckedChangeListener((group, checkedId) -> {
                // Saves the radio choice to this card's entry. Any other checked id leaves
                // isPressure unchanged but still re-encodes.
                InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                if (checkedId==R.id.rbPressureOne){
                    installContentVo1.setIsPressure("2");
                }else if (checkedId==R.id.rbPressureTwo){
                    installContentVo1.setIsPressure("0");
                }
                installContentVoList1.set(index,installContentVo1);
                installOrderVo1.setInstallContentVoList(installContentVoList1);
                mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
            });
            etRawWater.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Raw-water, pure-water, pressure-note and new-address fields save on every
                    // keystroke into this card's entry, storing "" when the field is cleared.
                    String content = s.toString();
                    InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                    if (content.length()>0){
                        installContentVo1.setRawTds(content);
                    }else {
                        installContentVo1.setRawTds("");
                    }
                    installContentVoList1.set(index,installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etPureWater.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same save-on-keystroke pattern, into purificationTds.
                    String content = s.toString();
                    InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                    if (content.length()>0){
                        installContentVo1.setPurificationTds(content);
                    }else {
                        installContentVo1.setPurificationTds("");
                    }
                    installContentVoList1.set(index,installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etPressure.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same save-on-keystroke pattern, into pressureNote.
                    String content = s.toString();
                    InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                    if (content.length()>0){
                        installContentVo1.setPressureNote(content);
                    }else {
                        installContentVo1.setPressureNote("");
                    }
                    installContentVoList1.set(index,installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            tvHistoryBarCode.setOnClickListener(new CustomClickListener(1000) {
                @Override
                protected void onFastClick() {

                }

                @Override
                protected void onSingleClick() {
                    // Tapping the history code label opens an asset picker from the presenter. For
                    // "拆机" and "移机" it fills the current product's title, name, code and purchase
                    // time. Otherwise it fills the old product's spec, name, code and purchase
                    // time.
                    if ("拆机".equals(serviceType)||"移机".equals(serviceType)){
                        mInstallPresenter.showAssetsPopup(index,getActivity().orderId,tvHistoryBarCode,tvServiceName,
                                tvProductName,tvProductCode,tvBuyTime);
                    }else {
                        mInstallPresenter.showOldAssetsPopup(index,getActivity().orderId,tvHistoryBarCode,tvOldSpec,tvOldItemName,tvOldItemCode,
                                tvOldBuyTime);
                    }
                }
            });

            etNewAddress.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same save-on-keystroke pattern, into newAddress.
                    String content = s.toString();
                    InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                    if (content.length()>0){
                        installContentVo1.setNewAddress(content);
                    }else {
                        installContentVo1.setNewAddress("");
                    }
                    installContentVoList1.set(index,installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            etHistoryBarCode.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Until a service type is chosen, every edit only shows a toast and nothing is
                    // validated or saved.
                    if (TextUtils.isEmpty(serviceType)){
                        ToastUtils.showInfoToast("请先选择服务方式",true);
                        return;
                    }
                    String content = s.toString();
                    int length = content.length();
                    // A code is accepted if it has length 15, 16 or 20 and is all digits, or if it
                    // has exactly 15 characters made of two letters plus 13 digits and starts with
                    // "TM" in either case. Example: "tm0000000000001" passes, "AB0000000000001"
                    // gets a toast, and a 16-character code containing a letter gets a toast.
                    // Other lengths switch to the error background and save nothing. Toasts leave
                    // the background as it was.
                    if (length==15||length==16||length==20){
                        if (!isNumber(content)){
                            if (length==15){
                                if (isRule(content)){
                                    if (!content.toUpperCase().startsWith("TM")){
                                        ToastUtils.showNormalToast("条码不合规");
                                        return;
                                    }
                                }else {
                                    ToastUtils.showNormalToast("条码不合规");
                                    return;
                                }
                            }else {
                                ToastUtils.showNormalToast("16和20位的条码必须为纯数字");
                                return;
                            }
                        }
                        etHistoryBarCode.setBackgroundResource(R.drawable.ed_bg);
                    }else {
                        etHistoryBarCode.setBackgroundResource(R.drawable.ed_bg_error);
                        return;
                    }

                    InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                    // For "拆机" and "移机" the history code identifies the serviced product and goes
                    // to produceCode; for other types it is the replaced product's oldProduceCode.
                    // The presenter then looks the barcode up to fill the matching labels.
                    if ("拆机".equals(serviceType)||"移机".equals(serviceType)){
                        installContentVo1.setProduceCode(content);
                    }else {
                        installContentVo1.setOldProduceCode(content);
                    }
                    installContentVoList1.set(index,installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
                    if ("拆机".equals(serviceType)||"移机".equals(serviceType)){
                        mInstallPresenter.fillProductByBarcode(getActivity().orderId,index,content,tvServiceName,tvProductName,tvProductCode);
                    }else {
                        mInstallPresenter.fillOldProductByBarcode(getActivity().orderId,index,content,tvOldSpec,tvOldItemName,tvOldItemCode,tvOldServiceType);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            etProductBarCode.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Same service-type check and barcode validation as the history field above.
                    if (TextUtils.isEmpty(serviceType)){
                        ToastUtils.showInfoToast("请先选择服务方式",true);
                        return;
                    }
                    String content = s.toString();
                    int length = content.length();
                    if (length==15||length==16||length==20){
                        if (!isNumber(content)){
                            if (length==15){
                                if (isRule(content)){
                                    if (!content.toUpperCase().startsWith("TM")){
                                        ToastUtils.showNormalToast("条码不合规");
                                        return;
                                    }
                                }else {
                                    ToastUtils.showNormalToast("条码不合规");
                                    return;
                                }
                            }else {
                                ToastUtils.showNormalToast("16和20位的条码必须为纯数字");
                                return;
                            }
                        }
                        etProductBarCode.setBackgroundResource(R.drawable.ed_bg);
                    }else {
                        etProductBarCode.setBackgroundResource(R.drawable.ed_bg_error);
                        return;
                    }

                    InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
                    // Accepted codes always go to produceCode. The presenter receives the freshly
                    // encoded order and entry and fills the new product's title, name and code.
                    installContentVo1.setProduceCode(content);
                    installContentVoList1.set(index,installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"),installOrderVo1);
                    mInstallPresenter.fillNewProductByBarcode(getActivity().orderId,index,installOrderVo1,content,tvServiceName,tvProductName,tvProductCode,installContentVo1);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }

        private void showDatePicker(TextView content,String tag) {
            // The picker range ends now and starts 50 years back for either purchase date, or 6
            // months back for the install time. Example: opened today, the install picker allows
            // only the preceding six months.
            Calendar calendarEnd = Calendar.getInstance();//获取当前时分秒
            calendarEnd.setTime(new Date());
            long systemTimeEnd = calendarEnd.getTime().getTime();

            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(new Date());
            if ("购买时间".equals(tag)){
                calendarStart.add(Calendar.YEAR,-50);
            }else if ("旧购买时间".equals(tag)){
                calendarStart.add(Calendar.YEAR,-50);
            }else if ("安装时间".equals(tag)){
                calendarStart.add(Calendar.MONTH,-6);
            }
            long systemTimeStart = calendarStart.getTime().getTime();
            String endTime = DateFormatUtils.long2Str(systemTimeEnd, true);
            String startTime= DateFormatUtils.long2Str(systemTimeStart, true);
            // The entry is decoded when the picker opens; on confirmation its date is set and the
            // whole order is re-encoded.
            InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
            List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
            InstallOrderVo.InstallContentVo installContentVo1 = installContentVoList1.get(index);
            runOnUiThread(() -> {
                CustomDatePicker mTimerPicker = new CustomDatePicker(InstallActivity.this, timestamp -> {
                    if ("购买时间".equals(tag)){
                        String millis = DateFormatUtils.long2Str(timestamp,false);
                        content.setText(millis);
                        installContentVo1.setBuyTime(millis);
                    }
                    if ("旧购买时间".equals(tag)){
                        String millis = DateFormatUtils.long2Str(timestamp,false);
                        content.setText(millis);
                        installContentVo1.setOldBuyTime(millis);
                    }else if ("安装时间".equals(tag)){
                        // The install time is formatted with long2Str(..., true), like the range
                        // bounds, while purchase dates use false. This matches
                        // setCanShowPreciseTime below, which shows precise time only for the
                        // install time.
                        String millis = DateFormatUtils.long2Str(timestamp,true);
                        content.setText(millis);
                        installContentVo1.setInstallTime(millis);
                    }
                    installContentVoList1.set(index, installContentVo1);
                    installOrderVo1.setInstallContentVoList(installContentVoList1);
                    mmkv.encode(orderId.concat("-orderInfo"), installOrderVo1);

                }, startTime, endTime);
                mTimerPicker.setCancelable(false);
                if ("购买时间".equals(tag)){
                    mTimerPicker.setCanShowPreciseTime(false);
                }else if ("旧购买时间".equals(tag)){
                    mTimerPicker.setCanShowPreciseTime(false);
                }else if ("安装时间".equals(tag)){
                    mTimerPicker.setCanShowPreciseTime(true);
                }
                mTimerPicker.setScrollLoop(false);
                mTimerPicker.setCanShowAnim(false);
                // The initial selection is the field's current text, or now when the field is
                // empty.
                String days = content.getText().toString();
                if (TextUtils.isEmpty(days)) {
                    mTimerPicker.show(endTime);
                }else {
                    mTimerPicker.show(days);
                }
            });
        }

        /**
         * Drop-down list as wide as the anchor text view, shown 10 px below it. Picking an entry
         * always stores it as the order's service type in the cache, even when it matches the
         * current one.
         */
        private void showServicePopup(List<String> list, TextView content) {
            ListView listView = new ListView(context);
            listView.setDivider(new ColorDrawable(Color.GRAY)); // 加上这一句，便可修改分割线颜色
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter<>(context, R.layout.popup_text_item, list));
            //创建PopupWindow
            final PopupWindow pop = new PopupWindow(listView, content.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);
            pop.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_search));
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            //PopupWindow消失的监听方法
            pop.setOnDismissListener(pop::dismiss);
            listView.setOnItemClickListener(((parent, view, position, id) -> {
                String serviceMethod = list.get(position);
                content.setText(serviceMethod);
                pop.dismiss();
                InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                installOrderVo.setServiceType(serviceMethod);
                mmkv.encode(orderId.concat("-orderInfo"), installOrderVo);
                // Reselecting the current type stops here, so data already entered on the cards is
                // kept.
                if(serviceMethod.equals(serviceType)){
                    return;
                }
                serviceType=serviceMethod;
               if ("常规安装".equals(serviceType)){
                    llBarCode.setVisibility(View.VISIBLE);
                    llHistoryBarCode.setVisibility(View.GONE);
                    llOldProductInfo.setVisibility(View.GONE);
                    llNewAddress.setVisibility(View.GONE);
                    mRlcjf.setVisibility(View.GONE);
                    mRldkf.setVisibility(View.VISIBLE);
                    mRlpjfcf.setVisibility(View.VISIBLE);
                    mRlqtf.setVisibility(View.VISIBLE);
                    mRlycf.setVisibility(View.GONE);
                    mRlyjf.setVisibility(View.GONE);
                }else if ("拆机".equals(serviceType)){
                   llBarCode.setVisibility(View.GONE);
                   llHistoryBarCode.setVisibility(View.VISIBLE);
                   llOldProductInfo.setVisibility(View.GONE);
                   llNewAddress.setVisibility(View.GONE);
                   mRlcjf.setVisibility(View.VISIBLE);
                   mRldkf.setVisibility(View.VISIBLE);
                   mRlpjfcf.setVisibility(View.VISIBLE);
                   mRlqtf.setVisibility(View.VISIBLE);
                   mRlycf.setVisibility(View.VISIBLE);
                   mRlyjf.setVisibility(View.GONE);
                }else if ("以旧换新".equals(serviceType)){
                   llBarCode.setVisibility(View.VISIBLE);
                   llHistoryBarCode.setVisibility(View.VISIBLE);
                   llOldProductInfo.setVisibility(View.VISIBLE);
                   llNewAddress.setVisibility(View.GONE);
                   mRlcjf.setVisibility(View.GONE);
                   mRldkf.setVisibility(View.VISIBLE);
                   mRlpjfcf.setVisibility(View.VISIBLE);
                   mRlqtf.setVisibility(View.VISIBLE);
                   mRlycf.setVisibility(View.GONE);
                   mRlyjf.setVisibility(View.GONE);
                }else if ("移机".equals(serviceType)){
                   llBarCode.setVisibility(View.GONE);
                   llHistoryBarCode.setVisibility(View.VISIBLE);
                   llOldProductInfo.setVisibility(View.GONE);
                   llNewAddress.setVisibility(View.VISIBLE);
                   mRlcjf.setVisibility(View.GONE);
                   mRldkf.setVisibility(View.VISIBLE);
                   mRlpjfcf.setVisibility(View.VISIBLE);
                   mRlqtf.setVisibility(View.VISIBLE);
                   mRlycf.setVisibility(View.VISIBLE);
                   mRlyjf.setVisibility(View.VISIBLE);
                }
                // A changed type resets every entry to a blank one that keeps only its fid. It
                // also clears the attachment cache and blocks, the product cache and the accessory
                // rows, and rebuilds one card per entry. Example: 2 filled entries become 2 empty
                // cards with their original fids.
                InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
                List<InstallOrderVo.InstallContentVo> list1 = installOrderVo1.getInstallContentVoList();
                if (list1.size()>0){
                    List<InstallOrderVo.InstallContentVo> listNew=new ArrayList<>();
                    for (InstallOrderVo.InstallContentVo installContentVo:list1){
                        InstallOrderVo.InstallContentVo installContentVo1 = new InstallOrderVo.InstallContentVo();
                        installContentVo1.setFid(installContentVo.getFid());
                        listNew.add(installContentVo1);
                    }
                    int size = list1.size();
                    installOrderVo1.setInstallContentVoList(listNew);
                    mmkv.encode(orderId.concat("-orderInfo"), installOrderVo1);
                    mServiceRootView.removeAllViews();
                    mmkv.removeValueForKey(orderId.concat("-").concat("attachmentInfo"));
                    mAttachmentRoot.removeAllViews();
                    mmkv.removeValueForKey(orderId.concat("-productInfo"));
                    mProductBeans.clear();
                    mPeiJianAdapter.notifyDataSetChanged();
                    for (int j=0;j<size;j++){
                        InstallView installView = new InstallView(InstallActivity.this,j);
                        mServiceRootView.addView(installView);
                    }
                    if (mServiceExpandLayout.isExpand()){
                        calculateHeight(mServiceExpandLayout);
                    }
                }
            }));
            if (!pop.isShowing()) {
                pop.showAsDropDown(content, 0, 10);
            }
        }

        /**
         * Returns the outer activity, so listeners can pass its orderId and a Context to the
         * presenter and the scanner.
         */
        final InstallActivity getActivity(){
            return InstallActivity.this;
        }
    }

    @Override
    public void showAttachment(Integer index,List<AttachmentBean.ContentBean> contentBeans){
        // Presenter callback with the attachment groups for card index. An existing block tagged
        // orderId + "-" + index is removed first, so repeated loads replace the block instead of
        // stacking. An empty list adds nothing and only re-fits the section.
        Logcat.c("附件下标",index);
        if (!contentBeans.isEmpty()){
            View viewWithTag = mAttachmentRoot.findViewWithTag(orderId.concat("-"+index));
            if (viewWithTag!=null){
                mAttachmentRoot.removeViewInLayout(viewWithTag);
            }
            LinearLayout linearLayoutContent = new LinearLayout(InstallActivity.this);
            linearLayoutContent.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams layoutParamsContent=new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParamsContent.setMargins(10, 10, 10, 10);

            TextView textView=new TextView(InstallActivity.this);
            textView.setSingleLine(true);

            // The fid and title come from the cached entry at the same position, so index must be
            // within the content list.
            InstallOrderVo installOrderVo = MMKV.defaultMMKV().decodeParcelable(orderId.concat("-orderInfo"),InstallOrderVo.class);
            List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
            String fid="";
            if (installOrderVo!=null&&!installContentVoList.isEmpty()){
                InstallOrderVo.InstallContentVo installContentVo = installContentVoList.get(index);
                fid = installContentVo.getFid();
                if (StringUtil.isEmpty(fid)){
                    fid="";
                }
                String spec = installContentVo.getSpec();
                if (StringUtil.isNotEmpty(spec)){
                    textView.setText("产品".concat(String.valueOf(index+1)).concat(":").concat(spec));
                }else {
                    textView.setText("产品".concat(String.valueOf(index+1)).concat(":"));
                }
            }
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setTag("产品"+":"+index);
            linearLayoutContent.addView(textView);
            View lineIncome= new View(this);
            textView.setLayoutParams(layoutParamsContent);
            linearLayoutContent.addView(lineIncome);
            ViewGroup.LayoutParams layoutParamsIncome = lineIncome.getLayoutParams();
            // The divider spans the screen width at 1 px tall. getLayoutParams is non-null here
            // because addView has already given the child default LinearLayout params.
            layoutParamsIncome.width= ScreenUtils.getScreenWidth(this);
            layoutParamsIncome.height=1;
            lineIncome.setLayoutParams(layoutParamsIncome);
            lineIncome.setBackgroundColor(getResources().getColor(R.color.text_gray));

            // Each group adds its name and a divider, then one AttachImageItem for every data item
            // whose flag is not "3". Each item is tagged fid + ":" + type name and shows the
            // item's URL.
            for (int p = 0; p< contentBeans.size(); p++){
                AttachmentBean.ContentBean contentBean = contentBeans.get(p);
                String name = contentBean.getName();
                TextView textViewAttachName=new TextView(InstallActivity.this);
                textViewAttachName.setText(name);
                textViewAttachName.setLayoutParams(layoutParamsContent);
                textViewAttachName.setTextColor(getResources().getColor(R.color.black));
                linearLayoutContent.addView(textViewAttachName);
                View lineAttachName= new View(this);
                linearLayoutContent.addView(lineAttachName);
                ViewGroup.LayoutParams layoutParamsAttachName = lineAttachName.getLayoutParams();
                layoutParamsAttachName.width= ScreenUtils.getScreenWidth(this);
                layoutParamsAttachName.height=1;
                lineAttachName.setLayoutParams(layoutParamsAttachName);
                lineAttachName.setBackgroundColor(getResources().getColor(R.color.text_gray));
                List<AttachmentBean.ContentBean.DataBean> dataBeans = contentBean.getData();
                for (int j=0;j<dataBeans.size();j++){
                    AttachmentBean.ContentBean.DataBean dataBean = dataBeans.get(j);
                    String flag = dataBean.getFlag();
                    if (!"3".equals(flag)){
                        String typeName = dataBean.getName();
                        AttachImageItem itemHouse=new AttachImageItem(InstallActivity.this);
                        itemHouse.setTag(fid.concat(":")
                                .concat(typeName));
                        itemHouse.setOrderId(orderId);
                        itemHouse.setTvImgType(typeName,flag);
                        itemHouse.setImageBox(dataBean.getUrl());
                        linearLayoutContent.addView(itemHouse);
                    }
                }
            }
            mAttachmentRoot.addView(linearLayoutContent);
            // The container is tagged so a later load for the same index can find and replace it.
            linearLayoutContent.setTag(orderId.concat("-"+index));
            if (mAttachmentExpandLayout.isExpand()){
                calculateHeight(mAttachmentExpandLayout);
            }
        }else {
            if (mAttachmentExpandLayout.isExpand()){
                calculateHeight(mAttachmentExpandLayout);
            }
        }
    }



    @Override
    public void noAttachment() {
        // Clears every card's attachment block, not just one card's, then re-fits the section if
        // it is open.
        mAttachmentRoot.removeAllViews();
        if (mAttachmentExpandLayout.isExpand()) {
            calculateHeight(mAttachmentExpandLayout);
        }
    }

    @Override
    public void loadPjfc(List<ProductInfoBean.ContentBean.ListBean> list) {
        // Replaces the accessory rows in place in the shared list and re-fits the section if open.
        // This method does not write the product cache.
        mProductBeans.clear();
        mProductBeans.addAll(list);
        mPeiJianAdapter.notifyDataSetChanged();
        if (mAccessoriesExpandLayout.isExpand()) {
            calculateHeight(mAccessoriesExpandLayout);
        }
    }

    @Override
    public void showFeeView(List<FeeData.ContentDTO> content) {
        MMKV mmkv = MMKV.defaultMMKV();
        FeeInfoVo feeInfoVo = mmkv.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        // Acts only when no FeeData is cached, so an existing cached breakdown is never
        // overwritten here. The "总计" line is found first for the total and the distance fee.
        // Without a "总计" line, amount stays unset and the distance fee is 0.
        if (feeInfoVo == null) {
            feeInfoVo = new FeeInfoVo();
            feeInfoVo.setOrderId(orderId);
            double distanceFee = 0;
            for (FeeData.ContentDTO contentDTO : content) {
                String name = contentDTO.getName();
                if (name.equals("总计")) {
                    String zong = contentDTO.getZong();
                    feeInfoVo.setAmount(zong);
                    String distance = contentDTO.getDistanceFee();
                    if (StringUtil.isNotEmpty(distance)) {
                        distanceFee = Double.parseDouble(distance);
                    }
                    // Field text is set before the cache is written at the end, so the fee
                    // watchers' recount finds no FeeData and the server total stays in mEtCount.
                    mEtCount.setText(zong);
                    break;
                }
            }
            List<FeeInfoVo.FeeDTO> feeDTOList = new ArrayList<>();
            for (FeeData.ContentDTO contentDTO : content) {
                String name = contentDTO.getName();
                // Every known line becomes a FeeDTO with num 1 and fills its field. "配件辅材费" and
                // "打孔费" match by substring, the other names only exactly, and each matched zong is
                // parsed as a double.
                if (name.contains("配件辅材费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName("配件辅材费");
                    feeDTO.setNum(1);
                    String zong = contentDTO.getZong();
                    feeDTO.setPrice(contentDTO.getPrice());
                    feeDTO.setZong(Double.parseDouble(zong));
                    feeDTOList.add(feeDTO);
                    mEtpjfcf.setText(zong);
                }

                if (name.contains("打孔费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName("打孔费");
                    feeDTO.setNum(1);
                    String zong = contentDTO.getZong();
                    feeDTO.setPrice(contentDTO.getPrice());
                    feeDTO.setZong(Double.parseDouble(zong));
                    feeDTOList.add(feeDTO);
                    mEtdkf.setText(zong);
                }

                // The remote fee takes the distance fee from the total line, not its own zong.
                // Example: a total line with distanceFee "12.5" stores 12.5 and shows "12.5".
                if (name.equals("远程费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    feeDTO.setPrice(contentDTO.getPrice());
                    feeDTO.setZong(distanceFee);
                    feeDTOList.add(feeDTO);
                    mEtycf.setText(distanceFee+"");
                }

                if (name.equals("拆机费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String zong = contentDTO.getZong();
                    feeDTO.setPrice(contentDTO.getPrice());
                    feeDTO.setZong(Double.parseDouble(zong));
                    feeDTOList.add(feeDTO);
                    mEtcjf.setText(zong);
                }

                if (name.equals("移机费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String zong = contentDTO.getZong();
                    feeDTO.setPrice(contentDTO.getPrice());
                    feeDTO.setZong(Double.parseDouble(zong));
                    feeDTOList.add(feeDTO);
                    mEtyjf.setText(zong);
                }

                if (name.equals("其他费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String zong = contentDTO.getZong();
                    feeDTO.setPrice(contentDTO.getPrice());
                    feeDTO.setZong(Double.parseDouble(zong));
                    feeDTOList.add(feeDTO);
                    mEtqtf.setText(zong);
                }
            }
            feeInfoVo.setFeeDTOList(feeDTOList);
            mmkv.encode(orderId.concat("-FeeData"), feeInfoVo);
        }
    }

    /**
     * 根据费用输入框计算总计，并保存费用明细
     */
    public void calculateFee() {
        // Field-to-fee mapping, as in showFeeView: content1 配件辅材费, content2 其他费, content3 打孔费,
        // content4 拆机费, content5 远程费, content6 移机费. Nothing is saved when no FeeData is cached.
        String content1 = mEtpjfcf.getText().toString();
        String content2 = mEtqtf.getText().toString();
        String content3 = mEtdkf.getText().toString();
        String content4 = mEtcjf.getText().toString();
        String content5 = mEtycf.getText().toString();
        String content6 = mEtyjf.getText().toString();
        MMKV mmkv = MMKV.defaultMMKV();
        FeeInfoVo feeInfoVo = mmkv.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        if (feeInfoVo != null) {
            double sum = 0.0;
            // Summed fields depend on serviceType: "常规安装" and "以旧换新" add 1–3, "拆机" adds 1–5, "移机"
            // adds 1, 2, 3, 5 and 6. Example for "移机" with fields 100, 0, 20, 50, 10, 30 gives
            // 100+0+20+10+30 = 160.0; the 50 in the demolition field is ignored. An empty or
            // unknown type stores "0.0".
            if ("常规安装".equals(serviceType) || "以旧换新".equals(serviceType)) {
                if (StringUtil.isNotEmpty(content1)) {
                    sum += Double.valueOf(content1);
                }
                if (StringUtil.isNotEmpty(content2)) {
                    sum += Double.valueOf(content2);
                }
                if (StringUtil.isNotEmpty(content3)) {
                    sum += Double.valueOf(content3);
                }
            } else if ("拆机".equals(serviceType)) {
                if (StringUtil.isNotEmpty(content1)) {
                    sum += Double.valueOf(content1);
                }
                if (StringUtil.isNotEmpty(content2)) {
                    sum += Double.valueOf(content2);
                }
                if (StringUtil.isNotEmpty(content3)) {
                    sum += Double.valueOf(content3);
                }
                if (StringUtil.isNotEmpty(content4)) {
                    sum += Double.valueOf(content4);
                }
                if (StringUtil.isNotEmpty(content5)) {
                    sum += Double.valueOf(content5);
                }
            } else if ("移机".equals(serviceType)) {
                if (StringUtil.isNotEmpty(content1)) {
                    sum += Double.valueOf(content1);
                }
                if (StringUtil.isNotEmpty(content5)) {
                    sum += Double.valueOf(content5);
                }
                if (StringUtil.isNotEmpty(content6)) {
                    sum += Double.valueOf(content6);
                }
                if (StringUtil.isNotEmpty(content2)) {
                    sum += Double.valueOf(content2);
                }
                if (StringUtil.isNotEmpty(content3)) {
                    sum += Double.valueOf(content3);
                }

            }
            feeInfoVo.setAmount(String.valueOf(sum));
            // Each cached FeeDTO takes its field's value when that field is non-empty, and keeps
            // its previous zong when the field is empty. Fee names missing from the cached list
            // are not added.
            List<FeeInfoVo.FeeDTO> feeDTOList = feeInfoVo.getFeeDTOList();
            List<FeeInfoVo.FeeDTO> feeDTOArrayList = new ArrayList<>();
            for (FeeInfoVo.FeeDTO feeDTO : feeDTOList) {
                String name = feeDTO.getName();
                if ("配件辅材费".equals(name) && StringUtil.isNotEmpty(content1)) {
                    feeDTO.setZong(Double.parseDouble(content1));
                }
                if ("其他费".equals(name) && StringUtil.isNotEmpty(content2)) {
                    feeDTO.setZong(Double.parseDouble(content2));
                }
                if ("打孔费".equals(name) && StringUtil.isNotEmpty(content3)) {
                    feeDTO.setZong(Double.parseDouble(content3));
                }
                if ("拆机费".equals(name) && StringUtil.isNotEmpty(content4)) {
                    feeDTO.setZong(Double.parseDouble(content4));
                }
                if ("远程费".equals(name) && StringUtil.isNotEmpty(content5)) {
                    feeDTO.setZong(Double.parseDouble(content5));
                }
                if ("移机费".equals(name) && StringUtil.isNotEmpty(content6)) {
                    feeDTO.setZong(Double.parseDouble(content6));
                }
                feeDTOArrayList.add(feeDTO);
            }
            feeInfoVo.setFeeDTOList(feeDTOArrayList);
            mmkv.encode(orderId.concat("-FeeData"), feeInfoVo);
        }
    }

    @Override
    public void loadFid(List<String> fidList) {
        // Presenter callback after a submit: fidList holds server ids by position and needs at
        // least as many items as there are cached entries. Entry i receives fidList[i]. Attachment
        // blocks are cleared first and redrawn from the cache further down.
        mAttachmentRoot.removeAllViews();
        MMKV mmkv = MMKV.defaultMMKV();
        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"),InstallOrderVo.class);
        List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
        for (int i=0;i<installContentVoList.size();i++){
            InstallOrderVo.InstallContentVo installContentVo = installContentVoList.get(i);
            installContentVo.setFid(fidList.get(i));
            installContentVoList.set(i,installContentVo);
        }
        installOrderVo.setInstallContentVoList(installContentVoList);
        mmkv.encode(orderId.concat("-orderInfo"),installOrderVo);
        InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
        // When the product list and the entries have the same size, product i takes entry i's fid,
        // item code and item name and the rows are refreshed. Otherwise product info is reloaded,
        // but only when entry 0 has a spec.
        ProductInfo productInfo1 = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        if (productInfo1!=null){
            List<ProductInfoBean.ContentBean.ListBean> listBeans = productInfo1.getData();
            if (listBeans!=null&&!listBeans.isEmpty()){
                if (listBeans.size()==installOrderVo1.getInstallContentVoList().size()){
                    List<ProductInfoBean.ContentBean.ListBean> updateBeans = new ArrayList<>();
                    for (int i=0;i<listBeans.size();i++){
                        ProductInfoBean.ContentBean.ListBean listDTO = listBeans.get(i);
                        InstallOrderVo.InstallContentVo installContentVo = installOrderVo1.getInstallContentVoList().get(
                                i);
                        listDTO.setId(installContentVo.getFid());
                        listDTO.setItem_code(installContentVo.getItemCode());
                        listDTO.setItem_name(installContentVo.getItemName());
                        updateBeans.add(listDTO);
                    }
                    productInfo1.setData(updateBeans);
                    mmkv.encode(orderId.concat("-productInfo"), productInfo1);
                    loadPjfc(updateBeans);
                }else if (installOrderVo1!=null){
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    if (installContentVoList1!=null&&!installContentVoList1.isEmpty()){
                        InstallOrderVo.InstallContentVo installContentVo = installContentVoList1.get(0);
                        String spec = installContentVo.getSpec();
                        if (StringUtil.isNotEmpty(spec)){
                            mInstallPresenter.loadProductInfo(orderId);
                        }
                    }
                }
            }else if (installOrderVo1!=null){
                List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                if (installContentVoList1!=null&&!installContentVoList1.isEmpty()){
                    InstallOrderVo.InstallContentVo installContentVo = installContentVoList1.get(0);
                    String spec = installContentVo.getSpec();
                    if (StringUtil.isNotEmpty(spec)){
                        mInstallPresenter.loadProductInfo(orderId);
                    }
                }
            }
        }else if (installOrderVo1!=null){
            List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
            if (installContentVoList1!=null&&!installContentVoList1.isEmpty()){
                InstallOrderVo.InstallContentVo installContentVo = installContentVoList1.get(0);
                String spec = installContentVo.getSpec();
                if (StringUtil.isNotEmpty(spec)){
                    mInstallPresenter.loadProductInfo(orderId);
                }
            }
        }
        AttachmentInfo attachmentInfo = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        // For any type other than "拆机", a missing attachment cache ends the flow here after
        // dismissing the tip dialog, so accessories and attachments are not submitted.
        if (!serviceType.equals("拆机") && attachmentInfo == null) {
            TipDialog.dismiss();
            return;
        }
        List<InstallOrderVo.InstallContentVo> installContentVos = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class).getInstallContentVoList();
        List<AttachmentInfo.Bean> beanList = new ArrayList<>();
        // With cached attachments, bean i receives entry i's fid, so the cache needs one bean per
        // entry. Without a cache, attachments are requested per entry instead.
        for (int i = 0; i < installContentVos.size(); i++) {
            InstallOrderVo.InstallContentVo contentVo = installContentVos.get(i);
            String fid = contentVo.getFid();

            if (attachmentInfo != null) {
                List<AttachmentInfo.Bean> beans = attachmentInfo.getData();
                if (!beans.isEmpty()) {
                    AttachmentInfo.Bean bean = beans.get(i);
                    bean.setOrder_serviceid(fid);
                    beanList.add(bean);
                }
            } else {
                mInstallPresenter.loadAttachment(i, fid, orderId, serviceType);
            }
        }
        if (attachmentInfo != null) {
            attachmentInfo.setData(beanList);
            mmkv.encode(orderId.concat("-").concat("attachmentInfo"), attachmentInfo);
        }

        // Redraws every cached attachment block by position through showAttachment.
        AttachmentInfo attachmentInfo1 = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        if (attachmentInfo1 != null) {
            List<AttachmentInfo.Bean> beans = attachmentInfo1.getData();
            if (!beans.isEmpty()) {
                for (int i = 0; i < beans.size(); i++) {
                    AttachmentInfo.Bean bean = beans.get(i);
                    List<AttachmentBean.ContentBean> contentBeanList = bean.getDataBeans();
                    showAttachment(i, contentBeanList);
                }
            }
        }
        ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        // Accessories and attachments are submitted only with a non-empty product cache. Otherwise
        // the product cache is dropped, the tip closed and product info reloaded.
        if (productInfo!=null){
            List<ProductInfoBean.ContentBean.ListBean> listBeans = productInfo.getData();
            if (listBeans!=null&&!listBeans.isEmpty()){
                mInstallPresenter.saveAccessories(orderId);
                mInstallPresenter.submitAttachments(installOrderVo.getServiceType(),orderId);
            }else {
                mmkv.removeValueForKey(orderId.concat("-productInfo"));
                TipDialog.dismiss();
                mInstallPresenter.loadProductInfo(orderId);
            }
        }else {
            mmkv.removeValueForKey(orderId.concat("-productInfo"));
            TipDialog.dismiss();
            mInstallPresenter.loadProductInfo(orderId);
        }
    }

    @Override
    public void loadFidNotip(List<String> fidList) {
        // Quiet counterpart of loadFid used after a save. It does the same id assignment, product
        // sync and attachment re-linking, but shows no dialog. At the end it saves instead of
        // submitting.
        mAttachmentRoot.removeAllViews();
        MMKV mmkv = MMKV.defaultMMKV();
        InstallOrderVo installOrderVo = mmkv.decodeParcelable(orderId.concat("-orderInfo"),InstallOrderVo.class);
        List<InstallOrderVo.InstallContentVo> installContentVoList = installOrderVo.getInstallContentVoList();
        for (int i=0;i<installContentVoList.size();i++){
            InstallOrderVo.InstallContentVo installContentVo = installContentVoList.get(i);
            installContentVo.setFid(fidList.get(i));
            installContentVoList.set(i,installContentVo);
        }
        installOrderVo.setInstallContentVoList(installContentVoList);
        mmkv.encode(orderId.concat("-orderInfo"),installOrderVo);

        InstallOrderVo installOrderVo1 = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class);
        ProductInfo productInfo1 = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
        if (productInfo1!=null){
            List<ProductInfoBean.ContentBean.ListBean> listBeans = productInfo1.getData();
            if (listBeans!=null&&!listBeans.isEmpty()){
                if (listBeans.size()==installOrderVo1.getInstallContentVoList().size()){
                    List<ProductInfoBean.ContentBean.ListBean> updateBeans = new ArrayList<>();
                    for (int i=0;i<listBeans.size();i++){
                        ProductInfoBean.ContentBean.ListBean listDTO = listBeans.get(i);
                        InstallOrderVo.InstallContentVo installContentVo = installOrderVo1.getInstallContentVoList().get(
                                i);
                        listDTO.setId(installContentVo.getFid());
                        listDTO.setItem_code(installContentVo.getItemCode());
                        listDTO.setItem_name(installContentVo.getItemName());
                        updateBeans.add(listDTO);
                    }
                    productInfo1.setData(updateBeans);
                    mmkv.encode(orderId.concat("-productInfo"), productInfo1);
                    loadPjfc(updateBeans);
                }else if (installOrderVo1!=null){
                    List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                    if (installContentVoList1!=null&&!installContentVoList1.isEmpty()){
                        InstallOrderVo.InstallContentVo installContentVo = installContentVoList1.get(0);
                        String spec = installContentVo.getSpec();
                        if (StringUtil.isNotEmpty(spec)){
                            mInstallPresenter.loadProductInfo(orderId);
                        }
                    }
                }
            }else if (installOrderVo1!=null){
                List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
                if (installContentVoList1!=null&&!installContentVoList1.isEmpty()){
                    InstallOrderVo.InstallContentVo installContentVo = installContentVoList1.get(0);
                    String spec = installContentVo.getSpec();
                    if (StringUtil.isNotEmpty(spec)){
                        mInstallPresenter.loadProductInfo(orderId);
                    }
                }
            }
        }else if (installOrderVo1!=null){
            List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
            if (installContentVoList1!=null&&!installContentVoList1.isEmpty()){
                InstallOrderVo.InstallContentVo installContentVo = installContentVoList1.get(0);
                String spec = installContentVo.getSpec();
                if (StringUtil.isNotEmpty(spec)){
                    mInstallPresenter.loadProductInfo(orderId);
                }
            }
        }

        AttachmentInfo attachmentInfo = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        // For any type other than "拆机", a missing attachment cache ends the flow here with nothing
        // saved.
        if (!serviceType.equals("拆机") && attachmentInfo == null) {
            return;
        }
        List<InstallOrderVo.InstallContentVo> installContentVos = mmkv.decodeParcelable(orderId.concat("-orderInfo"), InstallOrderVo.class).getInstallContentVoList();
        List<AttachmentInfo.Bean> beanList = new ArrayList<>();
        for (int i = 0; i < installContentVos.size(); i++) {
            InstallOrderVo.InstallContentVo contentVo = installContentVos.get(i);
            String fid = contentVo.getFid();
            if (attachmentInfo != null) {
                List<AttachmentInfo.Bean> beans = attachmentInfo.getData();
                if (!beans.isEmpty()) {
                    AttachmentInfo.Bean bean = beans.get(i);
                    bean.setOrder_serviceid(fid);
                    beanList.add(bean);
                }
            } else {
                mInstallPresenter.loadAttachment(i, fid, orderId, serviceType);
            }
        }
        if (attachmentInfo != null) {
            attachmentInfo.setData(beanList);
            mmkv.encode(orderId.concat("-").concat("attachmentInfo"), attachmentInfo);
        }

        AttachmentInfo attachmentInfo1 = mmkv.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        if (attachmentInfo1 != null) {
            List<AttachmentInfo.Bean> beans = attachmentInfo1.getData();
            if (!beans.isEmpty()) {
                for (int i = 0; i < beans.size(); i++) {
                    AttachmentInfo.Bean bean = beans.get(i);
                    List<AttachmentBean.ContentBean> contentBeanList = bean.getDataBeans();
                    showAttachment(i, contentBeanList);
                }
            }
        }
        // Attachments are saved only when entry 0 has a fid, and accessories only when entry 0 has
        // a spec; the other entries are not checked.
        List<InstallOrderVo.InstallContentVo> installContentVoList1 = installOrderVo1.getInstallContentVoList();
        if (!installContentVoList1.isEmpty()){
           InstallOrderVo.InstallContentVo installContentVo= installContentVoList1.get(0);
            String fid = installContentVo.getFid();
            if (StringUtil.isNotEmpty(fid)){
                mInstallPresenter.saveAttachments(orderId);
            }
            String spec = installContentVo.getSpec();
            if (StringUtil.isNotEmpty(spec)){
                mInstallPresenter.saveAccessories(orderId);
            }
        }
    }

    // Asks for camera and storage permissions, then opens the scanner; every result, scanned or
    // picked from the album, is written to the given EditText.
    private class ScanCodeUtil {
        public void requestPermissionAndScan(Context mContext, EditText editText){
            //权限申请
            List<PermissionItem> permissionItems = new ArrayList<>();
            permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
            permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));
            HiPermission.create(mContext)
                    .title("亲爱的用户")
                    .permissions(permissionItems)
                    .msg("为了你更好的使用，开启这些权限吧！")
                    .animStyle(R.style.PermissionAnimModal)
                    .style(R.style.PermissionBlueStyle)
                    .checkMutiPermission(new PermissionCallback() {
                        @Override
                        public void onClose() {
                            ToastUtils.showNormalToast("用户关闭权限申请");

                        }

                        @Override
                        public void onFinish() {
                            // The scanner starts when the permission flow finishes.
                            HiPermission.checkPermission(mContext, Manifest.permission.CALL_PHONE);
                            startScanner(mContext,editText);

                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            Logcat.c("扫码需要的权限","onDeny");
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Log.i("扫码需要的权限", "onGuarantee");
                        }
                    });

        }

        /**
         * 启动扫描
         */
        public void startScanner(Context mContext,EditText editText) {
            Resources res = mContext.getResources();
            List<Integer> colors = Arrays.asList(
                    res.getColor(R.color.scan_side),
                    res.getColor(R.color.scan_partial),
                    res.getColor(R.color.scan_middle)
            );

            // Scanner screen with a 200 dp frame, three scan-line colours, an album button and
            // flashlight texts; scan mode 1 is passed through as given.
            Scanner.with(mContext)
                    .setBorderColor(res.getColor(R.color.box_line))
                    .setCornerColor(res.getColor(R.color.corner))
                    .setBorderSize(BarCodeUtil.dp2px(mContext, 200))
                    .setScanLineColors(colors)
                    .setScanMode(1)
                    .showAlbum(true)
                    .setTitle("我的扫一扫")
                    .setScanNoticeText("扫条码")
                    .setFlashLightOnText("打开闪光灯")
                    .setFlashLightOffText("关闭闪光灯")
                    .setFlashLightOnDrawable(R.drawable.ic_highlight_blue_open_24dp)
                    .setFlashLightOffDrawable(R.drawable.ic_highlight_white_close_24dp)
                    .setOnClickAlbumDelegate(new ScanActivityDelegate.OnClickAlbumDelegate() {
                        @Override
                        public void onClickAlbum(Activity activity) {
                            // 打开相册
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        }

                        @Override
                        public void onSelectData(int requestCode, Intent data) {
                            if (requestCode == 1) {
                                // 解析获取到的图片
                                String result =decodeCodeFromImage(data,mContext);

                                // post runs the write on the EditText's thread. Setting the text
                                // fires the field's barcode watcher, which validates and saves the
                                // code.
                                editText.post(() -> {
                                    if (!TextUtils.isEmpty(result)){
                                        // Results starting with http are passed through
                                        // HtmlStrUtil.getCodeFromUrl, and only its result is written.
                                        if (result.startsWith("http")){
                                            editText.setText(HtmlStrUtil.getCodeFromUrl(result));
                                        }else {
                                            editText.setText(result);
                                        }

                                    }
                                });
                            }
                        }
                    })
                    .setOnScanResultDelegate((activity, result, barcodeFormat) -> {
                        // Live scan results get the same http handling and empty check as album
                        // images.
                        if (!TextUtils.isEmpty(result)) {
                            editText.post(() -> {
                                if (!TextUtils.isEmpty(result)){
                                    if (result.startsWith("http")){
                                        editText.setText(HtmlStrUtil.getCodeFromUrl(result));
                                    }else {
                                        editText.setText(result);
                                    }
                                }

                            });
                        }

                    })
                    .start();
        }
        /**
         * Resolves the picked image URI to a file path through the DATA column, decodes it to a
         * Bitmap and reads a code. It returns "" when any step fails: no URI, no cursor, no row or
         * column, an unreadable file, or no code found. The cursor is closed in finally, even on
         * the early return.
         */
        public String decodeCodeFromImage(Intent data,Context mContext) {
            // 从所选图片中解析条码
            BarcodeReader barcodeReader = BarcodeReader.getInstance();
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                return "";
            }
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            ContentResolver mContentResolver = mContext.getContentResolver();
            Cursor cursor = mContentResolver.query(selectedImage, filePathColumn, null, null, null);
            if (null == cursor) {
                return "";
            }
            String imagePath;
            try {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (!cursor.moveToFirst() || columnIndex < 0) {
                    return "";
                }
                imagePath = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (null == bitmap) {
                return "";
            }
            CodeResult result = barcodeReader.read(bitmap);
            if (null == result) {
                return "";
            }
            return result.getText();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On ACTION_DOWN outside the focused EditText, the keyboard is hidden and focus cleared
        // before normal dispatch. Other actions go to the window first and fall back to
        // onTouchEvent if not handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    view.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时没必要隐藏
     *
     * @param v     输入框
     * @param event 主要是得到坐标
     * @return 返回true则点击在输入框外，需隐藏键盘，返回false则不隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares the event coordinates with the view's window location using strict bounds.
        // Example: an EditText at left 100, top 200, size 300x80 keeps the keyboard for x in (100,
        // 400) and y in (200, 280), and a tap exactly on an edge counts as outside. Focus on a
        // non-EditText, or no focus, never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    private void receivePeijianBroadCast() {
        // Registers for the local broadcast "com.bgp.peijianfee"; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bgp.peijianfee");
        LocalBroadcastManager.getInstance(this).registerReceiver(mPeijianReceiver, intentFilter);
    }

    // On each broadcast, sums s_price over every accessory of every cached product, treating empty
    // prices as 0.00. Example: prices "10", "" and "5.5" give 15.5. The sum goes into the
    // accessory fee field, whose watcher recounts the total, and calculateFee then writes all fee
    // values to the cache.
    BroadcastReceiver mPeijianReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("size", -1);
            MMKV mmkv = MMKV.defaultMMKV();
            ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
            double price = 0;
            if (productInfo != null) {
                List<ProductInfoBean.ContentBean.ListBean> data = productInfo.getData();
                if (data != null && data.size() > 0) {
                    for (ProductInfoBean.ContentBean.ListBean listBean : data) {
                        List<ProductInfoBean.ContentBean.ListBean.PeijianBean> peijian = listBean.getPeijian();
                        if (peijian != null && peijian.size() > 0) {
                            for (ProductInfoBean.ContentBean.ListBean.PeijianBean peijianBean : peijian) {
                                String sPrice = peijianBean.getS_price();
                                if (TextUtils.isEmpty(sPrice)){
                                    sPrice="0.00";
                                }
                                price += Double.valueOf(sPrice);
                            }
                        }
                    }
                }
            }
            mEtpjfcf.setText(String.valueOf(price));
            calculateFee();
        }
    };

    // Uses the same per-type sums as calculateFee, but updates only the total field and the cached
    // amount, not the per-fee values. It does nothing without cached FeeData. An empty or unknown
    // type leaves the field alone but still stores "0.0".
    public void calculateAmountFee() {
        String content1 = mEtpjfcf.getText().toString();
        String content2 = mEtqtf.getText().toString();
        String content3 = mEtdkf.getText().toString();
        String content4 = mEtcjf.getText().toString();
        String content5 = mEtycf.getText().toString();
        String content6 = mEtyjf.getText().toString();
        MMKV mmkv = MMKV.defaultMMKV();
        FeeInfoVo feeInfoVo = mmkv.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        if (feeInfoVo != null) {
            double sum = 0.0;
            if ("常规安装".equals(serviceType) || "以旧换新".equals(serviceType)) {
                if (StringUtil.isNotEmpty(content1)) {
                    sum += Double.valueOf(content1);
                }
                if (StringUtil.isNotEmpty(content2)) {
                    sum += Double.valueOf(content2);
                }
                if (StringUtil.isNotEmpty(content3)) {
                    sum += Double.valueOf(content3);
                }
                mEtCount.setText(String.valueOf(sum));
            } else if ("拆机".equals(serviceType)) {
                if (StringUtil.isNotEmpty(content1)) {
                    sum += Double.valueOf(content1);
                }
                if (StringUtil.isNotEmpty(content2)) {
                    sum += Double.valueOf(content2);
                }
                if (StringUtil.isNotEmpty(content3)) {
                    sum += Double.valueOf(content3);
                }
                if (StringUtil.isNotEmpty(content4)) {
                    sum += Double.valueOf(content4);
                }
                if (StringUtil.isNotEmpty(content5)) {
                    sum += Double.valueOf(content5);
                }
                mEtCount.setText(String.valueOf(sum));
            } else if ("移机".equals(serviceType)) {
                if (StringUtil.isNotEmpty(content1)) {
                    sum += Double.valueOf(content1);
                }
                if (StringUtil.isNotEmpty(content5)) {
                    sum += Double.valueOf(content5);
                }
                if (StringUtil.isNotEmpty(content6)) {
                    sum += Double.valueOf(content6);
                }
                if (StringUtil.isNotEmpty(content2)) {
                    sum += Double.valueOf(content2);
                }
                if (StringUtil.isNotEmpty(content3)) {
                    sum += Double.valueOf(content3);
                }
                mEtCount.setText(String.valueOf(sum));
            }
            feeInfoVo.setAmount(String.valueOf(sum));
            mmkv.encode(orderId.concat("-FeeData"), feeInfoVo);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

       // showContent runs before initView, which looks up the views and reads orderId.
       showContent();
       initView();

    }

    // Matches digits only. The empty string also matches, but both barcode watchers check the
    // length before calling it.
    public boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    // Exactly two ASCII letters followed by 13 digits, 15 characters in all; "TM" is checked
    // separately by the callers.
    public boolean isRule(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z]{2}[0-9]{13}");
        return pattern.matcher(str).matches();
    }

    @Override
    public void onBackPressed() {
        // Back opens the user-info screen with the same order, tag and enable flag and then
        // finishes, instead of returning to the previous screen.
        ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity")
                .withString("orderId",orderId)
                .withString("tag","自建安装单")
                .withBoolean("enable",enable)
                .navigation();
        finish();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goodsListRefresh(NotifyGoodsEvent event) {
        // Handles "刷新产品信息". The event is first removed from the sticky store. If the adapter's
        // list has a row at the event index and its spec differs, the row's spec, name and code
        // are updated and only that row is redrawn. The MMKV product cache is not written here.
        EventBus.getDefault().removeStickyEvent(event);
        String tag = event.getTag();
        if (mPeiJianAdapter!=null){
            if ("刷新产品信息".equals(tag)) {
                String spec = event.getSpec();
                String itemCode = event.getItemCode();
                String itemName = event.getItemName();
                Integer index = event.getIndex();
                List<ProductInfoBean.ContentBean.ListBean> beanList = mPeiJianAdapter.getData();
                if (beanList!=null && beanList.size()>index) {
                    ProductInfoBean.ContentBean.ListBean listBean = beanList.get(index);
                    String specOld = listBean.getSpec();
                    if (!specOld.equals(spec)){
                        listBean.setSpec(spec);
                        listBean.setItem_name(itemName);
                        listBean.setItem_code(itemCode);
                        beanList.set(index,listBean);
                        mPeiJianAdapter.notifyItemChanged(index);
                    }
                    if (mAccessoriesExpandLayout.isExpand()) {
                        calculateHeight(mAccessoriesExpandLayout);
                    }
                }
            }
        }
    }

    @Autowired
    public String orderId;

    @Override
    protected void onResume() {
        super.onResume();
        // EventBus is registered in onResume and unregistered in onStop, so events arrive only
        // while the screen is visible. A sticky DeleteProductInfoVoEvent posted meanwhile is
        // delivered at the next register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the accessory-fee receiver registered by receivePeijianBroadCast.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mPeijianReceiver);
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(DeleteProductInfoVoEvent event) {
        // Handles the sticky "删除产品服务" event: removes the product at the event index from the
        // cached list, refreshes the rows, writes the cache back and then clears the sticky event.
        // It needs a cached product list that contains that index.
        String tag = event.getMsg();
        int index = event.getIndex();
        if ("删除产品服务".equals(tag)) {
            MMKV mmkv = MMKV.defaultMMKV();
            ProductInfo productInfo = mmkv.decodeParcelable(orderId.concat("-productInfo"), ProductInfo.class);
            List<ProductInfoBean.ContentBean.ListBean> data = productInfo.getData();
            data.remove(index);
            mProductBeans.clear();
            mProductBeans.addAll(data);
            mPeiJianAdapter.notifyDataSetChanged();
            if (mAccessoriesExpandLayout.isExpand()){
                calculateHeight(mAccessoriesExpandLayout);
            }
            productInfo.setData(data);
            mmkv.encode(orderId.concat("-productInfo"), productInfo);
            EventBus.getDefault().removeStickyEvent(event);
        }
    }


}
