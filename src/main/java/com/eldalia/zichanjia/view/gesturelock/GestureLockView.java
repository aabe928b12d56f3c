/*
 * Implements a nine-point pattern lock. onTouchEvent records the points the finger passes, in
 * order, and onDraw paints circles, dots and connecting lines from that list. On finger-up, the
 * list's digits are either handed out as a new key (setting mode) or compared with the stored key.
 * The selected list and the error flag are shared by touch handling, drawing and the reset
 * runnable, all on the UI thread.
 */
package com.eldalia.zichanjia.view.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 gesture lock. Points are numbered 0-8 row by row; a drawing's key is the digits of the points
 * passed, in order (e.g. "0124"). When the finger lifts after touching at least one point:
 * in setting mode OnSettingFinish(key) is called, otherwise OnGestureFinish(key equals setKey's
 * key). The drawing stays on screen (red if wrong) until the next touch or reset(delayMs).
 */
public class GestureLockView extends View {

    public interface OnGestureFinishListener {
        void OnGestureFinish(boolean success);

        void OnSettingFinish(String key);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the indices in the order touched, each at most once; their digits form the drawn key.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * The key starts empty, so in check mode any drawing fails until setKey is called.
     */
    private String key = "";
    private boolean isSetting;
    private boolean drawing;
    private boolean error;
    private float fingerX, fingerY;
    private OnGestureFinishListener listener;

    private final Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            error = false;
            invalidate();
        }
    };

    public GestureLockView(Context context) {
        super(context);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setIsSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setOnGestureFinishListener(OnGestureFinishListener listener) {
        this.listener = listener;
    }

    /** Clears the drawing after delay ms (at once for 0). */
    public void reset(int delay) {
        // Drops any pending delayed clear, so it cannot wipe a drawing begun after it was
        // scheduled.
        removeCallbacks(resetRunnable);
        if (delay > 0) {
            postDelayed(resetRunnable, delay);
        } else {
            resetRunnable.run();
        }
    }

    private float cell() {
        // The grid is a centered square of side min(width, height): 900x1200 gives cell 300 and a
        // 150 px top offset, which puts point 4 at (450, 600).
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int i) {
        return (getWidth() - 3 * cell()) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float centerY(int i) {
        return (getHeight() - 3 * cell()) / 2 + cell() * (i / 3 + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            // There is no break here, so the down position can also select a point through the
            // move case.
            case MotionEvent.ACTION_DOWN:
                reset(0);
                drawing = true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    if (!selected.contains(i)
                            && Math.hypot(fingerX - centerX(i), fingerY - centerY(i)) < cell() / 3) {
                        selected.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A touch that hit no point reports nothing to the listener.
                if (!selected.isEmpty()) {
                    StringBuilder drawn = new StringBuilder();
                    for (int i : selected) {
                        drawn.append(i);
                    }
                    if (isSetting) {
                        if (listener != null) {
                            listener.OnSettingFinish(drawn.toString());
                        }
                    } else {
                        boolean success = drawn.toString().equals(key);
                        // The error flag stays set until the next touch or reset, which keeps the
                        // drawing red.
                        error = !success;
                        if (listener != null) {
                            listener.OnGestureFinish(success);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancelled gesture is cleared without any callback.
                reset(0);
                break;
        }
        invalidate();
        // Returning true keeps move and up events coming after the down.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        int color = Color.parseColor(error ? "#ff0000" : "#ff4809");
        paint.setStrokeWidth(cell / 30);
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(on ? color : Color.parseColor("#cccccc"));
            canvas.drawCircle(centerX(i), centerY(i), cell / 3, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), cell / 8, paint);
            }
        }
        paint.setColor(color);
        for (int n = 1; n < selected.size(); n++) {
            int a = selected.get(n - 1), b = selected.get(n);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        // While the finger is down, a line follows it from the last selected point.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a pending delayed clear from running on the detached view.
        removeCallbacks(resetRunnable);
        super.onDetachedFromWindow();
    }
}
