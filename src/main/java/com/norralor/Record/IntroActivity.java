/*
 * Plays a welcome video and moves on to InterviewDetailsActivity through onContinueBtn. The video
 * path is a string resource prefix plus the controller's maximum video size, e.g. prefix +
 * "1280.mp4". Non-English languages get a subtitle track. If playback fails at a height of 1280 or
 * more, it retries once at 480.
 */
package com.norralor.Record;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.LocaleHelper;
import com.norralor.Record.views.player.Player;
import com.norralor.Record.views.player.PlayerOverlay;

public class IntroActivity extends BaseActivity implements PlayerOverlay.ErrorListener {

    private String videoPathPrefix;
    private int videoHeight;
    private Player player;

    /**
     * Builds a subtitle asset path from the language code, e.g. "de" gives "candidatedemo_de.srt";
     * English returns null, so no subtitles are shown.
     */
    private Uri getSubtitleUri() {
        String language = LocaleHelper.getLanguageCode(this);
        Uri subtitleUri = null;
        if (!language.equals("en"))
            subtitleUri = Uri.parse("file:///android_asset/subtitles/candidatedemo_" + language + ".srt");
        return subtitleUri;
    }

    // Callback on video playback error. Fallback.
    @Override
    public void onPlayerError() {
        // Removing the error listener, together with the lowered height, limits the fallback to a
        // single retry.
        if (videoHeight >= 1280) {
            videoHeight = 480;
            AppLogger.log("debug", "playback: fallback for devices with only front camera");
            player.setErrorListener(null);
            player.updateNavigation(videoPathPrefix + videoHeight + ".mp4", true, true, true, false, getSubtitleUri());
        }
    }

    // Configuration changed.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A rotating layout without fullscreen is recreated. In fullscreen, subtitles are sized to
        // 0.05 of the view in landscape and 0.03 in portrait.
        if (!getResources().getBoolean(R.bool.portrait_only) && !player.getIsFullscreen()) {
            recreate();
        } else if (player.getIsFullscreen()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                player.subtitleView.setFractionalTextSize(0.05f);
            else
                player.subtitleView.setFractionalTextSize(0.03f);
        }
    }

    // Activity lifecycle.
    public void onContinueBtn(View view) {
        startActivity(new Intent(this, InterviewDetailsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        setTitle(getString(R.string.title_activity_welcome_tour));

        // Setup video.
        AppLogger.log("debug", "has camcorder high profile = " + CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH) + ", low profile = " + CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW));
        videoPathPrefix = getString(R.string.intro_video_path);
        // This value is used directly as the height part of the video filename.
        videoHeight = appState.controller.getMaxVideoSize();
        player = (Player) findViewById(R.id.intro_video_player);
        player.setErrorListener(this);
        player.updateNavigation(videoPathPrefix + videoHeight + ".mp4", true, true, true, false, getSubtitleUri());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and drops it, so onStop's null check skips it after this point.
        player.release();
        player = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null)
            player.pause(false);
    }
}
