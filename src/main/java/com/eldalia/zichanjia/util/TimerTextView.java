package com.eldalia.zichanjia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Countdown text: setTimes(end, now) takes two "yyyy-MM-dd HH:mm:ss" times (the end and the
 * server's now), beginRun() shows the time left as "d天HH时mm分ss秒" and counts down once a second
 * until it reaches zero. An unreadable time counts as zero left. The countdown stops on detach.
 */
public class TimerTextView extends TextView {

    /**
     * Seconds left. It is never negative, because setTimes clamps it and ticks stop at 0.
     */
    private long seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds--;
            showTime();
        }
    };

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(String endTime, String nowTime) {
        // Both times are parsed with one format in the default time zone, so the zone cancels out
        // in the difference.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // An end of 10:00:00 and a now of 09:58:30 on the same day give 90. An end already
            // past clamps to 0, and leftover milliseconds are dropped.
            seconds = Math.max(0, (format.parse(endTime).getTime() - format.parse(nowTime).getTime()) / 1000);
        } catch (Exception e) {
            seconds = 0;
        }
    }

    public void beginRun() {
        // A pending tick is removed first so that repeated calls do not run two chains counting
        // down twice as fast.
        removeCallbacks(tick);
        showTime();
    }

    private void showTime() {
        // Example: 90061 seconds shows 1天01时01分01秒.
        setText(String.format(Locale.CHINA, "%d天%02d时%02d分%02d秒",
                seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
        // No tick is scheduled at 0, so the final display is 0天00时00分00秒.
        if (seconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach the countdown does not resume by itself; beginRun must be called again.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
