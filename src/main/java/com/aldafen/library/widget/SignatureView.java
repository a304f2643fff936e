/*
 * Draws finger strokes into an offscreen white bitmap and can write that bitmap to a JPEG file.
 * The stroke in progress lives in mPath and is drawn over the bitmap in onDraw. On ACTION_UP the
 * path is painted into mBitmap through mCanvas and then cleared. mSigned records whether any move
 * happened since the last clear.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 手写签名板：手指画线，save 把白底的签名存成 JPEG。
 * Callers use two names for clearing (clear / clearSignature) and for saving (save / saveSignature).
 */
public class SignatureView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Holds the committed strokes. It is created on the first size change, stroke end or save,
     * whichever comes first.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private float mLastX, mLastY;
    /** 是否已经签名 */
    private boolean mSigned;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old strokes are copied to the top-left of the new bitmap, so shrinking the view crops
        // them and growing it adds white space.
        if (w > 0 && h > 0) {
            Bitmap old = mBitmap;
            newBitmap(w, h);
            if (old != null) {
                mCanvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    private void newBitmap(int w, int h) {
        // Bitmap.createBitmap rejects zero sizes, so a view that has not been laid out yet gets a
        // 1×1 bitmap.
        mBitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // The last touch point is the control point, and the curve ends halfway to the new
                // point. For example, from (0,0) to (10,20) it ends at (5,10), which smooths the
                // line.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                mLastX = x;
                mLastY = y;
                // Only movement counts, so a tap without moving leaves mSigned false.
                mSigned = true;
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                if (mBitmap == null) {
                    newBitmap(getWidth(), getHeight());
                }
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();
                break;
            default:
                // Other actions, such as ACTION_CANCEL, are not handled and leave the current path
                // uncommitted.
                return false;
        }
        invalidate();
        return true;
    }

    /** 是否已签名 */
    public boolean getSigstatus() {
        return mSigned;
    }

    /** 清除签名 */
    public void clear() {
        mPath.reset();
        if (mBitmap != null) {
            mCanvas.drawColor(Color.WHITE);
        }
        mSigned = false;
        invalidate();
    }

    public void clearSignature() {
        clear();
    }

    /**
     * 保存签名为 JPEG
     *
     * @return 是否保存成功
     * @throws IOException 文件无法写入
     */
    public boolean save(String path) throws IOException {
        if (mBitmap == null) {
            // Saving before anything is drawn writes a blank white image of the view's size.
            newBitmap(getWidth(), getHeight());
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // Missing parent directories are created; if that fails, an IOException is thrown before
        // any file is opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90. Returns the result of compress, and the try block closes the stream
            // either way.
            return mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    public boolean saveSignature(String path) throws IOException {
        return save(path);
    }
}
