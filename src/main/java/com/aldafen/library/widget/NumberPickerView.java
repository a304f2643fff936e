/*
 * Builds a "-" label, a numeric EditText and a "+" label in a row, holding the number as the
 * EditText text. Both clicks must first pass editable(). The minus click then lowers the number by
 * one while it is above mMinValue, and the plus click raises it by one while it is below
 * min(mMaxLimit, mStock). At a bound, the OnClickInputListener is told which bound was hit
 * instead. The setters only store the bounds, and the number setters write text without checking
 * them, so only the clicks enforce the bounds. Text changes are forwarded to the
 * OnInputNumberListener.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldafen.library.utils.ToastUtils;
import com.tencent.mmkv.MMKV;

/**
 * 数量选择：减号、数量输入框、加号。数量在最小值与 min(最大限制, 库存) 之间，越界时回调 OnClickInputListener。
 * 设了订单号（setOrderId）后，只有该订单可操作（MMKV 中 orderId 为 true）时加减才生效。
 * Callers set the number under two names: setCurrentNum / setCurrentNumber.
 */
public class NumberPickerView extends LinearLayout {

    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnClickInputListener {
        /** 超过库存 */
        void onExceedStock(int currentNumber);

        /** 低于最小值 */
        void onBelowMinimum(int currentNumber);

        /** 超过最大限制 */
        void onExceedMaxLimit(int currentNumber);
    }

    private final EditText mNumText;
    /**
     * The limit and stock both default to Integer.MAX_VALUE, so with neither set the plus click is
     * effectively unbounded.
     */
    private int mMaxLimit = Integer.MAX_VALUE;
    private int mStock = Integer.MAX_VALUE;
    private int mMinValue = 0;
    private String mOrderId;
    private OnInputNumberListener mInputListener;
    private OnClickInputListener mClickListener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView sub = sign("-");
        mNumText = new EditText(context);
        mNumText.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumText.setGravity(Gravity.CENTER);
        mNumText.setMinEms(2);
        mNumText.setText(String.valueOf(mMinValue));
        TextView add = sign("+");
        addView(sub);
        addView(mNumText);
        addView(add);
        sub.setOnClickListener(v -> {
            // When blocked, editable() has already called the toast, and nothing else happens.
            if (!editable()) {
                return;
            }
            int current = getNumber();
            if (current > mMinValue) {
                setCurrentNum(current - 1);
            } else if (mClickListener != null) {
                mClickListener.onBelowMinimum(current);
            }
        });
        add.setOnClickListener(v -> {
            if (!editable()) {
                return;
            }
            int current = getNumber();
            if (current < Math.min(mMaxLimit, mStock)) {
                setCurrentNum(current + 1);
            } else if (mClickListener != null) {
                // The smaller bound decides the callback. With limit 5 and stock 3, a click at 3
                // reports onExceedStock; when both are equal, e.g. 5 and 5, onExceedMaxLimit is
                // reported.
                if (mStock < mMaxLimit) {
                    mClickListener.onExceedStock(current);
                } else {
                    mClickListener.onExceedMaxLimit(current);
                }
            }
        });
        mNumText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mInputListener != null) {
                    mInputListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mInputListener != null) {
                    mInputListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputListener != null) {
                    mInputListener.afterTextChanged(s);
                }
            }
        });
    }

    private TextView sign(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, 0, pad, 0);
        return view;
    }

    private boolean editable() {
        // With an order id set, changes are allowed only when the MMKV default instance holds true
        // under that id. Otherwise ToastUtils.showInfoToast is called with a message and the click
        // is refused.
        if (mOrderId != null && !MMKV.defaultMMKV().decodeBool(mOrderId)) {
            ToastUtils.showInfoToast("当前状态不可操作", true);
            return false;
        }
        return true;
    }

    private int getNumber() {
        try {
            return Integer.parseInt(mNumText.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text reads as mMinValue.
            return mMinValue;
        }
    }

    /**
     * Returns this so the setters can be chained; none of them changes the shown number.
     */
    public NumberPickerView setMaxLimit(int maxLimit) {
        mMaxLimit = maxLimit;
        return this;
    }

    public NumberPickerView setStock(int stock) {
        mStock = stock;
        return this;
    }

    public NumberPickerView setMinValue(int minValue) {
        mMinValue = minValue;
        return this;
    }

    /**
     * No clamping here: any value, even one below the minimum, is shown as given.
     */
    public NumberPickerView setCurrentNumber(int number) {
        mNumText.setText(String.valueOf(number));
        mNumText.setSelection(mNumText.getText().length());
        return this;
    }

    public void setCurrentNum(int number) {
        setCurrentNumber(number);
    }

    public EditText getEditText() {
        return mNumText;
    }

    /** 数量只在订单可操作时可改；feeType 为该行的费用名称 */
    public void setOrderId(String orderId, String feeType) {
        // Passing a null id turns the check in editable() off again.
        mOrderId = orderId;
    }

    public void setOnInputNumberListener(OnInputNumberListener listener) {
        mInputListener = listener;
    }

    public void setOnClickInputListener(OnClickInputListener listener) {
        mClickListener = listener;
    }
}
