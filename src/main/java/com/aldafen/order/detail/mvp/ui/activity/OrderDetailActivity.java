/*
 * Shows one work order as a stack of collapsible sections and drives its sign-in, reschedule,
 * save, submit and service-report actions. initView uses the route fields: gdstatusName and type
 * choose which bottom buttons show, and serviceId decides whether a parts section is added and
 * whether product info is saved. Button clicks call the presenter, and the activity learns
 * outcomes through EventBus events handled on the main thread. Those handlers update the UI, set
 * needRefresh, chain the final completion request, or post sticky refresh events for the order
 * lists before finishing. Per-order flags live in the default MMKV store under keys built from
 * orderId, so the handlers and later visits share them.
 */
package com.aldafen.order.detail.mvp.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.base.BaseMvpActivity;
import com.aldafen.library.event.CommitOrderEvent;
import com.aldafen.library.event.ExpandEvent;
import com.aldafen.library.event.OrderDealEvent;
import com.aldafen.library.event.RefreshTodayOrderEvent;
import com.aldafen.library.event.RefreshTomorrowOrderEvent;
import com.aldafen.library.event.SaveAttachEvent;
import com.aldafen.library.event.SaveChargeEvent;
import com.aldafen.library.event.SaveCompleteEvent;
import com.aldafen.library.event.SaveMarkEvent;
import com.aldafen.library.event.SaveProductEvent;
import com.aldafen.library.mvp.CreatePresenter;
import com.aldafen.library.mvp.PresenterVariable;
import com.aldafen.library.utils.CustomClickListener;
import com.aldafen.library.utils.DensityUtils;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.HeaderBar;
import com.aldafen.library.widget.datepicker.CustomDatePicker;
import com.aldafen.library.widget.datepicker.DateFormatUtils;
import com.aldafen.order.R;
import com.aldafen.order.detail.mvp.presenter.OrderDetailPresenter;
import com.aldafen.order.detail.mvp.ui.AttachmentView;
import com.aldafen.order.detail.mvp.ui.ChargeInfoView;
import com.aldafen.order.detail.mvp.ui.ClaimInfoView;
import com.aldafen.order.detail.mvp.ui.CompleteGroupView;
import com.aldafen.order.detail.mvp.ui.CompleteRemarkView;
import com.aldafen.order.detail.mvp.ui.ExpandHeadView;
import com.aldafen.order.detail.mvp.ui.PeijianGroupView;
import com.aldafen.order.detail.mvp.ui.UserInfoView;
import com.aldafen.order.detail.mvp.view.OrderDetailview;
import com.tencent.mmkv.MMKV;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(presenter = {OrderDetailPresenter.class})
@Route(path = "/OrderCenter/OrderDetailActivity")
public class OrderDetailActivity extends BaseMvpActivity implements OrderDetailview {

    // Key for every presenter call and for the per-order MMKV entries; initView calls concat on
    // it, so it must be non-null.
    @Autowired
    public String orderId;
    // Shown as the order number and also written to MMKV under "other_order_id".
    @Autowired
    public String otherOrderId;
    // Must parse as an int, since initView and the save and submit paths run Integer.valueOf on
    // it; values 1 and 2 add the parts section and the product-info save.
    @Autowired
    public String serviceId;
    // "2" and "3" swap the sign-in row for the reschedule button and pick which list refresh event
    // is posted; any other value, null included, takes the today-list path.
    @Autowired
    public String type;
    // Compared as plain text with today's date in yyyy-MM-dd form before sign-in and submit, so it
    // must be non-null and in exactly that form to count as matching.
    @Autowired
    public String date;
    @PresenterVariable
    private OrderDetailPresenter mOrderDetailPresenter;

    // Exact status strings matched in initView decide the bottom buttons and the stored signed-in
    // flag.
    @Autowired
    public String gdstatusName = "";

    // Each section gets a numeric tag; dealSaveInfo acts on codes 3 to 7, which are the tags of
    // the completion, attachment, parts, charge and remark sections.
    private ExpandHeadView expandHeadView1, expandHeadView2, expandHeadView3, expandHeadView4, expandHeadView5, expandHeadView6, expandHeadView7;
    private HeaderBar mHeaderBar;
    private TextView mOrderStatus;
    private TextView mOrderNo;
    private ButtonBgUi mBtSign;
    private ButtonBgUi btCommit;
    private ButtonBgUi btSave, btLookPdf;
    private ButtonBgUi btGaiYue;
    private LinearLayout llSaveCommit, llQiandaoWangong, orderContent;
    private NestedScrollView nestedScrollView;
    private FrameLayout flBottom;
    // Becomes true only after a successful sign-in; when true, leaving through either back path
    // posts a sticky refresh event for the list matching type.
    private boolean needRefresh = false;

    // Built anew by initTimerPicker on each reschedule click, so it stays null until the first
    // click.
    private CustomDatePicker mTimerPicker;

    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        showContent();
        // Keeps the soft keyboard hidden when the window first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView();
    }

    // Builds the reschedule picker for the span from now to twelve months ahead, with time
    // selection enabled. The chosen timestamp is formatted like the bounds, ":00" is appended, and
    // changeAppointment is sent under a wait dialog; refreshSign handles the "改约成功" and "改约失败"
    // outcomes.
    private void initTimerPicker(String orderId) {
        Calendar calendar1 = Calendar.getInstance(); //当前时间
        calendar1.setTime(new Date());
        long beginTimestamp = calendar1.getTime().getTime();
        //结束时间
        Calendar calendar2 = Calendar.getInstance(); //当前时间
        calendar2.setTime(new Date());
        // Calendar.add rolls the year over, so a date in month 3 gives month 3 of the next year as
        // the upper bound.
        calendar2.add(Calendar.MONTH, 12);
        long endTimestamp = calendar2.getTime().getTime();
        final String beginTime = DateFormatUtils.formatTimestamp(beginTimestamp, true);
        String endTime = DateFormatUtils.formatTimestamp(endTimestamp, true);
        mTimerPicker = new CustomDatePicker(this, timestamp -> {
            final String choose = DateFormatUtils.formatTimestamp(timestamp, true);
            WaitDialog.show(this, "改约中...");
            mOrderDetailPresenter.changeAppointment(orderId, choose.concat(":00"));
        }, beginTime, endTime);
        mTimerPicker.setCancelable(true);
        mTimerPicker.setShowAnimation(true);
        mTimerPicker.setShowTime(true);
        mTimerPicker.setScrollLoop(true);
    }

    // Builds the screen from the injected fields: bottom-bar visibility, the per-order signed-in
    // flag, click handlers, reset save flags, then the sections added to orderContent in display
    // order.
    private void initView() {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode("other_order_id", otherOrderId);
        mOrderStatus = findViewById(R.id.orderStatus);
        mOrderNo = findViewById(R.id.orderNo);
        mBtSign = findViewById(R.id.btSign);
        llSaveCommit = findViewById(R.id.llSaveCommit);
        btSave = findViewById(R.id.btSave);
        btCommit = findViewById(R.id.btCommit);
        llQiandaoWangong = findViewById(R.id.llQiandaoWangong);
        btGaiYue = findViewById(R.id.btGaiYue);
        mHeaderBar = findViewById(R.id.head);
        orderContent = findViewById(R.id.orderContent);
        nestedScrollView = findViewById(R.id.nestedScrollView);
        flBottom = findViewById(R.id.flBottom);
        btLookPdf = findViewById(R.id.btLookPdf);
        mOrderNo.setText(otherOrderId);
        // Orders of type 2 or 3 get the reschedule button and no sign-in row; the status branch
        // below runs afterwards and can show the sign-in row again, for example for "已接单".
        if ("2".equals(type) || "3".equals(type)) {
            llQiandaoWangong.setVisibility(View.GONE);
            btGaiYue.setVisibility(View.VISIBLE);
        }
        mOrderStatus.setText(gdstatusName);
        // The boolean stored under the bare orderId key is the signed-in flag; dealSaveInfo
        // returns early while it is false, and a successful sign-in sets it to true.
        if ("已签到".equals(gdstatusName) || "已服务".equals(gdstatusName)) {
            mmkv.encode(orderId, true);
        } else {
            mmkv.encode(orderId, false);
        }
        // "已接单" and "已预约" show the sign-in row, "已签到" and "已服务" show save and submit, "已完工" adds
        // the report button, and any other status hides the whole bottom bar.
        if ("已接单".equals(gdstatusName)) {
            llQiandaoWangong.setVisibility(View.VISIBLE);
            llSaveCommit.setVisibility(View.GONE);
        } else if ("已预约".equals(gdstatusName)) {
            llQiandaoWangong.setVisibility(View.VISIBLE);
            llSaveCommit.setVisibility(View.GONE);
        } else if ("已签到".equals(gdstatusName) || "已服务".equals(gdstatusName)) {
            llQiandaoWangong.setVisibility(View.GONE);
            llSaveCommit.setVisibility(View.VISIBLE);
        } else if ("已完工".equals(gdstatusName)) {
            btLookPdf.setVisibility(View.VISIBLE);
        } else {
            flBottom.setVisibility(View.GONE);
            // The copy keeps only width and height from the old params, so the 114dp top margin
            // alone places the scroll view once the bottom bar is gone.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(nestedScrollView.getLayoutParams());
            layoutParams.setMargins(0, DensityUtils.dp2px(this, 114F), 0, 0);
            nestedScrollView.setLayoutParams(layoutParams);
        }
        // Work happens only in onSingleClick; onFastClick is empty, so clicks the listener classes
        // as fast do nothing. The argument is the interval given to the listener.
        mBtSign.setOnClickListener(new CustomClickListener(2000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // Today's date in the default time zone, in the yyyy-MM-dd form that date is
                // compared against as a string.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate = df.format(new Date());
                if (!date.equals(currentDate)) {
                    // Both dialog buttons sign in: the 改约 button passes 1 and the 不改约 button
                    // passes 0, the same 0 a matching date sends directly.
                    MessageDialog.build(OrderDetailActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("")
                            .setMessage("当前日期与消费者预约日期不一致,是否改约？")
                            .setCancelable(false)
                            .setOkButton("改约", (baseDialog, v) -> {//签到（签到是默认不改约的）
                                WaitDialog.show(OrderDetailActivity.this, "签到中....");
                                mOrderDetailPresenter.signIn(orderId,1);
                                return false;
                            }).setCancelButton("不改约", (baseDialog, v) -> {//签到（签到是默认不改约的）
                                WaitDialog.show(OrderDetailActivity.this, "签到中....");
                                mOrderDetailPresenter.signIn(orderId,0);
                                return false;
                            })
                            .show();
                } else {
                    WaitDialog.show(OrderDetailActivity.this, "签到中....");
                    mOrderDetailPresenter.signIn(orderId,0);
                }
            }
        });
        // On a date mismatch the warning dialog defines only a confirm button, and that button
        // calls doCommit.
        btCommit.setOnClickListener(new CustomClickListener(5000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                String currentDate =  df.format(new Date());
                if (!date.equals(currentDate)) {
                    MessageDialog.build(OrderDetailActivity.this)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("警告")
                            .setMessage("当前时间与消费者预约时间不一致")
                            .setCancelable(false)
                            .setOkButton("确认提交", (baseDialog, v) -> {
                                doCommit();
                                return false;
                            }).show();
                } else {
                    doCommit();
                }
            }
        });
        btSave.setOnClickListener(new CustomClickListener(5000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // Service types 1 and 2 also save product info; other types skip that call.
                int sId = Integer.valueOf(serviceId);
                if (sId == 1 || sId == 2) {
                    mOrderDetailPresenter.saveProductInfo(orderId);
                }
                // Unlike doCommit, saving also stores a draft, uses saveAttachments rather than
                // the checked variant, and never leads to saveCompleteOrder.
                mOrderDetailPresenter.saveOrderDraft(serviceId,orderId);
                mOrderDetailPresenter.saveAttachments(orderId);
                mOrderDetailPresenter.saveFee(orderId);
                mOrderDetailPresenter.saveRemark(orderId);
                WaitDialog.show(OrderDetailActivity.this, "保存成功");
                // The Handler is created on the main thread, where click handlers run, and after
                // 500 ms TipDialog.dismiss closes the dialog shown just above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TipDialog.dismiss();
                    }
                }, 500);
            }
        });
        btGaiYue.setOnClickListener(new CustomClickListener(2000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // Rebuilding the picker on every click starts its range at the current moment; it
                // then opens preselected at now.
                initTimerPicker(orderId);
                Date d = new Date();
                mTimerPicker.show(d.getTime());
            }
        });
        btLookPdf.setOnClickListener(new CustomClickListener(3000L) {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // A report URL cached in MMKV under orderId + "-ReportPdf" opens the viewer at
                // once; with none cached, the presenter is asked for the report instead.
                String pdfURL = MMKV.defaultMMKV().decodeString(orderId.concat("-ReportPdf"));
                if (!TextUtils.isEmpty(pdfURL)) {
                    ARouter.getInstance().build("/OrderCenter/LookPdfActivity")
                            .withString("pdfURL", pdfURL)
                            .navigation();
                } else {
                    mOrderDetailPresenter.getServiceReportPdf(orderId);
                }

            }
        });
        // Header back behaves like onBackPressed: types 2 and 3 both post
        // RefreshTomorrowOrderEvent with different tags, everything else posts
        // RefreshTodayOrderEvent. Sticky posts reach a list screen even if it subscribes later.
        mHeaderBar.getLeftView().setOnClickListener(v -> {
            if (needRefresh) {
                if("2".equals(type)){
                    EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新明日工单列表页面", "刷新明日工单列表页面"));
                }else if ("3".equals(type)){
                    EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新后日工单列表页面", "刷新后日工单列表页面"));
                }else {
                    EventBus.getDefault().postSticky(new RefreshTodayOrderEvent("刷新今日工单列表页面", "刷新今日工单列表页面"));
                }
            }
            finish();
        });
        // The three per-order save flags start false on every open; refreshCommit removes them
        // after a successful submit.
        mmkv.encode(orderId.concat("isSaveProduct"), false);
        mmkv.encode(orderId.concat("isSaveWG"), false);
        mmkv.encode(orderId.concat("isSaveSF"), false);

        // Boxed value; the comparisons with int literals below unbox it, so they compare values.
        Integer service = Integer.valueOf(serviceId);


        // 展开控件：基础信息组
        expandHeadView1 = new ExpandHeadView(this);
        expandHeadView1.setTitle("基础信息");
        expandHeadView1.setTag(0);
        UserInfoView userInfoView = new UserInfoView(this);
        userInfoView.setOrderIdAndExpand(orderId,expandHeadView1.getExpandLayout());
        userInfoView.setGdstatusName(gdstatusName);
        expandHeadView1.getExpandLayout().addView(userInfoView);
        // Only the first two sections start expanded; the rest start collapsed.
        expandHeadView1.setExpanded(true);
        orderContent.addView(expandHeadView1);

        // 展开控件：诉求描述组
        expandHeadView2 = new ExpandHeadView(this);
        expandHeadView2.setTitle("诉求描述");
        expandHeadView2.setTag(1);
        ClaimInfoView claimInfoView = new ClaimInfoView(this);
        claimInfoView.setOrderId(orderId);
        expandHeadView2.getExpandLayout().addView(claimInfoView);
        expandHeadView2.setExpanded(true);
        orderContent.addView(expandHeadView2);

        // 展开控件：完工信息组
        expandHeadView3 = new ExpandHeadView(this);
        expandHeadView3.setTitle("完工信息");
        // Tag 3 matches the completion-info save in dealSaveInfo; no section uses tag 2.
        expandHeadView3.setTag(3);
        CompleteGroupView completeGroupView = new CompleteGroupView(this);
        completeGroupView.setOrderIdAndExpand(orderId,expandHeadView3.getExpandLayout(),service);
        expandHeadView3.getExpandLayout().addView(completeGroupView);
        expandHeadView3.setExpanded(false);
        orderContent.addView(expandHeadView3);

        // 展开控件：附件上传
        expandHeadView4 = new ExpandHeadView(this);
        expandHeadView4.setTitle("附件上传");
        expandHeadView4.setTag(4);
        AttachmentView attachmentView = new AttachmentView(this);
        attachmentView.setOrderIdAndExpand(orderId,expandHeadView4.getExpandLayout(),service);
        expandHeadView4.getExpandLayout().addView(attachmentView);
        expandHeadView4.setExpanded(false);
        orderContent.addView(expandHeadView4);

        // The parts section exists only for service 1 or 2, with a different title for each.
        if (service == 1 || service == 2) {
            // 展开控件：配件信息
            expandHeadView5 = new ExpandHeadView(this);
            if (service == 2) {
                expandHeadView5.setTitle("配件信息");
            }
            if (service == 1) {
                expandHeadView5.setTitle("配件辅材明细");
            }
            expandHeadView5.setTag(5);
            PeijianGroupView peijianGroupView = new PeijianGroupView(this);
            peijianGroupView.setOrderIdAndExpand(orderId,expandHeadView5.getExpandLayout());
            expandHeadView5.getExpandLayout().addView(peijianGroupView);
            expandHeadView5.setExpanded(false);
            orderContent.addView(expandHeadView5);
        }

        // 展开控件：收费明细
        expandHeadView6 = new ExpandHeadView(this);
        expandHeadView6.setTitle("收费明细");
        expandHeadView6.setTag(6);
        ChargeInfoView chargeInfoView = new ChargeInfoView(this);
        // The charge view is the only section that also receives the status text.
        chargeInfoView.setOrderIdAndExpand(orderId,expandHeadView6.getExpandLayout(),gdstatusName);
        expandHeadView6.getExpandLayout().addView(chargeInfoView);
        expandHeadView6.setExpanded(false);
        orderContent.addView(expandHeadView6);

        // 展开控件：完工备注
        expandHeadView7 = new ExpandHeadView(this);
        expandHeadView7.setTitle("完工备注");
        expandHeadView7.setTag(7);
        CompleteRemarkView completeRemarkView = new CompleteRemarkView(this);
        completeRemarkView.setOrderId(orderId);
        expandHeadView7.getExpandLayout().addView(completeRemarkView);
        expandHeadView7.setExpanded(false);
        orderContent.addView(expandHeadView7);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStart checks isRegistered before registering, so unregistering here once balances
        // however many times the screen was started.
        EventBus.getDefault().unregister(OrderDetailActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide requests for this activity pause while it is paused and resume in onResume.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    // Handles the submission outcome. Being sticky, a result posted before registration is still
    // delivered, and each handled result is removed so it is not delivered again on a later
    // registration. Success shows a toast, clears the three save flags, posts the list refresh
    // matching type and closes the screen; failure shows the message in a dialog that cannot be
    // cancelled.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshCommit(CommitOrderEvent event) {
        if ("提交工单".equals(event.getTag())) {
            String status = event.getMsg();
            String message = event.getObject();
            if ("提交成功".equals(status)) {
                EventBus.getDefault().removeStickyEvent(event);
                ToastUtils.showSuccessToast(message, true);

                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.remove(orderId+"isSaveProduct");
                mmkv.remove(orderId+"isSaveWG");
                mmkv.remove(orderId+"isSaveSF");
                if("2".equals(type)){
                    EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新明日工单列表页面", "刷新明日工单列表页面"));
                }else if ("3".equals(type)){
                    EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新后日工单列表页面", "刷新后日工单列表页面"));
                }else {
                    EventBus.getDefault().postSticky(new RefreshTodayOrderEvent("刷新今日工单列表页面", "刷新今日工单列表页面"));
                }
                finish();
            } else if ("提交失败".equals(status)) {
                EventBus.getDefault().removeStickyEvent(event);
                MessageDialog.build(OrderDetailActivity.this)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("提示")
                        .setMessage(message)
                        .setCancelable(false)
                        .show();
            }
        }
    }

    // Submission order is product info for service 1 or 2, then fee, checked attachments and
    // remark. Completion is not requested here; commitAttach calls saveCompleteOrder when the
    // string event "保存附件成功" arrives.
    private void doCommit() {
        WaitDialog.show(OrderDetailActivity.this, "提交信息中，请耐心等待....");
        int sId = Integer.valueOf(serviceId);
        if (sId == 2 || sId == 1) {
            mOrderDetailPresenter.saveProductInfo(orderId);
        }
        mOrderDetailPresenter.saveFee(orderId);
        mOrderDetailPresenter.saveAttachmentsWithCheck(orderId);
        mOrderDetailPresenter.saveRemark(orderId);
    }

    @Override
    public void onBackPressed() {
        // Same refresh choice as the header back button, so either exit notifies a list only after
        // a sign-in on this screen.
        if (needRefresh) {
            if("2".equals(type)){
                EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新明日工单列表页面", "刷新明日工单列表页面"));
            }else if ("3".equals(type)){
                EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新后日工单列表页面", "刷新后日工单列表页面"));
            }else {
                EventBus.getDefault().postSticky(new RefreshTodayOrderEvent("刷新今日工单列表页面", "刷新今日工单列表页面"));
            }
        }
        finish();
    }

    // Takes plain String events, so any String posted on the default bus reaches it. Only "保存附件成功"
    // triggers saveCompleteOrder, and every string is then removed from sticky storage so a later
    // registration does not repeat the completion.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void commitAttach(String event) {
        if ("保存附件成功".equals(event)) {
            mOrderDetailPresenter.saveCompleteOrder(serviceId,orderId);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    // Not sticky, so only outcomes posted while this activity is registered are seen. Sign-in
    // success switches the bottom bar to save and submit, stores the signed-in flag, updates the
    // status text and sets needRefresh. Reschedule success refreshes both the today and tomorrow
    // lists and closes the screen, whatever type is.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSign(OrderDealEvent event) {
        if ("操作工单".equals(event.getTag())) {
            String status = event.getMsg();
            Logcat.c("操作工单" + status);
            if ("签到成功".equals(status)) {
                ToastUtils.showSuccessToast(status, true);
                llQiandaoWangong.setVisibility(View.GONE);
                llSaveCommit.setVisibility(View.VISIBLE);
                MMKV mmkv = MMKV.defaultMMKV();
                mmkv.encode(orderId, true);
                mOrderStatus.setText("已签到");
                needRefresh = true;
            } else if ("签到失败".equals(status)) {
                ToastUtils.showErrorToast(status, true);
            } else if ("完工成功".equals(status)) {
                ToastUtils.showSuccessToast(status, true);
            } else if ("完工失败".equals(status)) {
                ToastUtils.showErrorToast(status, true);
            } else if ("改约成功".equals(status)) {
                EventBus.getDefault().postSticky(new RefreshTodayOrderEvent("刷新今日工单列表页面", "刷新今日工单列表页面"));
                EventBus.getDefault().postSticky(new RefreshTomorrowOrderEvent("刷新明日工单列表页面", "刷新明日工单列表页面"));
                finish();
            } else if ("改约失败".equals(status)) {
                ToastUtils.showErrorToast(status, true);
            } else if ("保存".equals(status)) {
                // Asks for the service report (546) 3 s after a "保存" result.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mOrderDetailPresenter.showServiceReport(orderId);
                    }
                }, 3000);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealCollapse(ExpandEvent event) {
        if ("折叠".equals(event.getTag())) {
            // The message carries a section code as text; for example "4" becomes 4 and posts the
            // attachment save. Exceptions from dealSaveInfo are caught and printed, so the handler
            // returns normally.
            int saveCode = Integer.parseInt(event.getMsg());
            try{
                dealSaveInfo(saveCode);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    //折叠条目点击处理保存操作
    private void dealSaveInfo(int saveCode){
        // decodeBool returns false for an absent key, so an order with no stored flag counts as
        // not signed in.
        MMKV mmkv = MMKV.defaultMMKV();
        // 未签到时不保存
       if(!mmkv.decodeBool(orderId)){
           return;
       }
        // Codes 3 to 7 post the completion, attachment, parts, charge and remark save events, none
        // of them sticky; other codes, such as 0 and 1, do nothing.
        if(saveCode == 3) {
            // 保存完工信息
            EventBus.getDefault().post(new SaveCompleteEvent("保存完工信息",""));
        } else if(saveCode == 4) {
            // 保存附件
            EventBus.getDefault().post(new SaveAttachEvent("保存附件",""));
        } else if (saveCode == 5) {
            // 保存配件
            EventBus.getDefault().post(new SaveProductEvent("保存配件",""));
        } else if(saveCode == 6) {
            EventBus.getDefault().post(new SaveChargeEvent("保存费用",""));
        } else if(saveCode == 7) {
            EventBus.getDefault().post(new SaveMarkEvent("保存备注",""));
        }
    }

    // True only when the focused view is an EditText and the touch lies outside its window bounds.
    // The comparisons are strict, so edges count as outside: a field at left 100 and width 200 has
    // right 300, and a touch at x 300 returns true.
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a press outside the focused text field, the keyboard is hidden and focus cleared, and
        // the press is still passed to the base class. Other actions go straight to the window and
        // then to onTouchEvent if no view consumed them.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, event)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    v.clearFocus();
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check matters because onStart runs again each time the screen returns,
        // and EventBus throws if a subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册订阅者
        }
    }
}
