/*
 * Inflates a fixed header layout into this RelativeLayout and keeps its back icon, title and
 * search field for callers. The constructor reads android:text from the HeaderBar styleable as the
 * title. It applies the theme color background when none was given, and wires the back icon to
 * finish the hosting Activity; callers can replace that listener through getLeftView. showSearch
 * swaps the title and the search field so only one of them is visible.
 */
package com.aldafen.library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldafen.library.R;

/**
 * 自定义标题栏：左侧返回键、居中标题，以及可显示的搜索框
 */
public class HeaderBar extends RelativeLayout {

    private ImageView mLeftView;
    private TextView mTitleView;
    private EditText mSearchView;

    public HeaderBar(Context context) {
        this(context, null);
    }

    public HeaderBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_header_bar, this, true);
        mLeftView = findViewById(R.id.iv_header_back);
        mTitleView = findViewById(R.id.tv_header_title);
        mSearchView = findViewById(R.id.et_header_search);
        // attrs is null when the view is built from code. The TypedArray must be recycled once the
        // title is read, so reading stays between these two calls.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HeaderBar);
        mTitleView.setText(attributes.getString(R.styleable.HeaderBar_android_text));
        attributes.recycle();
        // A background set in XML or by a style is kept; only when there is none is the theme
        // color resource applied.
        if (getBackground() == null) {
            setBackgroundResource(R.color.theme);
        }
        // 默认返回键关闭所在页面，页面可以设置自己的监听替换它
        mLeftView.setOnClickListener(v -> {
            // If the view was built with a non-Activity context, such as a wrapped one, the click
            // has no effect.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public View getLeftView() {
        return mLeftView;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * 显示搜索框时隐藏标题
     */
    public void showSearch(boolean show) {
        mSearchView.setVisibility(show ? View.VISIBLE : View.GONE);
        mTitleView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public EditText getSearch() {
        return mSearchView;
    }
}
