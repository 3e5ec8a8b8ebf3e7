package com.norralor.Record.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.TextureView;

import java.util.HashMap;

/**
 * A view that shows and controls one media source. The fullscreen flag is kept per player key, so
 * a new view with the same key, built after the activity is recreated, starts in the same mode.
 */
public abstract class MediaPlayerView extends TextureView {

    private static final HashMap<String, Boolean> fullscreenStates = new HashMap<String, Boolean>();

    protected final String key;

    public MediaPlayerView(Context context, String key) {
        super(context);
        this.key = key;
    }

    public boolean getIsFullscreen() {
        Boolean isFullscreen = fullscreenStates.get(key);
        return isFullscreen != null && isFullscreen;
    }

    public void setIsFullscreen(boolean isFullscreen) {
        fullscreenStates.put(key, isFullscreen);
    }

    public abstract void setAutoplay(boolean autoplay);

    public abstract void load(String path, boolean allowCaching, Uri srtSubtitles);

    public abstract boolean isPrepared();

    public abstract boolean isPlaying();

    public abstract boolean shouldStart();

    public abstract void play();

    public abstract void pause();

    public abstract void pause(boolean byUser);

    public abstract void seekTo(int ms);

    public abstract int getDuration();

    public abstract int getTimePlayed();

    public abstract int getBufferPercentage();

    public abstract float getVolume();

    public abstract void setVolume(float volume);

    public abstract void release();
}
