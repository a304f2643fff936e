/*
 * Builds a "-" label, a numeric EditText and a "+" label in a row; the number is read from and
 * written to the EditText text. The minus click lowers the number by one only while it is above
 * mMinNum. The plus click raises it with no upper bound. setCurrentNum and setMinNum keep the
 * value at or above the minimum. Every text change, including those made by these methods, is
 * forwarded to the OnInputNumberListener when one is set.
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

/**
 * 数量选择：减号、数量输入框、加号；数量不小于最小值。输入框的变化交给 OnInputNumberListener。
 */
public class NumPickerView extends LinearLayout {

    public interface OnInputNumberListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private final TextView mMinus;
    private final EditText mNumEdit;
    private final TextView mPlus;
    /**
     * Starts at 0, and the EditText starts out showing it.
     */
    private int mMinNum = 0;
    private OnInputNumberListener mListener;

    public NumPickerView(Context context) {
        this(context, null);
    }

    public NumPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMinus = sign("-");
        mNumEdit = new EditText(context);
        mNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mNumEdit.setGravity(Gravity.CENTER);
        mNumEdit.setMinEms(2);
        mNumEdit.setText(String.valueOf(mMinNum));
        mPlus = sign("+");
        addView(mMinus);
        addView(mNumEdit);
        addView(mPlus);
        mMinus.setOnClickListener(v -> {
            // At the minimum the click does nothing.
            if (getCurrentNum() > mMinNum) {
                setCurrentNum(getCurrentNum() - 1);
            }
        });
        mPlus.setOnClickListener(v -> setCurrentNum(getCurrentNum() + 1));
        mNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChanged(s);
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

    public int getCurrentNum() {
        try {
            // Empty, non-numeric or out-of-int-range text reads as mMinNum, e.g. "" with a minimum
            // of 1 gives 1.
            return Integer.parseInt(mNumEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return mMinNum;
        }
    }

    public void setCurrentNum(int num) {
        // Values below the minimum are raised, e.g. setCurrentNum(-3) with a minimum of 0 shows
        // "0".
        mNumEdit.setText(String.valueOf(Math.max(num, mMinNum)));
        // Puts the caret after the last digit.
        mNumEdit.setSelection(mNumEdit.getText().length());
    }

    public void setMinNum(int minNum) {
        mMinNum = minNum;
        // A current value already at or above the new minimum is kept.
        if (getCurrentNum() < minNum) {
            setCurrentNum(minNum);
        }
    }

    public void setOnInputNumberListener(OnInputNumberListener listener) {
        mListener = listener;
    }
}
