/*
 * Draws a circular countdown ring. The frame paints a full grey track, and a child view stacked on
 * top paints a coloured arc from twelve o'clock for the part of max that progress has not reached.
 * Both layers use the bounds and stroke width computed in onSizeChanged, and the child reads the
 * outer progress, max and paint directly. setProgressStatus sets max and colour, and setProgress
 * redraws only the arc.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norralor.Record.R;

/**
 * Description :
 * Show round progress view countdown timer.
 */

public class RoundProgress extends FrameLayout {

    private Paint progressPaint;
    private Paint trackPaint;
    private float radius, center, strokeRadius;
    private RectF arcBounds;
    private ProgressArcView arcView;
    private int progress;
    private int max;

    public RoundProgress(Context context) {
        super(context);
        initPaints(context);
    }

    public RoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public RoundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // A ViewGroup skips its own onDraw by default; this turns it on so the track is drawn
        // beneath the child's arc.
        setWillNotDraw(false);

        arcView = new ProgressArcView(context);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(arcView, layoutParams);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
        progressPaint.setStyle(Paint.Style.STROKE);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(0xFF4A4A4A);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Only the arc layer is redrawn, since the track does not change with progress.
        arcView.invalidate();
    }

    public void setProgressStatus(boolean answering, int max) {
        // Colour and max take effect on the next redraw, since nothing is invalidated here.
        this.max = max;
        if (answering)
            progressPaint.setColor(getResources().getColor(R.color.record_red_color));
        else progressPaint.setColor(getResources().getColor(R.color.record_green_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the width is used, so the ring fits a square view. For w = 120 this gives radius
        // 60, stroke radius 50, bounds 10 to 110 and stroke 12, so the outer edge of the stroke
        // sits 56 from the centre, inside the view.
        radius = w / 2.0f;
        center = radius; // RectF/Rect are relative to the canvas, not the view

        strokeRadius = radius / 1.2f;

        arcBounds = new RectF(
                center - strokeRadius,
                center - strokeRadius,
                center + strokeRadius,
                center + strokeRadius);

        int strokeWidth = Math.round(w / 10.f);
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeWidth(strokeWidth);
    }

    public class ProgressArcView extends View {

        public ProgressArcView(Context context) {
            this(context, null);
        }

        public ProgressArcView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ProgressArcView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            float sweepAngle = 0;
            // The sweep covers the remaining share of max, clockwise from -90 degrees, which is
            // the top. With max 30 and progress 10 the arc spans 240 degrees, and at progress 0 it
            // is a full circle. A max of 0 draws nothing, which avoids dividing by zero.
            if (max > 0) {
                float degreesPerUnit = 360.0f / max;
                sweepAngle = (max - progress) * degreesPerUnit;
                canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
            }
        }
    }
}
