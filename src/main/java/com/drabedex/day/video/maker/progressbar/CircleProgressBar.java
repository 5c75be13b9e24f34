/*
 * Draws a full grey ring and, over it, an orange arc whose sweep is progress times 3.6 degrees.
 * setProgress clamps the value and asks for a redraw. Both rings are sized from the view's shorter
 * side on each draw.
 */
package com.drabedex.day.video.maker.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top as the progress goes from 0 to 100. */
public class CircleProgressBar extends View {
    public float progress;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF box = new RectF();

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        // Values are clamped to 0..100. Example: 150 draws as a full ring and -5 draws no arc.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 120 px square view gets a 10 px stroke and a radius of 50 px. The ring then
        // runs from 10 to 110 on both axes, so the half of the stroke that lies outside the path
        // stays within bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        box.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(box, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF5722"));
        // -90 degrees is twelve o'clock and positive sweeps run clockwise. Example: progress 25
        // sweeps 90 degrees, to three o'clock.
        canvas.drawArc(box, -90, progress * 3.6f, false, paint);
    }
}
