/*
 * Drives the screen on which a self-built maintenance order is filled in or viewed, either as
 * product maintenance ("产品保养") or as a filter change ("更换滤芯"). Nearly every edit is written
 * straight into MMKV under keys built from orderId: the order draft under "-orderInfo", fees under
 * "-FeeData", attachments under "-attachmentInfo", customer data under "selfOrderUser-" plus the
 * id, and an editable flag under the bare id. On opening, initView fills the form from those
 * caches and asks MaintenancePresenter only for what is absent; the MaintenanceView callbacks then
 * cache each reply and update the form. A scanned or picked barcode leads to a product lookup and
 * then to the maintenance or filter list for the chosen service type, and selected items flow into
 * the fee fields, whose sum becomes the total. Save and Commit pass orderId to the presenter,
 * while a read-only order hides them and offers its report PDF instead.
 */
package com.aldafen.order.selfbuild.mvp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.entity.AttachmentBean;
import com.aldafen.library.entity.AttachmentInfo;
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
import com.aldafen.library.widget.CashierInputFilter;
import com.aldafen.library.widget.ExpandLayout;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.LastInputEditText;
import com.aldafen.library.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aldafen.library.widget.RequiredTextView;
import com.aldafen.library.widget.datepicker.CustomDatePicker;
import com.aldafen.library.widget.datepicker.DateFormatUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.adapter.FilterAccessoriesAdapter;
import com.aldafen.order.detail.adapter.HuanXinSelectAdapter;
import com.aldafen.order.detail.adapter.MeasuresAdapter;
import com.aldafen.order.detail.entity.BaoyangBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.selfbuild.entity.BarcodeResp;
import com.aldafen.order.selfbuild.entity.CompleteByOrderInfo;
import com.aldafen.order.selfbuild.entity.FeeData;
import com.aldafen.order.selfbuild.entity.FeeInfoVo;
import com.aldafen.order.selfbuild.entity.MaintenanceOrderVo;
import com.aldafen.order.selfbuild.entity.SelfOrderUserInfo;
import com.aldafen.order.selfbuild.entity.SelfOrderUserVo;
import com.aldafen.order.selfbuild.entity.UserAssetsResp;
import com.aldafen.order.selfbuild.mvp.presenter.MaintenancePresenter;
import com.aldafen.order.selfbuild.mvp.view.MaintenanceView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.devilsen.czxing.Scanner;
import me.devilsen.czxing.code.BarcodeReader;
import me.devilsen.czxing.code.CodeResult;
import me.devilsen.czxing.util.BarCodeUtil;
import me.devilsen.czxing.view.ScanActivityDelegate;

@CreatePresenter(presenter = {MaintenancePresenter.class})
@Route(path = "/OrderCenter/MaintenanceActivity")
public class MaintenanceActivity extends BaseMvpActivity implements MeasuresAdapter.CheckListener, MaintenanceView {

    // Route extra. When false, initView disables the inputs, stores false under the bare orderId
    // key and swaps the Save/Commit bar for the PDF button. The value is also passed back whenever
    // this screen leaves for the user info screen.
    @Autowired
    public boolean enable;

    // Receives every load, save and submit request made by this screen.
    @PresenterVariable
    MaintenancePresenter mMaintenancePresenter;
    private HeaderBar mHead;
    private TextView mTvUserTitle;
    private ImageView mIvUserState;
    private ExpandLayout mUserExpandLayout;
    private TextView mTvUserName;
    private TextView mTvPhone1;
    private TextView mTvPhone2;
    private TextView mTvAddress;
    private TextView mTvDetailAddress;
    private ButtonBgUi mBtSave;
    private ButtonBgUi mBtCommit;
    private TextView mTvServiceTitle;
    private ImageView mIvServiceState;
    private TextView mTvServiceMethod;
    private EditText mEtBarCode;
    private TextView mTvProductName;
    private TextView mTvProductCode;
    private TextView mTvBuyTime;
    private TextView mTvServiceTime;
    private EditText mEtRawWater;
    private EditText mEtPureWater;
    private RequiredTextView mTvTopic;
    private LinearLayout mLlMeasures;
    private RecyclerView mMeasuresRecyclerView;
    private RelativeLayout mRlChangeCore;
    private ButtonBgUi mBtAddFilter;
    private RecyclerView mFilterRecyclerView;
    private RadioButton mRbChangeReason1;
    private RadioButton mRbChangeReason2;
    private RadioButton mRbChangeReason3;
    private RadioButton mRbChangeReason4;
    private RadioButton mRbChangeReason5;
    private RadioButton mRbChangeReason6;
    private RadioButton mRbChangeReason7;
    private RadioButton mRbChangeReason8;
    private LinearLayout mLlOtherReason;
    private EditText mEtOtherReason;
    private TextView mTvAttachmentTitle;
    private ImageView mIvAttachmentState;
    private ExpandLayout mAttachmentExpandLayout;
    private LinearLayout mGroupFeeHead;
    private TextView mTvFeeTitle;
    private ImageView mIvFeeState;
    private ExpandLayout mFeeExpandLayout;
    private LastInputEditText mEtyc;
    private LastInputEditText mEtlx;
    private LastInputEditText mEthx;
    private LastInputEditText mEtqt;
    private LastInputEditText mEtqx;
    private LastInputEditText mEtCount;
    // Backing list handed to MeasuresAdapter; showBaoYongData clears and refills it in place and
    // then notifies the adapter, and checkChange maps checked positions back to items through the
    // adapter's getItems.
    private List<BaoyangBean.ContentBean.ListBean> measuresBeans = new ArrayList<>();
    private MeasuresAdapter mMeasuresAdapter;
    private ImageView mIvScan;
    private TextView mTvHistoryBarCode;
    // Recommended filters offered in the add-filter dialog; loadHuanxinData replaces the contents
    // only when it receives a non-empty list, so an empty or null reply keeps the previous
    // recommendations.
    private List<HuanXingBean.ContentBean.ListBean> hxRecommendBeans = new ArrayList<>();
    private LinearLayout mAttachmentRoot;
    private TextView mTvServiceName;
    private LinearLayout mLlBt;
    private ButtonBgUi mBtLookPdf;
    RadioGroup mRgChangeReason;
    // Filters chosen for this order on the page; updateHxCache rebuilds the cached filter lists
    // and the filter fee from its items, and each change made to it here is followed by that call.
    FilterAccessoriesAdapter mFilterAccessoriesAdapter;
    LinearLayout mLlReason;
    ExpandLayout mServiceExpandLayout;

    // Current service type as text. It starts empty and is set to "产品保养" or "更换滤芯" by the popup,
    // or to the cached or server value; it decides which list showProductInfo loads, how the
    // old-filter photo is flagged in showAttachment, and whether a popup choice counts as a
    // change.
    private String serviceType = "";
    private LinearLayout mLlChangeCoreContent;
    @Autowired
    public String orderId;

    // Wires views and listeners, then restores the form from cache. Where each listener is
    // attached matters: the barcode watcher and the radio group listener exist before the cached
    // draft is replayed, so restoring a barcode re-queries the product and restoring a reason
    // rewrites the draft, while the TDS, other-reason and fee watchers are attached afterwards, so
    // replaying those values writes nothing back.
    private void initView() {
        // 初始化控件
        mHead = findViewById(R.id.head);
        mTvUserTitle = findViewById(R.id.tvUserTitle);
        mIvUserState = findViewById(R.id.ivUserState);
        mUserExpandLayout = findViewById(R.id.userExpandLayout);
        mTvUserName = findViewById(R.id.tvUserName);
        mTvPhone1 = findViewById(R.id.tvPhone1);
        mTvPhone2 = findViewById(R.id.tvPhone2);
        mTvAddress = findViewById(R.id.tvAddress);
        mTvDetailAddress = findViewById(R.id.tvDetailAddress);
        mBtSave = findViewById(R.id.btSave);
        mBtCommit = findViewById(R.id.btCommit);
        mTvServiceTitle = findViewById(R.id.tvServiceTitle);
        mIvServiceState = findViewById(R.id.ivServiceState);
        mServiceExpandLayout = findViewById(R.id.serviceExpandLayout);
        mTvServiceMethod = findViewById(R.id.tvServiceMethod);
        mEtBarCode = findViewById(R.id.etBarCode);
        mTvProductName = findViewById(R.id.tvProductName);
        mTvProductCode = findViewById(R.id.tvProductCode);
        mTvBuyTime = findViewById(R.id.tvBuyTime);
        mTvServiceTime = findViewById(R.id.tvServiceTime);
        mEtRawWater = findViewById(R.id.etRawWater);
        mEtPureWater = findViewById(R.id.etPureWater);
        mTvTopic = findViewById(R.id.tvTopic);
        mLlMeasures = findViewById(R.id.llMeasures);
        mMeasuresRecyclerView = findViewById(R.id.measuresRecyclerView);
        mRlChangeCore = findViewById(R.id.rlChangeCore);
        mLlChangeCoreContent = findViewById(R.id.llChangeCoreContent);
        mBtAddFilter = findViewById(R.id.btAddFilter);
        mFilterRecyclerView = findViewById(R.id.filterRecyclerView);
        mLlReason = findViewById(R.id.llReason);
        mRgChangeReason = findViewById(R.id.rgChangeReason);
        mRbChangeReason1 = findViewById(R.id.rbChangeReason1);
        mRbChangeReason2 = findViewById(R.id.rbChangeReason2);
        mRbChangeReason3 = findViewById(R.id.rbChangeReason3);
        mRbChangeReason4 = findViewById(R.id.rbChangeReason4);
        mRbChangeReason5 = findViewById(R.id.rbChangeReason5);
        mRbChangeReason6 = findViewById(R.id.rbChangeReason6);
        mRbChangeReason7 = findViewById(R.id.rbChangeReason7);
        mRbChangeReason8 = findViewById(R.id.rbChangeReason8);
        mLlOtherReason = findViewById(R.id.llOtherReason);
        mEtOtherReason = findViewById(R.id.etOtherReason);
        mTvAttachmentTitle = findViewById(R.id.tvAttachmentTitle);
        mIvAttachmentState = findViewById(R.id.ivAttachmentState);
        mAttachmentExpandLayout = findViewById(R.id.attachmentExpandLayout);
        mGroupFeeHead = findViewById(R.id.groupFeeHead);
        mTvFeeTitle = findViewById(R.id.tvFeeTitle);
        mIvFeeState = findViewById(R.id.ivFeeState);
        mFeeExpandLayout = findViewById(R.id.feeExpandLayout);
        mEtyc = findViewById(R.id.etyc);
        mEtlx = findViewById(R.id.etlx);
        mEthx = findViewById(R.id.ethx);
        mEtqt = findViewById(R.id.etqt);
        mEtqx = findViewById(R.id.etqx);
        mEtCount = findViewById(R.id.etCount);
        mIvScan = findViewById(R.id.ivScan);
        mTvHistoryBarCode = findViewById(R.id.tvHistoryBarCode);
        mAttachmentRoot = findViewById(R.id.attachment_root);
        mTvServiceName = findViewById(R.id.tvServiceName);
        mLlBt = findViewById(R.id.llBt);
        mBtLookPdf = findViewById(R.id.btLookPdf);
        mBtLookPdf.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                // A report URL cached under orderId plus "-ReportPdf" is opened directly and this
                // screen finishes; without one the presenter is asked for the report instead and
                // the screen stays.
                String pdfUrl = MMKV.defaultMMKV().decodeString(orderId.concat("-ReportPdf"));
                if (!TextUtils.isEmpty(pdfUrl)) {
                    ARouter.getInstance().build("/OrderCenter/LookPdfActivity").withString("pdfURL", pdfUrl).navigation();
                    MaintenanceActivity.this.finish();
                }else {
                    mMaintenancePresenter.openReportPdf(orderId);
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
        // 添加点击事件监听器
        mHead.getLeftView().setOnClickListener(v ->{

            ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity")
                    .withString("orderId", orderId)
                    .withString("tag","自建保养单")
                    .withBoolean("enable", enable)
                    .navigation();
            finish();
        });
        // Each state arrow toggles only its own section and is handed to toggleExpand along with
        // it.
        mIvUserState.setOnClickListener(v -> {
            mUserExpandLayout.toggleExpand(mIvUserState);
        });
        mIvServiceState.setOnClickListener(v -> {
            mServiceExpandLayout.toggleExpand(mIvServiceState);
        });
        mIvAttachmentState.setOnClickListener(v -> {
            mAttachmentExpandLayout.toggleExpand(mIvAttachmentState);
        });
        mIvFeeState.setOnClickListener(v -> {
            mFeeExpandLayout.toggleExpand(mIvFeeState);
        });
        mTvServiceMethod.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                // Only these two service types are offered; picking one runs the reset logic in
                // showSelectPopup, and picking the current one changes nothing.
                List<String> dataList = new ArrayList<>();
                dataList.add("产品保养");
                dataList.add("更换滤芯");
                showSelectPopup(dataList,mTvServiceMethod);
            }

            @Override
            protected void onFastClick() {

            }
        });
        mTvHistoryBarCode.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                // The reply arrives in showUserAssets, which lists the customer's previous
                // barcodes as a dropdown under this text.
                mMaintenancePresenter.loadUserAssets(orderId);
            }

            @Override
            protected void onFastClick() {

            }
        });
        mTvBuyTime.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                // Buy time may reach fifty years back and service time six months; showTimerPicker
                // applies those limits and writes the chosen value into the draft.
                showTimerPicker(mTvBuyTime,"购买时间");
            }

            @Override
            protected void onFastClick() {

            }
        });
        mTvServiceTime.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                showTimerPicker(mTvServiceTime,"保养时间");
            }

            @Override
            protected void onFastClick() {

            }
        });
        // Writes the chosen no-change reason into the draft. The draft is decoded before
        // mEtOtherReason is cleared and encoded after, so the other-reason watcher's own write of
        // "8", fired by setText(""), is overwritten by the reason set here.
        mRgChangeReason.setOnCheckedChangeListener((group,checkid) ->{
            MMKV defaultMMKV = MMKV.defaultMMKV();
            MaintenanceOrderVo oldInfo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);

            // Reasons 1 to 7 hide and empty the free-text box and store the button's number with
            // an empty other reason. An id of -1, which clearCheck reports, matches no branch, so
            // the draft is re-saved unchanged.
            if (checkid == R.id.rbChangeReason1){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("1");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason2){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("2");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason3){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("3");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason4){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("4");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason5){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("5");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason6){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("6");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason7){
                mLlOtherReason.setVisibility(View.GONE);
                mEtOtherReason.setText("");
                oldInfo.setNoHxReason("7");
                oldInfo.setNoHxOtherReason("");
            }else if (checkid == R.id.rbChangeReason8){
                // The eighth button only reveals the text box; reason "8" reaches the draft
                // through the mEtOtherReason watcher once that text changes.
                mLlOtherReason.setVisibility(View.VISIBLE);
            }
            defaultMMKV.encode(orderId.concat("-orderInfo"),oldInfo);
            // Showing or hiding the text box changes the service section's content height, so an
            // open section is re-measured.
            if (mServiceExpandLayout.isExpand()){
                calculateHeight(mServiceExpandLayout);
            }
        });
        mBtAddFilter.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                showDialog();
            }

            @Override
            protected void onFastClick() {

            }
        });
        mBtSave.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                // The draft save needs a cached draft and the attachment save additionally a
                // non-empty fid; the fee save at the end runs either way.
                MMKV defaultMMKV = MMKV.defaultMMKV();
                MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                if (orderVo!=null){
                    mMaintenancePresenter.saveMaintenanceOrderDraft(orderId);
                    if (StringUtil.isNotEmpty(orderVo.getFid())){
                        mMaintenancePresenter.saveAttachmentsQuietly(orderId);
                    }
                }
                // Cached fee item totals are refreshed only by calculateFee, while the field
                // watchers update just the amount, so it runs before the fee info is saved.
                calculateFee();
                mMaintenancePresenter.saveFeeInfoQuietly(orderId);
            }

            @Override
            protected void onFastClick() {

            }
        });
        mBtCommit.setOnClickListener(new CustomClickListener(2000) {
            @Override
            protected void onSingleClick() {
                // The wait dialog goes up first; calculateFee then folds the edited fields into
                // the fee cache, so the cache holds current item totals when submitOrder is
                // called.
                WaitDialog.show(MaintenanceActivity.this,"信息提交中....");
                calculateFee();
                mMaintenancePresenter.submitOrder(orderId);
            }

            @Override
            protected void onFastClick() {

            }
        });
        // Maintenance items show in a two-column grid; the adapter gets orderId as its state key,
        // the key under which the editable flag is stored.
        mMeasuresAdapter = new MeasuresAdapter(this, measuresBeans, R.layout.adapter_measures_item);
        mMeasuresAdapter.setStateKey(orderId);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        mMeasuresRecyclerView.setLayoutManager(mLayoutManager);
        mMeasuresRecyclerView.setAdapter(mMeasuresAdapter);
        mMeasuresRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // Asks the scrolling parent not to intercept while the grid handles a touch;
                // returning false leaves the event itself to the grid.
                mMeasuresRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        mMeasuresAdapter.setCheckListener(this);
        mEtBarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts only lengths 15, 16 or 20. Digit-only codes pass at any of those
                // lengths; others must be exactly 15 long, two letters then 13 digits, starting
                // with TM in either case. Example: "TM1234567890123" passes and is looked up,
                // "AB1234567890123" passes isRule but fails the TM check, and a 16-character code
                // containing a letter is refused.
                String content = s.toString();
                int length = content.length();
                if (length==15 || length==16 ||length ==20){
                    // 非纯数字的条码只允许15位且以TM开头
                    if (!isNumber(content)) {
                        if (length != 15) {
                            ToastUtils.showNormalToast("16和20位的条码必须为纯数字");
                            return;
                        }
                        if (!isRule(content)) {
                            ToastUtils.showNormalToast("条码不合规");
                            return;
                        }
                        if (!content.toUpperCase().startsWith("TM")) {
                            ToastUtils.showNormalToast("条码不合规");
                            return;
                        }
                    }
                    // A refused code of valid length keeps its old background and only shows a
                    // toast; the barcode is stored in the draft and looked up only after every
                    // check passes.
                    mEtBarCode.setBackgroundResource(R.drawable.ed_bg);
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo infoVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    infoVo.setProduceCode(content);
                    defaultMMKV.encode(orderId.concat("-orderInfo"),infoVo);
                    // The reply comes back in showProductInfo. This watcher also fires on
                    // programmatic setText, so restoring, scanning or choosing a historic barcode
                    // triggers the same lookup.
                    mMaintenancePresenter.queryBarcode(content);
                }else {
                    // Any other length, including empty text after a reset, marks the field with
                    // the error background.
                    mEtBarCode.setBackgroundResource(R.drawable.ed_bg_error);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mIvScan.setOnClickListener(new CustomClickListener(1000) {
            @Override
            protected void onSingleClick() {
                // Permissions are requested first; the scanner writes its result into mEtBarCode,
                // which then runs the barcode watcher above.
                ScanCodeUtil util = new ScanCodeUtil();
                util.requestScanPermissions(MaintenanceActivity.this,mEtBarCode);
            }

            @Override
            protected void onFastClick() {

            }
        });
        // Default LayoutParams are overridden so each filter row takes the full width and its own
        // height.
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mFilterRecyclerView.setLayoutManager(linearLayoutManager);
        mFilterAccessoriesAdapter = new FilterAccessoriesAdapter(MaintenanceActivity.this);
        // Type 1 is used for this page list and type 2 for the selected list inside the add-filter
        // dialog; the permission key is orderId, the key of the editable flag.
        mFilterAccessoriesAdapter.setType(1);
        mFilterAccessoriesAdapter.setPermissionKey(orderId);
        mFilterRecyclerView.setAdapter(mFilterAccessoriesAdapter);
        // The header row is attached only when the adapter has none yet, and it is inflated
        // without attaching to the RecyclerView.
        if (mFilterAccessoriesAdapter.getHeadView() == null){
            View filterHeadView = LayoutInflater.from(MaintenanceActivity.this).inflate(R.layout.adapter_filter_accessories_head,mFilterRecyclerView,false);
            mFilterAccessoriesAdapter.setHeadView(filterHeadView);
        }
        // 删除所选配件
        mFilterAccessoriesAdapter.setRemoveListener(position -> {
            // After the last filter is removed the reason group reappears, and the attachment
            // cache is dropped and refetched for "更换滤芯" so that showAttachment can re-flag the
            // old-filter photo for an empty list.
            mFilterAccessoriesAdapter.removeItem(position);
            if (mFilterAccessoriesAdapter.getItemList().size() == 0){
                mLlReason.setVisibility(View.VISIBLE);
                // 滤芯全部移除后需要重新加载附件资料
                MMKV defaultMMKV = MMKV.defaultMMKV();
                MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                if (orderVo != null){
                    String fid = orderVo.getFid();
                    defaultMMKV.removeValueForKey(orderId.concat("-").concat("attachmentInfo"));
                    mMaintenancePresenter.fetchAttachment(fid,orderId,"更换滤芯");
                }
            }
            // An open service section is re-measured, and updateHxCache rewrites the cached filter
            // lists and the filter fee from what is left.
            if (mServiceExpandLayout.isExpand()){
                calculateHeight(mServiceExpandLayout);
            }
            updateHxCache();
        });
        // Without an order id nothing is restored or loaded and the form keeps its empty fields.
        if (StringUtil.isNotEmpty(orderId)) {
            MMKV defaultMMKV = MMKV.defaultMMKV();
            SelfOrderUserVo infoVo = defaultMMKV.decodeParcelable("selfOrderUser-".concat(orderId), SelfOrderUserVo.class);
            // Customer data comes from cache when present, otherwise from the presenter through
            // showViewInfo.
            if (infoVo == null){
                mMaintenancePresenter.loadUserInfo(orderId);
            } else {
                String name = infoVo.getConsumername();
                String phone1 = infoVo.getConsumercontact1();
                String phone2 = infoVo.getConsumercontact2();
                String provinceName = infoVo.getProvinceName();
                String cityName = infoVo.getCityName();
                String countyName = infoVo.getCountyName();
                String xzAreaName = infoVo.getXzAreaName();
                String detailAddress = infoVo.getConsumeraddress();
                // 用户信息写回缓存
                defaultMMKV.encode("selfOrderUser-".concat(orderId),infoVo);

                // 展示用户信息
                if (StringUtil.isNotEmpty(name)) {
                    mTvUserName.setText(name);
                }
                if (StringUtil.isNotEmpty(phone1)) {
                    mTvPhone1.setText(phone1);
                }

                if (StringUtil.isNotEmpty(phone2)) {
                    mTvPhone2.setText(phone2);
                }

                // Address parts are joined with no separator, skipping empty ones: province "A",
                // city "", county "C" and area "D" give "ACD".
                String fullAddress = "";
                if (StringUtil.isNotEmpty(provinceName)) {
                    fullAddress = fullAddress + provinceName;
                }

                if (StringUtil.isNotEmpty(cityName)) {
                    fullAddress = fullAddress + cityName;
                }

                if (StringUtil.isNotEmpty(countyName)) {
                    fullAddress = fullAddress + countyName;
                }

                if (StringUtil.isNotEmpty(xzAreaName)) {
                    fullAddress = fullAddress + xzAreaName;
                }
                mTvAddress.setText(fullAddress);
                if (StringUtil.isNotEmpty(detailAddress)) {
                    mTvDetailAddress.setText(detailAddress);
                }
            }

            // 标记当前订单数据可编辑
            defaultMMKV.encode(orderId,true);
            // 加载上次保存的订单信息草稿
            MaintenanceOrderVo orderInfo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
            // A cached draft is replayed into the form; without one the presenter loads the server
            // copy, which showCompleteOrder caches and shows.
            if (orderInfo!=null){
                // 数据回显
                // 1. 服务方式
                serviceType = orderInfo.getServiceType();
                if (StringUtil.isNotEmpty(serviceType)){
                    if (serviceType.equals("产品保养")){
                        mTvTopic.setText("产品保养",true);
                        // 设置保养列表可见,换芯列表不可见
                        mLlMeasures.setVisibility(View.VISIBLE);
                        mRlChangeCore.setVisibility(View.GONE);
                    }else if (serviceType.equals("更换滤芯")){
                        mTvTopic.setText("更换滤芯",true);
                        mLlMeasures.setVisibility(View.GONE);
                        mRlChangeCore.setVisibility(View.VISIBLE);
                        // 获取草稿中的换芯值
                        List<String> filterGradeSeqs = orderInfo.getProduce_hx_grade_seq();
                        // The draft's filter lists are parallel: entry i of every produce_hx list
                        // describes the same filter, and grade_seq sets the count, so each other
                        // list needs at least as many entries.
                        if (filterGradeSeqs != null && filterGradeSeqs.size()>0){
                            List<HuanXingBean.ContentBean.ListBean> filterList = new ArrayList<>();
                            for (int i =0;i<filterGradeSeqs.size();i++){
                                HuanXingBean.ContentBean.ListBean listBean = new HuanXingBean.ContentBean.ListBean();
                                String produce_hx_grade_name = orderInfo.getProduce_hx_grade_name().get(i);
                                listBean.setGrade_name(produce_hx_grade_name);
                                String hxGradeSeq = filterGradeSeqs.get(i);
                                listBean.setGrade_seq(hxGradeSeq);
                                String expect_rpl_days = orderInfo.getProduce_hx_expect_rpl_days().get(i);
                                listBean.setExpect_rpl_days(expect_rpl_days);

                                String filter_price = orderInfo.getProduce_hx_filter_price().get(i);
                                listBean.setFilter_price(filter_price);
                                String css_item_code = orderInfo.getProduce_hx_css_item_code().get(i);
                                listBean.setCss_item_code(css_item_code);
                                String css_item_name = orderInfo.getProduce_hx_css_item_name().get(i);
                                listBean.setCss_item_name(css_item_name);
                                String produce_hx_card_no = orderInfo.getProduce_hx_card_no().get(i);
                                String produce_hx_grade_source = orderInfo.getProduce_hx_grade_source().get(i);
                                listBean.setHxcode(produce_hx_card_no);
                                listBean.setGrade_source(produce_hx_grade_source);
                                String fuPrice = orderInfo.getProduce_hx_fu_price().get(i);
                                listBean.setFu_price(fuPrice);
                                filterList.add(listBean);
                            }

                            // 设置已选换芯列表
                            mFilterAccessoriesAdapter.appendData(filterList);
                            // 已有换芯时隐藏并清空不换芯原因
                            mLlReason.setVisibility(View.GONE);
                            // A selected filter rules out a no-change reason; clearCheck fires the
                            // radio listener with -1, which leaves the draft as it is.
                            mRgChangeReason.clearCheck();
                        }
                    }
                    mTvServiceMethod.setText(serviceType);
                }else {
                    serviceType = "";
                }
                // 2. 条码
                String produceCode = orderInfo.getProduceCode();
                if (StringUtil.isNotEmpty(produceCode)){
                    // This setText runs the barcode watcher registered above, so a restored code
                    // of valid form is looked up again and the product fields refill through
                    // showProductInfo.
                    mEtBarCode.setText(produceCode);
                }
                // 3. 购买时间
                String buyTime = orderInfo.getBuyTime();
                // Buy time is locked only when the cached customer has an enduser id and a buy
                // time is already stored.
                if (infoVo!=null && StringUtil.isNotEmpty(infoVo.getEnduser_id())){
                    if (StringUtil.isNotEmpty(buyTime)){
                        mTvBuyTime.setEnabled(false);
                    }
                }
                if (StringUtil.isNotEmpty(buyTime)){
                    mTvBuyTime.setText(buyTime);
                }
                // 4. 保养时间
                String serviceTime = orderInfo.getServiceTime();
                if (StringUtil.isNotEmpty(serviceTime)){
                    mTvServiceTime.setText(serviceTime);
                }
                // 5. 进水tds
                String rawTds = orderInfo.getRawTds();
                if (StringUtil.isNotEmpty(rawTds)){
                    mEtRawWater.setText(rawTds);
                }
                // 6. 净水tds
                String purificationTds = orderInfo.getPurificationTds();
                if (StringUtil.isNotEmpty(purificationTds)){
                    mEtPureWater.setText(purificationTds);
                }
                // 7. 不换芯原因
                String noHxReason = orderInfo.getNoHxReason();
                if (StringUtil.isNotEmpty(noHxReason)){
                    // Checking a radio button here fires the group listener, which writes the same
                    // reason back to the draft and hides or shows the text box.
                    setNoHxReson(noHxReason);
                }
                // 8. 其他不换芯原因
                String noHxOtherReason = orderInfo.getNoHxOtherReason();
                if (StringUtil.isNotEmpty(noHxOtherReason)){
                    // The other-reason watcher is attached later in this method, so this setText
                    // writes nothing back.
                    setNoHxOtherReson(noHxOtherReason);
                }
            } else {
                // 加载服务单信息
                mMaintenancePresenter.loadCompleteOrder(orderId);
            }
            // 如果缓存里有附件资料则回显,否则去服务器加载
            AttachmentInfo attachmentInfo = defaultMMKV.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
            // Cached attachments are shown from their first entry only; without a cache they are
            // fetched with the draft's fid, and with no draft either, showCompleteOrder fetches
            // them later.
            if (attachmentInfo!=null){
                // 展示附件
                List<AttachmentInfo.Bean> data = attachmentInfo.getData();
                Logcat.c("附件数据",data);
                if (!data.isEmpty()){
                    showAttachment(data.get(0).getDataBeans());
                }
            }else {
                // 获取附件资料
                if (orderInfo!=null){
                    String fid1 = orderInfo.getFid();
                    mMaintenancePresenter.fetchAttachment(fid1,orderId,serviceType);
                }
            }
            // 加载费用
            FeeInfoVo feeInfo = defaultMMKV.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
            // Fees come from cache when present, otherwise from the presenter through showFeeView.
            if (feeInfo == null){
                mMaintenancePresenter.loadFeeInfo(orderId);
            }else {
                String amount = feeInfo.getAmount();
                if (StringUtil.isNotEmpty(amount)){
                    mEtCount.setText(amount);
                }
                List<FeeInfoVo.FeeDTO> feeDTOList = feeInfo.getFeeDTOList();
                if (!feeDTOList.isEmpty()){
                    // Each cached fee entry is matched by name to its field, and a double total
                    // such as 12 shows as "12.0". The fee watchers are attached after this, so
                    // filling the fields does not recompute the total.
                    for (FeeInfoVo.FeeDTO item:feeDTOList){
                        String name = item.getName();
                        if (name.equals("远程费")){
                            mEtyc.setText(String.valueOf(item.getZong()));
                        }
                        if (name.equals("滤芯费")){
                            mEtlx.setText(String.valueOf(item.getZong()));
                        }
                        if (name.equals("换芯服务费")){
                            mEthx.setText(String.valueOf(item.getZong()));
                        }
                        if (name.equals("其他费")){
                            mEtqt.setText(String.valueOf(item.getZong()));
                        }
                        if (name.equals("清洗消毒费")){
                            mEtqx.setText(String.valueOf(item.getZong()));
                        }
                    }
                }
            }
        }

        mEtOtherReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change, even to empty, stores reason "8" with the current text, so
                // clearing the box still leaves "8" until a radio listener write replaces it.
                String content = s.toString();
                if (content.length()>0){
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    orderVo.setNoHxReason("8");
                    orderVo.setNoHxOtherReason(content);
                    defaultMMKV.encode(orderId.concat("-orderInfo"),orderVo);
                }else {
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    orderVo.setNoHxReason("8");
                    orderVo.setNoHxOtherReason("");
                    defaultMMKV.encode(orderId.concat("-orderInfo"),orderVo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtRawWater.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Raw TDS text is stored as typed and an empty field as an empty string; the
                // pure-water watcher below does the same for its value.
                if (content.length()>0){
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    orderVo.setRawTds(content);
                    defaultMMKV.encode(orderId.concat("-orderInfo"),orderVo);
                }else {
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    orderVo.setRawTds("");
                    defaultMMKV.encode(orderId.concat("-orderInfo"),orderVo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPureWater.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (content.length()>0){
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    orderVo.setPurificationTds(content);
                    defaultMMKV.encode(orderId.concat("-orderInfo"),orderVo);
                }else {
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    orderVo.setPurificationTds("");
                    defaultMMKV.encode(orderId.concat("-orderInfo"),orderVo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 费用编辑监听
        mEtlx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit of this fee and the three below recomputes the total through
                // calculateAmountFee; mEtyc has no watcher.
                calculateAmountFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEthx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateAmountFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtqt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateAmountFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtqx.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateAmountFee();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 如果不可编辑
        if (!enable) {
            // 输入框设置不可编辑
            mTvServiceMethod.setEnabled(false);
            // A read-only order disables its inputs, and the bare orderId flag is set false for
            // the touch guards below and for the adapters that hold orderId as their key.
            mIvScan.setEnabled(false);
            mEtBarCode.setEnabled(false);
            mTvBuyTime.setEnabled(false);
            mTvServiceTime.setEnabled(false);
            mEtRawWater.setEnabled(false);
            mEtPureWater.setEnabled(false);
            mBtAddFilter.setEnabled(false);
            mTvHistoryBarCode.setEnabled(false);
            mRbChangeReason1.setEnabled(false);
            mRbChangeReason2.setEnabled(false);
            mRbChangeReason3.setEnabled(false);
            mRbChangeReason4.setEnabled(false);
            mRbChangeReason5.setEnabled(false);
            mRbChangeReason6.setEnabled(false);
            mRbChangeReason7.setEnabled(false);
            mRbChangeReason8.setEnabled(false);
            mEtOtherReason.setEnabled(false);
            // 设置数据不可编辑
            MMKV.defaultMMKV().encode(orderId,false);
            // 设置列表不可点击
            mMeasuresRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    // Added after the scroll helper, this guard consumes each touch on the grid
                    // and shows a toast while the flag is false; the flag is read on every touch,
                    // so later writes take effect at once.
                    if (MMKV.defaultMMKV().decodeBool(orderId)){
                        return false;
                    }else {
                        ToastUtils.showInfoToast("当前状态下不可操作",true);
                    }
                    return true;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            // The same guard protects the page's selected-filter list.
            mFilterRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    if (MMKV.defaultMMKV().decodeBool(orderId)){
                        return false;
                    }else {
                        ToastUtils.showInfoToast("当前状态下不可操作",true);
                    }
                    return true;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
            mEtyc.setEnabled(false);
            mEtlx.setEnabled(false);
            mEthx.setEnabled(false);
            mEtqt.setEnabled(false);
            mEtqx.setEnabled(false);
            mEtCount.setEnabled(false);
            // 设置按钮隐藏，显示pdf按钮
            mBtSave.setVisibility(View.GONE);
            // Save, Commit and their bar are hidden and the PDF button shown; an editable order
            // shows the bar and hides the PDF button instead.
            mBtCommit.setVisibility(View.GONE);
            mLlBt.setVisibility(View.GONE);
            mBtLookPdf.setVisibility(View.VISIBLE);
        } else {
            mLlBt.setVisibility(View.VISIBLE);
            mBtLookPdf.setVisibility(View.GONE);
        }
    }

    // Opens a non-cancelable dialog for adding filters. Tapping a recommendation moves it into a
    // dialog-local selected list, tvCankao keeps a running sum of filter_price and etAmount the
    // sum of fu_price. Commit copies the selection into the page list, updates the cache and
    // refetches attachments; the close icon discards the selection.
    private void showDialog() {
        // The dialog's selected list starts empty each time, so filters already on the page are
        // not shown in it.
        List<HuanXingBean.ContentBean.ListBean> usedData = new ArrayList<>();
        CustomDialog.show(this, R.layout.layout_custom_dialog, (dialog, v) -> {
            ImageView ivClose = v.findViewById(R.id.ivClose);
            TextView tvCankao = v.findViewById(R.id.tvCankao);
            LastInputEditText etAmount = v.findViewById(R.id.etAmount);
            etAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
            ivClose.setOnClickListener(v1 -> {
                dialog.doDismiss();
            });
            RecyclerView mRecommendBeanRv = v.findViewById(R.id.recommendRecycler);
            RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(MaintenanceActivity.this){
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    );
                }
            };
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            mRecommendBeanRv.setLayoutManager(linearLayoutManager);
            HuanXinSelectAdapter mRecommendAdapter = new HuanXinSelectAdapter(MaintenanceActivity.this);
            // Recommendations come from hxRecommendBeans as last loaded; a header row is added
            // only when there is at least one.
            mRecommendAdapter.addItems(hxRecommendBeans);
            mRecommendBeanRv.setAdapter(mRecommendAdapter);
            if (hxRecommendBeans.size()>0){
                View inflateHeadView = LayoutInflater.from(MaintenanceActivity.this).inflate(R.layout.adapter_huanxin_select_head, mRecommendBeanRv,false);
                mRecommendAdapter.setHeadView(inflateHeadView);
            }

            RecyclerView mFilterRecyclerView = v.findViewById(R.id.useRecycler);
            RecyclerViewNoBugLinearLayoutManager layoutManager = new  RecyclerViewNoBugLinearLayoutManager(MaintenanceActivity.this) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(
                            RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT
                    );
                }
            };
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mFilterRecyclerView.setLayoutManager(layoutManager);
            // This local adapter shadows the field of the same name, so inside the dialog the bare
            // name means the dialog list and the page list is reached through
            // MaintenanceActivity.this.
            FilterAccessoriesAdapter mFilterAccessoriesAdapter = new FilterAccessoriesAdapter(MaintenanceActivity.this);
            mFilterAccessoriesAdapter.setType(2);
            mFilterRecyclerView.setAdapter(mFilterAccessoriesAdapter);
            // usedData is always empty here, so the dialog list begins with no rows.
            mFilterAccessoriesAdapter.appendData(usedData);
            mFilterAccessoriesAdapter.setPermissionKey(orderId);
            mRecommendAdapter.setListener(new HuanXinSelectAdapter.onClickListener() {
                @Override
                public void onSelectClick(HuanXingBean.ContentBean.ListBean item, int position,View view) {
                    // 向已选择列表添加数据
                    mFilterAccessoriesAdapter.insertItem(mFilterAccessoriesAdapter.getItemList().size(), item);
                    // 从推荐列表中移除当前item
                    List<HuanXingBean.ContentBean.ListBean> items = mRecommendAdapter.getItems();
                    // The chosen item is removed from the recommendation list and its row hidden,
                    // then the selected list scrolls to its new last row.
                    items.remove(position);
                    mRecommendAdapter.setItems(items);
                    view.setVisibility(View.GONE);
                    mFilterRecyclerView.scrollToPosition(mFilterAccessoriesAdapter.getItemCount() - 1);
                    // The reference total is parsed back from tvCankao's text each time, so that
                    // text must stay numeric: from "0", adding prices "120" then "80" shows
                    // "120.0" then "200.0".
                    tvCankao.setText(String.valueOf(Double.valueOf(tvCankao.getText().toString()) + Double.valueOf(item.getFilter_price())));
                    // The amount is recomputed from scratch rather than adjusted, summing fu_price
                    // over the whole selected list.
                    calculateAmount(mFilterAccessoriesAdapter,etAmount);
                }

            });
            mFilterAccessoriesAdapter.setRemoveListener(position -> {
                // The item is read before removal so its filter_price can be subtracted: "200.0"
                // minus "120" shows "80.0". The removed item is not put back into the
                // recommendation list.
                HuanXingBean.ContentBean.ListBean listBean = mFilterAccessoriesAdapter.getItemList().get(position);
                String cankaoCount = tvCankao.getText().toString();
                String filterPrice = listBean.getFilter_price();
                tvCankao.setText(String.valueOf(Double.valueOf(cankaoCount)-Double.valueOf(filterPrice)));
                mFilterAccessoriesAdapter.removeItem(position);
                calculateAmount(mFilterAccessoriesAdapter,etAmount);
            });
            ButtonBgUi btCommit = v.findViewById(R.id.btCommit);
            btCommit.setOnClickListener(new CustomClickListener(1000) {
                @Override
                protected void onSingleClick() {
                    List<HuanXingBean.ContentBean.ListBean> selectBeanList = mFilterAccessoriesAdapter.getItemList();
                    // Committing with nothing selected shows a toast and keeps the dialog open.
                    if (selectBeanList.size() ==0){
                        ToastUtils.showInfoToast("至少选择一个滤芯",true);
                        return;
                    }
                    // 把选中的滤芯加入页面的换芯列表
                    MaintenanceActivity.this.mFilterAccessoriesAdapter.appendData(selectBeanList);
                    // The service section is re-measured for the longer page list, the reason
                    // group is hidden and cleared, and updateHxCache stores the new selection and
                    // filter fee.
                    calculateHeight(mServiceExpandLayout);
                    // 已有换芯时隐藏并清空不换芯原因
                    mLlReason.setVisibility(View.GONE);
                    mRgChangeReason.clearCheck();
                    updateHxCache();
                    // 更新滤芯破损照片，需要重新加载
                    MMKV defaultMMKV = MMKV.defaultMMKV();
                    MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                    // The attachment cache is dropped and refetched for "更换滤芯" so the old-filter
                    // photo is flagged for a non-empty list.
                    if (orderVo != null){
                        String fid = orderVo.getFid();
                        defaultMMKV.removeValueForKey(orderId.concat("-").concat("attachmentInfo"));
                        mMaintenancePresenter.fetchAttachment(fid,orderId,"更换滤芯");
                    }
                    dialog.doDismiss();
                }

                @Override
                protected void onFastClick() {

                }
            });
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT)).setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(false).setFullScreen(false).show();
    }

    // Shows dataList as a dropdown as wide as targetView. Choosing a different service type
    // rebuilds the draft with only fid and the new type, clears product, time, TDS and reason
    // fields, refetches attachments and empties the selected filters; choosing the current type
    // only closes the popup.
    private void showSelectPopup(List<String> dataList,TextView targetView) {
        ListView listView = new ListView(MaintenanceActivity.this);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MaintenanceActivity.this, R.layout.popup_text_item, dataList);
        listView.setAdapter(adapter);
        PopupWindow popupWindow = new PopupWindow(listView, targetView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(MaintenanceActivity.this,R.drawable.bg_search));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
        });
        // The chosen text is set on targetView before the early return, so it is shown even when
        // unchanged.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String type = dataList.get(position);
            targetView.setText(type);
            popupWindow.dismiss();
            // 服务方式未改变则不处理
            if (serviceType.equals(type)) {
                return;
            }
            // The buy-time field, which a historic barcode or a restored customer record can lock,
            // is enabled again since buy time is cleared below.
            mTvBuyTime.setEnabled(true);
            if ("产品保养".equals(type)){
                mTvTopic.setText("产品保养",true);
                // 设置保养列表可见,换芯列表不可见
                serviceType = "产品保养";
                mLlMeasures.setVisibility(View.VISIBLE);
                // Only this maintenance branch shows the reason group again; the filter-change
                // branch leaves it as it is.
                mLlReason.setVisibility(View.VISIBLE);
                mRlChangeCore.setVisibility(View.GONE);
                MMKV defaultMMKV = MMKV.defaultMMKV();
                MaintenanceOrderVo localOrder = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                String fid = localOrder.getFid();
                // 重建订单缓存,只保留fid
                MaintenanceOrderVo saveOrder = new MaintenanceOrderVo();
                // The rebuilt draft, holding only type and fid, is stored before the fields are
                // cleared, so the watchers fired by clearing write their empty values into it
                // rather than into the old draft.
                saveOrder.setServiceType(serviceType);
                saveOrder.setFid(fid);
                defaultMMKV.encode(orderId.concat("-orderInfo"), saveOrder);
                // 重置购买和保养时间,条码等信息
                mEtBarCode.setText("");
                mTvProductName.setText("");
                mTvProductCode.setText("");
                mTvBuyTime.setText("");
                mTvServiceTime.setText("");
                mEtPureWater.setText("");
                mEtRawWater.setText("");
                mTvServiceName.setText("");
                // 重置不换芯原因
                mRgChangeReason.clearCheck();
                // 删除并重新加载附件资料
                defaultMMKV.removeValueForKey(orderId.concat("-").concat("attachmentInfo"));
                // Attachments are refetched for the new type, and an open attachment section is
                // re-measured.
                mMaintenancePresenter.fetchAttachment(fid,orderId,"产品保养");
                if (mAttachmentExpandLayout.isExpand()){
                    calculateHeight(mAttachmentExpandLayout);
                }
            }else if ("更换滤芯".equals(type)) {
                mTvTopic.setText("更换滤芯",true);
                // 设置换芯列表可见,保养列表不可见
                serviceType = "更换滤芯";
                mLlMeasures.setVisibility(View.GONE);
                mRlChangeCore.setVisibility(View.VISIBLE);

                MMKV defaultMMKV = MMKV.defaultMMKV();
                MaintenanceOrderVo localOrder = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                String fid = localOrder.getFid();
                // 重建订单缓存,只保留fid
                MaintenanceOrderVo saveOrder = new MaintenanceOrderVo();
                // Same reset as the maintenance branch, with fid kept and the new type stored
                // before the fields are cleared.
                saveOrder.setFid(fid);
                saveOrder.setServiceType(serviceType);
                defaultMMKV.encode(orderId.concat("-orderInfo"), saveOrder);
                // 重置购买和保养时间
                mEtBarCode.setText("");
                mTvProductName.setText("");
                mTvProductCode.setText("");
                mTvBuyTime.setText("");
                mTvServiceTime.setText("");
                mEtPureWater.setText("");
                mEtRawWater.setText("");
                mTvServiceName.setText("");
                // 重置不换芯原因
                mRgChangeReason.clearCheck();
                // 删除并重新加载附件资料
                defaultMMKV.removeValueForKey(orderId.concat("-").concat("attachmentInfo"));
                mMaintenancePresenter.fetchAttachment(fid,orderId,"更换滤芯");
                if (mAttachmentExpandLayout.isExpand()){
                    calculateHeight(mAttachmentExpandLayout);
                }
            }
            // 清空已选换芯并同步缓存和滤芯费
            while (!mFilterAccessoriesAdapter.getItemList().isEmpty()) {
                // Removing index 0 until empty clears the page list; updateHxCache then stores
                // empty filter lists and sets the filter fee to "0.0", and the service section is
                // re-measured.
                mFilterAccessoriesAdapter.removeItem(0);
            }
            updateHxCache();
            calculateHeight(mServiceExpandLayout);
        });
        // The popup is shown 10 pixels below targetView only if it is not already showing.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(targetView, 0, 10);
        }
    }
    // Opens a date picker bounded from a past moment to now and writes the choice into targetView
    // and the draft. curType picks bounds and format: "购买时间" reaches back fifty years and is
    // stored with formatTime's flag false, "保养时间" six months and with the flag true.
    private void showTimerPicker(TextView targetView,String curType) {
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        long currentTimeMillis = c.getTime().getTime();
        // 初始化起始日期容器
        Calendar end = Calendar.getInstance();
        end.setTime(new Date());

        // Despite its name, end holds the earliest selectable moment; the range runs from it to
        // now, and any other curType leaves it at now.
        if ("购买时间".equals(curType)){
            end.add(Calendar.YEAR,-50);
        }else if ("保养时间".equals(curType)) {
            end.add(Calendar.MONTH,-6);
        }
        long endTimeMillis = end.getTime().getTime();
        // Both bounds are formatted with the flag true, whatever curType is.
        String currentTimeString = DateFormatUtils.formatTime(currentTimeMillis, true);
        String endTimeString = DateFormatUtils.formatTime(endTimeMillis, true);

        // The picker is built and shown on the UI thread.
        runOnUiThread(() -> {
            CustomDatePicker customDatePicker = new CustomDatePicker(this, timestamp -> {
                // 按时间类型格式化并写入缓存
                MMKV defaultMMKV = MMKV.defaultMMKV();
                MaintenanceOrderVo infoVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
                // The draft is re-read inside the callback, so writes made while the picker was
                // open are kept.
                if ("购买时间".equals(curType)){
                    String time = DateFormatUtils.formatTime(timestamp,false);
                    targetView.setText(time);
                    infoVo.setBuyTime(time);
                }else if ("保养时间".equals(curType)) {
                    String time = DateFormatUtils.formatTime(timestamp, true);
                    targetView.setText(time);
                    infoVo.setServiceTime(time);
                }
                defaultMMKV.encode(orderId.concat("-orderInfo"),infoVo);

            }, endTimeString, currentTimeString);
            // 不允许点击屏幕或物理返回键关闭
            customDatePicker.setCancelable(false);

            // Precise time display is turned on only for "保养时间".
            if ("购买时间".equals(curType)){
                // 只选择日期
                customDatePicker.setCanShowPreciseTime(false);
            }else if ("保养时间".equals(curType)) {
                // 可选择时和分
                customDatePicker.setCanShowPreciseTime(true);
            }
            // 不允许循环滚动
            customDatePicker.setScrollLoop(false);
            customDatePicker.setCanShowAnim(false);
            // The picker opens on the field's current text if any, otherwise on now.
            String timeStr = targetView.getText().toString();
            if (TextUtils.isEmpty(timeStr)){
                customDatePicker.show(currentTimeString);
            } else{
                // 显示时间记忆为当前设置的时间
                customDatePicker.show(timeStr);
            }
        });
    }
    /**
     * 更新缓存中的滤芯信息和费用
     */
    final void updateHxCache() {
        // Flattens the page's selected filters into nine parallel lists, index i of each
        // describing item i, and stores them in the draft. fu_price is summed, an empty value
        // counting as 0, and written to mEtlx: prices "30" and "" give "30.0". Setting mEtlx fires
        // its watcher, then the total and the fee items are recomputed.
        List<HuanXingBean.ContentBean.ListBean> curItemList = mFilterAccessoriesAdapter.getItemList();
        List<String> itemList = new ArrayList<>();
        List<String> stadardSEQList = new ArrayList<>();
        List<String> expect_rpl_days = new ArrayList<>();
        List<String> filter_prices = new ArrayList<>();
        List<String> css_item_code = new ArrayList<>();
        List<String> css_item_name = new ArrayList<>();
        List<String> hxcode = new ArrayList<>();
        List<String> grade_source = new ArrayList<>();
        List<String> fu_price = new ArrayList<>();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        MaintenanceOrderVo dataCache = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
        // 累计滤芯费用
        Double hhxPrice = 0.0;
        if (curItemList != null && curItemList.size() > 0) {
            for (HuanXingBean.ContentBean.ListBean item : curItemList) {
                itemList.add(item.getGrade_name());
                stadardSEQList.add(item.getGrade_seq());
                expect_rpl_days.add(item.getExpect_rpl_days());
                filter_prices.add(item.getFilter_price());
                css_item_code.add(item.getCss_item_code());
                css_item_name.add(item.getCss_item_name());
                hxcode.add(item.getHxcode());
                grade_source.add(item.getGrade_source());
                String currPrice = item.getFu_price();
                fu_price.add(currPrice);
                if (TextUtils.isEmpty(currPrice)){
                    hhxPrice += 0.0;
                }else {
                    hhxPrice += Double.valueOf(currPrice);
                }
            }
        }
        // Empty lists are stored when nothing is selected, replacing any earlier selection in the
        // draft.
        dataCache.setProduce_hx_grade_name(itemList);
        dataCache.setProduce_hx_grade_seq(stadardSEQList);
        dataCache.setProduce_hx_expect_rpl_days(expect_rpl_days);
        dataCache.setProduce_hx_filter_price(filter_prices);
        dataCache.setProduce_hx_css_item_code(css_item_code);
        dataCache.setProduce_hx_css_item_name(css_item_name);
        dataCache.setProduce_hx_card_no(hxcode);
        dataCache.setProduce_hx_grade_source(grade_source);
        dataCache.setProduce_hx_fu_price(fu_price);
        // 写回缓存
        defaultMMKV.encode(orderId.concat("-orderInfo"),dataCache);
        mEtlx.setText(String.valueOf(hhxPrice));
        calculateAmountFee();
        // 计算费用,向缓存中更新数据
        calculateFee();
    }

    // Sums the five fee fields into the cached amount and the total field; empty fields count as 0
    // and the rest must parse as doubles. Example: "10", "25.5", "", "0" and "4" give 39.5, shown
    // as "39.5". Without cached fee data nothing happens, which is why the watchers do nothing
    // while showFeeView fills fields before caching.
    public void calculateAmountFee() {
        String yc = mEtyc.getText().toString();
        String lx = mEtlx.getText().toString();
        String hx = mEthx.getText().toString();
        String qt = mEtqt.getText().toString();
        String qx = mEtqx.getText().toString();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        FeeInfoVo feeCacheData = defaultMMKV.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        if (feeCacheData != null) {
            // 如果不为空的话向缓存中写数据
            double amount = 0.0;
            if (StringUtil.isNotEmpty(yc)) {
                amount += Double.valueOf(yc);
            }
            if (StringUtil.isNotEmpty(lx)) {
                amount += Double.valueOf(lx);
            }
            if (StringUtil.isNotEmpty(hx)) {
                amount += Double.valueOf(hx);
            }
            if (StringUtil.isNotEmpty(qt)) {
                amount += Double.valueOf(qt);
            }
            if (StringUtil.isNotEmpty(qx)) {
                amount += Double.valueOf(qx);
            }
            // 统计总和后写到缓存中
            feeCacheData.setAmount(String.valueOf(amount));
            defaultMMKV.encode(orderId.concat("-FeeData"), feeCacheData);
            // 更新面板费用
            mEtCount.setText(String.valueOf(amount));
        }
    }

    // Writes the sum of fu_price over the given adapter's items into amountEt, counting empty
    // prices as 0; it only displays the sum and stores nothing. The dialog uses it for its amount
    // field.
    final void calculateAmount(FilterAccessoriesAdapter mFilterAccessoriesAdapter,LastInputEditText amountEt) {
        // 获取当前所有数据
        List<HuanXingBean.ContentBean.ListBean> items = mFilterAccessoriesAdapter.getItemList();
        Double amont = 0.0;
        for (int i=0;i<items.size();i++){
            // 获取数据,计算换芯服务费总额
            HuanXingBean.ContentBean.ListBean item = items.get(i);
            String fu_price = item.getFu_price();
            if (TextUtils.isEmpty(fu_price)){
                amont += 0.0;
            }else {
                amont += Double.valueOf(fu_price);
            }
        }
        amountEt.setText(String.valueOf(amont));
    }

    // Measures the layout with an unspecified size in both directions and pins its height to the
    // result, so an ExpandLayout whose content changed takes its new natural height. Most callers
    // first check isExpand; a few call it unconditionally for the service section.
    final void calculateHeight(ExpandLayout content) {
        content.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        int measuredHeight = content.getMeasuredHeight();
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.height = measuredHeight;
        content.setLayoutParams(layoutParams);
    }

    // Like calculateAmountFee it sums the five fields into the cached amount, and it also copies
    // the filter, service, other and cleaning fields into the zong of the matching cached entries.
    // An empty field leaves its entry unchanged, the "远程费" entry is not touched, and the total
    // field is not updated.
    public void calculateFee() {
        String yc = mEtyc.getText().toString();
        String lx = mEtlx.getText().toString();
        String hx = mEthx.getText().toString();
        String qt = mEtqt.getText().toString();
        String qx = mEtqx.getText().toString();
        MMKV defaultMMKV = MMKV.defaultMMKV();
        FeeInfoVo feeCacheData = defaultMMKV.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        if (feeCacheData != null) {
            // 如果不为空的话向缓存中写数据
            double amount = 0.0;
            if (StringUtil.isNotEmpty(yc)) {
                amount += Double.valueOf(yc);
            }
            if (StringUtil.isNotEmpty(lx)) {
                amount += Double.valueOf(lx);
            }
            if (StringUtil.isNotEmpty(hx)) {
                amount += Double.valueOf(hx);
            }
            if (StringUtil.isNotEmpty(qt)) {
                amount += Double.valueOf(qt);
            }
            if (StringUtil.isNotEmpty(qx)) {
                amount += Double.valueOf(qx);
            }
            // 统计总和后写到缓存中
            feeCacheData.setAmount(String.valueOf(amount));
            // 重新更新
            List<FeeInfoVo.FeeDTO> oldFeeDTO = feeCacheData.getFeeDTOList();
            // Entries are copied into a new list in their old order, so entries with other names
            // are kept as they are.
            List<FeeInfoVo.FeeDTO> newFeeDTO = new ArrayList<>();
            // 遍历更新数据
            for (FeeInfoVo.FeeDTO item : oldFeeDTO) {
                String name = item.getName();
                if ("滤芯费".equals(name)) {
                    if (StringUtil.isNotEmpty(lx)) {
                        item.setZong(Double.parseDouble(lx));
                    }
                }
                if ("换芯服务费".equals(name)) {
                    if (StringUtil.isNotEmpty(hx)) {
                        item.setZong(Double.parseDouble(hx));
                    }
                }
                if ("其他费".equals(name)) {
                    if (StringUtil.isNotEmpty(qt)) {
                        item.setZong(Double.parseDouble(qt));
                    }
                }
                if ("清洗消毒费".equals(name)) {
                    if (StringUtil.isNotEmpty(qx)) {
                        item.setZong(Double.parseDouble(qx));
                    }
                }
                newFeeDTO.add(item);
            }
            feeCacheData.setFeeDTOList(newFeeDTO);
            defaultMMKV.encode(orderId.concat("-FeeData"), feeCacheData);
        }
    }

    // Called with a checked state per grid position. The checked items become the draft's
    // produce_by lists, and the filter_price of those whose grade name contains "清洗" or "清洁" is
    // summed into the cleaning fee field: a checked "滤芯清洗" at "20" plus another item at "15" gives
    // "20.0". Fees are then refolded into the cache.
    @Override
    public void checkChange(HashMap<Integer, Boolean> integerBooleanHashMap) {
        // 更新选择的保养列表，MMKV中的当前订单，以及费用中的清洗消毒费
        MMKV defaultMMKV = MMKV.defaultMMKV();
        MaintenanceOrderVo orderVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
        List<BaoyangBean.ContentBean.ListBean> list = new ArrayList<>();
        // The map is read in its own iteration order, so the saved lists follow that order and not
        // necessarily the grid order; each key indexes mMeasuresAdapter.getItems().
        for (Map.Entry<Integer, Boolean> entry : integerBooleanHashMap.entrySet()) {
            // 获取选中的值
            if (entry.getValue()) {
                int index = entry.getKey();
                BaoyangBean.ContentBean.ListBean current = mMeasuresAdapter.getItems().get(index);
                list.add(current);
            }
        }
        // 向维保单添加选择记录
        List<String> days = new ArrayList<>();
        List<String> filterPrice = new ArrayList<>();
        List<String> gradeName = new ArrayList<>();
        List<String> gradeSeq = new ArrayList<>();
        Double qxFee = 0.0;
        if (list.size() > 0) {
            for (int i=0;i< list.size();i++) {
                BaoyangBean.ContentBean.ListBean item = list.get(i);
                // 更新列表
                days.add(item.getExpect_rpl_days());
                filterPrice.add(item.getFilter_price());
                gradeName.add(item.getGrade_name());
                gradeSeq.add(item.getGrade_seq());
                // 清洗消毒费
                String name = item.getGrade_name();
                if (name.contains("清洗")||name.contains("清洁")){
                    qxFee += Double.valueOf(item.getFilter_price());
                }
            }
        }
        orderVo.setProduce_by_expect_rpl_days(days);
        orderVo.setProduce_by_filter_price(filterPrice);
        orderVo.setProduce_by_grade_name(gradeName);
        orderVo.setProduce_by_grade_seq(gradeSeq);
        defaultMMKV.encode(orderId.concat("-orderInfo"), orderVo);
        // This setText also fires the cleaning fee watcher, which recomputes the total before the
        // explicit calls below.
        mEtqx.setText(String.valueOf(qxFee));
        calculateFee();
        calculateAmountFee();
    }

    // Hides the keyboard on a touch-down outside the focused EditText and then dispatches
    // normally. Other actions go straight to the window and then onTouchEvent, which for those
    // actions is the same path the base method takes.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // The keyboard is hidden and the field loses focus only when an input method manager
            // is available.
            if (isShouldHideInput(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_maintenance;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // initView reads orderId and enable right away, so both must hold their route values by
        // the time init runs.
        showContent();
        initView();
    }

    // True when every character is an ASCII digit; "[0-9]*" also matches an empty string.
    public boolean isNumber(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    // True only for exactly two ASCII letters followed by 13 digits, 15 characters in all:
    // "TM1234567890123" matches, "TM123" does not.
    public boolean isRule(String str) {
        String localRule = "[a-zA-Z]{2}[0-9]{13}";
        Pattern pattern = Pattern.compile(localRule);
        Matcher isRule = pattern.matcher(str);
        return isRule.matches();
    }

    // Returns true only when v is an EditText and the touch lies outside its rectangle in the
    // window. The bounds are strict, so a touch exactly on an edge counts as outside: with left
    // 100 and width 200, x 150 keeps the keyboard and x 300 hides it.
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int left = leftTop[0];
            int right = left + v.getWidth();
            if (event.getX() > ((float) left) && event.getX() < ((float) right) && event.getY() > ((float) top) && event.getY() < ((float) bottom)) {
                return false;
            }
            return true;
        }
        return false;
    }

    // Stores the fid in the draft. If cached attachments lack an order service id, the fid is
    // filled in, the cache is cut to that first entry and shown again; cached attachments that
    // already have an id are neither changed nor re-shown, and without a cache the attachments are
    // fetched with the fid.
    @Override
    public void loadFid(String fid) {
        // 存储fid
        MMKV defaultMMKV = MMKV.defaultMMKV();
        MaintenanceOrderVo orderInfoVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
        orderInfoVo.setFid(fid);
        defaultMMKV.encode(orderId.concat("-orderInfo"),orderInfoVo);
        // 缓存的附件资料没有fid时补上
        AttachmentInfo attachmentVo = defaultMMKV.decodeParcelable(orderId.concat("-").concat("attachmentInfo"), AttachmentInfo.class);
        if (attachmentVo != null) {
            List<AttachmentInfo.Bean> data = attachmentVo.getData();
            List<AttachmentInfo.Bean> dataDTOList = new ArrayList<>();
            if (!data.isEmpty()) {
                AttachmentInfo.Bean dataDTO = data.get(0);
                if (StringUtil.isEmpty(dataDTO.getOrder_serviceid())) {
                    dataDTO.setOrder_serviceid(fid);
                    dataDTOList.add(dataDTO);
                    attachmentVo.setData(dataDTOList);
                    defaultMMKV.encode(orderId.concat("-").concat("attachmentInfo"), attachmentVo);
                    showAttachment(attachmentVo.getData().get(0).getDataBeans());
                }
            }

        } else {
            mMaintenancePresenter.fetchAttachment(fid,orderId,serviceType);
        }
    }

    // Fills the list that showDialog later hands to its recommendation adapter.
    @Override
    public void loadHuanxinData(List<HuanXingBean.ContentBean.ListBean> quansData) {
        // 获取全部换芯数据
        if (quansData!=null && quansData.size()>0){
            hxRecommendBeans.clear();
            hxRecommendBeans.addAll(quansData);
        }
    }

    // Empties the attachment area and re-measures it when open; the attachment cache is left as it
    // is.
    @Override
    public void noAttachment() {
        // 显示空布局
        mAttachmentRoot.removeAllViews();
        if (mAttachmentExpandLayout.isExpand()){
            calculateHeight(mAttachmentExpandLayout);
        }
    }

    // Back opens the user info screen for this order with the tag and enable flag and finishes
    // this one, the same as the header arrow.
    @Override
    public void onBackPressed() {
        ARouter.getInstance().build("/OrderCenter/SelfBuildUserInfoActivity")
                .withString("orderId", orderId)
                .withString("tag","自建保养单")
                .withBoolean("enable", enable)
                .navigation();
        finish();
    }

    // Once the other-reason watcher is attached, this setText also stores reason "8" and the text
    // in the draft.
    public void setNoHxOtherReson(String noHxOtherReason) {
        if(!TextUtils.isEmpty(noHxOtherReason)){
            mEtOtherReason.setText(noHxOtherReason);
        } else{
            mEtOtherReason.setText("");
        }
    }

    // Checks the radio button for "1" to "8" and shows the text box only for "8"; an unknown value
    // checks nothing, and an empty value unchecks all eight and empties the box. Checking a button
    // fires the group listener, which writes the reason back, and the service section is
    // re-measured in every case.
    public void setNoHxReson(String noHxReason) {
        if (!TextUtils.isEmpty(noHxReason)){
            switch (noHxReason){
                case "1":{
                    mRbChangeReason1.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "2":{
                    mRbChangeReason2.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "3":{
                    mRbChangeReason3.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "4":{
                    mRbChangeReason4.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "5":{
                    mRbChangeReason5.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "6":{
                    mRbChangeReason6.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "7":{
                    mRbChangeReason7.setChecked(true);
                    mLlOtherReason.setVisibility(View.GONE);
                    break;
                }
                case "8":{
                    mRbChangeReason8.setChecked(true);
                    mLlOtherReason.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }else {
            mRbChangeReason1.setChecked(false);
            mRbChangeReason2.setChecked(false);
            mRbChangeReason3.setChecked(false);
            mRbChangeReason4.setChecked(false);
            mRbChangeReason5.setChecked(false);
            mRbChangeReason6.setChecked(false);
            mRbChangeReason7.setChecked(false);
            mRbChangeReason8.setChecked(false);
            // 如果无记录,重置其他原因
            mEtOtherReason.setText("");
            mLlOtherReason.setVisibility(View.GONE);
        }
        calculateHeight(mServiceExpandLayout);
    }

    // Rebuilds the attachment area from contentBeans: a product title from the draft's spec, a
    // divider, then per group its name, a divider and one AttachImageItem per entry whose flag is
    // not "3". An empty list leaves the area empty and only re-measures an open section.
    @Override
    public void showAttachment(List<AttachmentBean.ContentBean> contentBeans) {
        mAttachmentRoot.removeAllViews();
        if (!contentBeans.isEmpty()) {
            View findView = mAttachmentRoot.findViewWithTag(orderId);
            if (findView!=null){
                mAttachmentRoot.removeView(findView);
            }

            LinearLayout mLinearLayout = new LinearLayout(MaintenanceActivity.this);
            mLinearLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams mHeaderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mHeaderParams.setMargins(10, 10, 10, 10);
            TextView mTvTitle = new TextView(MaintenanceActivity.this);
            MMKV defaultMMKV = MMKV.defaultMMKV();
            MaintenanceOrderVo orderInfoVo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
            // fid falls back to "" so the item tags can be built even without a draft or fid.
            String fid = "";
            if (orderInfoVo != null) {
                fid = orderInfoVo.getFid();
                if (StringUtil.isEmpty(fid)) {
                    fid = "";
                }
                // 如果产品规格为空,则显示为空
                String content = orderInfoVo.getSpec();
                if (StringUtil.isNotEmpty(content)) {
                    mTvTitle.setText("产品:".concat(content));
                } else {
                    mTvTitle.setText("产品:");
                }
            }
            mTvTitle.setTextColor(getResources().getColor(R.color.black));
            // The title carries a tag built from "产品:" and 0, separate from the item tags below.
            mTvTitle.setTag("产品:"+0);
            mLinearLayout.addView(mTvTitle);
            // 添加分割线
            View delimiterView = new View(MaintenanceActivity.this);
            mTvTitle.setLayoutParams(mHeaderParams);
            mLinearLayout.addView(delimiterView);
            // The divider's LayoutParams are read after addView because the LinearLayout supplies
            // default ones when a view is added; width is set to the screen width and height to 1
            // pixel.
            ViewGroup.LayoutParams params1 = delimiterView.getLayoutParams();
            params1.width = ScreenUtils.getScreenWidth(MaintenanceActivity.this);
            params1.height = 1;
            delimiterView.setLayoutParams(params1);
            delimiterView.setBackgroundColor(getResources().getColor(R.color.text_gray));
            for (int i = 0; i < contentBeans.size(); i++) {
                AttachmentBean.ContentBean contentsDTO = contentBeans.get(i);
                String tname = contentsDTO.getName();
                TextView tvName = new TextView(MaintenanceActivity.this);
                tvName.setText(tname);
                tvName.setLayoutParams(mHeaderParams);
                tvName.setTextColor(getResources().getColor(R.color.black));
                mLinearLayout.addView(tvName);
                View tpView = new View(MaintenanceActivity.this);
                mLinearLayout.addView(tpView);
                params1 = tpView.getLayoutParams();
                params1.width = ScreenUtils.getScreenWidth(MaintenanceActivity.this);
                params1.height = 1;
                tpView.setLayoutParams(params1);
                tpView.setBackgroundColor(getResources().getColor(R.color.text_gray));
                List<AttachmentBean.ContentBean.DataBean> data = contentsDTO.getData();
                for (int index = 0; index < data.size(); index++) {
                    AttachmentBean.ContentBean.DataBean dataDTO = data.get(index);
                    String flag = dataDTO.getFlag();
                    // Entries flagged "3" get no item at all.
                    if ("3".equals(flag)) {
                        continue;
                    }
                    String title = dataDTO.getName();
                    AttachImageItem attachImageItem = new AttachImageItem(MaintenanceActivity.this);
                    // Each item is tagged fid, a colon and the entry name, and also receives
                    // orderId.
                    attachImageItem.setTag(fid.concat(":").concat(title));
                    attachImageItem.setOrderId(orderId);
                    // 如果附件照片为旧滤芯照片,为其设置前置条件限制
                    if (title.equals("旧滤芯破损照片")) {
                        // For "旧滤芯破损照片", a maintenance order keeps the server flag, a filter
                        // change uses "1" when filters are selected and "2" when none are, and
                        // with any other service type setTvImgType is not called for it.
                        if ("产品保养".equals(serviceType)) {
                            attachImageItem.setTvImgType(title, flag);
                        } else if ("更换滤芯".equals(serviceType)) {
                            if (mFilterAccessoriesAdapter.getItemList().size()>0){
                                attachImageItem.setTvImgType(title, "1");
                            }else {
                                attachImageItem.setTvImgType(title, "2");
                            }
                        }
                    } else {
                        attachImageItem.setTvImgType(title, flag);
                    }
                    attachImageItem.setImageBox(dataDTO.getUrl());
                    mLinearLayout.addView(attachImageItem);
                }
            }
            mAttachmentRoot.addView(mLinearLayout);
            // The root is tagged with orderId after the new content is added, and an open section
            // is re-measured.
            mAttachmentRoot.setTag(orderId);
            if (mAttachmentExpandLayout.isExpand()) {
                calculateHeight(mAttachmentExpandLayout);
            }
        } else {
            if (mAttachmentExpandLayout.isExpand()) {
                calculateHeight(mAttachmentExpandLayout);
            }
        }
    }

    // Replaces the grid items with baoyangData, checking those whose grade_seq appears in the
    // draft's produce_by_grade_seq. With a draft, unmatched items keep the check state they
    // arrived with; without a draft, every item is unchecked. Null or empty data empties the grid.
    @Override
    public void showBaoYongData(List<BaoyangBean.ContentBean.ListBean> baoyangData) {
        measuresBeans.clear();
        List<BaoyangBean.ContentBean.ListBean> newItems = new ArrayList<>();
        if (baoyangData != null && baoyangData.size() > 0) {
            // 更新保养状态,从缓存中获取当前保存的保养方案，依次比对
            MMKV defaultMMKV = MMKV.defaultMMKV();
            MaintenanceOrderVo localOrder = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
            for (int i = 0; i < baoyangData.size(); i++) {
                BaoyangBean.ContentBean.ListBean tpItem = baoyangData.get(i);
                if (localOrder != null) {
                    // 如果保养项的seq已保存，设置为选中
                    String currTpSeq = tpItem.getGrade_seq();
                    List<String> produce_by_grade_seq = localOrder.getProduce_by_grade_seq();
                    if (produce_by_grade_seq != null && produce_by_grade_seq.size() > 0) {
                        for (String savedSeq : produce_by_grade_seq) {
                            if (currTpSeq.equals(savedSeq)) {
                                tpItem.setCheck(true);
                            }
                        }
                    }
                    newItems.add(tpItem);
                } else {
                    tpItem.setCheck(false);
                    newItems.add(tpItem);
                }
            }
        }
        measuresBeans.addAll(newItems);
        mMeasuresAdapter.notifyDataSetChanged();
        // The service section is re-measured unconditionally, since the grid's row count may have
        // changed.
        calculateHeight(mServiceExpandLayout);
    }

    // Takes the first server record, writes a fresh draft built from it, then fills the form. The
    // draft is encoded before any setText, because the barcode, TDS, other-reason and radio
    // listeners fired by those calls read and rewrite it. For a filter-change order the parallel
    // lists are turned back into selected items, and attachments are fetched with the record's id
    // as fid.
    @Override
    public void showCompleteOrder(List<CompleteByOrderInfo.ContentDTO.ListDTO> completeOrderData) {
        // 获取当前订单的所有信息,填充订单面板
        CompleteByOrderInfo.ContentDTO.ListDTO orderInfoVo = completeOrderData.get(0);
        // 接下来把获取的订单信息显示在界面上，并且向缓存中写入一份订单信息
        String buyTime = orderInfoVo.getBuyTime();
        String produceCode = orderInfoVo.getProduceCode();
        // This assigns the field used by showProductInfo, showAttachment and the popup, not a
        // local.
        serviceType = orderInfoVo.getServiceType();
        String itemName = orderInfoVo.getItemName();
        String itemCode = orderInfoVo.getItemCode();
        String spec = orderInfoVo.getSpec();
        String noHxReason = orderInfoVo.getNoHxReason();
        String noHxOtherReason = orderInfoVo.getNoHxOtherReason();
        String id = orderInfoVo.getId();
        String azbyTime = orderInfoVo.getAzbyTime();
        String itemKind = orderInfoVo.getItemKind();
        String rawTds = orderInfoVo.getRawTds();
        String purificationTds = orderInfoVo.getPurificationTds();
        // 写入缓存
        MMKV defaultMMKV = MMKV.defaultMMKV();
        MaintenanceOrderVo maintenanceOrderVo = new MaintenanceOrderVo();
        maintenanceOrderVo.setFid(id);
        maintenanceOrderVo.setBuyTime(buyTime);
        maintenanceOrderVo.setProduceCode(produceCode);
        maintenanceOrderVo.setServiceType(serviceType);
        maintenanceOrderVo.setSpec(spec);
        maintenanceOrderVo.setItemName(itemName);
        maintenanceOrderVo.setItemCode(itemCode);
        maintenanceOrderVo.setItemKind(itemKind);
        maintenanceOrderVo.setServiceTime(azbyTime);
        maintenanceOrderVo.setRawTds(rawTds);
        maintenanceOrderVo.setPurificationTds(purificationTds);
        maintenanceOrderVo.setNoHxOtherReason(noHxOtherReason);
        maintenanceOrderVo.setNoHxReason(noHxReason);
        // 缓存产品保养数据
        List<CompleteByOrderInfo.ContentDTO.ListDTO.ProduceByDTO> produceByDTOs = orderInfoVo.getProduceBy();
        // Server entries are split into parallel lists, index i of each holding entry i, the same
        // layout updateHxCache and checkChange write.
        List<String> grade_seqList = new ArrayList<>();
        List<String> grade_namesList = new ArrayList<>();
        List<String> expect_rpl_daysList = new ArrayList<>();
        List<String> filter_priceList = new ArrayList<>();
        if (!produceByDTOs.isEmpty()) {
            for (CompleteByOrderInfo.ContentDTO.ListDTO.ProduceByDTO item : produceByDTOs) {
                grade_seqList.add(item.getGradeSeq());
                grade_namesList.add(item.getGradeName());
                expect_rpl_daysList.add(item.getExpectRplDays());
                filter_priceList.add(item.getFilterPrice());
            }
        }
        maintenanceOrderVo.setProduce_by_grade_seq(grade_seqList);
        maintenanceOrderVo.setProduce_by_grade_name(grade_namesList);
        maintenanceOrderVo.setProduce_by_expect_rpl_days(expect_rpl_daysList);
        maintenanceOrderVo.setProduce_by_filter_price(filter_priceList);
        // 缓存换芯数据
        List<CompleteByOrderInfo.ContentDTO.ListDTO.ProduceHxDTO> produce_hxDTOList = orderInfoVo.getProduceHx();
        List<String> produce_hx_grade_seq = new ArrayList<>();
        List<String> produce_hx_grade_name = new ArrayList<>();
        List<String> produce_hx_expect_rpl_days = new ArrayList<>();
        List<String> produce_hx_filter_price = new ArrayList<>();
        List<String> produce_hx_css_item_code = new ArrayList<>();
        List<String> produce_hx_css_item_name = new ArrayList<>();
        List<String> produce_hx_card_no = new ArrayList<>();
        List<String> produce_hx_grade_source = new ArrayList<>();
        List<String> produce_hx_fu_price = new ArrayList<>();
        if (!produce_hxDTOList.isEmpty()) {
            for (CompleteByOrderInfo.ContentDTO.ListDTO.ProduceHxDTO item : produce_hxDTOList) {
                produce_hx_grade_seq.add(item.getGradeSeq());
                produce_hx_grade_name.add(item.getGradeName());
                produce_hx_css_item_code.add(item.getCssItemCode());
                produce_hx_css_item_name.add(item.getCssItemName());
                produce_hx_expect_rpl_days.add(item.getExpectRplDays());
                produce_hx_filter_price.add(item.getFilterPrice());
                produce_hx_card_no.add(item.getProduceHxCardNo());
                produce_hx_fu_price.add(item.getFuPrice());
                produce_hx_grade_source.add(item.getGradeSource());
            }
        }
        maintenanceOrderVo.setProduce_hx_grade_seq(produce_hx_grade_seq);
        maintenanceOrderVo.setProduce_hx_grade_name(produce_hx_grade_name);
        maintenanceOrderVo.setProduce_hx_css_item_name(produce_hx_css_item_name);
        maintenanceOrderVo.setProduce_hx_css_item_code(produce_hx_css_item_code);
        maintenanceOrderVo.setProduce_hx_expect_rpl_days(produce_hx_expect_rpl_days);
        maintenanceOrderVo.setProduce_hx_filter_price(produce_hx_filter_price);
        maintenanceOrderVo.setProduce_hx_card_no(produce_hx_card_no);
        maintenanceOrderVo.setProduce_hx_fu_price(produce_hx_fu_price);
        maintenanceOrderVo.setProduce_hx_grade_source(produce_hx_grade_source);
        defaultMMKV.encode(orderId.concat("-orderInfo"), maintenanceOrderVo);
        // 更新面板信息
        mTvServiceMethod.setText(serviceType);
        if (serviceType.equals("产品保养")) {
            mTvTopic.setText("产品保养",true);
            // 设置保养列表可见,换芯列表不可见
            mLlMeasures.setVisibility(View.VISIBLE);
            mRlChangeCore.setVisibility(View.GONE);
        } else if (serviceType.equals("更换滤芯")) {
            // 用订单中的换芯数据填充已选换芯列表
            mTvTopic.setText("更换滤芯",true);
            // 设置换芯列表可见,保养列表不可见
            mLlMeasures.setVisibility(View.GONE);
            mRlChangeCore.setVisibility(View.VISIBLE);
            // Rebuilds selected filters from the lists just filled; when there is at least one,
            // the reason group is hidden and cleared.
            if (produce_hx_grade_seq.size()>0){
                List<HuanXingBean.ContentBean.ListBean> filterList = new ArrayList<>();
                for (int i =0;i<produce_hx_grade_seq.size();i++){
                    HuanXingBean.ContentBean.ListBean listBean = new HuanXingBean.ContentBean.ListBean();
                    String produce_hx_grade_name1 = maintenanceOrderVo.getProduce_hx_grade_name().get(i);
                    listBean.setGrade_name(produce_hx_grade_name1);
                    String hxGradeSeq = produce_hx_grade_seq.get(i);
                    listBean.setGrade_seq(hxGradeSeq);
                    String expect_rpl_days = maintenanceOrderVo.getProduce_hx_expect_rpl_days().get(i);
                    listBean.setExpect_rpl_days(expect_rpl_days);
                    String filter_price = maintenanceOrderVo.getProduce_hx_filter_price().get(i);
                    listBean.setFilter_price(filter_price);
                    String css_item_code = maintenanceOrderVo.getProduce_hx_css_item_code().get(i);
                    listBean.setCss_item_code(css_item_code);
                    String css_item_name = maintenanceOrderVo.getProduce_hx_css_item_name().get(i);
                    listBean.setCss_item_name(css_item_name);
                    String produceHxCardNo = maintenanceOrderVo.getProduce_hx_card_no().get(i);
                    listBean.setHxcode(produceHxCardNo);
                    String produce_hx_grade_source1 = maintenanceOrderVo.getProduce_hx_grade_source().get(i);
                    listBean.setGrade_source(produce_hx_grade_source1);
                    // 费用
                    String fuPrice = maintenanceOrderVo.getProduce_hx_fu_price().get(i);
                    listBean.setFu_price(fuPrice);
                    filterList.add(listBean);
                }
                // 设置已选换芯列表
                mFilterAccessoriesAdapter.appendData(filterList);
                mLlReason.setVisibility(View.GONE);
                mRgChangeReason.clearCheck();
            }
        }
        mTvBuyTime.setText(buyTime);
        mTvServiceTime.setText(azbyTime);
        mTvServiceName.setText(spec);
        mTvProductName.setText(itemName);
        mTvProductCode.setText(itemCode);
        // Runs the barcode watcher, so a code of valid form triggers queryBarcode and then
        // showProductInfo.
        mEtBarCode.setText(produceCode);
        mEtRawWater.setText(rawTds);
        mEtPureWater.setText(purificationTds);
        // Called even for an empty reason, which unchecks all buttons and empties the other-reason
        // box.
        setNoHxReson(noHxReason);
        if (StringUtil.isNotEmpty(noHxOtherReason)) {
            setNoHxOtherReson(noHxOtherReason);
        }
        // 加载附件资料
        mMaintenancePresenter.fetchAttachment(id,orderId,serviceType);
    }

    // Builds cached fee data from the server list only when none is cached yet. The "总计" entry
    // supplies the amount and, through its distanceFee, the value of the "远程费" entry; if it is
    // missing the amount stays unset and the remote fee is 0.0. Since the cache is written only at
    // the end, the fee watchers fired along the way find no cache and leave the shown total alone.
    @Override
    public void showFeeView(List<FeeData.ContentDTO> completeData) {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        FeeInfoVo cacheData = defaultMMKV.decodeParcelable(orderId.concat("-FeeData"), FeeInfoVo.class);
        // 如果没有订单费用则写入
        if (cacheData == null) {
            FeeInfoVo feeInfoVo = new FeeInfoVo();
            feeInfoVo.setOrderId(orderId);
            Double tpFee = 0.0;
            // Only the first "总计" entry is used, thanks to the break.
            for (FeeData.ContentDTO feeItem : completeData) {
                String name = feeItem.getName();
                if (name.equals("总计")) {
                    String zong = feeItem.getZong();
                    feeInfoVo.setAmount(zong);
                    String distanceFee = feeItem.getDistanceFee();
                    if (StringUtil.isNotEmpty(distanceFee)) {
                        tpFee = Double.parseDouble(distanceFee);
                    }
                    mEtCount.setText(zong);
                    break;
                }
            }

            List<FeeInfoVo.FeeDTO> list = new ArrayList<>();
            for (FeeData.ContentDTO feeItem : completeData) {
                String name = feeItem.getName();
                // Any name containing "清洗" is stored as "清洗消毒费"; the others are matched by exact
                // name, and entries with other names are dropped.
                if (name.contains("清洗")){
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName("清洗消毒费");
                    feeDTO.setNum(1);
                    String zong = feeItem.getZong();
                    String price = feeItem.getPrice();
                    feeDTO.setPrice(price);
                    feeDTO.setZong(Double.parseDouble(zong));
                    list.add(feeDTO);
                    mEtqx.setText(zong);
                }
                if (name.equals("远程费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String price = feeItem.getPrice();
                    feeDTO.setPrice(price);
                    // The remote fee takes tpFee rather than its own zong: a distanceFee of "12.5"
                    // on "总计" shows "12.5" here.
                    feeDTO.setZong(tpFee);
                    list.add(feeDTO);
                    mEtyc.setText(tpFee + "");
                }
                if (name.equals("换芯服务费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String zong = feeItem.getZong();
                    String price = feeItem.getPrice();
                    feeDTO.setPrice(price);
                    feeDTO.setZong(Double.parseDouble(zong));
                    list.add(feeDTO);
                    mEthx.setText(zong);
                }
                if (name.equals("滤芯费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String zong = feeItem.getZong();
                    String price = feeItem.getPrice();
                    feeDTO.setPrice(price);
                    feeDTO.setZong(Double.parseDouble(zong));
                    list.add(feeDTO);
                    mEtlx.setText(zong);
                }
                if (name.equals("其他费")) {
                    FeeInfoVo.FeeDTO feeDTO = new FeeInfoVo.FeeDTO();
                    feeDTO.setName(name);
                    feeDTO.setNum(1);
                    String zong = feeItem.getZong();
                    String price = feeItem.getPrice();
                    feeDTO.setPrice(price);
                    feeDTO.setZong(Double.parseDouble(zong));
                    list.add(feeDTO);
                    mEtqt.setText(zong);
                }
            }

            feeInfoVo.setFeeDTOList(list);
            // 存储到缓存
            defaultMMKV.encode(orderId.concat("-FeeData"), feeInfoVo);
        }
    }

    // Takes the first barcode result, shows spec, name and code, and stores them in the draft.
    // itemKind 1, 2 or 3 is stored as text, and any other value leaves the stored kind unchanged.
    // Then, by serviceType, the maintenance or the filter list is loaded for that spec and code;
    // with no type chosen neither is loaded.
    @Override
    public void showProductInfo(List<BarcodeResp.ContentDTO> barcodeResps) {
        BarcodeResp.ContentDTO barInfo = barcodeResps.get(0);
        String productName = barInfo.getItemName();
        String productCode = barInfo.getItemCode();
        String spec = barInfo.getSpec();
        mTvServiceName.setText(spec);
        mTvProductName.setText(productName);
        mTvProductCode.setText(productCode);
        MMKV defaultMMKV = MMKV.defaultMMKV();
        // 向缓存中写入条码对应的产品信息
        MaintenanceOrderVo oldInfo = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
        oldInfo.setSpec(spec);
        oldInfo.setItemCode(productCode);
        oldInfo.setItemName(productName);
        // 更新产品类型
        Integer itemKind = barInfo.getItemKind();
        if (itemKind == 1) {
            oldInfo.setItemKind("1");
        } else if (itemKind == 2) {
            oldInfo.setItemKind("2");
        } else if (itemKind == 3) {
            oldInfo.setItemKind("3");
        }
        defaultMMKV.encode(orderId.concat("-orderInfo"), oldInfo);
        // 调用保养或者换芯api加载保养或者换芯清单
        if (serviceType.equals("产品保养")) {
            // 加载保养列表
            mMaintenancePresenter.loadBaoYangList(orderId,spec,productCode);
        }else if (serviceType.equals("更换滤芯")) {
            mMaintenancePresenter.loadHuanXingList(orderId,spec,productCode);
        }
    }

    // Lists the customer's previous barcodes under the history text. Picking one fills the
    // barcode, which runs its watcher and lookup, takes the purchase date as buy time in both
    // field and draft, and locks the buy-time field. barList and assetsResp share positions
    // because one is built from the other in order.
    @Override
    public void showUserAssets(List<UserAssetsResp> assetsResp) {
        List<String> barList = new ArrayList<>();
        if (!assetsResp.isEmpty()){
            for (UserAssetsResp resp : assetsResp){
                String barcode = resp.getBarcode();
                barList.add(barcode);
            }
        }
        ListView listView = new ListView(MaintenanceActivity.this);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(MaintenanceActivity.this, R.layout.popup_text_item,barList);
        listView.setAdapter(adapter);
        // The popup's width follows the history text view.
        PopupWindow popupWindow = new PopupWindow(listView, mTvHistoryBarCode.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(MaintenanceActivity.this,R.drawable.bg_search));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> {
            popupWindow.dismiss();
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String barCode = barList.get(position);
            mEtBarCode.setText(barCode);
            String time = assetsResp.get(position).getPurchDate();
            mTvBuyTime.setText(time);
            // 向订单中写入购买时间
            MMKV defaultMMKV = MMKV.defaultMMKV();
            MaintenanceOrderVo infoOrder = defaultMMKV.decodeParcelable(orderId.concat("-orderInfo"), MaintenanceOrderVo.class);
            infoOrder.setBuyTime(time);
            // 更新到缓存
            defaultMMKV.encode(orderId.concat("-orderInfo"),infoOrder);
            // Locked after taking the asset's purchase date; only a service type change in
            // showSelectPopup enables it again.
            mTvBuyTime.setEnabled(false);
            popupWindow.dismiss();
        });
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(mTvHistoryBarCode, 0, 10);
        }
    }

    /**
     * 显示用户信息并写入缓存
     * @param infoVo 服务器返回的用户信息
     */
    @Override
    public void showViewInfo(SelfOrderUserInfo.ContentDTO infoVo) {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        SelfOrderUserVo orderUserVo = new SelfOrderUserVo();
        orderUserVo.setOrderid(orderId); // 存入关联id
        String name = infoVo.getConsumername();
        orderUserVo.setConsumername(name);
        // This local serviceType shadows the field and holds the service name, so the screen's
        // service type is not changed here.
        String serviceType = infoVo.getServiceName();
        orderUserVo.setServiceName(serviceType);
        String yuyueTime = infoVo.getYuyueTime();
        orderUserVo.setYuyueTime(yuyueTime);
        String phone1 = infoVo.getConsumercontact1();
        orderUserVo.setConsumercontact1(phone1);
        String phone2 = infoVo.getConsumercontact2();
        orderUserVo.setConsumercontact2(phone2);
        String provinceName = infoVo.getProvinceName();
        orderUserVo.setProvinceName(provinceName);
        String cityName = infoVo.getCityName();
        orderUserVo.setCityName(cityName);
        String countyName = infoVo.getCountyName();
        orderUserVo.setCountyName(countyName);
        String xzAreaName = infoVo.getXzAreaName();
        orderUserVo.setXzAreaName(xzAreaName);
        String detailAddress = infoVo.getConsumeraddress();
        orderUserVo.setConsumeraddress(detailAddress);
        String cardNumber = infoVo.getEnduserCode();
        orderUserVo.setEnduser_code(cardNumber);
        String enduser_id = infoVo.getEnduserId();
        orderUserVo.setEnduser_id(enduser_id);
        String area_id = infoVo.getAreaId();
        orderUserVo.setArea_id(area_id);
        String user_flag = infoVo.getUserFlag();
        orderUserVo.setUser_flag(user_flag);
        String distanceFee = infoVo.getDistanceFee();
        // The distance fee is stored as door_fee in the cached record.
        orderUserVo.setDoor_fee(distanceFee);
        // The new record replaces whatever was cached for this order before the form is filled.
        defaultMMKV.encode("selfOrderUser-".concat(orderId), orderUserVo);
        // 更新界面数据
        if (StringUtil.isNotEmpty(name)) {
            mTvUserName.setText(name);
        }
        if (StringUtil.isNotEmpty(phone1)) {
            mTvPhone1.setText(phone1);
        }

        if (StringUtil.isNotEmpty(phone2)) {
            mTvPhone2.setText(phone2);
        }

        String fullAddress = "";
        if (StringUtil.isNotEmpty(provinceName)) {
            fullAddress = fullAddress + provinceName;
        }

        if (StringUtil.isNotEmpty(cityName)) {
            fullAddress = fullAddress + cityName;
        }

        if (StringUtil.isNotEmpty(countyName)) {
            fullAddress = fullAddress + countyName;
        }

        if (StringUtil.isNotEmpty(xzAreaName)) {
            fullAddress = fullAddress + xzAreaName;
        }
        mTvAddress.setText(fullAddress);
        if (StringUtil.isNotEmpty(detailAddress)) {
            mTvDetailAddress.setText(detailAddress);
        }
    }

    // Helper for barcode capture: asks for camera and storage permissions, starts the scanner and
    // decodes a picked gallery image; results are written into the given EditText on its UI
    // thread.
    private class ScanCodeUtil {

        /**
         * Scanning starts only from onFinish; closing the request just shows a toast, and per-item
         * denials or grants are only logged.
         */
        public void requestScanPermissions(Context context, EditText target) {
            List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
            permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
            permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));
            HiPermission.create(context)
                    .title("亲爱的用户")
                    .permissions(permissonItems)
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
                            // 检查拨打电话权限
                            HiPermission.checkPermission(context, Manifest.permission.CALL_PHONE);
                            // The CALL_PHONE check's result is not used; the scanner starts
                            // regardless.
                            startScanner(context,target);
                        }
                        @Override
                        public void onDeny(String permisson, int position) {
                            Logcat.c("扫码需要的权限", "onDeny");
                        }

                        @Override
                        public void onGuarantee(String permisson, int position) {
                            Log.i("扫码需要的权限", "onGuarantee");
                        }
                    });
        }

        /**
         * Configures the scanner with a 200dp frame, flash labels and an album button, then starts
         * it. Both a live result and a picked image end in target.setText, with text starting with
         * "http" first reduced by HtmlStrUtil.getCodeFromUrl.
         */
        public void startScanner(Context context,EditText target) {
            Resources resources = context.getResources();
            // 设置扫描动画的颜色
            List<Integer> colors = Arrays.asList(
                    resources.getColor(R.color.scan_side),
                    resources.getColor(R.color.scan_partial),
                    resources.getColor(R.color.scan_middle)
            );

            Scanner.with(context)
                    // 设置扫描框颜色
                    .setBorderColor(resources.getColor(R.color.box_line))
                    .setCornerColor(resources.getColor(R.color.corner))
                    // 设置扫描框宽度
                    .setBorderSize(BarCodeUtil.dp2px(context, 200.0F))
                    .setScanLineColors(colors)
                    // 设置扫描模式
                    .setScanMode(1)
                    // 显示从相册选择的按钮
                    .showAlbum(true)
                    // 设置文案
                    .setScanNoticeText("扫条码")
                    .setFlashLightOnText("打开闪光灯")
                    .setFlashLightOffText("关闭闪光灯")
                    .setFlashLightOnDrawable(R.drawable.ic_highlight_blue_open_24dp)
                    .setFlashLightOffDrawable(R.drawable.ic_highlight_white_close_24dp)
                    // 设置标题
                    .setTitle("我的扫一扫")
                    // 设置点击从相册选择后执行的事件
                    .setOnClickAlbumDelegate(new ScanActivityDelegate.OnClickAlbumDelegate() {
                        @Override
                        public void onClickAlbum(Activity activity) {
                            // Request code 1 ties this gallery pick to the check in onSelectData.
                            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                        }
                        @Override
                        public void onSelectData(int requestCode, Intent data) {
                            if (requestCode == 1) {
                                String barcode = decodeBarcodeFromIntent(data, context);
                                EditText et = target;
                                // The write is posted to the target view so it runs on its UI
                                // thread; an empty result changes nothing.
                                target.post(() -> {
                                    if (!TextUtils.isEmpty(barcode)) {
                                        if (barcode.startsWith("http")) {
                                            String s = HtmlStrUtil.getCodeFromUrl(barcode);
                                            et.setText(s);
                                        } else {
                                            et.setText(barcode);
                                        }
                                    }
                                });
                            }
                        }
                    })
                    // 设置扫描结果的监听
                    .setOnScanResultDelegate((activity, barcode, codeType) -> {
                        if (!TextUtils.isEmpty(barcode)) {
                            EditText et = target;
                            target.post(() -> {
                                if (!TextUtils.isEmpty(barcode)) {
                                    if (barcode.startsWith("http")) {
                                        String s = HtmlStrUtil.getCodeFromUrl(barcode);
                                        et.setText(s);
                                    } else {
                                        et.setText(barcode);
                                    }
                                }
                            });
                        }
                    })
                    .start();
        }

        /**
         * Resolves the picked image's URI to a file path through the MediaStore DATA column,
         * decodes that file into a bitmap and reads a code from it. Any missing step (no URI,
         * cursor, row, column, bitmap or result) gives an empty string, which the caller ignores.
         */
        public String decodeBarcodeFromIntent(Intent data, Context context) {
            BarcodeReader reader = BarcodeReader.getInstance();
            Uri uri = data.getData();
            if (uri == null) {
                return "";
            }
            String path;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            // The cursor is closed in finally, including on the early returns inside the try.
            try {
                if (!cursor.moveToFirst()) {
                    return "";
                }
                int columnIndex = cursor.getColumnIndex(proj[0]);
                if (columnIndex < 0) {
                    return "";
                }
                path = cursor.getString(columnIndex);
            } finally {
                cursor.close();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return "";
            }
            // The shared BarcodeReader instance reads the code from the decoded bitmap.
            CodeResult result = reader.read(bitmap);
            if (result == null) {
                return "";
            }
            return result.getText();
        }
    }
}
