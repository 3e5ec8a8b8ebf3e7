/*
 * Draws a round record control. Its own onDraw paints a white disc under a slightly smaller black
 * one. Four full-size child views are stacked on top and draw, in order, a white outline ring, a
 * progress arc, a red recording dot and a white centre disc with a lock icon; a countdown TextView
 * sits above them. The children are inner classes that read the parent's radius, bounds and
 * paints, which onSizeChanged computes from the width. Only the two-argument constructor builds
 * the children, paints and animations. setRecording picks red or green styling and resets
 * progress; tick then takes each new progress value, redraws the arc, enables the button on the
 * fifth call and flashes countdown digits.
 */
package com.norralor.Record.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norralor.Record.R;

public class RecordButton extends FrameLayout {
    private Bitmap lockIcon;
    private RecordButton.OutlineView ringView;
    private RecordButton.ProgressArcView progressView;
    private RecordButton.RecordDotView recordingView;
    private RecordButton.LockOverlayView lockView;
    private RectF arcBounds;
    private RectF lockBounds;
    private Paint arcPaint;
    private Paint lockPaint;
    private Paint circlePaint;
    private Animation fadeAnimation;
    private float radius;
    private int progress;
    public int progressMax;
    private TextView countdownText;
    private int tickCount = 1;

    public RecordButton(Context context) {
        super(context);
        this.setWillNotDraw(false);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setWillNotDraw(false);
        this.fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.record_button_fade);
        FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.ringView = new RecordButton.OutlineView(context);
        this.addView(this.ringView, fillParams);
        this.progressView = new RecordButton.ProgressArcView(context);
        this.addView(this.progressView, fillParams);
        this.recordingView = new RecordButton.RecordDotView(context);
        this.addView(this.recordingView, fillParams);
        this.recordingView.setVisibility(View.INVISIBLE);
        this.lockView = new RecordButton.LockOverlayView(context);
        this.addView(this.lockView, fillParams);
        this.lockIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_action_lock_closed);
        this.arcPaint = new Paint();
        this.arcPaint.setAntiAlias(true);
        this.arcPaint.setStrokeCap(Paint.Cap.BUTT);
        this.arcPaint.setStyle(Paint.Style.STROKE);
        this.lockPaint = new Paint();
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.countdownText = new TextView(context);
        this.countdownText.setGravity(Gravity.CENTER);
        this.countdownText.setTextAppearance(context, R.style.text_dark_medium_bold);
        this.addView(this.countdownText, fillParams);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void reset(boolean enabled) {
        // Setting progress back to progressMax makes the arc's sweep zero, and tickCount returns
        // to 1 so the five-tick unlock count starts over.
        this.progress = this.progressMax;
        this.progressView.invalidate();
        this.setEnabled(enabled);
        this.lockView.invalidate();
        this.tickCount = 1;
    }

    public void tick(int progress) {
        this.progress = progress;
        // The button unlocks after the fifth tick
        if (this.tickCount < 5) {
            // tickCount is 1 after reset, so the first four calls raise it to 5 here. The fifth
            // call takes the branch below and enables the button, leaving the count at 6, after
            // which neither branch runs. This enables the button even when setRecording passed
            // locked.
            ++this.tickCount;
        } else if (this.tickCount == 5) {
            this.setEnabled(true);
            this.lockView.invalidate();
            ++this.tickCount;
        }

        // && binds tighter than ||, so the ring wave and a fading digit appear at progress 10 and
        // at 3, 2 and 1, but not at 0 or at 4 to 9.
        if (progress == 10 || progress <= 3 && progress > 0) {
            Animation waveAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.record_button_wave);
            this.ringView.startAnimation(waveAnimation);
            this.countdownText.setText("" + progress);
            Animation fadeOutAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_out);
            this.countdownText.startAnimation(fadeOutAnimation);
        }

        this.progressView.invalidate();
    }

    public void setRecording(boolean recording, int maxProgress, boolean locked) {
        // progressMax must be stored before reset runs, because reset copies it into progress.
        this.progressMax = maxProgress;
        int color;
        if (recording) {
            color = 0xFF7A090C;
            this.recordingView.setVisibility(VISIBLE);
            // fadeAnimation is loaded only in the two-argument constructor.
            this.recordingView.startAnimation(this.fadeAnimation);
            this.arcPaint.setColor(this.getResources().getColor(R.color.record_red_color));
        } else {
            color = 0xFF176F0B;
            this.recordingView.setVisibility(INVISIBLE);
            this.recordingView.clearAnimation();
            this.arcPaint.setColor(this.getResources().getColor(R.color.record_green_color));
        }

        // SRC_IN keeps the lock bitmap's shape and replaces its colour with the mode colour chosen
        // above.
        this.lockPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        // A locked call leaves the button disabled, so the lock icon is drawn until tick enables
        // it.
        this.reset(!locked);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.circlePaint.setColor(Color.WHITE);
        // With a 240 px width the radius is 120, the white disc 104.3 and the black one 100,
        // leaving a white rim of about 4 px.
        canvas.drawCircle(this.radius, this.radius, this.radius / 1.15F, this.circlePaint);
        this.circlePaint.setColor(Color.BLACK);
        canvas.drawCircle(this.radius, this.radius, this.radius / 1.2F, this.circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the width is used, so the drawing assumes a square view and any extra height is
        // ignored.
        this.radius = w / 2.0F;
        float halfLockWidth = this.lockIcon.getWidth() / 2.0F;
        float lockHeight = this.lockIcon.getHeight();
        float halfLockHeight = lockHeight / 2.0F;
        // The lock icon keeps its natural bitmap size, centred on the circle's centre.
        this.lockBounds = new RectF(this.radius - halfLockWidth, this.radius - halfLockHeight, this.radius + halfLockWidth, this.radius + halfLockHeight);
        this.arcBounds = new RectF(0.0F, 0.0F, w, w);
        // The arc bounds span the full width, and the stroke is one eighteenth of it, e.g. about
        // 13.3 px for a 240 px button.
        this.arcPaint.setStrokeWidth(w / 18.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true whatever the base class decides keeps this view receiving the rest of
        // every gesture.
        super.onTouchEvent(event);
        return true;
    }

    public class ProgressArcView extends View {
        public ProgressArcView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // With progressMax at 0, 360 / progressMax is not a finite angle, so nothing is drawn
            // until setRecording sets a positive maximum.
            if (RecordButton.this.progressMax > 0) {
                // Arc grows clockwise from the top as progress counts down
                float sweep = (RecordButton.this.progressMax - RecordButton.this.progress) * (360.0F / RecordButton.this.progressMax);
                // For progressMax 30 and progress 20, the sweep is 10 * 12 = 120 degrees; -90 is
                // the top of the circle in Canvas angles.
                canvas.drawArc(RecordButton.this.arcBounds, -90.0F, sweep, false, RecordButton.this.arcPaint);
            }

        }
    }

    public class LockOverlayView extends View {
        private Paint fillPaint;

        public LockOverlayView(Context context) {
            super(context);
            this.fillPaint = new Paint();
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The white centre disc is always drawn; the tinted lock appears over it only while
            // the button is disabled, which is why reset and tick invalidate this view after
            // changing the enabled state.
            canvas.drawCircle(RecordButton.this.radius, RecordButton.this.radius, RecordButton.this.radius / 2.5F, this.fillPaint);
            if (!RecordButton.this.isEnabled()) {
                canvas.drawBitmap(RecordButton.this.lockIcon, null, RecordButton.this.lockBounds, RecordButton.this.lockPaint);
            }

        }
    }

    public class RecordDotView extends View {
        private Paint fillPaint;

        public RecordDotView(Context context) {
            super(context);
            this.fillPaint = new Paint();
            this.fillPaint.setAntiAlias(true);
            this.fillPaint.setColor(getResources().getColor(R.color.record_red_color));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Same radius as the black disc drawn by the parent, so when visible the red dot
            // covers it.
            canvas.drawCircle(RecordButton.this.radius, RecordButton.this.radius, RecordButton.this.radius / 1.2F, this.fillPaint);
        }
    }

    public class OutlineView extends View {
        private Paint strokePaint;

        public OutlineView(Context context) {
            super(context);
            this.strokePaint = new Paint();
            this.strokePaint.setAntiAlias(true);
            this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
            this.strokePaint.setStyle(Paint.Style.STROKE);
            this.strokePaint.setColor(Color.WHITE);
            this.strokePaint.setStrokeWidth(2.0F);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A fixed 2 px white ring on the edge of the black disc; this is the view the wave
            // animation runs on in tick.
            canvas.drawCircle(RecordButton.this.radius, RecordButton.this.radius, RecordButton.this.radius / 1.2F, this.strokePaint);
        }
    }
}
