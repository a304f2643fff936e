/*
 * Shows one fee line: its type label, a NumberPickerView quantity, a total field and a remove
 * icon. Child views are looked up in onFinishInflate, so the setters work only after that
 * callback. setOrderId passes the order id and fee type to the picker and locks the quantity and
 * total fields. Three named fee types become unfocusable; any other type rejects typing whenever
 * the MMKV flag for the order is false. The picker's limit callbacks show toasts.
 */
package com.aldafen.order.detail.mvp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldafen.library.utils.ToastUtils;
import com.aldafen.library.widget.LastInputEditText;
import com.aldafen.library.widget.NumberPickerView;
import com.aldafen.order.R;
import com.tencent.mmkv.MMKV;

public class FeeView extends LinearLayout implements NumberPickerView.OnInputNumberListener, NumberPickerView.OnClickInputListener {


    private Context context;


    private TextView feeTypeView;
    private NumberPickerView numberPicker;
    private LastInputEditText countEdit;
    private ImageView removeIcon;

    public LastInputEditText getEtCount() {
        return countEdit;
    }

    public ImageView getIvRemove() {
        return removeIcon;
    }

    public NumberPickerView getNumPick() {
        return numberPicker;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are bound here rather than in the constructor; until this runs, every view
        // field is null.
        feeTypeView = (TextView)findViewById(R.id.tvFeeType);
        numberPicker = (NumberPickerView)findViewById(R.id.purchaseNum);
        countEdit = (LastInputEditText) findViewById(R.id.etCount);
        removeIcon = (ImageView)findViewById(R.id.ivRemove);

        numberPicker.setOnInputNumberListener((NumberPickerView.OnInputNumberListener) this);
        numberPicker.setOnClickInputListener((NumberPickerView.OnClickInputListener) this);
    }



    public FeeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_fee_view, this, true);
    }

    public FeeView(Context context) {
        this(context, null);
    }

    /**
     * The three limit callbacks only show a toast; the number passed in is not used.
     */
    @Override
    public void onExceedStock(int currentNumber) {
        ToastUtils.showNormalToast("超过最大库存");


    }

    @Override
    public void onBelowMinimum(int currentNumber) {
        ToastUtils.showNormalToast("低于最小设定值");
    }

    @Override
    public void onExceedMaxLimit(int currentNumber) {
        ToastUtils.showNormalToast("超过最大限制量");

    }

    /**
     * The three text change callbacks are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @SuppressLint("ClickableViewAccessibility")
    public void setCanNotEditAndClick(EditText editText,String feeType) {
        // Remote, accessory-material and filter fees are made unfocusable, so their fields can't
        // be typed into; any other type stays focusable but checks the order flag on each touch.
        if ("远程费".equals(feeType) || "配件辅材费".equals(feeType)||"滤芯费".equals(feeType)) {
            editText.setFocusable(false);
        } else {

        // The flag is read on every touch, using the orderId field; when it is false, key input is
        // removed and a toast appears, and the touch is still passed on.
        editText.setOnTouchListener((view,event)-> {
                if (!MMKV.defaultMMKV().decodeBool(orderId)) {
                    editText.setKeyListener(null);
                    ToastUtils.showInfoToast("当前状态不可操作", true);
                }
                return false;

        });
        }
    }
    private String orderId;

    public void setOrderId(String orderId,String feeType) {
        // Stored first because the touch listeners read this field.
        this.orderId = orderId;
        numberPicker.setOrderId(orderId,feeType);
        setCanNotEditAndClick(countEdit,feeType);
        setCanNotEditAndClick(numberPicker.getEditText(),feeType);


    }

    public void setVisiable(int visiable) {
        removeIcon.setVisibility(visiable);
    }

    public void setPurchaseNum(int num) {
        // Example: setPurchaseNum(3) sets the allowed range to 0 through 150 with stock 150, then
        // shows 3.
        numberPicker.setMaxLimit(150).setStock(150).setMinValue(0).setCurrentNumber(num);
    }

    public void setTvFeeType(String feeType) {
        feeTypeView.setText(feeType);
    }

    public void setZong(String num) {
        countEdit.setText(num);
    }
}
