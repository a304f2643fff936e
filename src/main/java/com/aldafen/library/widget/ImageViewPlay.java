/*
 * Image view that resizes itself to the drawable's aspect ratio. When type is 2, it also paints a
 * play-button bitmap centred over the image. computeDrawSize gives the displayed image size and is
 * shared by onMeasure, which uses it as the view's size, and onDraw, which uses it to scale the
 * button. The button is drawn through the image matrix, so it follows the image's placement in the
 * view.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.aldafen.library.R;

public class ImageViewPlay extends AppCompatImageView {

    /**
     * 源图画播放按钮
     */
    private int type = 1;
    /**
     * Default button image; only the two-argument constructor replaces it with the
     * ivp_play_btn_res attribute.
     */
    private int playBtnRes = R.drawable.play_btn;
    private Bitmap playBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused on every draw, so onDraw allocates no rectangles.
     */
    Rect srcRect = new Rect();
    RectF dstRect = new RectF();

    /**
     * The setter does not request a redraw, so a new type shows on the next onDraw.
     */
    public void setType(int type) {
        this.type = type;
    }

    public ImageViewPlay(Context context) {
        super(context);
    }

    public ImageViewPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageViewPlay);
        playBtnRes = typedArray.getResourceId(R.styleable.ImageViewPlay_ivp_play_btn_res, playBtnRes);
        typedArray.recycle();
        // playBitmap is decoded here, or on the first type 2 draw for views built without this
        // constructor.
        playBitmap = BitmapFactory.decodeResource(getResources(), playBtnRes);
    }

    /**
     * This constructor reads no attributes, so playBtnRes stays at the default and the bitmap is
     * decoded lazily in onDraw.
     */
    public ImageViewPlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses layout-param width and height, falling back to the measured size for MATCH_PARENT or
     * WRAP_CONTENT.
     * Example: view 400x300, drawable 800x400 gives ratio 2 > 1.33, h = 400*(400/800) = 200,
     * result 400x200.
     */
    private float[] computeDrawSize(int drawWidth, int drawHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        float w = layoutParams.width > 0 ? layoutParams.width : getMeasuredWidth();
        float h = layoutParams.height > 0 ? layoutParams.height : getMeasuredHeight();

        // If w and h are both 0, vr is NaN, both ratio comparisons below are false, and the final
        // else keeps the drawable's own size.
        float vr = w * 1.0f / h;//图片view的宽高比

        float dw = drawWidth;
        float dh = drawHeight;
        float dr = dw * 1.0f / dh;//图片原始的宽高比

        // Example: view 400x300 with drawable 100x50, both sides smaller, gives 100x50 with no
        // upscaling.
        if ((dw < w) && (dh < h)) {
            //图片宽度和图片高度都小于图片view的宽度，则按图片原始尺寸显示（图片会显示在imageview中间，所以图片可能显示不全）。
            w = dw;
            h = dh;
        } else if (dr > vr) {
            //如果图片宽高比大于图片view的宽高比，则按图片原始宽高比和图片view的宽度来显示（图片会显示在imageview的中间，若imageview的高度大于图片放大后的高度，图片可能显示不全）。
            h = (int) (drawHeight * (w * 1.0 / drawWidth));
        } else if (dr <= vr) {
            //如果图片宽高比小于图片view的宽高比，则取图片原始宽高比和图片view的高度来显示（图片会显示在imageview的中间，若imageview的宽度大于图片放大后的宽度，图片可能显示不全）。
            w = (int) (drawWidth * (h * 1.0 / drawHeight));
        } else {
            //宽高比无法比较时按图片原始尺寸显示
            w = dw;
            h = dh;
        }

        return new float[]{w, h};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int drawWidth;
        int drawHeight;
        Drawable drawable = getDrawable();
        if (null != drawable) {
            drawWidth = drawable.getIntrinsicWidth();
            drawHeight = drawable.getIntrinsicHeight();
            // Drawables with no intrinsic size report non-positive values, and then the size
            // measured by super is kept.
            if (drawWidth <= 0 || drawHeight <= 0) {
                return;
            }
            float[] sizes = computeDrawSize(drawWidth, drawHeight);
            //过度放大图片
            setMeasuredDimension((int) sizes[0], (int) sizes[1]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any type other than 2 draws only the image.
        if (type == 2) {
            Drawable drawable = getDrawable();
            if (null != drawable) {
                int drawWidth = drawable.getIntrinsicWidth();
                int drawHeight = drawable.getIntrinsicHeight();

                if (playBitmap == null) {
                    playBitmap = BitmapFactory.decodeResource(getResources(), playBtnRes);
                }
                int bw = playBitmap.getWidth();
                int bh = playBitmap.getHeight();

                float[] sizes = computeDrawSize(drawWidth, drawHeight);
                if (sizes[0] > 0 && sizes[1] > 0) {
                    // Enlarges the button in drawable coordinates by drawable size over displayed
                    // size. Example: drawable width 800 shown at 400 turns bw 100 into 200, so
                    // when the matrix shrinks the drawable to about half, the button comes out
                    // near its bitmap size.
                    bw = (int) (bw * (drawWidth / sizes[0]));
                    bh = (int) (bh * (drawHeight / sizes[1]));
                }

                // Centring uses drawable coordinates, not view coordinates, because the matrix
                // applied below maps them into the view.
                float left = (drawWidth - bw) / 2f;//播放按钮在图片中居中
                float top = (drawHeight - bh) / 2f;

                srcRect.set(0, 0, bw, bh);
                dstRect.set(left, top, left + bw, top + bh);

                canvas.save();
                // Concatenated after save so that restore removes the matrix and later drawing is
                // not transformed.
                canvas.concat(getImageMatrix());//将事先图片的matrix应用到画布

                //drawBitmap方法中的dst即为matrix变形前的image，而src为bitmap。
                canvas.drawBitmap(playBitmap, srcRect, dstRect, paint);

                canvas.restore();

            }
        }
    }


}
