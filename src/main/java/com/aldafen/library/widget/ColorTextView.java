/*
 * Draws a rounded rectangle in fillColor with centered text, and swaps the fill to colorPrimary
 * while pressed and back to the theme color on release or cancel. The chained setters only store
 * values; onDraw reruns setupBgPaint and setupTextPaint on each pass, so the paints always match
 * the fields. The rectangle's size does not come from measurement: it uses width and height, 200
 * by 60 raw pixels by default, or dp converted by setSize.
 */
package com.aldafen.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.aldafen.library.R;

public class ColorTextView extends View {
    Context context;
    private int themeColor = getResources().getColor(R.color.theme);
    private int whiteColor = getResources().getColor(R.color.white);
    private int primaryColor = getResources().getColor(R.color.colorPrimary);
    private int defaultWidth = 200;
    private int defaultHeight = 60;
    private int defaultTextSize = 50;
    private int defaultRadiusX = 10;
    private int defaultRadiusY = 10;
    private int blackColor = getResources().getColor(R.color.black);
    private int fillColor = themeColor;
    private int textColor = whiteColor;
    private int width = defaultWidth;
    private int height = defaultHeight;
    private float strokeWidth = 3f;
    private float textSize = defaultTextSize;
    private String text = "zdd";
    private float radiusX = defaultRadiusX;
    private float radiusY = defaultRadiusY;

    private Paint bgPaint = new Paint();
    private  Paint auxPaint = new Paint();
    private  Paint textPaint = new Paint();

    /**
     * Setters return this for chaining and do not invalidate, so changes made after the view is
     * shown appear on its next redraw; a fill set here is replaced by the theme color after the
     * first touch release.
     */
    public ColorTextView setColors(int fillColor,int textColor){
        this.fillColor = fillColor;
        this.textColor = textColor;
        return this;
    }

    public ColorTextView setSize(int width,int height){
        this.width = dpToPx(width);
        this.height = dpToPx(height);
        return this;
    }

    public ColorTextView setText(String text){
        this.text = text;
        return this;
    }

    public ColorTextView setRadius(float radiusX,float radiusY){
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        return this;
    }

    public ColorTextView setTextSize(int textSize){
        this.textSize = textSize;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public ColorTextView(Context context) {
        super(context);
        this.context = context;
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


    }

    //配置背景
    private void setupBgPaint(float strokeWidth){
        this.bgPaint.setColor(this.fillColor);
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setStrokeWidth(strokeWidth);
        this.bgPaint.setAntiAlias(true);
    }

    //配置文字
    private void setupTextPaint(){
        this.textPaint.setColor(this.textColor);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setAntiAlias(true);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setupBgPaint(this.strokeWidth);
        // 先画一个圆角矩形
        RectF rect = new RectF(0, 0, this.width , this.height);
        // Radii are stored in dp and converted at draw time, so the default 10 becomes 30 px at
        // density 3.
        canvas.drawRoundRect(rect,dpToPx(this.radiusX),dpToPx(this.radiusY),this.bgPaint);

        setupTextPaint();
        int x = width/2 ;
        // The center alignment centers the text on x; the baseline (height + textSize) / 2 - 5
        // gives 50 for the defaults 60 and 50.
        canvas.drawText(this.text, x, (this.height+this.textSize)/2-5, textPaint);


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dpToPx(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 1.5 dp at density 3 gives
        // 5.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        int action = event.getAction();
        switch (action) {
            // Returning true on ACTION_DOWN keeps the gesture coming to this view, so the matching
            // up or cancel can restore the fill.
            case MotionEvent.ACTION_DOWN:
                Log.d("MyFilletRecView", "按下");
                this.fillColor = this.primaryColor;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d("MyFilletRecView", "抬起");
                this.fillColor = this.themeColor;
                invalidate();
                return true;
            default:
                break;
        }
        return false;


    }
}
