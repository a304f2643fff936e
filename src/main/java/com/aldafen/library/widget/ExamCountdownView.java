package com.aldafen.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left in an exam as HH:mm:ss and counts it down once a second. When it reaches
 * zero it stops and tells the {@link OnTimeCompleteListener}.
 */
public class ExamCountdownView extends AppCompatTextView {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingSeconds;
    private boolean running;
    private OnTimeCompleteListener onTimeCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainingSeconds = Math.max(0, remainingSeconds - 1);
            showTime();
            if (remainingSeconds == 0) {
                running = false;
                if (onTimeCompleteListener != null) {
                    onTimeCompleteListener.onTimeComplete();
                }
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public ExamCountdownView(Context context) {
        super(context);
    }

    public ExamCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the time left; a countdown already running goes on from the new value. */
    public void setRemainingSeconds(long seconds) {
        remainingSeconds = Math.max(0, seconds);
        showTime();
    }

    /** Starts (or restarts) counting down from the time left. */
    public void start() {
        handler.removeCallbacks(tick);
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.onTimeCompleteListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    private void showTime() {
        long s = remainingSeconds;
        setText(String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60));
    }
}
