/*
 * An image view whose height follows its drawable's aspect ratio at the width the parent offers.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ResizableImageView extends AppCompatImageView {

    /**
     * Example: a width of 1080 and a 400x300 drawable give a height of 1080*300/400 = 810; ceil
     * rounds fractional pixels up. The width is taken from the spec size whatever its mode is, and
     * with no drawable the normal measuring is used.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int finalWidth = MeasureSpec.getSize(widthMeasureSpec);
            int finalHeight = (int) Math.ceil((float) finalWidth * (float) drawable.getIntrinsicHeight() / (float) drawable
                    .getIntrinsicWidth());
            setMeasuredDimension(finalWidth, finalHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
