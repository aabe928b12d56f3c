package com.eldalia.zichanjia.view.RiseNumberTextView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView whose number counts up from 0 to withNumber's value over setDuration's time once
 * start() is called, shown with two decimals ("1234.50"). The EndListener set by setOnEnd (it may
 * be set after start) is called when the count is done.
 */
public class RiseNumberTextView extends TextView {

    public interface EndListener {
        void onEndFinish();
    }

    /**
     * The text always has two decimals and at least one integer digit: 1234.5 shows as "1234.50"
     * and 0.5 as "0.50".
     */
    private final DecimalFormat format = new DecimalFormat("##0.00");
    private float number;
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void withNumber(float number) {
        this.number = number;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setOnEnd(EndListener endListener) {
        this.endListener = endListener;
    }

    /**
     * Each call builds a new animator from the current number and duration, so set both before
     * calling. A negative number counts down from 0.
     */
    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format.format(animation.getAnimatedValue()));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The last frame is set from the field, not the animated value. A withNumber call
                // made during the count still ends on its value.
                setText(format.format(number));
                // The listener is read only at the end, so setOnEnd may come after start().
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }
}
