/*
 * A TextView that puts a colored marker in front of its text, by default a red "*", and reads the
 * marker, its color and the starting text from XML attributes. Only the marker is colored, because
 * the span covers just the first characters.
 */
package com.aldafen.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldafen.library.R;

@SuppressLint("AppCompatCustomView")
public class RequiredTextView extends TextView {

    private String prefix = "*";
    private int prefixColor = 0xffff0000;
    private boolean applyPrefix = true;

    /**
     * A missing or empty prefix falls back to "*", missing text falls back to "", and the color
     * defaults to opaque red. The typed array is recycled before the text is applied.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RequiredTextView);
        prefix = attributes.getString(R.styleable.RequiredTextView_prefix);
        prefixColor = attributes.getInteger(R.styleable.RequiredTextView_prefix_color, 0xffff0000);
        String text = attributes.getString(R.styleable.RequiredTextView_android_text);
        if (TextUtils.isEmpty(prefix)) {
            prefix = "*";
        }
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        attributes.recycle();
        setText(text, applyPrefix);
    }

    /**
     * Example: prefix "*" and text "Name" give "*Name" with the color span over index 0 to 1.
     * EXCLUSIVE_EXCLUSIVE keeps characters typed at the span edges uncolored.
     */
    public void setText(String text, boolean addFlag) {
        if (addFlag) {
            SpannableString sb = new SpannableString(prefix + text); // text为传递进来的字符串
            ForegroundColorSpan span = new ForegroundColorSpan(prefixColor);
            sb.setSpan(span, 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(sb);
        } else {
            setText(text);
        }

    }


    /**
     * Reads no attributes, so the prefix stays "*" and no text is set.
     */
    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RequiredTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }
}
