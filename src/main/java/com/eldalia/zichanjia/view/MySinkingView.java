/*
 * Draws a round gauge: setPercent stores the level and invalidates. onDraw then fills a rectangle,
 * clipped to the circle, from the bottom up to that level and strokes the outline over it.
 */
package com.eldalia.zichanjia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge filled from the bottom: setPercent takes a fraction, 0 is empty and 1 is full.
 */
public class MySinkingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private float percent;

    public MySinkingView(Context context) {
        super(context);
    }

    public MySinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // The 2 px inset keeps the 3 px outline, which is centered on r, inside the view.
        float r = Math.min(cx, cy) - 2;
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);

        canvas.save();
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ffd2c2"));
        // Values outside 0..1 are clamped. The top edge rises 2r per unit: with r=100 and p=0.25
        // it sits 50 px above the bottom of the circle.
        float p = Math.max(0, Math.min(1, percent));
        canvas.drawRect(cx - r, cy + r - 2 * r * p, cx + r, cy + r, paint);
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#ff4809"));
        canvas.drawCircle(cx, cy, r, paint);
    }
}
