/*
 * Renders one product row of an order-completion form and mirrors each edit into a
 * CompleteOrderInfo record kept in MMKV under orderId plus "-completOrder". This row is the
 * CompleteOrderVo at the index held in the view's integer tag. A mode from setType picks one
 * family of service types, and the chosen type shows or hides field groups. CompleteItemPresenter
 * loads products, fault steps, maintenance items and filters, and answers through the
 * CompleteItemView methods, which fill menus and adapters. Edits are gated by a boolean stored
 * under orderId, and fees and refresh requests leave as local broadcasts and sticky EventBus
 * events. Callers set the tag and call setType before setOrderId, which binds the views.
 */
package com.aldafen.order.detail.mvp.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.brirotra.library.logging.Logcat;
import com.aldafen.library.event.DeleteAttachInfoVoEvent;
import com.aldafen.library.event.DeleteOrderVoEvent;
import com.aldafen.library.event.DeleteProductInfoVoEvent;
import com.aldafen.library.event.DeleteProductVoEvent;
import com.aldafen.library.event.NotifyGoodsEvent;
import com.aldafen.library.event.RefreshAttachEvent;
import com.aldafen.library.event.RefreshAttachNameEvent;
import com.aldafen.library.event.RefreshGroupCompleteEvent;
import com.aldafen.library.event.RefreshImageAdapterEvent;
import com.aldafen.library.event.ServiceTypeEvent;
import com.aldafen.library.hipermission.HiPermission;
import com.aldafen.library.hipermission.PermissionCallback;
import com.aldafen.library.hipermission.PermissionItem;
import com.aldafen.library.utils.HtmlStrUtil;
import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.ButtonBgUi;
import com.aldafen.library.widget.CashierInputFilter;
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
import com.aldafen.order.detail.entity.CodeBean;
import com.aldafen.order.detail.entity.CompleteBean;
import com.aldafen.order.detail.entity.CompleteOrderInfo;
import com.aldafen.order.detail.entity.CompleteOrderVo;
import com.aldafen.order.detail.entity.GzflBean;
import com.aldafen.order.detail.entity.GzxxBean;
import com.aldafen.order.detail.entity.GzyyBean;
import com.aldafen.order.detail.entity.HuanXingBean;
import com.aldafen.order.detail.entity.OldCodeBean;
import com.aldafen.order.detail.entity.WxBean;
import com.aldafen.order.detail.mvp.presenter.CompleteItemPresenter;
import com.aldafen.order.detail.mvp.view.CompleteItemView;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
 * A LinearLayout that inflates its own layout and handles clicks for every tappable row. It
 * receives checkbox changes from MeasuresAdapter and acts as the view side of
 * CompleteItemPresenter. Almost every member casts getTag() to int, so the tag must already hold
 * an Integer row index; a null tag throws on unboxing. Members that touch widgets also need
 * findViews to have run through setOrderId, because the widget fields stay null until then.
 */
public class CompleteOrderView extends LinearLayout implements View.OnClickListener,
        MeasuresAdapter.CheckListener, CompleteItemView {
    /**
     * Holds the filters from the most recent presenter answer to showFilters, replaced there on
     * each call. initHuanxinRecycler hands it to the selection list in the add-filter dialog, so
     * that dialog can only offer what the last filter load returned.
     */
    private List<HuanXingBean.ContentBean.ListBean> huanxinList = new ArrayList<>();
    /**
     * Kept from the constructor and cast to AppCompatActivity for every BottomMenu, TipDialog,
     * WaitDialog, MessageDialog and CustomDialog call, so the view has to be inflated with an
     * AppCompatActivity context or those casts fail.
     */
    private Context context;

    /**
     * Created and attached in the constructor, so presenter answers come back through the
     * CompleteItemView overrides below, such as showCategories, showFaults2, showFaults,
     * showRepairs, showMaintenance, showFilters, showOldCodes, showNewProduct and showOldProduct.
     */
    private CompleteItemPresenter presenter;
    // 分类码
    private List<String> categoryCodes = new ArrayList<>();
    // 分类唯一标识
    private List<String> categoryIds = new ArrayList<>();

    // 分类名称
    private List<String> categoryNames = new ArrayList<>();
    /**
     * Starting list handed to MeasuresAdapter when findViews builds the two-column maintenance
     * grid. showMaintenance later empties the adapter's own item list and refills it, so this
     * field only seeds the first display.
     */
    private List<BaoyangBean.ContentBean.ListBean> measuresList = new ArrayList<>();
    // 保养列表数据
    private List<CompleteBean.ContentBean.ListBean.ProduceByBean> produceByList;
    // 换芯列表数据
    private List<CompleteBean.ContentBean.ListBean.ProduceHxBean> produceHxList;
    /**
     * Saved filter lines from produceHxList, copied field by field into the adapter's bean type by
     * showFilters. The list is cleared at the start of each rebuild, so it only ever holds the
     * copy from the latest call that got past the early return.
     */
    private List<HuanXingBean.ContentBean.ListBean> produceHxItems = new ArrayList<>();
    /**
     * Passed to appendData as the starting content of the selected-filter list each time the
     * add-filter dialog builds its change-core adapter.
     */
    private List<HuanXingBean.ContentBean.ListBean> changeCoreList = new ArrayList<>();
    /**
     * Service family selector. 1 offers 常规安装, 拆机, 以旧换新 and 移机; 2 offers 性能维修, 检修调试 and 机器鉴定; 3
     * offers 产品保养 and 更换滤芯. findViews, updateLayoutByType, setServiceType, onClick and
     * showOldProduct all branch on it, and findViews reads it only once, so setType must run
     * before setOrderId.
     */
    private int mode = 1;
    /**
     * Serves two roles: orderId plus "-completOrder" is the MMKV key of the stored form, and
     * orderId alone is the key of the boolean that decides whether anything may be edited.
     * setOrderId sets it just before binding views.
     */
    private String orderId;

    // 产品编码
    private String productCode;
    // 产品型号
    private String productModel;
    private String productName;
    // 故障分类名称
    private String slassifyName;
    // 故障分类编码
    private String slassifyCode;

    /**
     * Shows the chosen return reason, saved as jqjd_thyy. A tap opens reasonPopup as a drop-down
     * under it, and its current width becomes the popup width.
     */
    private TextView reasonText;
    /**
     * Replaced on each tap of reasonText, because initReasonPopup makes a new ListView, adapter
     * and PopupWindow every time it runs.
     */
    private PopupWindow reasonPopup;
    private ListView reasonListView;
    private ArrayAdapter<String> reasonAdapter;
    /**
     * Choices for the reason popup. onClick clears the list and refills it with six fixed entries
     * before each popup build, and the clicked position indexes back into it to get the text that
     * is saved.
     */
    private List<String> reasonList = new ArrayList<>();

    /**
     * Header line in the form 产品N: spec, where N is the tag index plus one. applyServiceType,
     * setServiceType, showNewProduct, showOldProduct, setTvSpec and setTvOldSpec all rewrite it.
     */
    private TextView productNameText;

    private TextView specText;

    /**
     * Holds the new machine barcode. Its watcher in findViews saves every change as produce_code
     * and, for a well-formed code of 15, 16 or 20 characters, asks the presenter for the product
     * with kind 1.
     */
    private EditText productCodeEdit;
    /**
     * Row that opens the service type menu. updateLayoutByType makes it visible only in mode 3.
     * onClick acts on it only for row 0 and only while the order is editable.
     */
    private LinearLayout serviceModeLayout;
    private LinearLayout fixLayout;
    /**
     * Holds the current service type. setServiceType and the onClick menus write it, and the
     * filter handlers read it back as the type sent with RefreshAttachEvent.
     */
    private TextView serviceModeText;

    // 原水tds
    private EditText rawTdsEdit;
    // 净水tds
    private EditText purificationTdsEdit;

    /**
     * Shows the chosen fault phenomenon. Whenever an earlier step in the chain category,
     * phenomenon, cause, repair changes, the code blanks this label and restores its hint.
     */
    private TextView faultTypeText;
    private LinearLayout faultCategoryLayout;
    private LinearLayout faultPhenomenonLayout;

    /**
     * Cause row. Its click needs a chosen phenomenon id first. showTitle hides it and shows the
     * free-text cause edit instead; clearItems and the category and phenomenon clicks show it
     * again.
     */
    private LinearLayout causeLayout;

    private LinearLayout measuresLayout;
    private LinearLayout maintenanceLayout;
    private RecyclerView measuresRecycler;
    private MeasuresAdapter measuresAdapter;
    /**
     * Delete button for this product. onClick offers deletion only while the stored order holds
     * more than one row.
     */
    private ImageView trashIcon;
    private TextView repairMeasureText;
    /**
     * Filter-change section for 更换滤芯. It is shown for that mode 3 type and hidden for 产品保养.
     */
    private RelativeLayout changeCoreLayout;
    /**
     * Opens showFilterDialog, but only while the order is editable.
     */
    private ButtonBgUi addFilterButton;
    private RecyclerView filterRecycler;
    /**
     * Holds the filters committed for this product. saveFilterList writes its list to the stored
     * row, and the sum of its fu_price values feeds the lxfee broadcast. Its remove listener is
     * installed in setOrderId.
     */
    private FilterAccessoriesAdapter filterAdapter;
    /**
     * Holds the filters picked inside the open add-filter dialog. initChangeCoreSection makes a
     * new adapter each time the dialog opens, and submit appends its list to filterAdapter.
     */
    private FilterAccessoriesAdapter changeCoreAdapter;
    private LinearLayout changeCoreContentLayout;
    /**
     * Section with the no-filter-change reason radios. It is hidden whenever the committed filter
     * list is non-empty, and at that moment clearNoHxReason also wipes the stored reason.
     */
    private LinearLayout reasonLayout;

    private ImageView scanIcon;
    // ***********************以旧换新开始********************
    // 历史资产布局
    private LinearLayout historicalAssetsLayout;
    // 旧机号布局
    private LinearLayout oldCodeLayout;
    // 条码布局
    private LinearLayout barCodeLayout;
    // 新地址布局
    private LinearLayout newAddressLayout;
    // 历史资产
    private TextView historicalAssetsText;
    // 旧机号
    private EditText oldCodeEdit;
    // 扫码图标
    private ImageView oldScanIcon;
    // 新地址
    private EditText newAddressEdit;
    // ***********************以旧换新结束*******************

    private LinearLayout gz1Layout;

    // 故障信息
    private EditText faultInfoEdit;
    // 故障判定
    private EditText faultPdEdit;
    private EditText jqztEdit;
    /**
     * Yes/no group for jqjd_sfcj. Its listener, installed in setOrderId, stores 1 for radio1 and 2
     * for radio2. setIsCJ restores it.
     */
    private RadioGroup sfcjGroup;
    private RadioButton cjRadio1;
    private RadioButton cjRadio2;
    private LinearLayout gz2Layout;

    /**
     * Label for the old machine's name, filled from the cached oldMachineName by the layout
     * methods and from lookups by showOldProduct.
     */
    private TextView oldMachineNameText;

    private TextView oldMachineCodeText;
    private TextView newMachineNameText;

    // 新机编码
    private TextView newMachineCodeText;

    /**
     * Free-text cause. It is shown when showTitle switches to typed entry, or when a restored
     * cause has no cause step id. Its watcher writes gzyy directly and leaves gzyy_id and
     * gzyy_code untouched.
     */
    private EditText causeFailureEdit;

    private LinearLayout pressureLayout;

    private EditText pressureNoteEdit;

    private LinearLayout pressureDealLayout;

    private RadioButton pressureRadio1;

    private RadioButton pressureRadio2;
    /**
     * Holds the two pressure radios. The listener stores 2 for rbPressureOne and 0 for
     * rbPressureTwo, the same codes setIs_pressure reads back.
     */
    private RadioGroup pressureGroup;

    /**
     * Holds the eight no-filter-change reasons, saved as codes 1 to 8. Code 8 reveals
     * otherReasonLayout for free text, and it is the only choice that does not blank
     * no_hx_other_reason.
     */
    private RadioGroup changeReasonGroup;
    private RadioButton noHxReasonRadio1;
    private RadioButton noHxReasonRadio2;
    private RadioButton noHxReasonRadio3;
    private RadioButton noHxReasonRadio4;
    private RadioButton noHxReasonRadio5;
    private RadioButton noHxReasonRadio6;
    private RadioButton noHxReasonRadio7;
    private RadioButton noHxReasonRadio8;

    private LinearLayout otherReasonLayout;
    /**
     * Free text for reason code 8. Its watcher saves no_hx_other_reason on every change, including
     * setText calls made by the code itself.
     */
    private EditText noHxOtherReasonEdit;

    /**
     * Free text for the 其他 return reason. Its watcher stores the text behind a 其他, prefix so that
     * setJqjd_thyy can split the text back out when the row is restored.
     */
    private EditText thyyEdit;
    private RadioButton threeGuaranteesRadio1;
    private RadioButton threeGuaranteesRadio2;
    /**
     * Holds the two jqjd_fhsb radios. The listener stores 1 for radioThreeGuarantees1 and 2 for
     * radioThreeGuarantees2, matching setJqjd_fhsb.
     */
    private RadioGroup threeGuaranteesGroup;
    private RequiredTextView topicText;

    private TextView appealKindText;
    private LinearLayout appealKindLayout;
    /**
     * Old purchase date. A tap opens showDatePicker, and the picked date is saved as old_buy_time.
     */
    private TextView purchDateText;
    private LinearLayout purchDateLayout;
    private TextView buyTimeText;
    private LinearLayout buyTimeLayout;
    /**
     * Label whose required marker changes with the mode 1 service type: it is off for 常规安装 and on
     * for the other three types.
     */
    private RequiredTextView buyTimeFlag;

    /**
     * Clears the whole fault chain, first in storage and then on screen. The four clear helpers
     * each decode the stored form, blank this row's fields and encode it again. After that, the
     * step ids and labels are blanked and the hints restored. Emptying the TDS edits fires their
     * watchers, which save empty raw_tds and purification_tds, and emptying the cause and repair
     * edits saves empty gzyy and wxcs the same way.
     */
    private void resetFields() {
        clearSlassifyInfo();
        clearFaultInfo();
        clearCauseInfo();
        clearRepairInfo();
        // 故障步骤唯一标识
        faultStepId = "";
        // 维修步骤唯一标识
        repairStepId = "";
        // 原因步骤唯一标识
        causeStepId = "";
        faultCategoryText.setText("");
        faultTypeText.setText("");
        causeFailureText.setText("");
        repairMeasureText.setText("");
        causeFailureEdit.setText("");
        repairMeasureEdit.setText("");

        rawTdsEdit.setText("");
        purificationTdsEdit.setText("");
        faultCategoryText.setHint("请选择故障分类");
        faultTypeText.setHint("请选择故障类别");
        causeFailureText.setHint("请选择故障原因");
        repairMeasureText.setHint("请选择维修措施");
    }

    /**
     * Lays out a mode 1 row for one of its four service types. The first switch marks the purchase
     * time required for every type except 常规安装. The second switch picks which of the asset,
     * old-code, barcode and new-address sections show, and which cached spec fills the header:
     * specValue for 常规安装 and 以旧换新, oldSpecValue for 拆机 and 移机. Any other text matches no case and
     * changes nothing.
     */
    private void applyServiceType(String type) {
        switch (type) {
            case "常规安装":
                buyTimeFlag.setText("购买时间:", false);
                break;
            case "拆机":
                buyTimeFlag.setText("购买时间:", true);
                break;
            case "以旧换新":
                buyTimeFlag.setText("购买时间:", true);
                break;
            case "移机":
                buyTimeFlag.setText("购买时间:", true);
                break;
        }

        // The tag is a zero-based row index, so row 0 is shown as 产品1.
        int id = (int) getTag();
        switch (type) {
            case "常规安装":
                historicalAssetsLayout.setVisibility(GONE);
                oldCodeLayout.setVisibility(GONE);
                barCodeLayout.setVisibility(View.VISIBLE);
                newAddressLayout.setVisibility(GONE);
                specText.setVisibility(GONE);
                purchDateLayout.setVisibility(GONE);
                appealKindLayout.setVisibility(GONE);
                // Example: tag 2 and specValue X give the header 产品3: X. String.concat throws on
                // null, so setTvSpec must have cached a spec before this branch runs.
                productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(specValue));
                newMachineNameText.setText(newMachineName);
                newMachineCodeText.setText(newMachineCode);
                break;
            case "拆机":
                barCodeLayout.setVisibility(GONE);
                historicalAssetsLayout.setVisibility(View.VISIBLE);
                oldCodeLayout.setVisibility(View.VISIBLE);
                newAddressLayout.setVisibility(GONE);
                oldSpecText.setVisibility(GONE);
                purchDateLayout.setVisibility(GONE);
                appealKindLayout.setVisibility(GONE);

                // Removal types describe the existing machine, so the header uses oldSpecValue and
                // the old name and code labels are filled.
                productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(oldSpecValue));
                oldMachineNameText.setText(oldMachineName);
                oldMachineCodeText.setText(oldMachineCode);
                break;
            case "以旧换新":
                barCodeLayout.setVisibility(View.VISIBLE);
                historicalAssetsLayout.setVisibility(View.VISIBLE);
                oldCodeLayout.setVisibility(View.VISIBLE);
                newAddressLayout.setVisibility(GONE);

                specText.setVisibility(GONE);
                oldSpecText.setVisibility(View.VISIBLE);
                purchDateLayout.setVisibility(View.VISIBLE);
                appealKindLayout.setVisibility(View.VISIBLE);

                // A trade-in shows both machines: the new spec in the header, the new name and
                // code, the old name and code, and the old model in oldSpecText.
                productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(specValue));
                oldMachineNameText.setText(oldMachineName);
                oldMachineCodeText.setText(oldMachineCode);

                newMachineCodeText.setText(newMachineCode);
                newMachineNameText.setText(newMachineName);
                // oldSpecValue is also concatenated here, so setTvOldSpec must have run before a
                // 以旧换新 layout.
                oldSpecText.setText("资产型号:".concat(oldSpecValue));
                break;
            case "移机":
                historicalAssetsLayout.setVisibility(View.VISIBLE);
                oldCodeLayout.setVisibility(View.VISIBLE);
                barCodeLayout.setVisibility(GONE);
                newAddressLayout.setVisibility(View.VISIBLE);
                oldSpecText.setVisibility(GONE);
                purchDateLayout.setVisibility(GONE);
                appealKindLayout.setVisibility(GONE);
                productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(oldSpecValue));
                oldMachineNameText.setText(oldMachineName);
                oldMachineCodeText.setText(oldMachineCode);
                break;
        }
    }

    // 原因步骤唯一标识
    private String causeStepId;
    // 故障步骤唯一标识
    private String faultStepId;
    private String serviceInfoId;

    /**
     * Last value passed to setIs_pressure_note. The stored form is updated by the edit's watcher,
     * not from this field.
     */
    private String pressureNote = "";

    private String pressureValue = "0";

    /**
     * Setting the edit's text fires its watcher, which writes the same value back into this row's
     * is_pressure_note.
     */
    public void setIs_pressure_note(String value) {
        pressureNote = value;
        // 水压条件
        pressureNoteEdit.setText(value);
    }

    /**
     * "2" checks rbPressureOne and "0" checks rbPressureTwo, the same codes the group listener
     * stores. Any other value (none given yet) clears both radios.
     */
    public void setIs_pressure(String value) {
        pressureValue = value;

        if ("0".equals(value)) {
            pressureRadio2.setChecked(true);
        } else if ("2".equals(value)) {
            pressureRadio1.setChecked(true);
        } else {
            // clearCheck reports -1 to the group listener, which matches neither radio id, so
            // nothing is saved for an unknown value.
            pressureGroup.clearCheck();
        }

    }

    /**
     * Makes an EditText obey the editable flag stored under orderId. Each touch re-reads the flag
     * and turns focus on or off before the event continues; returning false lets normal touch
     * handling run afterwards. A click while the flag is false shows a toast. Because the check
     * runs at touch time, a change to the stored flag takes effect on the next touch without
     * rebinding.
     */
    public void setCanNotEditAndClick(EditText et) {
        et.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 不可操作时不可编辑
                MMKV mk = MMKV.defaultMMKV();
                // decodeBool returns false for a key that was never stored, so an order with no
                // flag behaves as read-only.
                boolean flag = mk.decodeBool(orderId);
                if (!flag) {
                    et.setFocusableInTouchMode(false);
                    et.setFocusable(false);
                } else {
                    et.setFocusableInTouchMode(true);
                    et.setFocusable(true);
                }

                return false;
            }
        });
        et.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MMKV mk = MMKV.defaultMMKV();
                boolean flag = mk.decodeBool(orderId);
                if (!flag) {
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                }
            }
        });
    }

    /**
     * Delegates to the two-argument constructor with no attributes, so code-created views go
     * through the same presenter and inflate setup.
     */
    public CompleteOrderView(Context context) {
        this(context, null);
    }

    /**
     * Creates the presenter, attaches it and inflates the layout into this view. Child views are
     * not looked up here, so any setter that touches a widget has to wait until setOrderId runs
     * findViews.
     */
    public CompleteOrderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        presenter = new CompleteItemPresenter();
        presenter.attachView(this.context, this);
        LayoutInflater.from(this.context).inflate(R.layout.layout_complete_order_view, this, true);
    }

    /**
     * Only stores the mode. findViews and updateLayoutByType read it once when setOrderId binds,
     * so a later call does not redo those layout choices.
     */
    public void setType(int type) {
        mode = type;
    }

    public void setBuyTime(String data) {
        buyTimeText.setText(data);
    }

    /**
     * setText fires the watcher, so restoring a value also writes it back as raw_tds. setEtTds2
     * does the same for purification_tds.
     */
    public void setEtTds1(String data) {
        rawTdsEdit.setText(data);
    }

    public void setEtTds2(String data) {
        purificationTdsEdit.setText(data);
    }

    /**
     * Values other than 1 and 2 leave the radios as they are. Each check fires the group listener,
     * which saves the same code again.
     */
    public void setJqjd_fhsb(String data) {
        if ("1".equals(data)) {
            threeGuaranteesRadio1.setChecked(true);
        }
        if ("2".equals(data)) {
            threeGuaranteesRadio2.setChecked(true);
        }
    }

    /**
     * Restores the return reason. Example: the stored value 其他,abc shows 其他 in reasonText and abc
     * in thyyEdit, whose watcher saves 其他,abc again. The stored value 其他 with no comma gives an
     * empty edit. Any value without 其他 is shown as it is, and an empty or null value also goes to
     * the else branch. thyyEdit's visibility is not changed here.
     */
    public void setJqjd_thyy(String data) {
        if (!TextUtils.isEmpty(data) && data.contains("其他")) {
            reasonText.setText("其他");
            // 去掉保存时加上的"其他,"前缀
            int index = data.indexOf("其他,");
            // indexOf finds the start of the prefix, and adding its length of three characters
            // skips past the comma. For example, 其他,ab gives index 0 and the substring ab.
            String other = index >= 0 ? data.substring(index + "其他,".length()) : "";
            thyyEdit.setText(other);
        } else {
            reasonText.setText(data);
        }
    }

    public void setNewAddress(String data) {
        newAddressEdit.setText(data);
    }

    /**
     * Null and empty both become an empty edit. The edit's watcher then saves the same value as
     * no_hx_other_reason.
     */
    public void setNoHxOtherReson(String data) {
        if (!TextUtils.isEmpty(data)) {
            noHxOtherReasonEdit.setText(data);
        } else {
            noHxOtherReasonEdit.setText("");
        }
    }

    /**
     * Maps codes 1 to 8 onto the eight radios, and only code 8 reveals the other-reason row. An
     * empty value unchecks every radio, empties the free text and hides that row. A non-empty code
     * outside 1 to 8 changes nothing. Checking a radio fires the group listener, which saves the
     * code again and, for 1 to 7, also blanks no_hx_other_reason.
     */
    public void setNoHxReson(String data) {
        if (!TextUtils.isEmpty(data)) {
            switch (data) {
                case "1":
                    noHxReasonRadio1.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "2":
                    noHxReasonRadio2.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "3":
                    noHxReasonRadio3.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "4":
                    noHxReasonRadio4.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "5":
                    noHxReasonRadio5.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "6":
                    noHxReasonRadio6.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "7":
                    noHxReasonRadio7.setChecked(true);
                    otherReasonLayout.setVisibility(GONE);
                    break;
                case "8":
                    noHxReasonRadio8.setChecked(true);
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            noHxReasonRadio1.setChecked(false);
            noHxReasonRadio2.setChecked(false);
            noHxReasonRadio3.setChecked(false);
            noHxReasonRadio4.setChecked(false);
            noHxReasonRadio5.setChecked(false);
            noHxReasonRadio6.setChecked(false);
            noHxReasonRadio7.setChecked(false);
            noHxReasonRadio8.setChecked(false);
            noHxOtherReasonEdit.setText("");
            otherReasonLayout.setVisibility(GONE);
        }
    }

    public void setOldBuyTime(String data) {
        purchDateText.setText(data);
    }

    /**
     * With no stored old code, the edit falls back to etCodeValue, the last value given to
     * setEtCode, so setEtCode must run first for that fallback to work. The edit's watcher then
     * saves oldCode and may start a kind 2 lookup.
     */
    public void setOldCode(String data) {
        if (TextUtils.isEmpty(data)) {
            oldCodeEdit.setText(etCodeValue);
        } else {
            oldCodeEdit.setText(data);
        }
    }

    public void setOldServiceType(String data) {
        appealKindText.setText(data);
    }

    /**
     * Saved maintenance lines. showMaintenance reads their grade_seq values to pre-check items, so
     * this setter must run before the presenter answers.
     */
    public void setProduce_by(List<CompleteBean.ContentBean.ListBean.ProduceByBean> list) {
        produceByList = list;
    }

    /**
     * Saved filter lines. showFilters copies them into filterAdapter only while that adapter is
     * still empty.
     */
    public void setProduce_hx(List<CompleteBean.ContentBean.ListBean.ProduceHxBean> list) {
        produceHxList = list;
    }

    /**
     * Restores a saved service type. Mode 1 hands layout to applyServiceType. Mode 2 picks the
     * repair group and shows the old-asset sections. Mode 3 shows the old-asset sections and, for
     * 产品保养 or 更换滤芯, the matching section plus a presenter load. A non-empty type then posts sticky
     * refresh events; the attachment refresh goes out from row 0 only, while every row posts the
     * fee event.
     */
    public void setServiceType(String type) {
        serviceModeText.setText(type);
        int id = (int) getTag();
        if (mode == 1) {
            applyServiceType(type);
        } else if (mode == 2) {
            applyRepairGroup(type);
            historicalAssetsLayout.setVisibility(View.VISIBLE);
            oldCodeLayout.setVisibility(View.VISIBLE);
            productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(oldSpecValue));
            oldMachineNameText.setText(oldMachineName);
            oldMachineCodeText.setText(oldMachineCode);
        } else if (mode == 3) {
            historicalAssetsLayout.setVisibility(View.VISIBLE);
            oldCodeLayout.setVisibility(View.VISIBLE);
            productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(oldSpecValue));
            oldMachineNameText.setText(oldMachineName);
            oldMachineCodeText.setText(oldMachineCode);
            if ("产品保养".equals(type)) {
                measuresLayout.setVisibility(View.VISIBLE);
                changeCoreLayout.setVisibility(GONE);
                reasonLayout.setVisibility(View.VISIBLE);
                topicText.setText("产品保养", true);
                // The load uses productModel and productCode as they stand now, so setProductModel
                // and setProductCode should run before this setter if the query is to carry them.
                presenter.loadMaintenanceMeasures(productModel, productCode);
            } else if ("更换滤芯".equals(type)) {
                measuresLayout.setVisibility(GONE);
                changeCoreLayout.setVisibility(View.VISIBLE);
                topicText.setText("更换滤芯", true);
                presenter.loadFilters(productModel, productCode);
            }
        }
        int index = (int) getTag();
        if (!TextUtils.isEmpty(type)) {
            if (index == 0) {
                // Only row 0 posts the attachment refresh, so a form with several products sends
                // it once per restore.
                EventBus.getDefault().postSticky(new RefreshAttachEvent("刷新附件", type));
            }
            // Every row posts the fee-refresh event carrying its own service type text.
            EventBus.getDefault().postSticky(new ServiceTypeEvent("刷新费用UI", type));
        }
    }

    public void setSlassify_code(String data) {
        slassifyCode = data;
    }

    public void setSlassify_id(String data) {
        slassifyId = data;
    }

    /**
     * Stores the name for showCategories and shows it at once when it is non-empty; an empty name
     * leaves the label as it is.
     */
    public void setSlassify_name(String data) {
        slassifyName = data;
        if (!TextUtils.isEmpty(data)) {
            faultCategoryText.setText(data);
        }
    }

    /**
     * Central binding step. It stores the key, looks up the views, applies mode-level visibility,
     * gates each editable field on the stored flag, installs the radio listeners and sets up the
     * committed-filter list. It should run once, after setTag and setType and before any widget
     * setter. A second call would look the views up again and add a second set of text watchers
     * and listeners.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
        findViews();
        updateLayoutByType();
        setCanNotEditAndClick(rawTdsEdit);
        setCanNotEditAndClick(purificationTdsEdit);
        setCanNotEditAndClick(productCodeEdit);
        setCanNotEditAndClick(oldCodeEdit);
        setCanNotEditAndClick(faultInfoEdit);
        setCanNotEditAndClick(faultPdEdit);
        setCanNotEditAndClick(jqztEdit);
        setCanNotEditAndClick(newAddressEdit);
        setCanNotEditAndClick(pressureNoteEdit);
        setCanNotEditAndClick(thyyEdit);
        setCanNotEditAndClick(noHxOtherReasonEdit);
        /**
         * 拆机是否出机
         */
        sfcjGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Each choice decodes the whole stored form, edits this row's entry and encodes it
                // again. radio1 stores jqjd_sfcj 1 and radio2 stores 2. Decoding fresh each time
                // keeps changes that other rows of the same order have already written.
                if (id == R.id.radio1) {
                    MMKV mk = MMKV.defaultMMKV();
                    CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                    List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                    int positon = (int) getTag();
                    CompleteOrderVo vo = list.get(positon);
                    vo.setJqjd_sfcj("1");
                    mk.encode(orderId.concat("-completOrder"), info);
                } else if (id == R.id.radio2) {
                    MMKV mk = MMKV.defaultMMKV();
                    CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                    List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                    int positon = (int) getTag();
                    CompleteOrderVo vo = list.get(positon);
                    vo.setJqjd_sfcj("2");
                    mk.encode(orderId.concat("-completOrder"), info);

                }
            }
        });
        pressureGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rbPressureOne stores is_pressure 2 and rbPressureTwo stores 0, the codes that
                // setIs_pressure maps back onto these radios.
                if (checkedId == R.id.rbPressureOne) {
                    MMKV mk = MMKV.defaultMMKV();
                    CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                    List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                    int positon = (int) getTag();
                    CompleteOrderVo vo = list.get(positon);
                    vo.setIs_pressure("2");
                    mk.encode(orderId.concat("-completOrder"), info);


                } else if (checkedId == R.id.rbPressureTwo) {
                    MMKV mk = MMKV.defaultMMKV();
                    CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                    List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                    int positon = (int) getTag();
                    CompleteOrderVo vo = list.get(positon);
                    vo.setIs_pressure("0");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }
        });
        threeGuaranteesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // radioThreeGuarantees1 stores jqjd_fhsb 1 and radioThreeGuarantees2 stores 2,
                // matching setJqjd_fhsb.
                if (checkedId == R.id.radioThreeGuarantees1) {
                    MMKV mk = MMKV.defaultMMKV();
                    CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                    List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                    int positon = (int) getTag();
                    CompleteOrderVo vo = list.get(positon);
                    vo.setJqjd_fhsb("1");
                    mk.encode(orderId.concat("-completOrder"), info);


                } else if (checkedId == R.id.radioThreeGuarantees2) {
                    MMKV mk = MMKV.defaultMMKV();
                    CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                    List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                    int positon = (int) getTag();
                    CompleteOrderVo vo = list.get(positon);
                    vo.setJqjd_fhsb("2");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }
        });
        changeReasonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The record is decoded before the branch. A clear, which reports checkedId -1
                // (for example from clearNoHxReason), matches no branch, so the decoded copy is
                // dropped and nothing is encoded.
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (checkedId == R.id.rbChangeReason1) {
                    vo.setNo_hx_reason("1");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);

                    // Choices 1 to 7 also empty the free text. Emptying the edit fires its
                    // watcher, which saves an empty no_hx_other_reason once more.
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason2) {
                    vo.setNo_hx_reason("2");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason3) {
                    vo.setNo_hx_reason("3");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason4) {
                    vo.setNo_hx_reason("4");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason5) {
                    vo.setNo_hx_reason("5");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason6) {
                    vo.setNo_hx_reason("6");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason7) {
                    vo.setNo_hx_reason("7");
                    vo.setNo_hx_other_reason("");
                    mk.encode(orderId.concat("-completOrder"), info);
                    otherReasonLayout.setVisibility(GONE);
                    noHxOtherReasonEdit.setText("");
                } else if (checkedId == R.id.rbChangeReason8) {
                    // Choice 8 keeps any existing free text and only reveals the row where it is
                    // typed.
                    vo.setNo_hx_reason("8");
                    mk.encode(orderId.concat("-completOrder"), info);
                    // 其他
                    otherReasonLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Overrides the default layout params so each committed filter row fills the width and
        // wraps its height.
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        filterRecycler.setLayoutManager(layoutManager);
        // Type 1 marks this adapter as the committed list, and the permission key orderId lets the
        // adapter read the same editable flag.
        filterAdapter = new FilterAccessoriesAdapter(context);
        filterAdapter.setType(1);
        filterAdapter.setPermissionKey(orderId);
        filterRecycler.setAdapter(filterAdapter);
        // Removing a committed filter: the adapter drops the row and the list is saved again. The
        // remaining fu_price values are summed for the lxfee broadcast. Example: two remaining
        // rows with fu_price 30 and empty give amount 30.0 and num 2. When no rows remain, the
        // no-change reason section appears again.
        filterAdapter.setRemoveListener(position -> {
            filterAdapter.removeItem(position);

            // Posts the sticky String 刷新高度 for subscribers outside this view.
            EventBus.getDefault().postSticky("刷新高度");
            List<HuanXingBean.ContentBean.ListBean> itemList = filterAdapter.getItemList();
            saveFilterList();
            String serviceType = serviceModeText.getText().toString().trim();
            int len = itemList.size();
            double feeHx = 0.0;
            int countH = 0;
            // Any remaining filter means a filter change took place, so the no-change reason is
            // hidden and its stored value wiped.
            if (len > 0) {
                reasonLayout.setVisibility(GONE);
                // 清除不换芯原因
                clearNoHxReason(orderId);
                changeCoreContentLayout.setVisibility(VISIBLE);
                for (int i = 0; i < itemList.size(); i++) {
                    HuanXingBean.ContentBean.ListBean bean = itemList.get(i);
                    String fuPrice = bean.getFu_price();
                    if (TextUtils.isEmpty(fuPrice)) {
                        feeHx = feeHx + 0.00;
                    } else {
                        feeHx = feeHx + Double.valueOf(fuPrice);
                    }
                    countH++;
                }

            } else {
                // Both branches keep the content layout visible; they differ only in whether the
                // reason section shows.
                changeCoreContentLayout.setVisibility(VISIBLE);
                reasonLayout.setVisibility(VISIBLE);
            }
            EventBus.getDefault().postSticky(new RefreshAttachEvent("刷新附件", serviceType));
            MMKV mk = MMKV.defaultMMKV();
            // The fee broadcast is sent only while the order is editable; otherwise only the save
            // and the attachment refresh happen.
            if (mk.decodeBool(orderId)) {
                int position2 = (int) getTag();
                // Receivers of the com.bgp.lxfee action get this row's tag, isInit false, the
                // summed fu_price amount and the number of lines.
                Intent intentCleanFee = new Intent("com.bgp.lxfee");
                intentCleanFee.putExtra("tag", position2);
                intentCleanFee.putExtra("isInit", false);
                intentCleanFee.putExtra("amount", feeHx);
                intentCleanFee.putExtra("num", countH);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intentCleanFee);
            }
        });
    }

    /**
     * Mode-level visibility, applied once from setOrderId. Mode 2 shows the fix section, mode 3
     * shows the service type row, both hide the barcode section, and mode 1 changes nothing here.
     */
    private void updateLayoutByType() {
        if (mode == 2) {
            fixLayout.setVisibility(View.VISIBLE);
            barCodeLayout.setVisibility(GONE);
        } else if (mode == 3) {
            serviceModeLayout.setVisibility(View.VISIBLE);
            barCodeLayout.setVisibility(GONE);
        }
    }

    /**
     * Parallel lists filled together by showFaults, so index i in each one describes the same
     * cause.
     */
    private List<String> causeNames = new ArrayList<>();
    private List<String> causeCodes = new ArrayList<>();
    private List<String> causeIds = new ArrayList<>();

    /**
     * Receives the causes for the chosen phenomenon. The saved repair measure is cleared first
     * because it hangs off the old cause. Then the three parallel lists are rebuilt and a bottom
     * menu opens. Picking index i stores name, code and id i as gzyy, gzyy_code and gzyy_id, and
     * keeps the id in causeStepId for the repair lookup.
     */
    @Override
    public void showFaults(final List<GzyyBean.ContentBean.ListBean> list) {
        clearRepairInfo();
        if (causeNames != null && causeNames.size() > 0) {
            causeNames.clear();
        }
        if (causeCodes != null && causeCodes.size() > 0) {
            causeCodes.clear();
        }
        if (causeIds != null && causeIds.size() > 0) {
            causeIds.clear();
        }
        // Each bean adds to all three lists in the same step, which keeps name, code and id
        // aligned by index.
        for (int i = 0; i < list.size(); i++) {
            GzyyBean.ContentBean.ListBean bean = list.get(i);
            causeNames.add(bean.getFix_step_name());
            causeCodes.add(bean.getFix_step_code());
            causeIds.add(bean.getFix_step_id());
        }
        // The menu lists causeNames, so the index it returns matches causeIds and causeCodes
        // directly.
        BottomMenu.showAsStringList((AppCompatActivity) context, causeNames, (selectedText, index) -> {
            ToastUtils.showNormalToast(selectedText);
            causeFailureText.setText(selectedText);
            causeStepId = causeIds.get(index);
            Logcat.c("原因" + list.get(index));
            MMKV mk = MMKV.defaultMMKV();
            CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
            List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
            int position = (int) getTag();
            CompleteOrderVo vo = list2.get(position);
            vo.setGzyy_id(causeStepId);
            vo.setGzyy(selectedText);
            vo.setGzyy_code(causeCodes.get(index));
            mk.encode(orderId.concat("-completOrder"), info);
        });
    }

    /**
     * Blanks gzyy, gzyy_id and gzyy_code on this row using the same decode, edit and encode
     * pattern as the other savers.
     */
    private void clearCauseInfo() {
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
        int position = (int) getTag();
        CompleteOrderVo vo = list2.get(position);
        vo.setGzyy_id("");
        vo.setGzyy("");
        vo.setGzyy_code("");
        mk.encode(orderId.concat("-completOrder"), info);
    }

    /**
     * Blanks the stored fault category code, id and name. The on-screen label is left to the
     * caller.
     */
    private void clearSlassifyInfo() {
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
        int position = (int) getTag();
        CompleteOrderVo vo = list2.get(position);
        vo.setSlassify_code("");
        vo.setSlassify_id("");
        vo.setSlassify_name("");
        mk.encode(orderId.concat("-completOrder"), info);
    }

    /**
     * 选择日期（最近七年内）
     */
    private void showDatePicker(TextView textView) {
        // The picker's range runs from seven years before now up to now. Both bounds are formatted
        // with formatTime(…, true), while the picked date is written with formatTime(…, false).
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long nowTime = calendar.getTime().getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date());
        calendar2.add(Calendar.YEAR, -7);
        long start2 = calendar2.getTime().getTime();
        String now = DateFormatUtils.formatTime(nowTime, true);
        String start = DateFormatUtils.formatTime(start2, true);

        // The callback saves only when the target is one of the two known date labels. The id
        // decides the field: tvBuyTime writes purch_date and tvPurchDate writes old_buy_time.
        CustomDatePicker customDatePicker = new CustomDatePicker(context, timestamp -> {
            String dateStr = DateFormatUtils.formatTime(timestamp, false);
            textView.setText(dateStr);
            MMKV mk = MMKV.defaultMMKV();
            CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
            List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
            int position = (int) getTag();
            CompleteOrderVo vo = list2.get(position);
            // Any other TextView would show the date but save nothing, because neither branch
            // matches.
            int id = textView.getId();
            if (id == R.id.tvBuyTime) {
                vo.setPurch_date(dateStr);
                mk.encode(orderId.concat("-completOrder"), info);
            } else if (id == R.id.tvPurchDate) {
                vo.setOld_buy_time(dateStr);
                mk.encode(orderId.concat("-completOrder"), info);
            }
        }, start, now);
        customDatePicker.setCancelable(false);
        customDatePicker.setCanShowPreciseTime(false);
        customDatePicker.setScrollLoop(false);
        customDatePicker.setCanShowAnim(false);
        // 显示时间选择器，没有已选日期时默认当前日期
        String shownDate = textView.getText().toString();
        // Opens on the date already shown, or on today's formatted date when the label is empty.
        customDatePicker.show(!TextUtils.isEmpty(shownDate) ? shownDate : now);
    }

    /**
     * Cached values set by setTvSpec, setTvOldSpec, setTvNewMachineName and setTvNewMachineCode.
     * applyServiceType and the barcode watchers read them; the watchers skip a lookup when the
     * typed code equals the cached spec.
     */
    private String specValue;
    private String oldSpecValue;
    private String newMachineName;
    private String newMachineCode;

    /**
     * Lists historical assets by barcode. Three parallel lists keep barcode, appeal kind and
     * purchase date at the same index, so a pick of index i shows all three. A non-empty barcode
     * is saved as oldCode, old_service_type and old_buy_time. Setting oldCodeEdit also fires its
     * watcher, which saves oldCode again and may start a kind 2 lookup.
     */
    @Override
    public void showOldCodes(final List<OldCodeBean.ContentBean> list) {
        TipDialog.dismiss();
        List<String> str = new ArrayList<>();
        List<String> appealKindname = new ArrayList<>();
        List<String> buyTime = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            OldCodeBean.ContentBean bean = list.get(i);
            String barcode = bean.getBarcode();
            String appealKindId = bean.getAppeal_kind_id();
            String purchDate = bean.getPurch_date();
            str.add(barcode);
            appealKindname.add(appealKindId);
            buyTime.add(purchDate);
        }

        // The menu returns the index into str, which also indexes appealKindname and buyTime.
        BottomMenu.showAsStringList((AppCompatActivity) context, str, (selectedText, index) -> {
            historicalAssetsText.setText(selectedText);
            oldCodeEdit.setText(selectedText);
            String value = appealKindname.get(index);
            appealKindText.setText(value);

            String purch_date = buyTime.get(index);
            purchDateText.setText(purch_date);
            // An empty barcode is still shown in the labels but is not saved.
            if (!TextUtils.isEmpty(selectedText)) {
                // 保存选择的旧机码
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
                int position = (int) getTag();
                CompleteOrderVo vo = list2.get(position);
                vo.setOldCode(selectedText);
                vo.setOld_service_type(value);
                vo.setOld_buy_time(purch_date);
                mk.encode(orderId.concat("-completOrder"), info);
            }
        });
    }


    /**
     * Single dispatcher for every row that findViews routes here, chosen by view id through nested
     * else-if branches. Each action first checks the editable flag and shows 当前状态不可操作 when it is
     * false. The fault actions keep a strict order: category, then phenomenon, then cause (needs
     * faultStepId), then repair (needs causeStepId). Choosing an earlier step clears every later
     * one, both on screen and in storage.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        MMKV mk = MMKV.defaultMMKV();
        boolean flag = mk.decodeBool(orderId);
        // The trimmed old code gates the fault steps: without it the category tap opens nothing
        // and the phenomenon tap only warns.
        String oldCode = oldCodeEdit.getText().toString().trim();
        int id2 = R.id.llGuzhangCategory;

        if (viewId == id2) {
            if (flag) {
                // With no old code, the category tap just blanks productModel and productCode, so
                // later loads carry empty keys until a lookup sets them again.
                if (TextUtils.isEmpty(oldCode)) {
                    productModel = "";
                    productCode = "";
                } else {
                    // 清除数据，可能是未选择
                    clearSlassifyInfo();
                    clearFaultInfo();
                    clearCauseInfo();
                    clearRepairInfo();
                    // Blank ids keep the cause and repair taps blocked until new choices set them
                    // again.
                    faultStepId = "";
                    // 维修步骤唯一标识
                    repairStepId = "";
                    // 原因步骤唯一标识
                    causeStepId = "";

                    faultCategoryText.setText("");
                    faultTypeText.setText("");
                    causeFailureText.setText("");
                    repairMeasureText.setText("");
                    faultCategoryText.setHint("请选择故障分类");
                    faultTypeText.setHint("请选择故障类别");
                    causeFailureText.setHint("请选择故障原因");
                    repairMeasureText.setHint("请选择维修措施");
                    causeLayout.setVisibility(View.VISIBLE);
                    repairMeasureLayout.setVisibility(View.VISIBLE);

                    // Returns to pick-list mode by hiding the free-text cause and repair edits.
                    repairMeasureEdit.setVisibility(GONE);
                    causeFailureEdit.setVisibility(GONE);
                    // 展示故障分类
                    BottomMenu.showAsStringList((AppCompatActivity) context, categoryNames, (selectedText, index) -> {
                        // 选择了故障分类
                        ToastUtils.showNormalToast(selectedText);

                        faultCategoryText.setText(selectedText);
                        // The index points into the parallel category lists filled by
                        // showCategories. slassifyId then goes into the phenomenon lookup.
                        slassifyId = categoryIds.get(index);
                        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                        List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
                        int position = (int) getTag();
                        CompleteOrderVo vo = list2.get(position);
                        vo.setSlassify_id(slassifyId);
                        vo.setSlassify_name(selectedText);
                        vo.setSlassify_code(categoryCodes.get(index));
                        mk.encode(orderId.concat("-completOrder"), info);
                    });
                }
            } else {
                ToastUtils.showInfoToast("当前状态不可操作", true);
            }

        } else {

            int id3 = R.id.llGuzhangXianxiang;

            if (viewId == id3) {
                if (flag) {
                    if (TextUtils.isEmpty(oldCode)) {
                        ToastUtils.showInfoToast("请先填写资产条码", true);
                    } else {

                        // clearItems hides the category row when the product has no category
                        // level. In that case the phenomenon lookup runs without asking for a
                        // category, and slassifyId is empty because clearItems blanked it.
                        int visibility = categoryLayout.getVisibility();

                        if (visibility == View.VISIBLE) {
                            String faultCategory = faultCategoryText.getText().toString();
                            if (TextUtils.isEmpty(faultCategory)) {
                                ToastUtils.showInfoToast("请先选择故障分类", true);
                            } else {
                                // 清除数据，可能是未选择
                                faultStepId = "";
                                repairStepId = "";
                                causeStepId = "";
                                faultTypeText.setText("");
                                causeFailureText.setText("");
                                repairMeasureText.setText("");
                                faultTypeText.setHint("请选择故障类别");
                                causeFailureText.setHint("请选择故障原因");
                                repairMeasureText.setHint("请选择维修措施");
                                // 展示故障类别根据故障顶层分类
                                causeLayout.setVisibility(View.VISIBLE);
                                repairMeasureLayout.setVisibility(View.VISIBLE);
                                causeFailureText.setVisibility(View.VISIBLE);
                                repairMeasureText.setVisibility(View.VISIBLE);
                                causeFailureEdit.setVisibility(GONE);
                                repairMeasureEdit.setVisibility(GONE);

                                // Loads phenomena for the current product and category. The list
                                // comes back through showFaults2.
                                presenter.loadFaultPhenomena(productModel, productCode, slassifyId);
                            }
                        } else if (visibility == View.GONE) {
                            // 清除数据，可能是未选择
                            faultStepId = "";
                            repairStepId = "";
                            causeStepId = "";
                            faultTypeText.setText("");
                            causeFailureText.setText("");
                            repairMeasureText.setText("");
                            faultTypeText.setHint("请选择故障类别");
                            causeFailureText.setHint("请选择故障原因");
                            repairMeasureText.setHint("请选择维修措施");
                            // 展示故障类别根据故障顶层分类
                            causeLayout.setVisibility(View.VISIBLE);
                            repairMeasureLayout.setVisibility(View.VISIBLE);
                            causeFailureText.setVisibility(View.VISIBLE);
                            repairMeasureText.setVisibility(View.VISIBLE);
                            causeFailureEdit.setVisibility(GONE);
                            repairMeasureEdit.setVisibility(GONE);
                            presenter.loadFaultPhenomena(productModel, productCode, slassifyId);
                        }
                    }
                } else {
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                }

            } else {
                int id4 = R.id.tvHistoricalAssets;
                if (viewId == id4) {
                    if (flag) {
                        // A wait dialog shows while the presenter fetches historical assets for
                        // this order id.
                        WaitDialog.show((AppCompatActivity) context, "获取历史资产中...");
                        presenter.loadOldCodes(orderId);
                    } else {
                        ToastUtils.showInfoToast("当前状态不可操作", true);
                    }
                } else {
                    int id5 = R.id.ivOldScan;
                    if (viewId == id5) {

                        if (flag) {
                            // The scan finishes later, after the permission request and the
                            // scanner activity, so the purchase dates and the fault chain below
                            // are cleared at once, before any result arrives.
                            ScanCodeUtil scanCodeUtil = new ScanCodeUtil();
                            scanCodeUtil.requestPermissionAndScan(
                                    context, oldCodeEdit);

                            MMKV mk2 = MMKV.defaultMMKV();
                            CompleteOrderInfo info2 = mk2.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                            List<CompleteOrderVo> list22 = info2.getCompleteOrderVoList();
                            int position2 = (int) getTag();
                            CompleteOrderVo vo2 = list22.get(position2);
                            vo2.setPurch_date("");
                            vo2.setOld_buy_time("");
                            purchDateText.setText("");
                            buyTimeText.setText("");
                            mk2.encode(orderId.concat("-completOrder"), info2);
                            // The scanned code belongs to a different machine, so the whole fault
                            // chain is reset along with the dates.
                            resetFields();
                        } else {
                            ToastUtils.showInfoToast("当前状态不可操作", true);
                        }
                    } else {

                        int id6 = R.id.llGuzhangYuanying;
                        if (viewId == id6) {
                            if (flag) {
                                // faultStepId comes from a pick in showFaults2 or from
                                // setFixStepId when a row is restored.
                                if (TextUtils.isEmpty(faultStepId)) {
                                    TipDialog.show((AppCompatActivity) context, "请先选择故障现象", TipDialog.TYPE.WARNING);
                                } else {
                                    // 清除数据，可能是未选择
                                    causeFailureText.setText("");
                                    repairMeasureText.setText("");
                                    causeFailureText.setHint("请选择故障原因");
                                    repairMeasureText.setHint("请选择维修措施");
                                    causeFailureText.setVisibility(View.VISIBLE);
                                    repairMeasureText.setVisibility(View.VISIBLE);

                                    repairStepId = "";
                                    // 原因步骤唯一标识
                                    causeStepId = "";
                                    presenter.loadFaultCauses(productModel, faultStepId, productCode);
                                }
                            } else {
                                ToastUtils.showInfoToast("当前状态不可操作", true);
                            }
                        } else {
                            int id7 = R.id.ivScan;
                            if (viewId == id7) {
                                if (flag) {
                                    ScanCodeUtil scanCodeUtil = new ScanCodeUtil();
                                    scanCodeUtil.requestPermissionAndScan(
                                            context, productCodeEdit);


                                    MMKV mk2 = MMKV.defaultMMKV();
                                    CompleteOrderInfo info2 = mk2.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                    List<CompleteOrderVo> list2 = info2.getCompleteOrderVoList();
                                    int position2 = (int) getTag();
                                    CompleteOrderVo vo2 = list2.get(position2);
                                    vo2.setPurch_date("");
                                    vo2.setOld_buy_time("");
                                    purchDateText.setText("");
                                    buyTimeText.setText("");
                                    mk2.encode(orderId.concat("-completOrder"), info2);
                                    resetFields();
                                } else {
                                    ToastUtils.showInfoToast("当前状态不可操作", true);
                                }
                            } else {
                                int id8 = R.id.llWeixiuCuoshi;
                                if (viewId == id8) {
                                    if (flag) {
                                        // causeStepId comes from a pick in showFaults or from
                                        // setFixyyStepId. The repair list comes back through
                                        // showRepairs.
                                        if (TextUtils.isEmpty(causeStepId)) {
                                            TipDialog.show((AppCompatActivity) context, "请先选择故障原因", TipDialog.TYPE.WARNING);
                                        } else {
                                            // 清除数据，可能是未选择
                                            repairMeasureText.setText("");
                                            repairMeasureText.setHint("请选择维修措施");
                                            // 维修步骤唯一标识
                                            repairStepId = "";
                                            presenter.loadRepairMeasures(productModel, causeStepId, productCode);
                                        }
                                    } else {
                                        ToastUtils.showInfoToast("当前状态不可操作", true);
                                    }
                                } else {
                                    int id9 = R.id.llServiceMode;
                                    if (viewId == id9) {
                                        // Only row 0 can change the service type, and the change
                                        // is written to every row's stored entry, so all products
                                        // in the order share one type.
                                        int tag = (int) getTag();
                                        if (flag) {
                                            // Rows other than 0 fall through silently, with no
                                            // toast, when the order is editable.
                                            if (tag == 0) {
                                                if (mode == 1) {
                                                    BottomMenu.show((AppCompatActivity) context,
                                                            new String[]{"常规安装", "拆机", "以旧换新", "移机"},
                                                            (selectedText, index) -> {
                                                                // 根据服务类型，展示不同的view类型
                                                                serviceModeText.setText(selectedText);
                                                                // Only a trade-in shows the old purchase date and
                                                                // appeal kind rows.
                                                                boolean isTradeIn = "以旧换新".equals(selectedText);
                                                                if (isTradeIn) {
                                                                    purchDateLayout.setVisibility(View.VISIBLE);
                                                                    appealKindLayout.setVisibility(View.VISIBLE);
                                                                } else {
                                                                    purchDateLayout.setVisibility(GONE);
                                                                    appealKindLayout.setVisibility(GONE);
                                                                }
                                                                switch (selectedText) {
                                                                    case "常规安装":
                                                                        buyTimeFlag.setText("购买时间:", false);
                                                                        break;
                                                                    case "拆机":
                                                                        buyTimeFlag.setText("购买时间:", true);
                                                                        break;
                                                                    case "以旧换新":
                                                                        buyTimeFlag.setText("购买时间:", true);
                                                                        break;
                                                                    case "移机":
                                                                        buyTimeFlag.setText("购买时间:", true);
                                                                        break;
                                                                }

                                                                // Each setText fires that field's watcher, which
                                                                // saves an empty value for this row before the loop
                                                                // below also blanks the shared fields on every row.
                                                                rawTdsEdit.setText("");
                                                                purificationTdsEdit.setText("");
                                                                faultInfoEdit.setText("");
                                                                faultPdEdit.setText("");
                                                                jqztEdit.setText("");
                                                                pressureNoteEdit.setText("");
                                                                applyServiceType(selectedText);

                                                                // Emptying the code edits fires their watchers. They
                                                                // save empty produce_code and oldCode, and because
                                                                // length 0 is not 15, 16 or 20, both fields get the
                                                                // error background.
                                                                productCodeEdit.setText("");
                                                                oldCodeEdit.setText("");
                                                                buyTimeText.setText("");
                                                                purchDateText.setText("");
                                                                final String oldSpec = productNameText.getText().toString();
                                                                String oldSpecTag = "";
                                                                if (!TextUtils.isEmpty(oldSpec)) {
                                                                    oldSpecTag = oldSpec.substring(oldSpec.lastIndexOf(":") + 1, oldSpec.length() - 1);
                                                                }

                                                                MMKV mk2 = MMKV.defaultMMKV();
                                                                CompleteOrderInfo info2 = mk2.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                                                List<CompleteOrderVo> list2 = info2.getCompleteOrderVoList();
                                                                List<CompleteOrderVo> list3 = new ArrayList<>();

                                                                // 切换服务类型，把除开型号之类的数据都清空
                                                                for (int i = 0; i < list2.size(); i++) {
                                                                    // Every row loses its TDS values, pressure code,
                                                                    // fault info, codes and dates and takes the new
                                                                    // service type, while model data is kept.
                                                                    CompleteOrderVo vo = list2.get(i);
                                                                    vo.setPurification_tds("");
                                                                    vo.setRaw_tds("");
                                                                    vo.setIs_pressure("");
                                                                    vo.setGzxx("");
                                                                    vo.setJqjd_gzpd("");
                                                                    vo.setJqjd_jqzt("");
                                                                    vo.setProduce_code("");
                                                                    vo.setOldCode("");
                                                                    vo.setPurch_date("");
                                                                    vo.setOld_buy_time("");
                                                                    vo.setServiceType(selectedText);
                                                                    list3.add(vo);
                                                                }
                                                                info2.setCompleteOrderVoList(list3);
                                                                mk2.encode(orderId.concat("-completOrder"), info2);

                                                                // 刷新Ui
                                                                EventBus.getDefault().postSticky(new ServiceTypeEvent("刷新费用UI", selectedText));
                                                                // Posted after the encode, so a subscriber that
                                                                // reads the stored form sees the new type on every
                                                                // row.
                                                                EventBus.getDefault().postSticky(new RefreshGroupCompleteEvent("重新刷新Complete", "重新刷新Complete"));
                                                            });
                                                } else if (mode == 2) {
                                                    // Repair types reset this row's fault chain and both
                                                    // codes, then rewrite only serviceType on the stored
                                                    // rows.
                                                    BottomMenu.show((AppCompatActivity) context, new String[]{"性能维修", "检修调试", "机器鉴定"}, (selectedText, index) -> {
                                                        // 根据服务类型，展示不同的view类型
                                                        serviceModeText.setText(selectedText);
                                                        resetFields();
                                                        productCodeEdit.setText("");
                                                        oldCodeEdit.setText("");
                                                        applyRepairGroup(selectedText);
                                                        final String oldSpec = productNameText.getText().toString();
                                                        String oldSpecTag = "";
                                                        if (!TextUtils.isEmpty(oldSpec)) {
                                                            oldSpecTag = oldSpec.substring(oldSpec.lastIndexOf(":") + 1, oldSpec.length() - 1);
                                                        }

                                                        MMKV mk2 = MMKV.defaultMMKV();
                                                        CompleteOrderInfo info2 = mk2.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                                        List<CompleteOrderVo> list2 = info2.getCompleteOrderVoList();
                                                        List<CompleteOrderVo> list3 = new ArrayList<>();
                                                        for (int i = 0; i < list2.size(); i++) {
                                                            CompleteOrderVo vo = list2.get(i);
                                                            vo.setServiceType(selectedText);
                                                            list3.add(vo);
                                                        }
                                                        info2.setCompleteOrderVoList(list3);
                                                        mk2.encode(orderId.concat("-completOrder"), info2);

                                                        // 刷新Ui
                                                        EventBus.getDefault().postSticky(new ServiceTypeEvent("刷新费用UI", selectedText));
                                                        EventBus.getDefault().postSticky(new RefreshGroupCompleteEvent("重新刷新Complete", "重新刷新Complete"));
                                                    });

                                                } else if (mode == 3) {
                                                    BottomMenu.show((AppCompatActivity) context,
                                                            new String[]{"产品保养", "更换滤芯"},
                                                            (selectedText, index) -> {
                                                                // Read before the label is overwritten, so the
                                                                // no-change reason is cleared only when the type
                                                                // actually changes.
                                                                String oldType = serviceModeText.getText().toString().trim();
                                                                // 根据服务类型，展示不同的view类型
                                                                serviceModeText.setText(selectedText);
                                                                if (!oldType.equals(selectedText)) {
                                                                    clearNoHxReason(orderId);
                                                                }

                                                                // 产品保养 shows the checklist and the reason section
                                                                // and loads maintenance items. 更换滤芯 shows the filter
                                                                // section and loads filters; the reason section then
                                                                // depends on whether filters are committed.
                                                                boolean isMaintenance = "产品保养".equals(selectedText);
                                                                if (isMaintenance) {
                                                                    measuresLayout.setVisibility(View.VISIBLE);
                                                                    changeCoreLayout.setVisibility(GONE);
                                                                    reasonLayout.setVisibility(View.VISIBLE);
                                                                    presenter.loadMaintenanceMeasures(productModel, productCode);
                                                                } else if ("更换滤芯".equals(selectedText)) {
                                                                    measuresLayout.setVisibility(GONE);
                                                                    changeCoreLayout.setVisibility(View.VISIBLE);
                                                                    presenter.loadFilters(productModel, productCode);
                                                                }


                                                                rawTdsEdit.setText("");
                                                                purificationTdsEdit.setText("");

                                                                productCodeEdit.setText("");
                                                                oldCodeEdit.setText("");

                                                                // Clears the reason radios and free text;
                                                                // setNoHxReson("") also hides the other-reason row.
                                                                setNoHxOtherReson("");
                                                                setNoHxReson("");

                                                                // applyRepairGroup matches neither mode 3 type, so
                                                                // this call leaves gz1Layout and gz2Layout as they
                                                                // are.
                                                                applyRepairGroup(selectedText);
                                                                final String oldSpec = productNameText.getText().toString();
                                                                String oldSpecTag = "";
                                                                if (!TextUtils.isEmpty(oldSpec)) {
                                                                    oldSpecTag = oldSpec.substring(oldSpec.lastIndexOf(":") + 1, oldSpec.length() - 1);
                                                                }

                                                                MMKV mk2 = MMKV.defaultMMKV();
                                                                CompleteOrderInfo info2 = mk2.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                                                List<CompleteOrderVo> list2 = info2.getCompleteOrderVoList();
                                                                List<CompleteOrderVo> list3 = new ArrayList<>();
                                                                // 切换服务类型，把除开型号之类的数据都清空
                                                                for (int i = 0; i < list2.size(); i++) {
                                                                    // Mode 3 switching clears codes, TDS values and the
                                                                    // no-change reason on every row, not just this one.
                                                                    CompleteOrderVo vo = list2.get(i);
                                                                    vo.setServiceType(selectedText);
                                                                    vo.setProduce_code("");
                                                                    vo.setOldCode("");
                                                                    vo.setPurification_tds("");
                                                                    vo.setRaw_tds("");
                                                                    vo.setNo_hx_other_reason("");
                                                                    vo.setNo_hx_reason("");
                                                                    list3.add(vo);
                                                                }
                                                                info2.setCompleteOrderVoList(list3);
                                                                mk2.encode(orderId.concat("-completOrder"), info2);

                                                                // 刷新Ui
                                                                EventBus.getDefault().postSticky(new ServiceTypeEvent("刷新费用UI", selectedText));
                                                                EventBus.getDefault().postSticky(new RefreshGroupCompleteEvent("重新刷新Complete", "重新刷新Complete"));
                                                            });
                                                }
                                            }
                                        } else {
                                            ToastUtils.showInfoToast("当前状态不可操作", true);
                                        }
                                    } else {
                                        int id10 = R.id.tvReason;
                                        if (viewId == id10) {
                                            if (flag) {

                                                // The list is refilled before each build, so the
                                                // popup always shows these six reasons in this
                                                // order. The last one, 其他, reveals thyyEdit when
                                                // picked.
                                                reasonList.clear();
                                                reasonList.add("质量问题");
                                                reasonList.add("运输损伤");
                                                reasonList.add("多次故障");
                                                reasonList.add("产品退市且工厂无法继续提供配件");
                                                reasonList.add("售后服务问题");
                                                reasonList.add("其他");

                                                initReasonPopup();


                                                // initReasonPopup has just made a new window, so
                                                // isShowing is false and the popup drops 10 pixels
                                                // below reasonText.
                                                if (reasonPopup != null && !reasonPopup.isShowing()) {
                                                    reasonPopup.showAsDropDown(reasonText, 0, 10);
                                                }
                                            } else {
                                                ToastUtils.showInfoToast("当前状态不可操作", true);
                                            }
                                        } else {
                                            int id11 = R.id.ivTrash;
                                            if (viewId == id11) {
                                                if (flag) {
                                                    MMKV mkV = MMKV.defaultMMKV();
                                                    CompleteOrderInfo info = mkV.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                                    List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
                                                    // Deletion is offered only when more than one row is
                                                    // stored, so the last product cannot be removed;
                                                    // with one row the tap does nothing.
                                                    int size2 = list2.size();
                                                    if (size2 > 1) {

                                                        MessageDialog.build((AppCompatActivity) context).setStyle(DialogSettings.STYLE.STYLE_IOS)
                                                                .setTheme(DialogSettings.THEME.LIGHT)
                                                                .setTitle("")
                                                                .setMessage("删除后产品将无法还原，请谨慎操作。确认删除该产品吗？")
                                                                .setCancelable(false)
                                                                .setOkButton("确认", (baseDialog, dialogView) -> {
                                                                    // Four sticky events carry this row's tag, so
                                                                    // subscribers outside this view can drop index i
                                                                    // from the order, product-info, attachment and
                                                                    // product lists.
                                                                    EventBus.getDefault().postSticky(new DeleteOrderVoEvent("删除服务", "删除服务", (int) getTag()));
                                                                    EventBus.getDefault().postSticky(new DeleteProductInfoVoEvent("删除产品服务", "删除产品服务", (int) getTag()));
                                                                    EventBus.getDefault().postSticky(new DeleteAttachInfoVoEvent("删除附件服务", "删除附件服务", (int) getTag()));
                                                                    EventBus.getDefault().postSticky(new DeleteProductVoEvent("删除产品", "删除产品", (int) getTag()));
                                                                    return false;
                                                                })
                                                                .setCancelButton("取消", (baseDialog, dialogView) -> false)
                                                                .show();

                                                    }
                                                } else {
                                                    ToastUtils.showInfoToast("当前状态不可操作", true);
                                                }
                                            } else {
                                                int id12 = R.id.tvPurchDate;
                                                if (viewId == id12) {
                                                    if (flag) {
                                                        showDatePicker(purchDateText);
                                                    } else {
                                                        ToastUtils.showInfoToast("当前状态不可操作", true);
                                                    }
                                                } else {
                                                    int id13 = R.id.tvBuyTime;
                                                    if (viewId == id13) {
                                                        if (flag) {

                                                            showDatePicker(buyTimeText);
                                                        } else {
                                                            ToastUtils.showInfoToast("当前状态不可操作", true);
                                                        }
                                                    } else {
                                                        int id14 = R.id.btAddFilter;
                                                        if (viewId == id14) {
                                                            if (flag) {
                                                                showFilterDialog();
                                                            } else {
                                                                ToastUtils.showInfoToast("当前状态不可操作", true);
                                                            }
                                                        }

                                                    }

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * 初始化原因下拉列表
     */
    private void initReasonPopup() {

        // A fresh ListView and ArrayAdapter over reasonList each time, using the popup_text_item
        // row layout.
        reasonListView = new ListView(context);
        reasonAdapter = new ArrayAdapter<String>(context,
                R.layout.popup_text_item, reasonList);
        reasonListView.setAdapter(reasonAdapter);

        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick saves the raw text as jqjd_thyy, so picking 其他 stores 其他 with no comma
                // until thyyEdit's watcher rewrites it as 其他, followed by the typed text.
                String txt = reasonList.get(position);
                reasonText.setText(txt);
                if ("其他".equals(txt)) {
                    // 其他 可输入文本
                    thyyEdit.setVisibility(View.VISIBLE);
                } else {
                    thyyEdit.setVisibility(GONE);
                }
                // 保存数据，防止切换页面消失
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                vo.setJqjd_thyy(txt);
                mk.encode(orderId.concat("-completOrder"), info);
                EventBus.getDefault().postSticky("刷新高度");
                reasonPopup.dismiss();

            }
        });

        // The width copies reasonText's measured width, so reasonText must already be laid out.
        // Focusable together with outside-touchable lets a tap outside the popup close it.
        reasonPopup = new PopupWindow(reasonListView, reasonText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_search);

        reasonPopup.setBackgroundDrawable(drawable);

        reasonPopup.setFocusable(true);

        reasonPopup.setOutsideTouchable(true);

        reasonPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reasonPopup.dismiss();
            }
        });

    }


    /**
     * Fills the maintenance checklist and re-checks items already saved for this product. Every
     * grade_seq in produceByList is collected, and each incoming item whose grade_seq matches one
     * of them is marked checked before the adapter is refilled. Example: saved seqs A and C with
     * incoming items A, B, C come out checked, unchecked, checked. A null or empty data list
     * leaves the adapter empty.
     */
    @Override
    public void showMaintenance(List<BaoyangBean.ContentBean.ListBean> data) {
        // 已保存的保养项目按grade_seq设为选中
        List<String> grade_seqlist = new ArrayList<>();
        if (produceByList != null && produceByList.size() > 0) {
            for (int i = 0; i < produceByList.size(); i++) {
                CompleteBean.ContentBean.ListBean.ProduceByBean bean = produceByList.get(i);
                String gradeSeq = bean.getGrade_seq();
                grade_seqlist.add(gradeSeq);
            }
        }
        List<BaoyangBean.ContentBean.ListBean> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                BaoyangBean.ContentBean.ListBean bean = data.get(i);
                // Every incoming item is compared with every saved seq, so saved seqs that match
                // no incoming item are simply ignored.
                if (grade_seqlist.size() > 0) {
                    for (int j = 0; j < grade_seqlist.size(); j++) {
                        String grade_seq = grade_seqlist.get(j);
                        if (grade_seq.equals(bean.getGrade_seq())) {
                            // 选中
                            bean.setCheck(true);
                            String greadName = bean.getGrade_name();
                            boolean contains = greadName.contains("清洗") || greadName.contains("清洁");
                            if (contains) {
                                String filterPrice = bean.getFilter_price();
                                Double.valueOf(filterPrice).doubleValue();
                            }

                        }
                    }

                }
                list.add(bean);
            }
        }

        // Clears the adapter's own list, then adds the new items and redraws everything with a
        // full notify.
        List<BaoyangBean.ContentBean.ListBean> items = measuresAdapter.getItems();
        if (items != null && items.size() > 0) {
            items.clear();
        }
        measuresAdapter.addAll(list);
        measuresAdapter.notifyDataSetChanged();

    }

    /**
     * Receives repair measures for the chosen cause, rebuilds the three parallel lists and opens a
     * menu. Picking index i saves wxcs, wxcs_code and wxcs_id and keeps the id in repairStepId.
     */
    @Override
    public void showRepairs(final List<WxBean.ContentBean.ListBean> list) {
        if (repairNames != null && repairNames.size() > 0) {
            repairNames.clear();
        }
        if (repairCodes != null && repairCodes.size() > 0) {
            repairCodes.clear();
        }
        if (repairIds != null && repairIds.size() > 0) {
            repairIds.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            WxBean.ContentBean.ListBean bean = list.get(i);
            repairNames.add(bean.getFix_step_name());
            repairCodes.add(bean.getFix_step_code());
            repairIds.add(bean.getFix_step_id());
        }
        // The menu lists repairNames, so the index it returns matches repairIds and repairCodes
        // directly.
        BottomMenu.showAsStringList((AppCompatActivity) context, repairNames, (selectedText, index) -> {
            ToastUtils.showNormalToast(selectedText);
            repairMeasureText.setText(selectedText);
            repairStepId = repairIds.get(index);
            Logcat.c("维修" + list.get(index));
            // 获取对应的position, 保存数据
            MMKV mk = MMKV.defaultMMKV();
            CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
            List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
            int positon = (int) getTag();
            CompleteOrderVo vo = list2.get(positon);
            vo.setWxcs_id(repairStepId);
            vo.setWxcs(selectedText);
            vo.setWxcs_code(repairCodes.get(index));
            mk.encode(orderId.concat("-completOrder"), info);
        });
    }

    /**
     * Last value passed to setEtCode, used by setOldCode as the fallback when no old code is
     * stored.
     */
    private String etCodeValue;

    /**
     * Keeps every offered filter in huanxinList for the dialog, but seeds the committed list only
     * once. Each saved produce_hx line is copied into the adapter's bean type, a header is added
     * if missing, and the lines are appended. When at least one saved line exists, the no-change
     * reason section is hidden and its stored value cleared. A height-refresh String is posted at
     * the end.
     */
    @Override
    public void showFilters(List<HuanXingBean.ContentBean.ListBean> list) {
        huanxinList.clear();
        if (!list.isEmpty()) {
            huanxinList.addAll(list);
        }
        // A non-empty committed list means the saved lines are already shown, or the user has
        // added rows, and appending the saved lines again would repeat them.
        if (filterAdapter.getItemList().size() > 0) {
            return;
        }
        // produceHxItems is cleared first so repeated loads start from the saved lines alone.
        produceHxItems.clear();
        if (produceHxList != null && produceHxList.size() > 0) {
            for (int i = 0; i < produceHxList.size(); i++) {
                CompleteBean.ContentBean.ListBean.ProduceHxBean bean = produceHxList.get(i);
                HuanXingBean.ContentBean.ListBean item = new HuanXingBean.ContentBean.ListBean();
                item.setCss_item_code(bean.getCss_item_code());
                item.setCss_item_name(bean.getCss_item_name());
                item.setExpect_rpl_days(bean.getExpect_rpl_days());
                item.setFilter_price(bean.getFilter_price());
                item.setGrade_name(bean.getGrade_name());
                item.setGrade_seq(bean.getGrade_seq());
                item.setGrade_source(bean.getGrade_source());
                item.setFu_price(bean.getFu_price());
                produceHxItems.add(item);
                String fuPrice = bean.getFu_price();
                if (!TextUtils.isEmpty(fuPrice)) {
                    Double.valueOf(fuPrice).doubleValue();
                }
            }
        }
        if (filterAdapter.getHeadView() == null) {
            // 设置头部
            setHeader(filterRecycler);
        }
        // The converted lines are appended to whatever header state the adapter now has. Nothing
        // is saved here, because the lines already come from the stored form.
        filterAdapter.appendData(produceHxItems);
        if (produceHxItems.size() > 0) {
            reasonLayout.setVisibility(GONE);
            // 清除不换芯原因
            clearNoHxReason(orderId);
        }
        EventBus.getDefault().postSticky("刷新高度");
    }

    @Override
    public void showNote(String message) {
        ToastUtils.showInfoToast(message, true);
    }

    /**
     * Closes the tip dialog and reports that no historical asset is available.
     */
    @Override
    public void showEmpty() {
        TipDialog.dismiss();
        ToastUtils.showInfoToast("无可用的历史资产", true);
    }

    /**
     * Applies a kind 1 lookup result. The header, new machine name and code go on screen; spec,
     * item_name and item_code go into storage. Then a NotifyGoodsEvent tagged 刷新产品信息 with the row
     * index and a RefreshAttachNameEvent with the spec are posted for subscribers outside this
     * view.
     */
    @Override
    public void showNewProduct(CodeBean.ContentBean.ListBean bean) {
        String spec = bean.getSpec();
        int id = (int) getTag();
        productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(spec));
        String itemName = bean.getItem_name();
        newMachineNameText.setText(itemName);

        String itemCode = bean.getItem_code();
        newMachineCodeText.setText(itemCode);
        // 保存当前数据值，防止切换tab时会消失
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
        int positon = (int) getTag();
        CompleteOrderVo vo = list.get(positon);


        vo.setSpec(spec);
        vo.setItem_name(itemName);
        vo.setItem_code(itemCode);
        mk.encode(orderId.concat("-completOrder"), info);
        NotifyGoodsEvent notifyGoodsEvent2 = new NotifyGoodsEvent();
        notifyGoodsEvent2.setSpec(spec);
        notifyGoodsEvent2.setItemName(itemName);
        notifyGoodsEvent2.setItemCode(itemCode);
        notifyGoodsEvent2.setIndex((int) getTag());
        notifyGoodsEvent2.setTag("刷新产品信息");
        // Both events are sticky, so a subscriber that registers later still receives the latest
        // product details.
        EventBus.getDefault().postSticky(notifyGoodsEvent2);
        EventBus.getDefault().postSticky(new RefreshAttachNameEvent("刷新附件产品名称", spec, id));
    }

    /**
     * Applies a kind 2 lookup result. The old name and code always update and are saved as
     * old_spec, old_item_code and old_item_name. In mode 1 the header and events change unless the
     * row is 以旧换新, which only shows the asset model. In modes 2 and 3 the spec and item code
     * become productModel and productCode, and they drive the next load.
     */
    @Override
    public void showOldProduct(CodeBean.ContentBean.ListBean bean) {
        String itemName = bean.getItem_name();
        oldMachineNameText.setText(itemName);
        String itemCode = bean.getItem_code();
        oldMachineCodeText.setText(itemCode);
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
        int positon = (int) getTag();
        CompleteOrderVo vo = list.get(positon);
        String spec = bean.getSpec();
        int id = (int) getTag();
        String serviceType = vo.getServiceType();
        NotifyGoodsEvent notifyGoodsEvent = new NotifyGoodsEvent();
        notifyGoodsEvent.setSpec(spec);
        notifyGoodsEvent.setItemName(itemName);
        notifyGoodsEvent.setItemCode(itemCode);
        notifyGoodsEvent.setIndex((int) getTag());
        // The serviceType branch reads the type saved on this row, not the on-screen label.
        if (mode == 1) {
            if (!"以旧换新".equals(serviceType)) {
                productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(spec));
                notifyGoodsEvent.setTag("刷新产品信息");
                EventBus.getDefault().postSticky(notifyGoodsEvent);
                EventBus.getDefault().postSticky(new RefreshAttachNameEvent("刷新附件产品名称", spec, id));
            } else {
                oldSpecText.setText("资产型号：".concat(spec));
            }
        } else if (mode == 2) {
            productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(spec));
            notifyGoodsEvent.setTag("刷新产品信息");
            EventBus.getDefault().postSticky(notifyGoodsEvent);
            // From here on, every fault-chain load in mode 2 uses this spec and item code.
            productModel = spec;
            productCode = itemCode;
            presenter.loadFaultCategories(productModel, productCode);
            EventBus.getDefault().postSticky(new RefreshAttachNameEvent("刷新附件产品名称", spec, id));
        } else if (mode == 3) {
            productNameText.setText("产品".concat(String.valueOf(id + 1)).concat(": ").concat(spec));
            notifyGoodsEvent.setTag("刷新产品信息");
            EventBus.getDefault().postSticky(notifyGoodsEvent);
            productModel = spec;
            productCode = itemCode;
            // Mode 3 reloads the list that matches the saved type; any other type triggers no
            // load.
            if ("产品保养".equals(serviceType)) {
                presenter.loadMaintenanceMeasures(productModel, productCode);
            } else if ("更换滤芯".equals(serviceType)) {
                presenter.loadFilters(productModel, productCode);
            }
            EventBus.getDefault().postSticky(new RefreshAttachNameEvent("刷新附件产品名称", spec, id));
        }
        // The old machine fields are saved in every mode, after the events, with one encode.
        vo.setOld_spec(spec);
        vo.setOld_item_code(itemCode);
        vo.setOld_item_name(itemName);
        mk.encode(orderId.concat("-completOrder"), info);
    }

    /**
     * Switches the cause and repair steps from pick lists to free-text edits and empties them. The
     * emptied edits save blank gzyy and wxcs through their watchers.
     */
    @Override
    public void showTitle(String title) {

        causeLayout.setVisibility(GONE);

        causeFailureEdit.setVisibility(View.VISIBLE);

        repairMeasureLayout.setVisibility(GONE);

        repairMeasureEdit.setVisibility(View.VISIBLE);

        causeFailureEdit.setText("");
        repairMeasureEdit.setText("");

        causeFailureText.setHint("请选择故障原因");
        repairMeasureText.setHint("请选择维修措施");
    }

    /**
     * Switches only the repair step to free text and empties it, which saves a blank wxcs through
     * the edit's watcher.
     */
    @Override
    public void showError(String message) {

        repairMeasureLayout.setVisibility(GONE);

        repairMeasureEdit.setVisibility(View.VISIBLE);

        repairMeasureEdit.setText("");
    }

    /**
     * Handles a product with no category level. Category-based labels are blanked when a category
     * was set, the category row hides so the phenomenon tap stops asking for one, and the
     * pick-list rows show. The category lists and every stored fault-chain field are then cleared.
     */
    @Override
    public void clearItems() {
        if (!TextUtils.isEmpty(slassifyId)) {
            // 清除数据
            causeFailureText.setText("");
            repairMeasureText.setText("");
            faultTypeText.setText("");
            slassifyId = "";
        }
        // Hiding this row is what onClick checks to let the phenomenon tap go ahead without a
        // category.
        categoryLayout.setVisibility(View.GONE);
        causeLayout.setVisibility(View.VISIBLE);
        repairMeasureLayout.setVisibility(View.VISIBLE);
        causeFailureEdit.setVisibility(GONE);

        repairMeasureEdit.setVisibility(GONE);

        if (categoryNames != null && categoryNames.size() > 0) categoryNames.clear();
        if (categoryCodes != null && categoryCodes.size() > 0) categoryCodes.clear();
        if (categoryIds != null && categoryIds.size() > 0) categoryIds.clear();
        // 清空保存的数据
        clearSlassifyInfo();
        clearFaultInfo();
        clearRepairInfo();
        clearCauseInfo();
    }

    // 故障分类唯一标识
    private String slassifyId = "";

    /**
     * Shows the category row and rebuilds the three parallel lists that the category menu in
     * onClick indexes into. A restored slassifyName is shown; without one, the stale phenomenon,
     * cause and repair texts are blanked.
     */
    @Override
    public void showCategories(final List<GzflBean.ContentBean.ListBean> list) {
        categoryLayout.setVisibility(View.VISIBLE);
        // The restored name comes from setSlassify_name, so that call must come before the
        // presenter answers for the label to appear.
        if (!TextUtils.isEmpty(slassifyName)) {
            faultCategoryText.setText(slassifyName);
        } else {
            faultTypeText.setText("");
            causeFailureText.setText("");
            repairMeasureText.setText("");
            causeFailureEdit.setText("");
            repairMeasureEdit.setText("");
        }
        if (categoryNames != null && categoryNames.size() > 0) {
            categoryNames.clear();
        }
        if (categoryCodes != null && categoryCodes.size() > 0) {
            categoryCodes.clear();
        }
        if (categoryIds != null && categoryIds.size() > 0) {
            categoryIds.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            GzflBean.ContentBean.ListBean bean = list.get(i);
            categoryNames.add(bean.getFix_step_name());
            categoryCodes.add(bean.getFix_step_code());
            categoryIds.add(bean.getFix_step_id());
        }
    }


    // 维修步骤唯一标识
    private String repairStepId;


    /**
     * setText fires the watcher, which saves the text as jqjd_gzxx. That field is separate from
     * gzxx, which the phenomenon menu writes.
     */
    public void setGZXX(String data) {
        // 设置故障信息
        faultInfoEdit.setText(data);
    }

    public void setGZPD(String data) {
        // 设置故障判定
        faultPdEdit.setText(data);
    }

    public void setJQZT(String data) {
        jqztEdit.setText(data);
    }

    /**
     * A value of 1 checks radio1, and any other non-empty value checks radio2, each saved again by
     * the group listener. An empty value instead clears jqjd_sfcj in storage and leaves the radios
     * as they are.
     */
    public void setIsCJ(String data) {
        if (!TextUtils.isEmpty(data)) {
            // 设置是否出机
            if ("1".equals(data)) {
                cjRadio1.setChecked(true);
            } else {
                cjRadio2.setChecked(true);
            }
        } else {
            MMKV mk = MMKV.defaultMMKV();
            CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
            List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
            int position = (int) getTag();
            CompleteOrderVo vo = list2.get(position);
            vo.setJqjd_sfcj("");
            mk.encode(orderId.concat("-completOrder"), info);
        }
    }

    /**
     * Restores faultStepId. This must happen before the cause tap, and the cause and repair
     * setters read the related ids.
     */
    public void setFixStepId(String data) {
        faultStepId = data;
    }

    public void setFixwxStepId(String data) {
        repairStepId = data;
    }

    public void setFixyyStepId(String data) {
        causeStepId = data;
    }


    public void setTvGuZhangType(String data) {
        faultTypeText.setText(data);
    }

    /**
     * Restores a saved cause. With no causeStepId the text counts as typed and goes into the edit,
     * whose watcher saves gzyy again; with an id it goes into the pick-list label. setFixyyStepId
     * must run first for the choice to be right, and empty data changes nothing.
     */
    public void setTvCauseFailure(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(causeStepId)) {
                // 自己输入的情况

                causeFailureEdit.setVisibility(View.VISIBLE);
                causeFailureText.setVisibility(GONE);
                causeFailureEdit.setText(data);
            } else {
                causeFailureEdit.setVisibility(GONE);
                causeLayout.setVisibility(View.VISIBLE);
                causeFailureText.setText(data);
            }
        }

    }

    /**
     * Same rule for repair measures, keyed on repairStepId. setFixwxStepId must run first, and the
     * edit's watcher saves wxcs again when the typed path is taken.
     */
    public void setTvGzChuoshi(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (TextUtils.isEmpty(repairStepId)) {
                // 自己输入的情况

                repairMeasureEdit.setVisibility(View.VISIBLE);
                repairMeasureText.setVisibility(GONE);
                repairMeasureEdit.setText(data);
            } else {
                repairMeasureEdit.setVisibility(GONE);
                repairMeasureLayout.setVisibility(View.VISIBLE);
                repairMeasureText.setText(data);
            }
        }

    }

    /**
     * Caches the new-machine spec for applyServiceType and the barcode watcher. The header is
     * reset to 产品N: with no spec until a service type or lookup fills it in.
     */
    public void setTvSpec(String data) {
        this.specValue = data;
        int id = (int) getTag();
        productNameText.setText("产品" + (id + 1) + ": ");
    }

    /**
     * Caches the old-machine spec for the old-code watcher and the layout methods, and resets the
     * header in the same way as setTvSpec.
     */
    public void setTvOldSpec(String data) {
        this.oldSpecValue = data;
        int id = (int) getTag();
        productNameText.setText("产品" + (id + 1) + ": ");
    }

    public void setTvOldMachineName(String data) {
        this.oldMachineName = data;
    }

    public void setTvOldMachineCode(String data) {
        this.oldMachineCode = data;
    }

    /**
     * Setting the edit fires its watcher, which saves the code and may start a lookup. The value
     * is then cached for setOldCode's fallback.
     */
    public void setEtCode(String data) {
        productCodeEdit.setText(data);
        this.etCodeValue = data;
    }

    /**
     * Builds the selected-filter list in the add-filter dialog and connects the selector's two
     * callbacks to it. Both callbacks skip an item that is already selected or committed, add a
     * header on first use, append the item, add its filter_price to the reference total in extra,
     * and recompute the actual fee. Removing a row subtracts its price. Example: extra 0 plus
     * filters priced 120 and 80 shows 200.0; removing the 80 one shows 120.0.
     */
    private void initChangeCoreSection(TextView extra, LastInputEditText extra2, RecyclerView changeCoreRecycler) {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changeCoreRecycler.setLayoutManager(layoutManager);
        // A new adapter is made each time the dialog opens, starting from changeCoreList.
        changeCoreAdapter = new FilterAccessoriesAdapter(context);
        // 换芯
        changeCoreAdapter.setType(2);
        changeCoreRecycler.setAdapter(changeCoreAdapter);
        changeCoreAdapter.appendData(changeCoreList);
        changeCoreAdapter.setPermissionKey(orderId);
        // 选中的滤芯添加到 changeCoreAdapter
        huanxinAdapter.setListener(new HuanXinSelectAdapter.OnListener() {
            @Override
            public void onFeeEdited(int position, HuanXingBean.ContentBean.ListBean item) {
                List<HuanXingBean.ContentBean.ListBean> changeList = changeCoreAdapter.getItemList();
                List<HuanXingBean.ContentBean.ListBean> filterList = filterAdapter.getItemList();

                if (changeList != null && changeList.size() > 0) {
                    // contains relies on the bean's equals, so two beans with equal fields count
                    // as the same item only if the bean class overrides equals.
                    boolean flag = changeList.contains(item);
                    if (flag) {
                        // 包含了
                        return;
                    }
                }

                if (filterList != null && filterList.size() > 0) {
                    boolean flag2 = filterList.contains(item);
                    if (flag2) {
                        // 包含了
                        return;
                    }
                }

                if (changeCoreAdapter.getHeadView() == null) {
                    // 设置头部
                    setHeader2(changeCoreRecycler);
                }

                // Inserting at the current size appends at the end of the selected list.
                changeCoreAdapter.insertItem(changeList.size(), item);

                String extraText = extra.getText().toString();
                String filterPrice = item.getFilter_price();

                // Both texts are parsed with Double.valueOf, so extra has to hold a number and
                // every selectable item needs a numeric filter_price.
                double extraFee = Double.valueOf(extraText) + Double.valueOf(filterPrice);
                extra.setText(String.valueOf(extraFee));
                updateCoreFee(extra2);

            }

            @Override
            public void onFeeAdded(HuanXingBean.ContentBean.ListBean item) {
                List<HuanXingBean.ContentBean.ListBean> changeList = changeCoreAdapter.getItemList();
                List<HuanXingBean.ContentBean.ListBean> filterList = filterAdapter.getItemList();

                if (changeList != null && changeList.size() > 0) {
                    boolean flag = changeList.contains(item);
                    if (flag) {
                        // 包含了
                        return;
                    }
                }

                if (filterList != null && filterList.size() > 0) {
                    boolean flag2 = filterList.contains(item);
                    if (flag2) {
                        // 包含了
                        return;
                    }
                }

                if (changeCoreAdapter.getHeadView() == null) {
                    // 设置头部
                    setHeader2(changeCoreRecycler);
                }

                changeCoreAdapter.insertItem(changeList.size(), item);

                String extraText = extra.getText().toString();
                String filterPrice = item.getFilter_price();

                double extraFee = Double.valueOf(extraText) + Double.valueOf(filterPrice);
                extra.setText(String.valueOf(extraFee));
                updateCoreFee(extra2);
            }
        });

        // Removing a row keeps the reference and actual fees in step with the selected list.
        changeCoreAdapter.setRemoveListener(position -> {
            // The row is read before removeItem, so its price is still available to subtract.
            HuanXingBean.ContentBean.ListBean bean = changeCoreAdapter.getItemList().get(position);
            String extraText = extra.getText().toString();
            String filterPrice = bean.getFilter_price();

            double extraFee = Double.valueOf(extraText) - Double.valueOf(filterPrice);
            extra.setText(String.valueOf(extraFee));

            changeCoreAdapter.removeItem(position);
            updateCoreFee(extra2);
        });
    }

    /**
     * Recomputes the actual fee from scratch as the sum of fu_price over the selected rows,
     * counting empty prices as zero, and writes it into the dialog's amount edit, where the user
     * can still change it. Example: fu_price values 50, empty and 25.5 give 75.5.
     */
    private void updateCoreFee(LastInputEditText actual) {
        List<HuanXingBean.ContentBean.ListBean> itemList = changeCoreAdapter.getItemList();

        double feeHx = 0.0;
        for (int i = 0; i < itemList.size(); i++) {
            HuanXingBean.ContentBean.ListBean bean = itemList.get(i);
            String fuPrice = bean.getFu_price();
            if (TextUtils.isEmpty(fuPrice)) {
                feeHx = feeHx + 0.00;

            } else {
                feeHx = feeHx + Double.valueOf(fuPrice);
            }

        }

        actual.setText(String.valueOf(feeHx));
    }

    /**
     * Opens a dialog that cannot be cancelled by tapping outside. It offers huanxinList for
     * selection, collects picks into changeCoreAdapter and shows the reference and actual fees.
     * Submit appends the picks to the committed list, saves it and closes the dialog. When rows
     * exist it hides the no-change reason and posts refreshes, and while the order is editable it
     * broadcasts the committed total plus the typed amount.
     */
    private void showFilterDialog() {

        CustomDialog.show((AppCompatActivity) context, R.layout.layout_custom_dialog, (dialog, dialogView) -> {
            final ImageView closeIcon = dialogView.findViewById(R.id.ivClose);
            TextView extraCostText = dialogView.findViewById(R.id.tvCankao);
            LastInputEditText actualCostEdit = dialogView.findViewById(R.id.etAmount);
            // CashierInputFilter limits what can be typed into the amount edit.
            actualCostEdit.setFilters(new InputFilter[]{new CashierInputFilter()});
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.doDismiss();
                }
            });
            RecyclerView huanxinRecycler = dialogView.findViewById(R.id.recommendRecycler);
            RecyclerView useRecycler = dialogView.findViewById(R.id.useRecycler);
            // Order matters: initHuanxinRecycler creates huanxinAdapter, and initChangeCoreSection
            // then sets its listener.
            initHuanxinRecycler(huanxinRecycler);
            initChangeCoreSection(extraCostText, actualCostEdit, useRecycler);
            ButtonBgUi submitButton = dialogView.findViewById(R.id.btCommit);
            submitButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A header is added to the committed list if it has none yet, before the picks
                    // are appended.
                    if (filterAdapter.getHeadView() == null) {
                        // 设置头部
                        setHeader(filterRecycler);
                    }

                    List<HuanXingBean.ContentBean.ListBean> filterItemList = filterAdapter.getItemList();
                    // The total is taken before the picks are appended, so the broadcast amount is
                    // the fu_price of rows committed earlier plus the typed amount. Example: a
                    // committed 30 and a typed 75.5 send 105.5.
                    double feeFilterInit = 0.0;
                    if (filterItemList != null && filterItemList.size() > 0) {

                        for (int i = 0; i < filterItemList.size(); i++) {
                            HuanXingBean.ContentBean.ListBean bean = filterItemList.get(i);
                            String fuPrice = bean.getFu_price();
                            if (TextUtils.isEmpty(fuPrice)) {
                                feeFilterInit = feeFilterInit + 0.00;
                            } else {
                                feeFilterInit = feeFilterInit + Double.valueOf(fuPrice);
                            }
                        }
                    }

                    // An empty cost returns before the new lines are appended, and the dialog
                    // stays open.
                    final String costText = actualCostEdit.getText().toString();

                    if (TextUtils.isEmpty(costText)) {
                        return;
                    }
                    // 直接把changeCoreAdapter.getItemList() 添加进入
                    List<HuanXingBean.ContentBean.ListBean> changeItemList = changeCoreAdapter.getItemList();
                    // 添加到显示出来
                    filterAdapter.appendData(changeItemList);
                    // Saving runs after the append, so the stored lists include the new picks.
                    saveFilterList();
                    dialog.doDismiss();
                    final double actualFee = Double.valueOf(costText);

                    int position = (int) getTag();
                    // len counts every committed row after the append, and it is sent as num.
                    int len = filterAdapter.getItemList().size();
                    if (len > 0) {
                        reasonLayout.setVisibility(GONE);
                        // 清除不换芯原因
                        clearNoHxReason(orderId);
                        String serviceType = serviceModeText.getText().toString().trim();
                        MMKV mk = MMKV.defaultMMKV();
                        if (mk.decodeBool(orderId)) {
                            Intent intentCleanFee = new Intent("com.bgp.lxfee");
                            intentCleanFee.putExtra("tag", position);
                            intentCleanFee.putExtra("isInit", false);
                            intentCleanFee.putExtra("amount", feeFilterInit + actualFee);
                            intentCleanFee.putExtra("num", len);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intentCleanFee);

                        }
                        EventBus.getDefault().postSticky(new RefreshAttachEvent("刷新附件", serviceType));
                        EventBus.getDefault().postSticky("刷新高度");
                    }


                }
            });
        }).setCustomLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                .setAlign(BaseDialog.ALIGN.DEFAULT).setCancelable(false).setFullScreen(false).show();

    }


    /**
     * Inflated without attaching to the recycler, so the adapter controls where the header goes.
     */
    private void setHeader(RecyclerView recyclerView) {
        View headView = LayoutInflater.from(context).inflate(R.layout.adapter_filter_accessories_head, recyclerView, false);
        filterAdapter.setHeadView(headView);
    }

    private void setHeader2(RecyclerView recyclerView) {
        View headView = LayoutInflater.from(context).inflate(R.layout.adapter_filter_accessories_head, recyclerView, false);
        changeCoreAdapter.setHeadView(headView);
    }

    /**
     * Turns the committed filter rows into nine parallel string lists, index for index, and stores
     * them on this row's entry. An empty adapter stores nine empty lists. A
     * RefreshImageAdapterEvent with 换芯 is posted only when at least one row exists.
     */
    private void saveFilterList() {
        List<HuanXingBean.ContentBean.ListBean> list = filterAdapter.getItemList();
        // 在此保存
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
        int position = (int) getTag();
        CompleteOrderVo vo = list2.get(position);

        List<String> cssItemCodes = new ArrayList<>();
        List<String> cssItemNames = new ArrayList<>();
        List<String> expectRplDays = new ArrayList<>();
        List<String> filterPrices = new ArrayList<>();
        List<String> gradeSeqs = new ArrayList<>();
        List<String> gradeNames = new ArrayList<>();
        List<String> hxcodes = new ArrayList<>();
        List<String> feePrices = new ArrayList<>();
        List<String> gradeSources = new ArrayList<>();
        if (list != null && list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                HuanXingBean.ContentBean.ListBean bean = list.get(i);
                cssItemCodes.add(bean.getCss_item_code());
                cssItemNames.add(bean.getCss_item_name());
                expectRplDays.add(bean.getExpect_rpl_days());
                filterPrices.add(bean.getFilter_price());
                gradeSeqs.add(bean.getGrade_seq());
                gradeNames.add(bean.getGrade_name());
                hxcodes.add(bean.getHxcode());
                feePrices.add(bean.getFu_price());
                gradeSources.add(bean.getGrade_source());
            }

        }

        vo.setProduce_hx_css_item_code(cssItemCodes);
        vo.setProduce_hx_css_item_name(cssItemNames);
        vo.setProduce_hx_expect_rpl_days(expectRplDays);
        vo.setProduce_hx_filter_price(filterPrices);
        vo.setProduce_hx_grade_seq(gradeSeqs);
        vo.setProduce_hx_grade_name(gradeNames);
        vo.setHxcode(hxcodes);
        vo.setFu_price(feePrices);
        vo.setGrade_source(gradeSources);
        mk.encode(orderId.concat("-completOrder"), info);
        // hxcodes has one entry per row, so its size tells whether any filter is committed.
        if (hxcodes.size() > 0) {
            EventBus.getDefault().postSticky(new RefreshImageAdapterEvent("换芯"));
        }


    }


    private HuanXinSelectAdapter huanxinAdapter;

    /**
     * Binds the selector list in the dialog to this row's stored entry and to huanxinList. A
     * header is added only when there are choices.
     */
    private void initHuanxinRecycler(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(context) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        huanxinAdapter = new HuanXinSelectAdapter(context);
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
        int position = (int) getTag();
        CompleteOrderVo vo = list.get(position);
        // The adapter receives the row entry decoded now. Later edits to storage are not pushed to
        // it.
        huanxinAdapter.setOrderVo(vo);
        recyclerView.setAdapter(huanxinAdapter);
        huanxinAdapter.addItems(huanxinList);
        if (huanxinList.size() > 0) {
            // 设置头部
            setHuanxinHeader(recyclerView);
        }
    }

    private void setHuanxinHeader(RecyclerView recyclerView) {
        View huanxinHead = LayoutInflater.from(context).inflate(R.layout.adapter_huanxin_select_head, recyclerView, false);
        huanxinAdapter.setHeadView(huanxinHead);
    }

    /**
     * Removes the sticky RefreshImageAdapterEvent messages 收费 and 换芯 once they are received, so
     * they are not delivered again to later subscribers. Other messages stay sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetMessage(RefreshImageAdapterEvent event) {
        if (event != null) {
            String type = event.getMsg();
            if ("收费".equals(type)) {
                EventBus.getDefault().removeStickyEvent(event);
            } else if ("换芯".equals(type)) {
                EventBus.getDefault().removeStickyEvent(event);
            }
        }
    }

    /**
     * The isRegistered check prevents a second registration when the view is attached again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Each detach unregisters, and the next attach registers again and receives any sticky events
     * still present.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up every child view, applies mode-specific visibility, builds the maintenance grid,
     * attaches a TextWatcher to each text field and routes the tappable rows to onClick. Each
     * watcher copies its field's value into this row's stored entry. Watchers also fire on setText
     * calls made by the code, so restoring a field saves it again, and for the two code fields it
     * may start a lookup.
     */
    public void findViews() {
        productNameText = findViewById(R.id.tvProductName);
        specText = findViewById(R.id.tvSpec);
        oldSpecText = findViewById(R.id.tvOldSpec);
        productCodeEdit = findViewById(R.id.etCode);
        fixLayout = findViewById(R.id.llFix);
        serviceModeLayout = findViewById(R.id.llServiceMode);
        serviceModeText = findViewById(R.id.tvServiceMode);
        rawTdsEdit = findViewById(R.id.etTds1);
        purificationTdsEdit = findViewById(R.id.etTds2);
        faultTypeText = findViewById(R.id.tvGuZhangType);

        faultPhenomenonLayout = findViewById(R.id.llGuzhangXianxiang);
        causeFailureText = findViewById(R.id.tvCauseFailure);
        causeLayout = findViewById(R.id.llGuzhangYuanying);
        maintenanceLayout = findViewById(R.id.llMaintenance);
        measuresRecycler = findViewById(R.id.measuresRecyclerView);
        changeCoreLayout = findViewById(R.id.rlChangeCore);
        addFilterButton = findViewById(R.id.btAddFilter);
        filterRecycler = findViewById(R.id.filterRecyclerView);
        changeCoreContentLayout = findViewById(R.id.llChangeCoreContent);

        noHxOtherReasonEdit = findViewById(R.id.etOtherReason);
        reasonLayout = findViewById(R.id.llReason);
        otherReasonLayout = findViewById(R.id.llOtherReason);
        noHxReasonRadio1 = findViewById(R.id.rbChangeReason1);
        noHxReasonRadio2 = findViewById(R.id.rbChangeReason2);
        noHxReasonRadio3 = findViewById(R.id.rbChangeReason3);
        noHxReasonRadio4 = findViewById(R.id.rbChangeReason4);
        noHxReasonRadio5 = findViewById(R.id.rbChangeReason5);
        noHxReasonRadio6 = findViewById(R.id.rbChangeReason6);
        noHxReasonRadio7 = findViewById(R.id.rbChangeReason7);
        noHxReasonRadio8 = findViewById(R.id.rbChangeReason8);
        changeReasonGroup = findViewById(R.id.rgChangeReason);

        topicText = findViewById(R.id.tvTopic);
        measuresLayout = findViewById(R.id.llMeasures);
        maintenanceLayout = findViewById(R.id.llMaintenance);
        repairMeasureText = findViewById(R.id.tvWeixiuCuoshi);
        repairMeasureLayout = findViewById(R.id.llWeixiuCuoshi);
        scanIcon = findViewById(R.id.ivScan);

        historicalAssetsLayout = findViewById(R.id.llHistoricalAssets);
        oldCodeLayout = findViewById(R.id.llOldCode);
        barCodeLayout = findViewById(R.id.llBarCode);
        newAddressLayout = findViewById(R.id.llNewAddress);
        historicalAssetsText = findViewById(R.id.tvHistoricalAssets);
        oldCodeEdit = findViewById(R.id.etOldCode);
        oldScanIcon = findViewById(R.id.ivOldScan);
        newAddressEdit = findViewById(R.id.etNewAddress);
        gz1Layout = findViewById(R.id.llgz1);
        gz2Layout = findViewById(R.id.llgz2);

        faultInfoEdit = findViewById(R.id.etChaijiText1);
        faultPdEdit = findViewById(R.id.etChaijiText2);
        jqztEdit = findViewById(R.id.etChaijiText3);
        sfcjGroup = findViewById(R.id.radioGroup);
        cjRadio1 = findViewById(R.id.radio1);
        cjRadio2 = findViewById(R.id.radio2);

        oldMachineNameText = findViewById(R.id.oldMachineName);
        oldMachineCodeText = findViewById(R.id.oldMachineCode);
        newMachineNameText = findViewById(R.id.newMachineName);
        newMachineCodeText = findViewById(R.id.newMachineCode);
        categoryLayout = findViewById(R.id.llCategory);
        causeFailureEdit = findViewById(R.id.etCauseFailure);
        repairMeasureEdit = findViewById(R.id.etCuoshi);
        faultCategoryText = findViewById(R.id.tvGuZhangCategory);
        faultCategoryLayout = findViewById(R.id.llGuzhangCategory);

        pressureLayout = findViewById(R.id.llPressure);
        pressureNoteEdit = findViewById(R.id.etPressure);
        pressureDealLayout = findViewById(R.id.llPressureDeal);
        pressureRadio1 = findViewById(R.id.rbPressureOne);
        pressureRadio2 = findViewById(R.id.rbPressureTwo);
        pressureGroup = findViewById(R.id.rgPressure);

        reasonText = findViewById(R.id.tvReason);
        thyyEdit = findViewById(R.id.etChaijiText4);

        threeGuaranteesRadio1 = findViewById(R.id.radioThreeGuarantees1);
        threeGuaranteesRadio2 = findViewById(R.id.radioThreeGuarantees2);
        threeGuaranteesGroup = findViewById(R.id.radioGroupThreeGuarantees);
        // 以旧换新
        appealKindText = findViewById(R.id.tvAppealKind);
        appealKindLayout = findViewById(R.id.llAppealKind);
        purchDateText = findViewById(R.id.tvPurchDate);
        purchDateLayout = findViewById(R.id.llPurchDate);

        buyTimeText = findViewById(R.id.tvBuyTime);
        buyTimeLayout = findViewById(R.id.llBuyTime);
        buyTimeFlag = findViewById(R.id.buyTimeFlag);

        trashIcon = findViewById(R.id.ivTrash);

        // Mode 1 shows the pressure sections, while modes 2 and 3 hide them along with the
        // trade-in rows; only mode 3 shows the maintenance section.
        if (mode == 1) {
            pressureLayout.setVisibility(View.VISIBLE);
            pressureDealLayout.setVisibility(View.VISIBLE);
            maintenanceLayout.setVisibility(GONE);

        } else if (mode == 2) {
            oldSpecText.setVisibility(GONE);
            pressureLayout.setVisibility(GONE);
            pressureDealLayout.setVisibility(GONE);

            purchDateLayout.setVisibility(GONE);
            appealKindLayout.setVisibility(GONE);
            maintenanceLayout.setVisibility(GONE);

        } else if (mode == 3) {
            oldSpecText.setVisibility(GONE);
            pressureLayout.setVisibility(GONE);
            pressureDealLayout.setVisibility(GONE);

            purchDateLayout.setVisibility(GONE);
            appealKindLayout.setVisibility(GONE);
            maintenanceLayout.setVisibility(View.VISIBLE);
        }

        // The adapter gets orderId as its state key and is laid out as a two-column grid.
        measuresAdapter = new MeasuresAdapter(context, measuresList, R.layout.adapter_measures_item);
        measuresAdapter.setStateKey(orderId);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);// 两列
        measuresRecycler.setLayoutManager(layoutManager);
        measuresRecycler.setAdapter(measuresAdapter);
        // Asks the parent not to intercept touches that start on the grid, so the grid's items
        // receive them.
        measuresRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
                measuresRecycler.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        // Checkbox changes come back to checkChange, which saves the selection and fee.
        measuresAdapter.setCheckListener(this);

        /*
         * 保存故障信息
         * */
        faultInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke decodes, edits and encodes the whole stored form. An empty text
                // saves an empty jqjd_gzxx.
                String str = s.toString();
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (str.length() > 0) {

                    vo.setJqjd_gzxx(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setJqjd_gzxx("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        faultPdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // 保存故障判定
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (str.length() > 0) {
                    vo.setJqjd_gzpd(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setJqjd_gzpd(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        jqztEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (str.length() > 0) {

                    vo.setJqjd_jqzt(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setJqjd_jqzt("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
         * 设置新地址
         *
         * */
        newAddressEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (str.length() > 0) {

                    vo.setNew_address(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setNew_address("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
         *
         * 监听新机码,只有是纯数字或者合规的台号才查询规格
         * */
        productCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves first, then validates the code. Only lengths 15, 16 and 20 qualify. An
            // all-digit code of those lengths goes straight to lookup, a 15-character code must be
            // two letters then thirteen digits starting with TM in any case, and a 16 or 20
            // character code with letters is refused with a toast. Refused codes keep their
            // current background.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String str = s.toString();
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                String key = orderId;
                mk.decodeBool(key);
                if (str.length() > 0) {

                    vo.setProduce_code(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setProduce_code("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }

                int strLen = str.length();
                // Example: tm1234567890123 passes, AB1234567890123 is refused, and a 12-digit code
                // gets the error background with no lookup.
                if (strLen == 15 || strLen == 16 || strLen == 20) {
                    if (isNumeric(str)) {

                    } else if (strLen == 15) {
                        boolean isValidBarcode = isValidBarcode(str);
                        if (!isValidBarcode) {
                            ToastUtils.showNormalToast("条码不合规");
                            return;
                        } else {
                            // Upper-casing makes the TM prefix test ignore case.
                            String substring = str.toUpperCase().substring(0, 2);
                            String substring2 = substring.toUpperCase();
                            if (!substring2.startsWith("TM")) {
                                ToastUtils.showNormalToast("条码不合规");
                                return;
                            }
                        }

                    } else {
                        ToastUtils.showNormalToast("16和20位的条码必须为纯数字");
                        return;
                    }


                    String oldCode = oldCodeEdit.getText().toString().trim();
                    productCodeEdit.setBackgroundResource(R.drawable.ed_bg);

                    // No lookup runs when the code equals specValue. Kind 1 results come back
                    // through showNewProduct.
                    if (!str.equals(specValue)) {
                        // 传递1表示新的机码
                        presenter.loadProductByBarcode(1, str);
                    }

                } else {
                    // 不合规 输入框显示红色
                    productCodeEdit.setBackgroundResource(R.drawable.ed_bg_error);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*
         *
         * 监听旧机码,只有是纯数字或者合规的台号才查询规格
         * */
        oldCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Same rules as the new-code watcher, but it saves oldCode, compares against
            // oldSpecValue and looks up with kind 2, whose result arrives in showOldProduct.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                String key = orderId;
                mk.decodeBool(key);
                if (str.length() > 0) {
                    vo.setOldCode(str);
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setOldCode("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }

                int strLen = str.length();
                if (strLen == 15 || strLen == 16 || strLen == 20) {
                    if (isNumeric(str)) {

                    } else if (strLen == 15) {
                        boolean isValidBarcode = isValidBarcode(str);
                        if (!isValidBarcode) {
                            ToastUtils.showNormalToast("条码不合规");
                            return;
                        } else {
                            String substring = str.toUpperCase().substring(0, 2);
                            String substring2 = substring.toUpperCase();
                            if (!substring2.startsWith("TM")) {
                                ToastUtils.showNormalToast("条码不合规");
                                return;
                            }
                        }

                    } else {
                        ToastUtils.showNormalToast("16和20位的条码必须为纯数字");
                        return;
                    }

                    String newCode = productCodeEdit.getText().toString().trim();
                    oldCodeEdit.setBackgroundResource(R.drawable.ed_bg);
                    // Skips the lookup when the typed code equals the cached old spec.
                    if (!str.equals(oldSpecValue)) {
                        // 传递2表示旧的机码
                        presenter.loadProductByBarcode(2, str);
                    }

                } else {
                    // 不合规 输入框显示红色
                    oldCodeEdit.setBackgroundResource(R.drawable.ed_bg_error);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        /*
         *
         *
         * 水压条件
         * */
        pressureNoteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves is_pressure_note on every change, with empty text saved as an empty string.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存水压条件
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (s.toString().length() > 0) {
                    Logcat.c("保存 水压条件");
                    vo.setIs_pressure_note(s.toString());
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setIs_pressure_note("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rawTdsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves raw_tds on every change. The service type menus also blank it on every row.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存原水
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (s.toString().length() > 0) {
                    Logcat.c("保存原水");
                    vo.setRaw_tds(s.toString());
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setRaw_tds("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        purificationTdsEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存净水
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (s.toString().length() > 0) {
                    vo.setPurification_tds(s.toString());
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setPurification_tds("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        causeFailureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves only gzyy, so a typed cause leaves any gzyy_id and gzyy_code as they were.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 用来保存自己输入的故障原因
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (s.toString().length() > 0) {
                    vo.setGzyy(s.toString());
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setGzyy("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        repairMeasureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves only wxcs, so a typed repair leaves wxcs_id and wxcs_code as they were.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 用来保存自己输入的维修措施
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                if (s.toString().length() > 0) {
                    vo.setWxcs(s.toString());
                    mk.encode(orderId.concat("-completOrder"), info);
                } else {
                    vo.setWxcs("");
                    mk.encode(orderId.concat("-completOrder"), info);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        thyyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Always stores the 其他, prefix, even for empty text, so setJqjd_thyy can find it.
            // Picking 其他 from the popup stores 其他 alone until this watcher runs.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存"其他"原因的输入内容
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                String str = s.toString();
                if (str.length() > 0) {
                    vo.setJqjd_thyy("其他," + str);
                } else {
                    vo.setJqjd_thyy("其他,");
                }
                mk.encode(orderId.concat("-completOrder"), info);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        noHxOtherReasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Saves no_hx_other_reason on every change, including the empty text set by choices 1
            // to 7 and by clearNoHxReason.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 保存不换芯的其他原因
                MMKV mk = MMKV.defaultMMKV();
                CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                int positon = (int) getTag();
                CompleteOrderVo vo = list.get(positon);
                String str = s.toString();
                if (str.length() > 0) {
                    vo.setNo_hx_other_reason(str);
                } else {
                    vo.setNo_hx_other_reason("");
                }
                mk.encode(orderId.concat("-completOrder"), info);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // All of these go to the single onClick dispatcher, which picks the action by view id.
        trashIcon.setOnClickListener(this);
        // 以旧换新
        historicalAssetsText.setOnClickListener(this);
        oldScanIcon.setOnClickListener(this);

        faultPhenomenonLayout.setOnClickListener(this);
        // 故障分类布局
        faultCategoryLayout.setOnClickListener(this);
        causeLayout.setOnClickListener(this);
        scanIcon.setOnClickListener(this);
        repairMeasureLayout.setOnClickListener(this);
        serviceModeLayout.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        purchDateText.setOnClickListener(this);
        buyTimeText.setOnClickListener(this);
        addFilterButton.setOnClickListener(this);

    }

    /**
     * 自己直接录入是否是数字
     */
    public boolean isNumeric(String str) {
        // Matches zero or more digits, so an empty string counts as numeric. The watchers check
        // length before calling this.
        Pattern pattern = java.util.regex.Pattern.compile("[0-9]*");

        return pattern.matcher(str).matches();

    }

    // 验证台号是否合规：两位字母加13位数字
    public boolean isValidBarcode(String barcode) {
        // matches() needs the whole string to fit the pattern, so only exactly 15 characters can
        // pass.
        return Pattern.compile("[a-zA-Z]{2}[0-9]{13}").matcher(barcode).matches();
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Sets the model that every later presenter load uses.
     */
    public void setProductModel(String model) {
        this.productModel = model;
        int currentMode = mode;
        if (currentMode == 3) {
            String uid = oldSpecText.getText().toString().trim();
        }
    }

    public void setProductCode(String code) {
        this.productCode = code;
        int currentMode = mode;
        if (currentMode == 3) {
            String uid = oldSpecText.getText().toString().trim();
        }
    }

    public void setService_info_id(String id) {
        this.serviceInfoId = id;
    }

    /**
     * Rebuilds the saved maintenance selection from the adapter's checkbox map. Each true key is
     * an index into the adapter's items, and the selected items' days, price, name and seq are
     * stored as four parallel lists. Items whose name contains 清洗 or 清洁 add their filter_price to
     * the cleanfee amount and count. Example: a checked 清洗 item at 40 and another item at 90 give
     * amount 40.0 and num 1.
     */
    @Override
    public void checkChange(HashMap<Integer, Boolean> map) {
        // 累加清洗/清洁类保养费
        double countB = 0.00;
        int countM = 0;
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
        int positon = (int) getTag();
        CompleteOrderVo vo = list.get(positon);
        // 遍历保养bean
        List<BaoyangBean.ContentBean.ListBean> items = measuresAdapter.getItems();
        List<BaoyangBean.ContentBean.ListBean> listSelect = new ArrayList<>();
        Set<Map.Entry<Integer, Boolean>> set = map.entrySet();
        for (Map.Entry<Integer, Boolean> next : set) {
            Integer key = next.getKey();
            Boolean value = next.getValue();

            // Only true entries are kept. HashMap iteration order decides the order of the stored
            // lists, not the order of items on screen.
            if (value) {
                BaoyangBean.ContentBean.ListBean bean = items.get(key);
                listSelect.add(bean);
            }
        }
        List<String> produce_by_expect_rpl_days = new ArrayList<>();
        List<String> produce_by_filter_price = new ArrayList<>();
        List<String> produce_by_grade_name = new ArrayList<>();
        List<String> produce_by_grade_seq = new ArrayList<>();
        if (listSelect != null && listSelect.size() > 0) {
            for (int i = 0; i < listSelect.size(); i++) {
                BaoyangBean.ContentBean.ListBean bean = listSelect.get(i);
                String expectRplDays = bean.getExpect_rpl_days();
                String filterPrice = bean.getFilter_price();
                String gradeName = bean.getGrade_name();
                String gradeSeq = bean.getGrade_seq();
                produce_by_expect_rpl_days.add(expectRplDays);
                produce_by_filter_price.add(filterPrice);
                produce_by_grade_name.add(gradeName);
                produce_by_grade_seq.add(gradeSeq);
                // The cleaning match is a substring test on the grade name, and those items need a
                // numeric filter_price.
                boolean contains = gradeName.contains("清洗") || gradeName.contains("清洁");
                if (contains) {
                    double doubleValue = Double.valueOf(filterPrice);
                    countB = countB + doubleValue;
                    countM++;
                }
            }
        }

        vo.setProduce_by_expect_rpl_days(produce_by_expect_rpl_days);
        vo.setProduce_by_filter_price(produce_by_filter_price);
        vo.setProduce_by_grade_name(produce_by_grade_name);
        vo.setProduce_by_grade_seq(produce_by_grade_seq);
        mk.encode(orderId.concat("-completOrder"), info);
        if (mk.decodeBool(orderId)) {
            Intent intentCleanFee = new Intent("com.bgp.cleanfee");
            intentCleanFee.putExtra("tag", positon);
            intentCleanFee.putExtra("isInit", false);
            intentCleanFee.putExtra("amount", countB);
            intentCleanFee.putExtra("num", countM);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intentCleanFee);

        }
    }

    private String oldMachineName;
    private String oldMachineCode;
    // 维修措施
    private LinearLayout repairMeasureLayout;
    private EditText repairMeasureEdit;
    // 故障分类
    private TextView faultCategoryText;
    /**
     * Shown by showCategories and hidden by clearItems. onClick reads its visibility to decide
     * whether a category must be chosen first.
     */
    private LinearLayout categoryLayout;
    // 故障原因
    private TextView causeFailureText;
    /**
     * Parallel repair lists filled by showRepairs, kept aligned by index.
     */
    private List<String> repairNames = new ArrayList<>();
    private List<String> repairCodes = new ArrayList<>();
    private List<String> repairIds = new ArrayList<>();
    // 旧的型号,不可编辑,由旧台号得到
    private TextView oldSpecText;


    public void setTvNewMachineName(String data) {
        this.newMachineName = data;
    }

    public void setTvNewMachineCode(String data) {
        this.newMachineCode = data;
    }

    /**
     * Parallel phenomenon lists filled by showFaults2, kept aligned by index.
     */
    private List<String> faultNames = new ArrayList<>();
    private List<String> faultCodes = new ArrayList<>();
    private List<String> faultIds = new ArrayList<>();

    /**
     * 显示故障类别根据故障顶层分类
     */
    @Override
    public void showFaults2(final List<GzxxBean.ContentBean.ListBean> list) {
        // 清空保存的数据
        clearCauseInfo();
        clearRepairInfo();

        if (faultNames != null && faultNames.size() > 0) {
            faultNames.clear();
        }
        if (faultCodes != null && faultCodes.size() > 0) {
            faultCodes.clear();
        }
        if (faultIds != null && faultIds.size() > 0) {
            faultIds.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            GzxxBean.ContentBean.ListBean bean = list.get(i);
            faultNames.add(bean.getFix_step_name());
            faultCodes.add(bean.getFix_step_code());
            faultIds.add(bean.getFix_step_id());
        }
        // Picking index i stores gzxx, gzxx_code and gzxx_id, and keeps the id in faultStepId for
        // the cause lookup.
        BottomMenu.showAsStringList((AppCompatActivity) context, faultNames, (selectedText, index) -> {
            ToastUtils.showNormalToast(selectedText);
            faultTypeText.setText(selectedText);
            // The same index reads faultIds and faultCodes because all three lists were filled in
            // one loop.
            faultStepId = faultIds.get(index);
            Logcat.c("故障" + list.get(index));
            // 获取对应的position, 保存数据
            MMKV mk = MMKV.defaultMMKV();
            CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
            List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
            int positon = (int) getTag();
            CompleteOrderVo vo = list2.get(positon);
            vo.setGzxx_id(faultStepId);
            vo.setGzxx(selectedText);
            vo.setGzxx_code(faultCodes.get(index));


            mk.encode(orderId.concat("-completOrder"), info);
        });
    }

    /**
     * Blanks gzxx, gzxx_id and gzxx_code on this row. The label is left to the caller.
     */
    private void clearFaultInfo() {
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
        int positon = (int) getTag();
        CompleteOrderVo vo = list2.get(positon);

        vo.setGzxx_id("");
        vo.setGzxx("");
        vo.setGzxx_code("");
        mk.encode(orderId.concat("-completOrder"), info);
    }

    /**
     * Blanks wxcs, wxcs_id and wxcs_code on this row with one decode and encode.
     */
    private void clearRepairInfo() {
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list2 = info.getCompleteOrderVoList();
        int positon = (int) getTag();
        CompleteOrderVo vo = list2.get(positon);
        // 维修措施
        vo.setWxcs_id("");
        vo.setWxcs("");
        vo.setWxcs_code("");
        mk.encode(orderId.concat("-completOrder"), info);
    }

    /**
     * Clears the radios, which gives the listener -1 so it saves nothing, and empties the free
     * text, whose watcher saves an empty value. Then it hides the row and blanks both stored
     * reason fields directly. The parameter shadows the field, and every caller in this class
     * passes orderId.
     */
    private void clearNoHxReason(String orderId) {
        changeReasonGroup.clearCheck();
        // 把输入框清空,并隐藏其他原因
        noHxOtherReasonEdit.setText("");
        otherReasonLayout.setVisibility(View.GONE);
        MMKV mk = MMKV.defaultMMKV();
        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
        int positon = (int) getTag();
        CompleteOrderVo vo = list.get(positon);
        vo.setNo_hx_other_reason("");
        vo.setNo_hx_reason("");
        mk.encode(orderId.concat("-completOrder"), info);
    }

    /**
     * 性能维修 and 检修调试 show gz1Layout, and 机器鉴定 shows gz2Layout. Any other text, including the mode 3
     * types, leaves both layouts as they are.
     */
    private void applyRepairGroup(String selectedText) {
        if ("性能维修".equals(selectedText) || "检修调试".equals(selectedText)) {
            gz1Layout.setVisibility(VISIBLE);
            gz2Layout.setVisibility(GONE);
        } else if ("机器鉴定".equals(selectedText)) {
            gz1Layout.setVisibility(GONE);
            gz2Layout.setVisibility(VISIBLE);
        }
    }

    /**
     * 扫码工具
     */
    private class ScanCodeUtil {
        /**
         * Asks for camera and storage permission through HiPermission. The scanner starts only
         * from onFinish. Closing the request shows a toast, and denied or granted callbacks are
         * only logged.
         */
        public void requestPermissionAndScan(Context mContext,
                                             EditText scanEdit) {
            List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
            permissonItems.add(new PermissionItem(Manifest.permission.CAMERA, "相机", R.drawable.permission_ic_camera));
            permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储", R.drawable.permission_ic_storage));

            HiPermission.create(mContext)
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
                            HiPermission.checkPermission(mContext, Manifest.permission.CALL_PHONE);
                            launchScanner(mContext, scanEdit);

                        }

                        @Override
                        public void onDeny(String permission, int position) {
                            Logcat.c("扫码需要的权限", "onDeny");
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Log.i("扫码需要的权限", "onGuarantee");
                        }
                    });
        }

        /**
         * Sets up the scanner's look and an album button. A live scan result runs on the edit's
         * thread: results starting with http go through HtmlStrUtil.getCodeFromUrl, the edit is
         * set, and the value is saved as oldCode or produce_code depending on the edit id. An
         * album pick is decoded by readBarcodeFromImage and only set on the edit, whose watcher
         * then saves it.
         */
        public void launchScanner(Context context, EditText scanEdit) {
            Resources res = context.getResources();
            // 扫描线颜色
            List<Integer> colors = Arrays.asList(res.getColor(R.color.scan_side),
                    res.getColor(R.color.scan_partial), res.getColor(R.color.scan_middle));
            Scanner.with(context)
                    .setBorderColor(res.getColor(R.color.box_line))
                    .setCornerColor(res.getColor(R.color.corner))
                    .setBorderSize(BarCodeUtil.dp2px(context, 200.0F))
                    .setScanLineColors(colors)
                    .setScanMode(1)
                    .showAlbum(true)
                    .setScanNoticeText("扫条码")
                    .setFlashLightOnText("打开闪光灯")
                    .setFlashLightOffText("关闭闪光灯")
                    .setFlashLightOnDrawable(R.drawable.ic_highlight_blue_open_24dp)
                    .setFlashLightOffDrawable(R.drawable.ic_highlight_white_close_24dp)
                    .setTitle("我的扫一扫")
                    .setOnClickAlbumDelegate(new ScanActivityDelegate.OnClickAlbumDelegate() {

                        @Override
                        public void onClickAlbum(Activity activity) {
                            // Request code 1 is the value onSelectData checks below.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            activity.startActivityForResult(intent, 1);
                        }

                        @Override
                        public void onSelectData(int requestCode, Intent data) {
                            if (requestCode == 1) {
                                // 识别相册图片中的条码
                                final String result = readBarcodeFromImage(data, context);
                                // post runs the update on the edit's UI thread, and an empty
                                // result leaves the edit unchanged.
                                scanEdit.post(() -> {
                                    if (!TextUtils.isEmpty(result)) {
                                        // Results starting with "http" go through
                                        // HtmlStrUtil.getCodeFromUrl before they are shown.
                                        if (result.startsWith("http")) {
                                            scanEdit.setText(HtmlStrUtil.getCodeFromUrl(result));
                                        } else {
                                            scanEdit.setText(result);
                                        }

                                    }
                                });
                            }
                        }
                    })
                    .setOnScanResultDelegate((activity, result, barcodeFormat) -> {
                        // Empty results are ignored before and again inside the posted block.
                        if (!TextUtils.isEmpty(result)) {
                            scanEdit.post(() -> {
                                if (!TextUtils.isEmpty(result)) {
                                    if (result.startsWith("http")) {
                                        scanEdit.setText(HtmlStrUtil.getCodeFromUrl(result));
                                    } else {
                                        scanEdit.setText(result);
                                    }
                                    int id = scanEdit.getId();
                                    String inputMsg = scanEdit.getText().toString();
                                    MMKV mk = MMKV.defaultMMKV();
                                    // The edit id picks the stored field: etOldCode writes oldCode
                                    // and etCode writes produce_code; any other edit is shown but
                                    // not saved here.
                                    if (id == R.id.etOldCode) {
                                        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                                        int position = (int) getTag();
                                        CompleteOrderVo vo = list.get(position);
                                        vo.setOldCode(inputMsg);
                                        mk.encode(orderId.concat("-completOrder"), info);
                                    } else if (id == R.id.etCode) {
                                        CompleteOrderInfo info = mk.decodeParcelable(orderId.concat("-completOrder"), CompleteOrderInfo.class);
                                        List<CompleteOrderVo> list = info.getCompleteOrderVoList();
                                        int position = (int) getTag();
                                        CompleteOrderVo vo = list.get(position);
                                        vo.setProduce_code(inputMsg);
                                        mk.encode(orderId.concat("-completOrder"), info);
                                    }
                                }
                            });
                        }
                    })
                    .start();
        }

        /**
         * Finds the picked image's file path through the MediaStore DATA column, decodes it to a
         * bitmap and runs the barcode reader. A missing uri, missing cursor, undecodable file or
         * missing result each return an empty string, which the caller ignores.
         */
        public String readBarcodeFromImage(Intent data, Context context) {
            BarcodeReader barcodeReader = BarcodeReader.getInstance();

            Uri uri = data.getData();
            if (uri == null) {
                return "";
            }

            String[] proj = {MediaStore.Images.Media.DATA};

            // Queries only the DATA column for the picked uri.
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null) {
                return "";
            }
            cursor.moveToFirst();

            String photoPath = cursor.getString(cursor.getColumnIndex(proj[0]));
            cursor.close();

            // decodeFile returns null for a path it cannot decode, which ends here with an empty
            // string.
            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
            if (bitmap == null) {
                return "";
            }

            CodeResult result = barcodeReader.read(bitmap);
            if (result == null) {
                return "";
            }

            return result.getText();
        }
    }
}
