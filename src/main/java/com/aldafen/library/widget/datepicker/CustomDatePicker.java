/*
 * Builds, on the first show, a bottom dialog with cancel and confirm labels and NumberPicker
 * wheels for year, month, day, hour and minute, and reports the chosen time to a Callback. The
 * begin and end strings are turned into timestamps once, in the constructor. show clamps the start
 * time into that range and sets the wheels; year or month changes resize the day wheel. Except for
 * setCancelable and the precise-time flag, options are read only when the dialog is built, so
 * changing them after the first show has no effect. The precise-time flag also drives clamping and
 * the result.
 */
package com.aldafen.library.widget.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 日期时间选择对话框：年、月、日（可选时、分）各一列，可选范围为构造时给出的开始与结束时间（含）。
 * 点"确定"以所选时间（限定在范围内）回调 {@link Callback#onTimeSelected(long)}。
 * Callers set the same options under several names: setCanShowPreciseTime / setShowTime /
 * setShowHourAndMinute (hour and minute columns), setScrollLoop / setIsLoop (wheels wrap around),
 * setCanShowAnim / setShowAnimation (window animation).
 */
public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private final Callback mCallback;
    private final long mBeginTime;
    private final long mEndTime;

    private boolean mCancelable = true;
    private boolean mCanShowPreciseTime;
    private boolean mScrollLoop = true;
    private boolean mCanShowAnim = true;
    private boolean mShowMonth = true;
    private boolean mShowDay = true;

    private Dialog mPickerDialog;
    private NumberPicker mYearPicker, mMonthPicker, mDayPicker, mHourPicker, mMinutePicker;

    /**
     * @param beginDateStr 可选的最早时间，"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"
     * @param endDateStr   可选的最晚时间，格式同上
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        long begin = DateFormatUtils.str2Long(beginDateStr);
        long end = DateFormatUtils.str2Long(endDateStr);
        // Arguments given in either order are swapped so mBeginTime is never after mEndTime.
        mBeginTime = Math.min(begin, end);
        mEndTime = Math.max(begin, end);
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
    }

    public void setShowTime(boolean showTime) {
        setCanShowPreciseTime(showTime);
    }

    public void setShowHourAndMinute(boolean show) {
        setCanShowPreciseTime(show);
    }

    public void setScrollLoop(boolean canLoop) {
        mScrollLoop = canLoop;
    }

    public void setIsLoop(boolean canLoop) {
        setScrollLoop(canLoop);
    }

    public void setCanShowAnim(boolean canShowAnim) {
        mCanShowAnim = canShowAnim;
    }

    public void setShowAnimation(boolean canShowAnim) {
        setCanShowAnim(canShowAnim);
    }

    public void setShowMonth(boolean showMonth) {
        mShowMonth = showMonth;
    }

    public void setShowDay(boolean showDay) {
        mShowDay = showDay;
    }

    /** 打开选择器，初始为 dateStr（格式同构造参数）所表示的时间 */
    public void show(String dateStr) {
        show(DateFormatUtils.str2Long(dateStr));
    }

    /** 打开选择器，初始为 timestamp（超出范围时取最近的边界） */
    public void show(long timestamp) {
        // The dialog and wheels are built once and reused with the settings they were built with.
        if (mPickerDialog == null) {
            initView();
        }
        Calendar selected = Calendar.getInstance();
        selected.setTimeInMillis(clamp(timestamp));
        mYearPicker.setValue(selected.get(Calendar.YEAR));
        // Calendar months start at 0, while the wheel shows 1 to 12.
        mMonthPicker.setValue(selected.get(Calendar.MONTH) + 1);
        // Runs before the day is set so the day wheel's maximum matches the chosen month, e.g. 29
        // for February 2024.
        updateDayRange();
        mDayPicker.setValue(selected.get(Calendar.DAY_OF_MONTH));
        mHourPicker.setValue(selected.get(Calendar.HOUR_OF_DAY));
        mMinutePicker.setValue(selected.get(Calendar.MINUTE));
        // Applied on each show, so setCancelable takes effect the next time the dialog opens.
        mPickerDialog.setCancelable(mCancelable);
        mPickerDialog.show();
    }

    public void dismiss() {
        if (mPickerDialog != null) {
            mPickerDialog.dismiss();
        }
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(mContext);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = button("取消");
        TextView confirm = button("确定");
        TextView title = new TextView(mContext);
        title.setGravity(Gravity.CENTER);
        title.setText(mCanShowPreciseTime ? "选择日期时间" : "选择日期");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(mBeginTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(mEndTime);
        // Only the year wheel is bounded by the range. Month and day cover the full calendar, so
        // clamp pulls a confirmed date outside the range back in.
        mYearPicker = wheel(wheels, "year", begin.get(Calendar.YEAR), end.get(Calendar.YEAR), true);
        mMonthPicker = wheel(wheels, "month", 1, 12, mShowMonth);
        // Starts at 31; updateDayRange lowers it to fit the current month.
        mDayPicker = wheel(wheels, "day", 1, 31, mShowDay);
        mHourPicker = wheel(wheels, "hour", 0, 23, mCanShowPreciseTime);
        mMinutePicker = wheel(wheels, "minute", 0, 59, mCanShowPreciseTime);
        // Changing the year or month adjusts the day maximum, which also lowers a day past the new
        // month's end, e.g. 31 becomes 30 when moving to April.
        mYearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
        mMonthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
        root.addView(wheels);

        cancel.setOnClickListener(v -> mPickerDialog.dismiss());
        confirm.setOnClickListener(v -> {
            // Hidden month or day wheels still take part, with the values set by show.
            long selected = clamp(selectedTime());
            mPickerDialog.dismiss();
            if (mCallback != null) {
                mCallback.onTimeSelected(selected);
            }
        });
        mPickerDialog.setContentView(root);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mCanShowAnim) {
                // Uses the platform's input-method window animation.
                window.setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }
    }

    private TextView button(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(Color.parseColor("#ff51b9f4"));
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    private NumberPicker wheel(LinearLayout parent, String name, int min, int max, boolean visible) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setTag(name);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // The wrap setting is fixed for each wheel when it is created.
        picker.setWrapSelectorWheel(mScrollLoop);
        picker.setVisibility(visible ? NumberPicker.VISIBLE : NumberPicker.GONE);
        // Equal weights give every visible wheel the same width; GONE wheels take no space.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** 当月天数随年、月变化 */
    private void updateDayRange() {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 are set.
        c.clear();
        c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        mDayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private long selectedTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Seconds and milliseconds stay 0 after clear(). Without precise time, the hour and minute
        // are 0 too, which gives midnight.
        c.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, mDayPicker.getValue(),
                mCanShowPreciseTime ? mHourPicker.getValue() : 0, mCanShowPreciseTime ? mMinutePicker.getValue() : 0);
        return c.getTimeInMillis();
    }

    private long clamp(long timestamp) {
        if (!mCanShowPreciseTime) {
            // 只选日期时，范围按整天比较
            Calendar begin = Calendar.getInstance();
            begin.setTimeInMillis(mBeginTime);
            // The begin time's hour and minute are zeroed so the whole begin day passes; a date on
            // an earlier day returns mBeginTime itself.
            begin.set(Calendar.HOUR_OF_DAY, 0);
            begin.set(Calendar.MINUTE, 0);
            if (timestamp < begin.getTimeInMillis()) {
                return mBeginTime;
            }
            // The end is still compared exactly: the end day's midnight passes, and anything later
            // becomes mEndTime.
            return Math.min(timestamp, mEndTime);
        }
        // Keeps the value inside the inclusive range, e.g. a time past the end becomes mEndTime.
        return Math.max(mBeginTime, Math.min(mEndTime, timestamp));
    }
}
