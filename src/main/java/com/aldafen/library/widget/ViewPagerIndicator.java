/*
 * Draws one filled bar a quarter of the view's width, which scroll moves to follow the pager.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签下方的指示条：宽度为一个标签的宽度，随 ViewPager 滑动（scroll）移到当前页。
 */
public class ViewPagerIndicator extends View {

    /** 标签个数（工单列表的四个标签） */
    private static final int TAB_COUNT = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Position of the bar, counted in tabs.
     */
    private float offset;

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#ff51b9f4"));
    }

    /** 页面 position 向右滑出 positionOffset（0..1）时的位置 */
    public void scroll(int position, float positionOffset) {
        // For example, page 1 scrolled halfway gives 1.5, so in a 400 px view the bar covers 150
        // to 250 px.
        offset = position + positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float tabWidth = getWidth() / (float) TAB_COUNT;
        float left = offset * tabWidth;
        canvas.drawRect(left, 0, left + tabWidth, getHeight(), paint);
    }
}
