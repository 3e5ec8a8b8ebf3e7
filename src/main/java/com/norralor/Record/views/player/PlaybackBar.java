/*
 * Seek bar built as a frame that paints a background strip across the middle third of its height
 * and holds two segment children whose widths show secondary and primary progress. Times become
 * pixels through scale, the view width divided by the duration, so both setDuration and
 * onSizeChanged recompute it. Touches turn an x position back into a time in progress for the
 * click listener to read. The bar and its segments share one fill paint, and each sets its colour
 * just before drawing.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norralor.Record.R;
import com.norralor.Record.interview.AppRegistry;

public class PlaybackBar extends FrameLayout
{
    /**
     * Middle third of the height in this view's coordinates; the segments draw the same rect in
     * their own canvas, so each shows only the part within its width.
     */
    private RectF barRect;
    private float duration;
    private Paint fillPaint;
    public float progress;
    /**
     * Pixels per unit of time; with width 300 and duration 60000 it is 0.005.
     */
    private float scale;
    private SegmentView secondaryView;
    private SegmentView primaryView;

    public PlaybackBar(Context context) {
        // The paint and both segments are built by the two-argument constructor.
        this(context, null);
        this.scale = 0.0f;
        this.duration = -1.0f;
        this.setWillNotDraw(false);
    }

    public PlaybackBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.scale = 0.0f;
        this.duration = -1.0f;
        this.setWillNotDraw(false);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.secondaryView = new SegmentView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT);
        // The secondary segment is added first so the primary, added later, draws on top of it;
        // both start 0 px wide.
        this.addView(this.secondaryView, layoutParams);
        this.primaryView = new SegmentView(context);
        this.primaryView.color = AppRegistry.getColor();
        this.addView(this.primaryView, layoutParams);
    }

    private void updateScale() {
        this.scale = this.getWidth() / this.duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.fillPaint.setColor(this.getResources().getColor(R.color.player_playback_bar_bg));
        canvas.drawRect(this.barRect, this.fillPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For h 30 the strip runs from y 10 to y 20.
        this.barRect = new RectF(0.0f, h / 3.0f, w, h - h / 3.0f);
        this.updateScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // super handles the click that the listener hooks into. progress is updated on every
        // event, so at scale 0.005 an x of 150 gives 30000, and returning true keeps the rest of
        // the gesture coming here.
        super.onTouchEvent(motionEvent);
        // touched position converted to playback time
        this.progress = motionEvent.getX() / this.scale;
        return true;
    }

    public void setDuration(float duration) {
        this.duration = duration;
        this.updateScale();
    }

    public void setPrimaryProgress(float time) {
        // The segment width is the rounded value of scale times the time, and the height is the bar's
        // current height.
        this.primaryView.setLayoutParams(new FrameLayout.LayoutParams(Math.round(this.scale * time), this.getHeight()));
        this.primaryView.invalidate();
    }

    public void setProgress(float primaryTime, float secondaryTime) {
        this.setPrimaryProgress(primaryTime);
        this.setSecondaryProgress(secondaryTime);
    }

    public void setSecondaryProgress(float time) {
        // Same mapping as the primary: time 30000 at scale 0.005 gives a segment 150 px wide.
        this.secondaryView.setLayoutParams(new FrameLayout.LayoutParams(Math.round(this.scale * time), this.getHeight()));
        this.secondaryView.invalidate();
    }

    /**
     * Child that paints the bar strip in its own colour; its layout width clips how much of the
     * strip shows.
     */
    private class SegmentView extends View {
        public int color;

        public SegmentView(Context context) {
            this(context, null);
            // Only this constructor is used here; turning off click and focus leaves touches to
            // the bar itself.
            this.setClickable(false);
            this.setFocusable(false);
        }

        public SegmentView(Context context, AttributeSet attributeSet) {
            this(context, attributeSet, 0);
        }

        public SegmentView(Context context, AttributeSet attributeSet, int defStyleAttr) {
            super(context, attributeSet, defStyleAttr);
            // Stays white unless changed; PlaybackBar gives the primary segment the app colour.
            this.color = Color.WHITE;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The colour is set right before drawing because fillPaint is shared with the bar
            // background and the other segment.
            PlaybackBar.this.fillPaint.setColor(this.color);
            canvas.drawRect(PlaybackBar.this.barRect, PlaybackBar.this.fillPaint);
        }
    }

}
