/*
 * Vertical container that collapses by going GONE and expands by going VISIBLE, with isExpand as
 * its only state. toggleExpand flips that state, resets the height to wrap content on expand, and
 * turns an optional arrow.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 可折叠的容器：展开时显示子视图（高度包裹内容，或由 setViewHeight 指定），折叠时隐藏。
 * Callers ask the state under two names: isExpand / isExpanded.
 */
public class ExpandLayout extends LinearLayout {

    /**
     * Starts true to match a view that is visible by default; initExpand sets state and visibility
     * together.
     */
    private boolean isExpand = true;

    public ExpandLayout(Context context) {
        this(context, null);
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 初始状态：展开或折叠 */
    public void initExpand(boolean isExpand) {
        this.isExpand = isExpand;
        setVisibility(isExpand ? VISIBLE : GONE);
    }

    public boolean isExpand() {
        return isExpand;
    }

    public boolean isExpanded() {
        return isExpand();
    }

    /** 切换展开/折叠，箭头随之旋转 */
    public void toggleExpand(ImageView arrow) {
        initExpand(!isExpand);
        if (isExpand) {
            // Clears any fixed height set earlier through setViewHeight, so an expanded view
            // always wraps its content.
            setViewHeight(this, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (arrow != null) {
            // Rotation is absolute, not added, so repeated toggles never drift.
            arrow.setRotation(isExpand ? 180f : 0f);
        }
    }

    /** 设置视图高度（像素，或 WRAP_CONTENT） */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet in a parent has no params; MATCH_PARENT width is used then.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        // setLayoutParams requests a new layout; changing params.height alone would not.
        view.setLayoutParams(params);
    }
}
