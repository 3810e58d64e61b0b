package cn.com.imageselect.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text view that counts down in seconds, showing prefix + time left + suffix, and shows the
 * normal text again when done. With close-keep the end of a running countdown is kept in
 * SharedPreferences, so checkLastCountTimestamp() can resume it when the screen is opened again.
 */
public class CountDownTextView extends TextView {
    private static final String PREFS = "CountDownTextView";

    public interface OnCountDownFinishListener {
        void onFinish();
    }

    private String normalText;
    private String prefix = "";
    private String suffix = "";
    private boolean closeKeep;
    private boolean countDownClickable = true;
    private boolean showFormatTime;
    private OnCountDownFinishListener finishListener;
    /** SystemClock.elapsedRealtime() at which the running countdown ends; 0 when idle. */
    private long endTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView setNormalText(String text) {
        normalText = text;
        show();
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        this.prefix = prefix == null ? "" : prefix;
        this.suffix = suffix == null ? "" : suffix;
        show();
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        closeKeep = keep;
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        show();
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean format) {
        showFormatTime = format;
        show();
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /** Clicks made while counting are dropped unless the countdown is clickable. */
    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(l == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endTime == 0 || countDownClickable) {
                    l.onClick(v);
                }
            }
        });
        show();
    }

    public void startCountDown(long seconds) {
        long length = seconds * 1000;
        long end = SystemClock.elapsedRealtime() + length;
        if (closeKeep) {
            prefs().edit().putLong(key() + "end", end).putLong(key() + "len", length).apply();
        }
        count(end);
    }

    /**
     * Resumes a kept countdown that has not ended yet and returns true; a finished (or stale)
     * one is cleared and false returned.
     */
    public boolean checkLastCountTimestamp() {
        SharedPreferences sp = prefs();
        long end = sp.getLong(key() + "end", 0);
        long left = end - SystemClock.elapsedRealtime();
        if (left <= 0 || left > sp.getLong(key() + "len", 0)) {
            forget();
            return false;
        }
        count(end);
        return true;
    }

    /**
     * Counts down to end. Without a normal text the text shown before counting comes back at the
     * end.
     */
    private void count(long end) {
        if (normalText == null && endTime == 0) {
            normalText = getText().toString();
        }
        endTime = end;
        handler.removeCallbacks(tick);
        update();
    }

    private void forget() {
        prefs().edit().remove(key() + "end").remove(key() + "len").apply();
    }

    private void update() {
        if (endTime == 0) {
            return;
        }
        long left = endTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            endTime = 0;
            forget();
            setClickable(true);
            show();
            if (finishListener != null) {
                finishListener.onFinish();
            }
            return;
        }
        show();
        // Next tick when the shown second runs out.
        handler.postDelayed(tick, left - (left + 999) / 1000 * 1000 + 1000);
    }

    private void show() {
        if (endTime != 0) {
            long s = Math.max(0, (endTime - SystemClock.elapsedRealtime() + 999) / 1000);
            String time = !showFormatTime ? String.valueOf(s) : s < 60 ? s + "s"
                    : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
            setText(prefix + time + suffix);
            setClickable(countDownClickable);
        } else if (normalText != null) {
            setText(normalText);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(tick);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String key() {
        return getContext().getClass().getName() + "_" + getId() + "_";
    }
}
