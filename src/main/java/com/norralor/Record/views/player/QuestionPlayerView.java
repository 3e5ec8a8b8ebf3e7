/*
 * A video player overlay paired with a TimedQuestionPanel: in fullscreen the panel is laid over
 * the video, and its close button, like the fullscreen button, toggles fullscreen. setUp builds a
 * thumbnail, a VideoPlayer, a bottom control panel and an unattached "blocked" banner, then waits
 * for the first layout to start. The VideoPlayer reports numbered events to onResult, while
 * fade-out and progress ticks arrive through the handler in onMessage. Fullscreen toggles are
 * refused when a PlayerActivity host reports an expired session, and showPlaybackBlocked and
 * hidePlaybackBlocked switch the controls off and on.
 */
package com.norralor.Record.views.player;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralor.Record.BaseActivity;
import com.norralor.Record.PlayerActivity;
import com.norralor.Record.R;
import com.norralor.Record.media.player.VideoPlayer;
import com.norralor.Record.util.AnimationHelper;
import com.norralor.Record.util.DataCallback;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.util.MessageCallback;
import com.norralor.Record.util.OrientationHelper;
import com.norralor.Record.views.TimedQuestionPanel;

import java.util.Date;
import java.util.HashMap;

public class QuestionPlayerView extends PlayerOverlay implements View.OnClickListener, MessageCallback, DataCallback {

  /**
   * Static, so it applies to every instance. When false, the fullscreen button does nothing, but
   * the question panel's close button still toggles.
   */
  public static boolean fullscreenAllowed = true;
  /**
   * Read by toggleFullscreen: when true, leaving fullscreen pauses with byUser false.
   */
  public boolean wasPlaying = false;
  private ImageView thumbnail;
  private TimedQuestionPanel questionView;
  /**
   * When false, showControls does nothing, so the panel stays hidden while playback is blocked.
   */
  private boolean controlsEnabled = true;
  private TextView blockedMessage;

  public QuestionPlayerView(Context context, TimedQuestionPanel questionView, String playerKey) {
    super(context);
    setUp(context, questionView, playerKey);
  }

  private void setUp(final Context context, TimedQuestionPanel questionView, String playerKey) {
    this.questionView = questionView;
    questionView.closeButton.setOnClickListener(this);
    // Must run before the listener below is set, because it creates fadeOutAnimation.
    initViews(context);
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Hides the panel once the fade finishes; without this it would snap back to full opacity
    // after the animation.
    fadeOutAnimation.setAnimationListener(new AnimationHelper.AnimationListenerAdapter() {
      @Override
      public void onAnimationEnd(Animation animation) {
        //INVISIBLE, not GONE, so layout size isn't lost
        controlPanel.setVisibility(View.INVISIBLE);;
      }
    });

    // thumbnail
    thumbnail = new ImageView(context);

    // player
    mediaPlayer = new VideoPlayer(context, this, playerKey);

    // player view
    FrameLayout.LayoutParams playerLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    // Adding order is drawing order: thumbnail at the bottom, the player over it, then the control
    // panel on top.
    addView(thumbnail, playerLayoutParams);
    addView(mediaPlayer, playerLayoutParams);

    // control panel
    controlPanel = (LinearLayout)inflater.inflate(R.layout.media_questions_player_control_panel, this, false);
    FrameLayout.LayoutParams controlPanelLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.player_control_panel_height),
            Gravity.BOTTOM);
    // The panel is attached to this view before the findViewById calls below, which locate its
    // buttons and texts through it.
    addView(controlPanel, controlPanelLayoutParams);

    // play/pause button
    playButton = (PlayButton) findViewById(R.id.media_questions_player_btn_play);
    playButton.setOnClickListener(this);

    // full screen button
    fullscreenButton = (FullscreenButton) findViewById(R.id.media_questions_player_btn_fullscreen);
    fullscreenButton.setOnClickListener(this);

    // text placeholders for time stamp
    playedTimeText = (TextView) findViewById(R.id.media_questions_player_timer_played);
    playedTimeText.setText(formatTime(0));
    totalTimeText = (TextView) findViewById(R.id.media_questions_player_timer_total);
    totalTimeText.setText(formatTime(0));

    //playback bar
    playbackBar = (PlaybackBar) findViewById(R.id.media_questions_player_playback_bar);
    playbackBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // In Arabic the bar's progress is taken as counted from the end, e.g. duration 200000 and
        // progress 50000 seek to 150000.
        if (LocaleHelper.getLanguageCode(context).equalsIgnoreCase("ar")){
          mediaPlayer.seekTo(Math.round(mediaPlayer.getDuration() - playbackBar.progress));
        }else{
          mediaPlayer.seekTo(Math.round(playbackBar.progress));
        }
        //primary progress == milliseconds progressed
        playbackBar.setPrimaryProgress(playbackBar.progress);
        // After a seek, the simple popup is shown, the bar and time refresh at once, and the hide
        // timer restarts.
        showSimplePopup();
        updateProgress();
        showControls();
      }
    });

    // schedule a message to hide controls
    handler.sendMessageDelayed(handler.obtainMessage(hideControlsMessage), hideDelayMillis);

    //blocked message
    blockedMessage = new TextView(context);
    // Built here but not attached; showPlaybackBlocked adds it. The ARGB colour gives a
    // translucent black backing.
    blockedMessage.setTextAppearance(context, R.style.text_white_medium_bold_italic);
    blockedMessage.setBackgroundColor(0x99000000);
    blockedMessage.setGravity(Gravity.CENTER);
    blockedMessage.setText(getResources().getString(R.string.record_video_playback_blocked));
    FrameLayout.LayoutParams blockedMsgLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.player_control_panel_height),
            Gravity.BOTTOM);
    // Bottom-anchored like the control panel, so the banner takes the panel's place.
    blockedMessage.setLayoutParams(blockedMsgLayoutParams);

    // start player when it has a layout
    listenForLayoutChanges(context);
  }

  /**
   * Matches the class name exactly, so only PlayerActivity itself qualifies and any other context
   * returns false. True when that session has expired; a false result there also resets the last
   * interaction to now.
   */
  private Boolean isPlaybackBlocked() {
    if (getContext().getClass().getName().equalsIgnoreCase("com.norralor.Record.PlayerActivity")) {
      PlayerActivity playerActivity = (PlayerActivity) getContext();
      if (!playerActivity.isSessionExpired(playerActivity.getLastInteraction(), playerActivity)) {
        // Set the new last interaction as now for the next time
        playerActivity.setLastInteraction(new Date());
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public void onResult(int what, HashMap<String, Object> data) {
    switch (what) {
      case -1:
        showError(data);
        break;
      case 0:
        int playerHeight = (Integer) data.get("height");
        // Only continue if in full screen mode
        if (!getIsFullscreen()) {
          return;
        }
        int controlPanelHeight = getResources().getDimensionPixelSize(R.dimen.player_control_panel_height);
        // Example: view 1000, question text 200, panel 100 gives gap 700. A 500-high video gives
        // (1000 + 500) / 2 - 100 = 650, and min(650, 700) puts the panel at 650, just above the
        // centred video's bottom edge. A 900-high video gives 850, which is capped at 700.
        int gap = getHeight() - questionView .getQuestionText().getHeight() - controlPanelHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, controlPanelHeight, Gravity.TOP);
        // Place the panel at the bottom edge of the video, but not over the question text
        int controlPanelTop = Math.min(((getHeight() + playerHeight) / 2) - controlPanelHeight, gap);
        params.setMargins(0, controlPanelTop, 0, 0);
        controlPanel.setLayoutParams(params);
        // Shares the panel's params so a blocked banner lands exactly where the controls were.
        blockedMessage.setLayoutParams(params);
        break;
      case 1:
        startPlayback();
        break;
      case 2:
        showSimplePopup();
        break;
      case 3:
        hideSimplePopup();
        break;
      case 4:
        reset();
        break;
    }
  }

  @Override
  public void onMessage(Message message) {
    // Fades the controls out, or advances one progress tick, which reschedules itself.
    switch (message.what) {
      case hideControlsMessage:
        controlPanel.startAnimation(fadeOutAnimation);
        break;
      case updateProgressMessage:
        updateProgress();
        break;
    }
  }

  /**
   * Play a video from file
   */
  public void playAndReport(String filePath, boolean playWhenReady, boolean allowCaching) {
    // Clears any blocked banner and re-enables controls before loading. The close-button listener
    // is set again because release clears it. No subtitle URI is passed.
    hidePlaybackBlocked();
    questionView.closeButton.setOnClickListener(this);
    super.playVideo(filePath, playWhenReady, allowCaching, null);
  }

  @Override
  public void showControls() {
    // When enabled, makes the panel visible and restarts the hide timer from now.
    if (controlsEnabled) {
      if (controlPanel.getVisibility() != View.VISIBLE) {
        controlPanel.setVisibility(View.VISIBLE);
      }
      handler.removeMessages(hideControlsMessage);
      handler.sendMessageDelayed(handler.obtainMessage(hideControlsMessage), hideDelayMillis);
    }
  }

  @Override
  public void exitFullscreen() {
    // The base class returns the view to its parent first. Then the question panel is removed and
    // both panel and banner go back to bottom anchoring, undoing the placement from onResult code
    // 0.
    super.exitFullscreen();
    removeView(questionView);
    FrameLayout.LayoutParams blockedMsgLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.player_control_panel_height),
            Gravity.BOTTOM);
    // Set back to the default layout params
    blockedMessage.setLayoutParams(blockedMsgLayoutParams);
    FrameLayout.LayoutParams controlPanelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            getResources().getDimensionPixelSize(R.dimen.player_control_panel_height), Gravity.BOTTOM);
    // Set back to the default layout params
    controlPanel.setLayoutParams(controlPanelParams);
  }

  @Override
  public void enterFullscreen() {
    // Added last, so the question panel is drawn over the video and the controls at full size.
    super.enterFullscreen();
    this.addView(questionView, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
  }

  @Override
  public void onClick(View v) {
    // showControls below runs after every click, including ones that were refused.
    switch (v.getId()) {
      case R.id.media_questions_player_btn_play:
        togglePlayPause();
        break;
      case R.id.fullscreen_media_overlay_close_btn:
        // Fullscreen toggles only when isPlaybackBlocked returns false. The call itself can
        // update the last interaction time.
        if (isPlaybackBlocked()) {
          break;
        }
        toggleFullscreen();
        break;
      case R.id.media_questions_player_btn_fullscreen:
        if (!fullscreenAllowed || isPlaybackBlocked()) {
          break;
        }
        toggleFullscreen();
        break;
    }
    showControls();
  }

  @Override
  public void release() {
    // The base release runs first; the close-button listener is then cleared so the panel no
    // longer calls into this view.
    super.release();
    questionView.closeButton.setOnClickListener(null);
    questionView = null;
  }

  public void seekToStart() {
    mediaPlayer.seekTo(0);
  }

  public void showThumbnail() {
    // Hides the player with zero alpha and shows its current frame in the thumbnail beneath;
    // resume restores the alpha.
    mediaPlayer.setAlpha(0);
    thumbnail.setImageBitmap(mediaPlayer.getBitmap());
  }

  public void showPlaybackBlocked() {
    // Cancels the pending fade and hides the panel at once, because showControls will not show it
    // while controls are disabled.
    controlsEnabled = false;
    handler.removeMessages(hideControlsMessage);
    controlPanel.setVisibility(View.INVISIBLE);
    hideLoadingPopup();
    this.addView(blockedMessage);
  }

  public void hidePlaybackBlocked() {
    controlsEnabled = true;
    if (blockedMessage.getParent() != null) {
      removeView(blockedMessage);
    }
  }

  public void toggleFullscreen() {
    // Leaving fullscreen only restores the layout and clears the flag when the question panel is
    // attached to this view, but wasFullscreenRemoved is set either way. Entering detaches the
    // view before rotation is enabled and the flag is set.
    if (getIsFullscreen()) {
      OrientationHelper.releaseRotation((BaseActivity) getContext());
        if(wasPlaying)
            pause(false);
        if (questionView.getParent() == this) {
            exitFullscreen();
            setIsFullscreen(false);
        }
        setWasFullscreenRemoved(true);
    } else {
      enterFullscreen();
      OrientationHelper.enableRotation((BaseActivity) getContext());
      setIsFullscreen(true);
      setWasFullscreenRemoved(false);
    }
  }
}
