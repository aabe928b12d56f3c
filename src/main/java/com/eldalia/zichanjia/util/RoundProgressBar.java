/*
 * Draws a ring-style progress view entirely in onDraw. Each setter stores its value and calls
 * invalidate. The next draw sizes the ring, the stroke and the text from the view's shorter side.
 */
package com.eldalia.zichanjia.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress bar: a grey ring, an orange arc from the top for progress/max, and a text in the
 * middle.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * max starts at 100, so setProgress alone gives a percentage.
     */
    private int max = 100;
    private int progress;
    private String middleText = "";

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMiddleText(String middleText) {
        this.middleText = middleText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // Example: a 120×96 view gives size 96, stroke 8 and r 44, so the outer edge of the stroke
        // touches the two shorter sides.
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = (size - stroke) / 2;
        oval.set(cx - r, cy - r, cx + r, cy + r);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#ff4809"));
        // The arc starts at -90°, the top, and sweeps clockwise: progress 25 of 100 sweeps 90°. A
        // max of 0 or less draws no arc instead of dividing by it.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 6);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline by half of descent plus ascent centres the text vertically on cy.
        canvas.drawText(middleText, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
