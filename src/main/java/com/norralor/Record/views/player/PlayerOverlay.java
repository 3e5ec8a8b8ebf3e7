/*
 * Wraps a MediaPlayerView with playback controls, a loading or error popup and fullscreen
 * switching. Subclasses build the child views and assign mediaPlayer, playButton, playbackBar, the
 * time texts, controlPanel and fullscreenButton. initViews must run before the popup and animation
 * methods are used. Progress is driven by the handler: startPlayback or resume posts
 * updateProgressMessage, the subclass's onMessage routes it to updateProgress, and updateProgress
 * reposts it until pause, reset or release removes it. Fullscreen moves the overlay from its
 * parent into a window overlay through WindowUtils, recording the parent, index and layout params
 * so restoreInParent can put it back.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.Record.BaseActivity;
import com.norralor.Record.IntroActivity;
import com.norralor.Record.R;
import com.norralor.Record.media.player.MediaPlayerView;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.HandlerFactory;
import com.norralor.Record.util.MessageCallback;
import com.norralor.Record.util.WindowUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * Abstract class providing common implementation for all kinds of player overlays
 */
public abstract class PlayerOverlay extends FrameLayout implements MessageCallback {

  protected PlaybackBar playbackBar;
  protected TextView playedTimeText;
  protected TextView totalTimeText;
  protected LinearLayout progressPopup;
  protected FrameLayout simpleProgressPopup;
  protected Animation fadeOutAnimation;
  protected LinearLayout controlPanel;
  protected FullscreenButton fullscreenButton;
  /**
   * Handler message codes; onMessage switches on them, so the two values must stay distinct.
   */
  protected final int hideControlsMessage = 0;
  protected final int updateProgressMessage = 1;
  /**
   * Milliseconds the control panel stays visible after the last showControls before the fade-out
   * message fires.
   */
  protected final int hideDelayMillis = 5000;
  /**
   * Created during field initialisation with this overlay as the callback, so queued messages are
   * delivered to onMessage.
   */
  protected final Handler handler = HandlerFactory.createHandler(this);
  protected PlayButton playButton;
  protected ViewGroup.LayoutParams layoutParams;
  protected ErrorListener errorListener;
  /**
   * -1 means no slot is recorded; restoreInParent re-adds the view only when this is set and
   * parentView is non-null.
   */
  protected int indexInParent = -1;
  protected ViewGroup parentView;
  public MediaPlayerView mediaPlayer;
  /**
   * Static, so one value is shared by every overlay instance; toggleFullscreen sets it through
   * setWasFullscreenRemoved.
   */
  private static boolean wasFullscreenRemoved = false;

  public PlayerOverlay(Context context) {
    super(context);
  }

  public PlayerOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Converts milliseconds to mm:ss, e.g. 125400 gives 125 s, then "02:05". Minutes do not wrap at
   * 60, so 3725000 gives "62:05".
   */
  protected String formatTime(int time) {
    int totalSeconds = time / 1000;
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60;
    return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
  }

  /**
   * Syncs the button with the player's real state, removes the loading popup, sets the bar range
   * and total text, then starts the update loop. Removing pending updates first keeps a single
   * self-rescheduling chain instead of two.
   */
  public void startPlayback() {
    playButton.setShowPause(mediaPlayer.isPlaying());
    hideLoadingPopup();
    int totalTime = mediaPlayer.getDuration();
    playbackBar.setDuration(totalTime);
    totalTimeText.setText(formatTime(totalTime));
    handler.removeMessages(updateProgressMessage);
    handler.sendEmptyMessage(updateProgressMessage);
  }

  /**
   * Popups are inflated without attaching, so they appear only when the show methods add them.
   */
  public void initViews(Context context) {
    setBackgroundColor(Color.BLACK);
    fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.player_panels_fade_out);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // media progress popup
    progressPopup = (LinearLayout) inflater.inflate(R.layout.popup_progress, this, false);
    // media simple progress popup
    simpleProgressPopup = (FrameLayout) inflater.inflate(R.layout.popup_progress_simple, this, false);
  }

  /**
   * Pre-seeds the slot restoreInParent uses, for an overlay that reaches fullscreen without
   * detachFromParent having recorded one.
   */
  public void setParentLayout(ViewGroup.LayoutParams layoutParams, ViewGroup parent, int indexInParent) {
    this.layoutParams = layoutParams;
    this.parentView = parent;
    this.indexInParent = indexInParent;
  }

  /**
   * Autoplay is set before load so the player knows whether to start once ready. The loading popup
   * stays until startPlayback removes it or showError rewrites its text.
   */
  public void playVideo(final String filePath, boolean playWhenReady, boolean allowCaching, Uri subtitleUri) {
    mediaPlayer.setAutoplay(playWhenReady);
    showLoadingPopup();
    mediaPlayer.load(filePath, allowCaching, subtitleUri);
  }

  /**
   * The map must hold an Integer under "errorType", since it is unboxed to int. Unknown codes keep
   * the generic load-error text. Only the popup text changes, so the message is visible only if
   * the progress popup is still attached, as it is after playVideo.
   */
  protected void showError(HashMap<String, Object> data) {
    Resources res = getResources();
    String errorMessage = res.getString(R.string.player_load_error);
    int errorCode = (int) data.get("errorType");
    switch (errorCode) {
      // Container error
      case -13:
        errorMessage = res.getString(R.string.player_popup_container_error);
        break;
      // Codec error
      case -11:
        errorMessage = res.getString(R.string.player_popup_codec_error);
        break;

      // Code -12 selects the time-out message.
      case -12:
        errorMessage = res.getString(R.string.player_popup_time_out_error);
        break;

      // Stream error
      case -10:
        // The class is compared exactly, so a subclass of IntroActivity still gets the
        // stream-error message.
        try {
          // If an introActivity is running no need to report that the stream doesn't exist
          if (getContext().getClass() != IntroActivity.class) {
            errorMessage = res.getString(R.string.player_popup_stream_error);
          } else {
            // Show the generic load error instead
            errorMessage = res.getString(R.string.player_load_error);
          }
        } catch (NullPointerException e) {
          AppLogger.logError("debug", "Error Listener is null", e);
        }
        break;
      default:
        break;
    }
    if (errorListener != null) {
      errorListener.onPlayerError();
    }
    setProgressPopupText(errorMessage);
    AppLogger.log("debug", "playback_error: " + errorMessage + ", type: " + errorCode);
  }

  /**
   * Ignored until the player is prepared, so early taps on the play button do nothing.
   */
  protected void togglePlayPause() {
    if (mediaPlayer.isPrepared()) {
      if (mediaPlayer.isPlaying()) {
        pause(true);
      } else {
        resume();
      }
    }
  }

  /**
   * Stopping the update messages freezes the bar and played time where they are.
   */
  public void pause(boolean byUser) {
    mediaPlayer.pause(byUser);
    handler.removeMessages(updateProgressMessage);
    playButton.setShowPause(false);
  }

  public void resume() {
    mediaPlayer.play();
    // Undoes the zero alpha that showThumbnail sets on the player view.
    mediaPlayer.setAlpha(1.0f);
    handler.sendEmptyMessage(updateProgressMessage);
    playButton.setShowPause(true);
  }

  /**
   * Example: at 12300 ms the next update comes after 1000 - 300 = 700 ms, so the seconds shown
   * tick with playback.
   */
  protected void updateProgress() {
    int currentTime = mediaPlayer.getTimePlayed();
    playbackBar.setPrimaryProgress(currentTime);
    // Buffer percentage becomes milliseconds to match the primary progress, e.g. 40% of 200000 ms
    // gives 80000.
    playbackBar.setSecondaryProgress(
            mediaPlayer.getBufferPercentage() * mediaPlayer.getDuration() / 100.0f);
    playedTimeText.setText(formatTime(currentTime));
    // Reschedule message for when a second has passed
    handler.sendMessageDelayed(handler.obtainMessage(updateProgressMessage),
            1000 - (currentTime % 1000));
  }

  public abstract void showControls();

  protected void listenForLayoutChanges(Context context) {
    // The context must be a BaseActivity, because it is cast to reach the content view.
    final ViewGroup content = (ViewGroup) ((BaseActivity) context).findViewById(android.R.id.content);
    // At this point, we have no idea about what the height of our views is.
    content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Now we have the context height, finally! go fullscreen
        if (getIsFullscreen()) {
          enterFullscreen();
        }
        // If player must be playing, it will start when its layout is ready
        if (mediaPlayer.shouldStart()) {
          startPlayback();
        }
        // The listener removes itself after its first run, so fullscreen entry and autostart
        // happen once per call.
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }

  /**
   * The view goes back to its parent before the window flags change. A WindowUtils failure is only
   * logged, so the view and button state still change.
   */
  public void exitFullscreen() {
    restoreInParent();
    fullscreenButton.setDirectionTurnedIn(false);
    try {
      WindowUtils.exitFullscreen((BaseActivity) getContext());
    } catch (Exception e) {
      AppLogger.logError("debug", "can't obtain action bar=" + e.getMessage(), e);
    }
  }

  /**
   * Mirrors exitFullscreen: the view is detached and the button flipped even if the window call
   * throws.
   */
  public void enterFullscreen() {
    detachFromParent();
    fullscreenButton.setDirectionTurnedIn(true);
    try {
      WindowUtils.enterFullscreen((BaseActivity) getContext());
    } catch (Exception e) {
      AppLogger.logError("debug", "can't obtain action bar=" + e.getMessage(), e);
    }
  }

  /**
   * The fullscreen flag lives in mediaPlayer, so this and setIsFullscreen need it non-null, which
   * is not the case after release.
   */
  public boolean getIsFullscreen() {
    return mediaPlayer.getIsFullscreen();
  }

  public boolean getWasFullscreenRemoved() {
    return wasFullscreenRemoved;
  }

  /**
   * Takes the overlay off the window first, then re-inserts it at the recorded index with its
   * saved params. With no recorded slot, the overlay stays detached.
   */
  protected void restoreInParent() {
    WindowUtils.removeOverlay(this, (BaseActivity) getContext());
    if (parentView != null && indexInParent != -1) {
      parentView.addView(this, indexInParent);
      setLayoutParams(layoutParams);
    }
  }

  protected void detachFromParent() {
    // Focus is taken so onKeyPreIme receives the Back key while the overlay sits on the window.
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
    ViewGroup parent = (ViewGroup) (getParent());
    // The slot is only overwritten when there is a current parent; otherwise the values from
    // setParentLayout are kept.
    if (parent != null) {
      parentView = parent;
      layoutParams = getLayoutParams();
      indexInParent = parentView.indexOfChild(this);
      parentView.removeView(this);
    }
    WindowUtils.addOverlay(this, (BaseActivity) getContext());
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Back in fullscreen goes through the subclass onClick with the fullscreen button, so the same
    // checks as a tap apply, and the key is consumed.
    if (keyCode == KeyEvent.KEYCODE_BACK && getIsFullscreen()) {
      onClick(fullscreenButton);
      return true;
    }
    return false;
  }

  public abstract void onClick(View view);

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch shows the controls, and returning true consumes the whole gesture.
    super.onTouchEvent(event);
    showControls();
    return true;
  }

  /**
   * Both message types are cancelled, and the overlay leaves fullscreen and its parent before the
   * player is released. This order matters because removeFromParent reads the fullscreen flag from
   * mediaPlayer, which is null afterwards.
   */
  public void release() {
    handler.removeMessages(updateProgressMessage);
    handler.removeMessages(hideControlsMessage);
    removeFromParent();
    mediaPlayer.release();
    mediaPlayer = null;
    errorListener = null;
    layoutParams = null;
  }

  /**
   * Zeroes the bar and played time and stops updates; the total time and the player position are
   * left alone.
   */
  public void reset() {
    handler.removeMessages(updateProgressMessage);
    playbackBar.setProgress(0, 0);
    playedTimeText.setText(formatTime(0));
    playButton.setShowPause(false);
  }

  public void setErrorListener(ErrorListener l) {
    errorListener = l;
  }

  protected void setProgressPopupText(String text) {
    ((TextView)progressPopup.findViewById(R.id.popup_progress_text)).setText(text);
  }

  /**
   * The parent check avoids adding a view that already has a parent, which addView rejects with an
   * exception.
   */
  protected void showLoadingPopup() {
    setProgressPopupText(getResources().getString(R.string.player_popup_loading));
    if (progressPopup.getParent() == null) {
      addView(progressPopup);
    }
  }

  protected void hideLoadingPopup() {
    if (progressPopup.getParent() != null) {
      removeView(progressPopup);
    }
  }

  /**
   * Shown only when neither popup is attached, so it never stacks over the loading or error popup.
   */
  protected void showSimplePopup() {
    if (progressPopup.getParent() == null && simpleProgressPopup.getParent() == null) {
      addView(simpleProgressPopup);
    }
  }

  protected void hideSimplePopup() {
    if (simpleProgressPopup.getParent() != null) {
      removeView(simpleProgressPopup);
    }
  }

  public void setIsFullscreen(boolean isFullscreen) {
    mediaPlayer.setIsFullscreen(isFullscreen);
  }

  protected void removeFromParent() {
    // Cleared first so the restoreInParent inside exitFullscreen finds no slot and does not re-add
    // the view.
    parentView = null;
    // Leave fullscreen so the overlay is taken off the window
    if (getIsFullscreen()) {
      exitFullscreen();
    }
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
  }

  /**
   * Writes the static flag, so the change is seen by every overlay.
   */
  public void setWasFullscreenRemoved(boolean wasFullscreenRemoved) {
    this.wasFullscreenRemoved = wasFullscreenRemoved;
  }

  /**
   * Notified from showError before the error text is set.
   */
  public interface ErrorListener {
    void onPlayerError();
  }
}
