/*
 * Draws part of a stroked rectangle around the view: setProgress clamps its value and redraws, and
 * onDraw rebuilds the outline path and draws only its leading fraction.
 */
package com.vr9.cv62.tvl.template.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress drawn along the view's square outline, clockwise from the top left corner.
 */
public class SquareProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double progress;

    public SquareProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF3F7CF4"));
        // Six density-independent pixels, turned into pixels by the screen density.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(double progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Moving the path in by half the stroke keeps the whole stroke inside the view; otherwise
        // half of it would fall outside the bounds.
        float inset = paint.getStrokeWidth() / 2;
        Path outline = new Path();
        outline.moveTo(inset, inset);
        outline.lineTo(getWidth() - inset, inset);
        outline.lineTo(getWidth() - inset, getHeight() - inset);
        outline.lineTo(inset, getHeight() - inset);
        outline.close();
        PathMeasure measure = new PathMeasure(outline, false);
        Path done = new Path();
        // Example: a 200 by 100 view with a 6 px stroke has inset 3 and a path of 2 × (194 + 94) =
        // 576 px; progress 25 draws the first 144 px, which is part of the top edge only.
        measure.getSegment(0, (float) (measure.getLength() * progress / 100), done, true);
        canvas.drawPath(done, paint);
    }
}
