/*
 * A centered TextView that paints its own background from XML attributes, built in the constructor
 * and rebuilt by setDefaultColor. loadAttributes fills the fields first; getColorDrawable then
 * picks a ripple over the normal background on API levels above 21 when ripple is enabled, and
 * otherwise a state list with pressed and focused variants. createBackground builds each
 * GradientDrawable with the shared stroke and corner settings, and adjustColor derives tinted
 * fills from defaultColor by brightening every channel by a factor or, if any channel would reach
 * 255, darkening them all.
 */
package com.aldafen.library.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.aldafen.library.R;

public class ButtonBgUi extends AppCompatTextView {
    private Context context;

    private int strokeWidth;
    private int strokeColor;
    private int selectStrokeColor;
    private int pressedColor;
    private int defaultColor;
    private boolean rippleEnabled;
    /**
     * Tint factor for the non-ripple states, default 0.2; the focused state uses twice this value,
     * and the ripple path uses a fixed 0.2 instead.
     */
    private float pressFactor;

    /**
     * A non-zero uniform radius overrides all four per-corner radii, both in the background and in
     * the ripple mask.
     */
    private float cornerRadius;
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;

    public ButtonBgUi(Context context) {
        this(context, null);
    }

    public ButtonBgUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonBgUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER);
        // Attributes must be loaded before the background is built, since every drawable reads
        // these fields.
        loadAttributes(attrs);

        Drawable drawable = getColorDrawable();
        if (drawable != null) {
            setBackgroundDrawable(drawable);
        }
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonBgUi);
        // Absent attributes read as 0, which the drawable code treats as unset: no stroke, no
        // fill, square corners.
        strokeWidth = typeArray.getDimensionPixelOffset(R.styleable.ButtonBgUi_strokeWidth, 0);
        strokeColor = typeArray.getColor(R.styleable.ButtonBgUi_strokeColor, 0);
        selectStrokeColor = typeArray.getColor(R.styleable.ButtonBgUi_selectStrokeColor, 0);
        pressedColor = typeArray.getColor(R.styleable.ButtonBgUi_pressedColor, 0);
        defaultColor = typeArray.getColor(R.styleable.ButtonBgUi_defaultColor, 0);
        rippleEnabled = typeArray.getBoolean(R.styleable.ButtonBgUi_isRipple, true);
        pressFactor = typeArray.getFloat(R.styleable.ButtonBgUi_parameter, 0.2f);
        cornerRadius = typeArray.getDimensionPixelOffset(R.styleable.ButtonBgUi_raoundRadius, 0);
        topLeftRadius = typeArray.getDimensionPixelOffset(R.styleable.ButtonBgUi_topLeftRadius, 0);
        topRightRadius = typeArray.getDimensionPixelOffset(R.styleable.ButtonBgUi_topRightRadius, 0);
        bottomLeftRadius = typeArray.getDimensionPixelOffset(R.styleable.ButtonBgUi_bottomLeftRadius, 0);
        bottomRightRadius = typeArray.getDimensionPixelOffset(R.styleable.ButtonBgUi_bottomRightRadius, 0);

        typeArray.recycle();
    }

    private Drawable getColorDrawable() {
        // LOLLIPOP is API 21, so the ripple needs API 22 or higher; on API 21 the state list is
        // used even with ripple enabled.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            if (pressedColor == 0) {
                // With no pressed color given, one is derived from defaultColor at factor 0.2 and
                // stored in the field, so later rebuilds reuse it.
                pressedColor = adjustColor(defaultColor, 0.2);
            }
            ColorStateList colorStateList = ColorStateList.valueOf(pressedColor);
            // The ripple is drawn over the normal background and clipped to getShape, which
            // follows the same corners.
            return new RippleDrawable(colorStateList, createBackground(0, 0), getShape());
        } else {
            StateListDrawable stateListDrawable = new StateListDrawable();
            // With pressedColor 0 these states tint defaultColor by pressFactor and twice that,
            // e.g. 0.2 and 0.4; the empty state set matches everything, so it must stay after the
            // specific states.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createBackground(pressedColor, pressFactor));
            stateListDrawable.addState(new int[]{android.R.attr.state_focused}, createBackground(pressedColor, pressFactor * 2));
            stateListDrawable.addState(new int[]{}, createBackground(0, 0));
            return stateListDrawable;
        }
    }

    private Drawable createBackground(int color, double factor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Factor 0 selects the normal look with the plain stroke and defaultColor fill; any other
        // factor selects a pressed or focused look, with selectStrokeColor preferred for the
        // stroke.
        if (factor == 0) {
            if (strokeWidth != 0) {
                gradientDrawable.setStroke(strokeWidth, strokeColor != 0 ? strokeColor : 0);
            }
            if (defaultColor != 0) {
                gradientDrawable.setColor(defaultColor);
            }
        } else {
            if (strokeWidth != 0) {
                int strokeColorToUse = selectStrokeColor != 0 ? selectStrokeColor : (strokeColor != 0 ? strokeColor : 0);
                gradientDrawable.setStroke(strokeWidth, strokeColorToUse);
            }
            // An explicit color wins; only color 0 falls back to a tint of defaultColor.
            if (color == 0) {
                gradientDrawable.setColor(adjustColor(defaultColor, factor));
            } else {
                gradientDrawable.setColor(color);
            }
        }
        //使用默认半径还是精确到边角的半径
        if (cornerRadius != 0) {
            gradientDrawable.setCornerRadius(cornerRadius);
        } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
            // Radii go as x,y pairs per corner in the order top-left, top-right, bottom-right,
            // bottom-left, so each corner is circular.
            float[] radii = new float[8];
            radii[0] = radii[1] = topLeftRadius;
            radii[2] = radii[3] = topRightRadius;
            radii[4] = radii[5] = bottomRightRadius;
            radii[6] = radii[7] = bottomLeftRadius;
            gradientDrawable.setCornerRadii(radii);
        }
        return gradientDrawable;
    }

    private int adjustColor(int color, double factor) {
        if (factor < 0) {
            factor = 0;
        } else if (factor > 1) {
            factor = 1;
        }
        // Example: 0xFF3366CC has channels 51, 102, 204; at factor 0.2 all stay under 255 (61.2,
        // 122.4, 244.8), so it brightens to 61, 122, 244. White fails the test (306) and darkens
        // to 204 per channel.
        return canBrighten(color, factor) ? brightenColor(color, factor) : darkenColor(color, factor);
    }

    private int brightenColor(int color, double factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = brightenChannel(r, factor);
        g = brightenChannel(g, factor);
        b = brightenChannel(b, factor);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    private int darkenColor(int color, double factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        r = darkenChannel(r, factor);
        g = darkenChannel(g, factor);
        b = darkenChannel(b, factor);
        return Color.argb(Color.alpha(color), r, g, b);
    }

    private int brightenChannel(int channel, double factor) {
        // Channels scale proportionally, so a channel of 0 stays 0 and black yields black.
        return (int) Math.min(channel + (factor * channel), 255);
    }

    private int darkenChannel(int channel, double factor) {
        return (int) Math.max(channel - (factor * channel), 0);
    }

    private boolean canBrighten(int color, double factor) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // The comparison is strict: a channel landing exactly on 255 forces darkening.
        return r + (r * factor) < 255 && g + (g * factor) < 255 && b + (b * factor) < 255;
    }

    /**
     * 自定义图形
     */
    private Drawable getShape() {
        return new ShapeDrawable(new RectShape() {
            @Override
            public void draw(Canvas canvas, Paint paint) {
                // Size is read at draw time, so the mask follows later layout changes of the view.
                float width = getWidth();
                float height = getHeight();
                RectF rect = new RectF(0, 0, width, height);
                if (cornerRadius != 0) {
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
                } else if (topLeftRadius != 0 || topRightRadius != 0 || bottomRightRadius != 0 || bottomLeftRadius != 0) {
                    Path path = new Path();
                    path.addRoundRect(rect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
                    canvas.drawPath(path, paint);
                } else {
                    canvas.drawRect(rect, paint);
                }
            }
        });
    }

    /**
     * Rebuilds the whole background; a pressed color derived from an earlier default color is
     * kept, because it was stored in pressedColor.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        setBackgroundDrawable(getColorDrawable());
    }
}
