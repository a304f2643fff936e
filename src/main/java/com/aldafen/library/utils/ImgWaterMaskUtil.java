/*
 * Each position method only computes the watermark's top-left corner in pixels and hands it to
 * createWaterMask. That method copies the source onto a new ARGB_8888 bitmap and draws the
 * watermark on top, leaving the source unchanged.
 */
package com.aldafen.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Draws a watermark bitmap onto a copy of a source bitmap in one of its corners: 1 top left, 2 top right,
 * 3 bottom left, 4 bottom right, kept paddingLeft/paddingTop dp (or right/bottom) from the edges.
 */
public class ImgWaterMaskUtil {

    public static Bitmap createWaterMaskForPosition1(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingTop) {
        return createWaterMask(src, watermark, dp2px(context, paddingLeft), dp2px(context, paddingTop));
    }

    public static Bitmap createWaterMaskForPosition2(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingTop) {
        // Example: source 1000 px wide, watermark 200 px, padding 10 dp at density 2 gives left
        // 1000 - 200 - 20 = 780. Source and watermark sizes are read here before createWaterMask's
        // null checks, so neither may be null.
        return createWaterMask(src, watermark, src.getWidth() - watermark.getWidth() - dp2px(context, paddingRight),
                dp2px(context, paddingTop));
    }

    public static Bitmap createWaterMaskForPosition3(Context context, Bitmap src, Bitmap watermark, int paddingLeft, int paddingBottom) {
        return createWaterMask(src, watermark, dp2px(context, paddingLeft),
                src.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom));
    }

    public static Bitmap createWaterMaskForPosition4(Context context, Bitmap src, Bitmap watermark, int paddingRight, int paddingBottom) {
        return createWaterMask(src, watermark, src.getWidth() - watermark.getWidth() - dp2px(context, paddingRight),
                src.getHeight() - watermark.getHeight() - dp2px(context, paddingBottom));
    }

    private static Bitmap createWaterMask(Bitmap src, Bitmap watermark, int left, int top) {
        // A null source gives null; a null watermark gives a plain copy, which only position 1 can
        // reach.
        if (src == null) {
            return null;
        }
        // Parts of a watermark reaching past the edges, as with a negative left or top, are
        // clipped by the canvas.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, 0, 0, null);
        if (watermark != null) {
            canvas.drawBitmap(watermark, left, top, null);
        }
        return out;
    }

    /**
     * Same rounding as DensityUtils.dp2px.
     */
    private static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
