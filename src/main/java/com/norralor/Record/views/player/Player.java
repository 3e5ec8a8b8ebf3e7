/*
 * Video player view that stacks a VideoPlayer, a subtitle view, a bottom control panel and a top
 * panel in one frame, and wires the play, fullscreen and navigation buttons, the volume slider and
 * the playback bar to that player. Touches pass through a GestureDetector: a double tap acts like
 * the fullscreen button, and a fast horizontal fling goes to the SwipeListener. Player events
 * arrive through onResult and timed handler messages through onMessage, where the hide message
 * fades out the panels; every showControls call cancels that message and sends it again. Entering
 * fullscreen moves the fullscreen button to the top panel and adds the question button when one
 * exists.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.SubtitleView;
import com.norralor.Record.BaseActivity;
import com.norralor.Record.R;
import com.norralor.Record.Styleables.PlayerStyleables;
import com.norralor.Record.media.player.VideoPlayer;
import com.norralor.Record.interview.AppRegistry;
import com.norralor.Record.util.AnimationHelper;
import com.norralor.Record.util.DataCallback;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.MessageCallback;
import com.norralor.Record.util.OrientationHelper;

import java.util.HashMap;
import java.util.List;

public class Player extends PlayerOverlay implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, View.OnClickListener, MessageCallback, DataCallback {
    private Context context;
    /**
     * Set only from styleable index 2 in the attribute constructor; init creates the question
     * button and panel only when it is true, and showQuestion depends on that panel.
     */
    private boolean hasQuestion;
    private ImageView questionButton;
    private LinearLayout questionPanel;
    /**
     * True while questionPanel is attached to this frame.
     */
    private boolean questionShown;
    /**
     * Styleable index 1; when true, size results from the player (code 0) resize this view.
     */
    private boolean resizeToVideo;
    public PrevNextButton prevButton;
    public PrevNextButton nextButton;
    public SubtitleView subtitleView;
    private LinearLayout topPanel;
    /**
     * Kept so the top margin can be changed and reapplied on fullscreen switches.
     */
    private FrameLayout.LayoutParams topPanelParams;

    private GestureDetector gestureDetector;

    /**
     * ln 101, used to map volume slider progress 0..100 onto a logarithmic volume curve.
     */
    private final double logVolumeScale = Math.log(101.0);

    /**
     * Seeks to the time last touched on the bar. With language code ar the time counts back from
     * the end, so duration 60000 and progress 15000 seek to 45000.
     */
    class PlaybackBarClickListener implements View.OnClickListener {
        PlaybackBarClickListener() {
        }

        @Override
        public void onClick(View view) {
            if (LocaleHelper.getLanguageCode(Player.this.context).equalsIgnoreCase("ar")) {
                Player.this.mediaPlayer.seekTo(Math.round(Player.this.mediaPlayer.getDuration() - Player.this.playbackBar.progress));
            } else {
                Player.this.mediaPlayer.seekTo(Math.round(Player.this.playbackBar.progress));
            }
            Player.this.onSeekFromBar();
        }
    }
    private SwipeListener swipeListener;

    /**
     * onSwipeStarted always comes before onSwipeLeft or onSwipeRight for the same fling.
     */
    public interface SwipeListener {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeStarted();
    }

    /**
     * No attributes here, so there is no question button, no resizing and no preset aspect ratio;
     * init gets a null player key.
     */
    public Player(Context context) {
        super(context);
        this.resizeToVideo = false;
        this.hasQuestion = false;
        this.questionShown = false;
        init(context, null);
    }

    /**
     * Like the one-argument form, but the key is handed on to VideoPlayer.
     */
    public Player(Context context, String playerKey) {
        super(context);
        this.resizeToVideo = false;
        this.hasQuestion = false;
        this.questionShown = false;
        init(context, playerKey);
    }

    public Player(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.resizeToVideo = false;
        this.hasQuestion = false;
        this.questionShown = false;
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, PlayerStyleables.Player);
        String playerKey = null;
        try {
            // The flags must be read before init, which checks hasQuestion. Index 0 is an aspect
            // ratio where 0 means none, and index 3 is the player key.
            this.hasQuestion = attributes.getBoolean(2, false);
            this.resizeToVideo = attributes.getBoolean(1, false);
            playerKey = attributes.getString(3);
            Float ratio = attributes.getFloat(0, 0.0f);
            if (ratio != 0.0f) {
                applyAspectRatio(ratio, false);
            }
        } finally {
            attributes.recycle();
        }
        init(context, playerKey);
    }

    /**
     * Draws the slider thumb into a bitmap of the thumb-size dimension: a half-transparent disc,
     * an opaque centre dot a third of the radius, and two thin rings. For size 40 the centre is
     * 20, the radius 18 and the dot radius 6.
     */
    private Drawable buildThumb() {
        Canvas canvas = new Canvas();
        int size = this.getResources().getDimensionPixelSize(R.dimen.player_volume_control_thumb_size);
        Bitmap thumbBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        canvas.setBitmap(thumbBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(AppRegistry.getColor());
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(128);
        int center = size / 2;
        int radius = center - 2;
        canvas.drawCircle(center, center, radius, paint);
        paint.setAlpha(255);
        canvas.drawCircle(center, center, radius / 3, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAlpha(60);
        paint.setStrokeWidth(2.0f);
        canvas.drawCircle(center, center, radius, paint);
        // setColor replaces the alpha set above, so this ring takes both colour and alpha from the
        // constant.
        paint.setColor(1157627903);
        paint.setStrokeWidth(1.0f);
        canvas.drawCircle(center, center, radius / 3, paint);
        return new BitmapDrawable(this.getResources(), thumbBitmap);
    }

    /**
     * Reached only when the question button exists; it undoes what showing the panel did by
     * detaching it, removing the tint and clearing the flag.
     */
    private void hideQuestion() {
        this.removeView(this.questionPanel);
        this.questionButton.setColorFilter(null);
        this.questionShown = false;
    }

    private void init(Context context, String playerKey) {
        this.initViews(context);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The question button joins the control panel only in fullscreen, and its panel is
        // inflated unattached and added only when toggled on.
        if (this.hasQuestion) {
            this.questionButton = new ImageView(context);
            this.questionButton.setId(R.id.question_text_button_fullscreen);
            this.questionButton.setImageResource(R.drawable.ic_action_monolog);
            this.questionButton.setOnClickListener(this);
            this.questionPanel = (LinearLayout) layoutInflater.inflate(R.layout.player_question_view, this, false);
        }
        this.gestureDetector = new GestureDetector(context, this);
        this.gestureDetector.setOnDoubleTapListener(this);
        // When the fade ends both panels become invisible, which is the state showControls checks
        // before making them visible again.
        this.fadeOutAnimation.setAnimationListener(new AnimationHelper.AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Player.this.topPanel.setVisibility(View.INVISIBLE);
                Player.this.controlPanel.setVisibility(View.INVISIBLE);
            }
        });
        mediaPlayer = new VideoPlayer(context, this, playerKey);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        this.addView(this.mediaPlayer, layoutParams);
        FrameLayout.LayoutParams subtitleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Added after the video view so subtitles draw above it; the text size is 0.07 of the view
        // height, and 0.03 in fullscreen.
        this.subtitleView = new SubtitleView(context);
        this.subtitleView.setUserDefaultStyle();
        this.subtitleView.setFractionalTextSize(0.07F);
        this.subtitleView.setLayoutParams(subtitleParams);
        this.addView(this.subtitleView);
        // findViewById only finds views already added, so the button, slider and text lookups
        // below come after the control panel, and later the top panel, is attached.
        this.controlPanel = (LinearLayout) layoutInflater.inflate(R.layout.player_control_panel, this, false);
        FrameLayout.LayoutParams controlPanelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.player_control_panel_height), Gravity.BOTTOM);
        this.addView(this.controlPanel, controlPanelParams);
        // right-to-left layout swaps the roles of the two navigation buttons
        if (LocaleHelper.getLanguageCode(this.context).equalsIgnoreCase("ar")) {
            // backward only sets the arrow's drawing direction. Here the view with the prev id gets
            // false and the next id gets true. In the other branch the prev id gets true and the
            // next id keeps the default false.
            this.nextButton = (PrevNextButton) this.findViewById(R.id.player_btn_prev);
            this.nextButton.backward = false;
            this.prevButton = (PrevNextButton) this.findViewById(R.id.player_btn_next);
            this.prevButton.backward = true;
        } else {
            this.prevButton = (PrevNextButton) this.findViewById(R.id.player_btn_prev);
            this.prevButton.backward = true;
            this.nextButton = (PrevNextButton) this.findViewById(R.id.player_btn_next);
        }
        this.playButton = (PlayButton) this.findViewById(R.id.player_btn_play);
        this.playButton.setOnClickListener(this);
        // The progress drawable must be a LayerDrawable for the cast; it is tinted with the
        // AppRegistry.getColor colour.
        final SeekBar seekBar = (SeekBar) this.findViewById(R.id.volume_slider);
        ((LayerDrawable) seekBar.getProgressDrawable()).setColorFilter(AppRegistry.getColor(), PorterDuff.Mode.SRC_IN);
        seekBar.setThumb(this.buildThumb());
        // Inverse of the listener's mapping, progress = 101 - 101^(1 - volume): volume 1 gives 100
        // and volume 0 gives 0.
        seekBar.setProgress((int) Math.round(101.0 - Math.exp((1.0f - this.mediaPlayer.getVolume()) * this.logVolumeScale)));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // volume = 1 - ln(101 - progress) / ln 101. Progress 0 gives 0, 100 gives 1 and 50
                // gives about 0.15, so the lower half of the slider changes the volume slowly.
                float volume = (float) (1.0 - Math.log(101.0 - progress) / Player.this.logVolumeScale);
                Player.this.mediaPlayer.setVolume(volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarts the hide timer once the user lets go of the slider.
                Player.this.showControls();
            }
        });
        this.fullscreenButton = (FullscreenButton) this.findViewById(R.id.player_btn_fullscreen);
        this.fullscreenButton.setOnClickListener(this);
        this.topPanel = (LinearLayout) layoutInflater.inflate(R.layout.player_top_panel, this, false);
        this.topPanelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.getResources().getDimensionPixelSize(R.dimen.player_top_panel_height), Gravity.TOP);
        this.addView(this.topPanel, this.topPanelParams);
        this.playedTimeText = (TextView) this.findViewById(R.id.player_timer_played);
        this.playedTimeText.setText(this.formatTime(0));
        this.totalTimeText = (TextView) this.findViewById(R.id.player_timer_total);
        this.totalTimeText.setText(this.formatTime(0));
        this.playbackBar = (PlaybackBar) this.findViewById(R.id.player_playback_bar);
        this.playbackBar.setOnClickListener(new PlaybackBarClickListener());
        // The first hide is scheduled right away, so the panels fade after hideDelayMillis unless
        // showControls pushes it back.
        this.handler.sendMessageDelayed(this.handler.obtainMessage(this.hideControlsMessage), this.hideDelayMillis);
        this.listenForLayoutChanges(context);
    }

    /**
     * Resizes once, after the next layout, from the size that layout produced: ratio 16/9 gives
     * height 720 for width 1280 in portrait, and width 1280 for height 720 in landscape. The
     * listener removes itself after one run, and a LinearLayout weight is zeroed so the explicit
     * size is used.
     */
    public void applyAspectRatio(final float ratio, final boolean widthDependent) {
        //apply the specified aspect ratio to the player view
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams layoutParams = Player.this.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).weight = 0.0f;
                }
                if (Player.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT || widthDependent) {
                    //portrait, or forced by the flag -> width dependent
                    layoutParams.width = Player.this.getWidth();
                    layoutParams.height = Math.round(Player.this.getWidth() * (1.0f / ratio));
                } else {
                    //landscape -> height dependent
                    layoutParams.width = Math.round(Player.this.getHeight() * ratio);
                    layoutParams.height = Player.this.getHeight();
                }
                Player.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void enterFullscreen() {
        //the question button, if there is one, takes the fullscreen button's place
        this.controlPanel.removeView(this.fullscreenButton);
        if (this.questionButton != null) {
            this.controlPanel.addView(this.questionButton);
        }
        this.topPanel.addView(this.fullscreenButton);
        // Subtitles shrink to 0.03 of the height in fullscreen.
        this.subtitleView.setFractionalTextSize(0.03F);
        // On devices reporting release 5.0.2 the top panel is pushed down 80 px while in
        // fullscreen; exitFullscreen sets it back to 0.
        if (Build.VERSION.RELEASE.equalsIgnoreCase("5.0.2")) {
            this.topPanelParams.topMargin = 80;
            this.topPanel.setLayoutParams(this.topPanelParams);
        }
        super.enterFullscreen();
    }

    @Override
    public void exitFullscreen() {
        // Reverses enterFullscreen. The fullscreen button returns to the control panel, and the
        // question button leaves it after closing its panel if open, so no panel stays behind
        // outside fullscreen.
        this.topPanel.removeView(this.fullscreenButton);
        this.controlPanel.addView(this.fullscreenButton);
        if (this.questionButton != null) {
            this.controlPanel.removeView(this.questionButton);
            if (this.questionShown) {
                this.hideQuestion();
            }
        }
        this.subtitleView.setFractionalTextSize(0.07F);
        if (Build.VERSION.RELEASE.equalsIgnoreCase("5.0.2")) {
            this.topPanelParams.topMargin = 0;
            this.topPanel.setLayoutParams(this.topPanelParams);
        }
        super.exitFullscreen();
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        // A double tap goes through onClick with the fullscreen button, so it toggles fullscreen
        // and shows the controls just like a press.
        this.onClick(this.fullscreenButton);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // These return values never reach the caller, since onTouchEvent returns true whatever the
        // detector reports.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // a fast, mostly horizontal fling counts as a swipe
        boolean isSwipe = this.swipeListener != null && Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > 100.0f && Math.abs(velocityX) > 100.0f;
        // For dx -150, dy 40 and velocity -800 this is a swipe to the left. dx must exceed 100 px
        // and the x velocity 100 per second, and with no listener there is no swipe.
        if (isSwipe) {
            this.swipeListener.onSwipeStarted();
            if (dx > 0.0f) {
                this.swipeListener.onSwipeRight();
                return isSwipe;
            } else {
                this.swipeListener.onSwipeLeft();
            }
        }
        return isSwipe;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public void onMessage(Message message) {
        // hideControlsMessage hides the panels and updateProgressMessage refreshes progress; other
        // codes are ignored.
        switch (message.what) {
            default: {
                return;
            }
            case updateProgressMessage: {
                this.updateProgress();
                return;
            }
            case hideControlsMessage: {
                break;
            }
        }
        // The same fade-out runs on both panels, and its end listener from init hides them. In
        // fullscreen the question panel drops its bottom margin and sits at the very bottom while
        // the controls are hidden.
        this.topPanel.startAnimation(this.fadeOutAnimation);
        this.controlPanel.startAnimation(this.fadeOutAnimation);
        if (this.getIsFullscreen() && this.questionPanel != null) {
            this.questionPanel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    @Override
    public void onResult(int code, HashMap<String, Object> data) {
        // Code 0 reports a video size, -1 an error, 5 subtitle cues and 1 the start of playback; 4
        // falls through to reset, and any other code is ignored.
        switch (code) {
            default: {
                return;
            }
            case 0: {
                if (!this.resizeToVideo) return;
                int height = (Integer)data.get("height");
                int width = (Integer)data.get("width");
                ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
                if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams)layoutParams).weight = 0.0f;
                }
                // Size values arrive as Integer; an unchanged size returns early without calling
                // setLayoutParams.
                if (layoutParams.width == width && layoutParams.height == height) return;
                layoutParams.width = width;
                layoutParams.height = height;
                this.setLayoutParams(layoutParams);
                return;
            }
            case -1: {
                this.showError(data);
                return;
            }
            case 5: {
                this.subtitleView.setCues((List)data.get("cuesList"));
                return;
            }
            case 1: {
                this.startPlayback();
                return;
            }
            case 4: 
        }
        this.reset();
    }

    /**
     * Moves the primary segment to the touched time straight away, then refreshes the progress
     * display and restarts the hide timer.
     */
    public void onSeekFromBar() {
        this.playbackBar.setPrimaryProgress(this.playbackBar.progress);
        this.updateProgress();
        this.showControls();
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // gestureDetector is null after release, so touches are then ignored; returning true keeps
        // the rest of each gesture coming to this view.
        if (this.gestureDetector != null) {
            super.onTouchEvent(motionEvent);
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Any click first shows the controls and restarts the hide timer.
        this.showControls();
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.player_btn_fullscreen: {
                // Leaving calls releaseRotation before exitFullscreen, and entering calls
                // enterFullscreen before enableRotation; the fullscreen flag is set last in both.
                // The view's context must be a BaseActivity for the cast.
                if (this.getIsFullscreen()) {
                    OrientationHelper.releaseRotation((BaseActivity) this.getContext());
                    this.exitFullscreen();
                    this.setIsFullscreen(false);
                    return;
                } else {
                    this.enterFullscreen();
                    OrientationHelper.enableRotation((BaseActivity) this.getContext());
                    this.setIsFullscreen(true);
                }
                return;
            }
            case R.id.player_btn_play: {
                this.togglePlayPause();
                return;
            }
            case R.id.question_text_button_fullscreen: {
                if (this.questionShown) {
                    this.hideQuestion();
                }else {
                    // Showing the panel tints the button with the app colour; hideQuestion removes
                    // that tint.
                    this.addView(this.questionPanel);
                    this.questionButton.setColorFilter(AppRegistry.getColor(), PorterDuff.Mode.SRC_IN);
                    this.questionShown = true;
                }
                return;
            }
        }
    }

    public void pausePlayback() {
        this.mediaPlayer.pause();
    }

    @Override
    public void release() {
        // After super.release the detector is detached and dropped, which also makes onTouchEvent
        // ignore later touches.
        super.release();
        this.gestureDetector.setOnDoubleTapListener(null);
        this.gestureDetector = null;
        this.swipeListener = null;
    }

    public void setSwipeListener(final SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void showControls() {
        // Visibility is restored only if the fade-out has hidden the panels.
        if (this.controlPanel.getVisibility() != View.VISIBLE) {
            this.topPanel.setVisibility(View.VISIBLE);
            this.controlPanel.setVisibility(View.VISIBLE);
        }
        if (this.getIsFullscreen() && this.questionPanel != null) {
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            // The bottom margin equals the control panel height, so the question panel sits just
            // above the controls.
            layoutParams.setMargins(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.player_control_panel_height));
            this.questionPanel.setLayoutParams(layoutParams);
        }
        // Removing the pending hide before sending a new one restarts the delay instead of
        // stacking hides.
        this.handler.removeMessages(this.hideControlsMessage);
        this.handler.sendMessageDelayed(this.handler.obtainMessage(this.hideControlsMessage), this.hideDelayMillis);
    }

    public void showQuestion(final String title, final String essence) {
        ((TextView)this.questionPanel.findViewById(R.id.question_number)).setText(title);
        final TextView textView = (TextView)this.questionPanel.findViewById(R.id.question_essence);
        // The scroll is reset so new text starts at the top, and the movement method makes long
        // text scrollable.
        textView.scrollTo(0, 0);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        textView.setText(essence);
    }

    /**
     * isFirst disables the prev button and isLast disables the next one; then playback starts.
     */
    public void updateNavigation(final String path, final boolean isFirst, final boolean isLast, final boolean playWhenReady, final boolean allowCaching, final Uri subtitleUri) {
        if (isFirst) {
            this.prevButton.setEnabled(false);
        }
        else {
            this.prevButton.setEnabled(true);
        }
        if (isLast) {
            this.nextButton.setEnabled(false);
        }
        else {
            this.nextButton.setEnabled(true);
        }
        super.playVideo(path, playWhenReady, allowCaching, subtitleUri);
    }
}
