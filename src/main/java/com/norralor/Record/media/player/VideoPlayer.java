package com.norralor.Record.media.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.text.Html;
import android.view.Surface;
import android.view.TextureView;

import com.google.android.exoplayer2.text.Cue;
import com.norralor.Record.util.AppLogger;
import com.norralor.Record.util.DataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays a local file or a remote stream with the framework MediaPlayer on this view's surface, with
 * optional SubRip subtitles. Everything is reported to the DataCallback on the main thread:
 * 0 {width, height} the size the video is shown at inside this view, -1 {errorType} an error
 * (-10 stream, -11 codec, -12 time out, -13 container), 1 the source is ready and started if it
 * should play, 2 and 3 buffering starts and ends, 4 reset (the end was reached or another source
 * is loaded), 5 {cuesList} the subtitle cues to show now.
 */
public class VideoPlayer extends MediaPlayerView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnTimedTextListener {

    /**
     * One loaded source with what is known about it.
     */
    private static class Media {
        MediaPlayer player;
        String path;
        Uri srtSubtitles;
        boolean allowCaching;
        boolean prepared;
        int videoWidth;
        int videoHeight;
        int bufferPercentage;
        float volume;
    }

    /**
     * Sources that may be cached are kept here under the player key while the activity is being
     * recreated, and the new view with the same key takes them over with their position.
     */
    private static final HashMap<String, Media> cachedMedia = new HashMap<String, Media>();

    private DataCallback callback;
    private Media media;
    private Surface surface;
    /**
     * True while the source should be playing: set by setAutoplay and play, cleared by pause and
     * at the end of the video.
     */
    private boolean autoplay = false;
    private float volume = 1.0f;

    public VideoPlayer(Context context, DataCallback callback, String key) {
        super(context, key);
        this.callback = callback;
        setSurfaceTextureListener(this);
        media = cachedMedia.remove(key);
        if (media != null) {
            setListeners(media.player, this);
            volume = media.volume;
        }
    }

    private void setListeners(MediaPlayer player, VideoPlayer listener) {
        player.setOnPreparedListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnTimedTextListener(listener);
    }

    /**
     * True while the activity is only being rebuilt, for example after a rotation.
     */
    private boolean isRecreating() {
        return getContext() instanceof Activity && ((Activity) getContext()).isChangingConfigurations();
    }

    private void report(int code, String name, Object value) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        if (name != null) {
            data.put(name, value);
        }
        callback.onResult(code, data);
    }

    /**
     * Maps MediaPlayer's error codes onto the player's: 0 when the code is none of them.
     */
    private static int toErrorType(int code) {
        switch (code) {
            case MediaPlayer.MEDIA_ERROR_IO:
                return -10;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return -11;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return -12;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return -13;
            default:
                return 0;
        }
    }

    @Override
    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    /**
     * Loads a file path or a URI and prepares it in the background. When caching is allowed and
     * the same path is already loaded, it is kept as it is instead.
     */
    @Override
    public void load(String path, boolean allowCaching, Uri srtSubtitles) {
        if (media != null && allowCaching && media.allowCaching && path.equals(media.path)) {
            if (media.prepared) {
                onReady();
            }
            return;
        }
        releaseMedia();
        report(4, null, null);
        media = new Media();
        media.path = path;
        media.srtSubtitles = srtSubtitles;
        media.allowCaching = allowCaching;
        media.player = new MediaPlayer();
        setListeners(media.player, this);
        try {
            Uri uri = Uri.parse(path);
            if (uri.getScheme() == null) {
                media.player.setDataSource(path);
            } else {
                media.player.setDataSource(getContext(), uri);
            }
            media.player.setVolume(volume, volume);
            if (surface != null) {
                media.player.setSurface(surface);
            }
            media.player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            AppLogger.log("debug", "player: can't open " + path, e);
            report(-1, "errorType", -10);
        }
    }

    private void releaseMedia() {
        if (media != null) {
            media.player.release();
            media = null;
        }
    }

    /**
     * Starts the prepared source if it should play, then reports it ready.
     */
    private void onReady() {
        reportVideoSize();
        if (autoplay && !media.player.isPlaying()) {
            media.player.start();
        }
        report(1, null, null);
    }

    /**
     * A SubRip track is added to the prepared source and selected. An asset has no file path, so it
     * is copied to the cache first.
     */
    private void addSubtitles(Uri srtSubtitles) {
        try {
            String assetPrefix = "/android_asset/";
            if ("file".equals(srtSubtitles.getScheme()) && srtSubtitles.getPath().startsWith(assetPrefix)) {
                File file = new File(getContext().getCacheDir(), srtSubtitles.getLastPathSegment());
                InputStream in = getContext().getAssets().open(srtSubtitles.getPath().substring(assetPrefix.length()));
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                out.close();
                in.close();
                media.player.addTimedTextSource(file.getPath(), MediaFormat.MIMETYPE_TEXT_SUBRIP);
            } else {
                media.player.addTimedTextSource(getContext(), srtSubtitles, MediaFormat.MIMETYPE_TEXT_SUBRIP);
            }
            // The added track comes after the source's own tracks.
            MediaPlayer.TrackInfo[] tracks = media.player.getTrackInfo();
            for (int i = tracks.length - 1; i >= 0; i--) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    media.player.selectTrack(i);
                    break;
                }
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            AppLogger.log("debug", "player: can't add subtitles " + srtSubtitles, e);
        }
    }

    /**
     * Fits the video into this view with its aspect ratio kept and reports the size it is shown
     * at. Nothing happens until both the video size and the view size are known.
     */
    private void reportVideoSize() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (media == null || media.videoWidth == 0 || media.videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.min((float) viewWidth / media.videoWidth, (float) viewHeight / media.videoHeight);
        int width = Math.round(media.videoWidth * scale);
        int height = Math.round(media.videoHeight * scale);
        // The surface fills the view, so it is scaled around the centre down to the shown size.
        Matrix matrix = new Matrix();
        matrix.setScale((float) width / viewWidth, (float) height / viewHeight, viewWidth / 2.0f, viewHeight / 2.0f);
        setTransform(matrix);
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("width", width);
        data.put("height", height);
        callback.onResult(0, data);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        reportVideoSize();
    }

    @Override
    public boolean isPrepared() {
        return media != null && media.prepared;
    }

    @Override
    public boolean isPlaying() {
        return isPrepared() && media.player.isPlaying();
    }

    /**
     * True when the source is ready and should be playing, so a new overlay can show it as
     * started.
     */
    @Override
    public boolean shouldStart() {
        return isPrepared() && autoplay;
    }

    /**
     * Starts at once when prepared; otherwise the source starts as soon as it is.
     */
    @Override
    public void play() {
        autoplay = true;
        if (isPrepared()) {
            onReady();
        }
    }

    @Override
    public void pause() {
        pause(true);
    }

    /**
     * Pauses playback and drops a pending autoplay, so nothing starts until play. byUser only tells
     * the log whether the user asked for it.
     */
    @Override
    public void pause(boolean byUser) {
        autoplay = false;
        if (isPlaying()) {
            media.player.pause();
            AppLogger.log("debug", "playback paused" + (byUser ? " by user" : ""));
        }
    }

    @Override
    public void seekTo(int ms) {
        if (isPrepared()) {
            media.player.seekTo(ms);
        }
    }

    @Override
    public int getDuration() {
        return isPrepared() ? media.player.getDuration() : 0;
    }

    @Override
    public int getTimePlayed() {
        return isPrepared() ? media.player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return media != null ? media.bufferPercentage : 0;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        if (media != null) {
            media.player.setVolume(volume, volume);
        }
    }

    /**
     * Frees the source, unless the activity is only being recreated: then a source that may be
     * cached is kept for the next view with this key, and the fullscreen flag stays too.
     */
    @Override
    public void release() {
        boolean recreating = isRecreating();
        if (media != null && media.allowCaching && recreating) {
            setListeners(media.player, null);
            media.player.setSurface(null);
            media.volume = volume;
            cachedMedia.put(key, media);
            media = null;
        }
        releaseMedia();
        if (!recreating) {
            setIsFullscreen(false);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        media.prepared = true;
        // Only streams report buffering; anything else is all there.
        if (!media.path.startsWith("http")) {
            media.bufferPercentage = 100;
        }
        if (media.srtSubtitles != null) {
            addSubtitles(media.srtSubtitles);
        }
        onReady();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        media.videoWidth = width;
        media.videoHeight = height;
        reportVideoSize();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        autoplay = false;
        report(4, null, null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AppLogger.log("debug", "player: error " + what + ", " + extra);
        media.prepared = false;
        int errorType = toErrorType(extra);
        if (errorType == 0) {
            errorType = toErrorType(what);
        }
        report(-1, "errorType", errorType != 0 ? errorType : what);
        // Handled here, so no completion follows.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            report(2, null, null);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            report(3, null, null);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        media.bufferPercentage = percent;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Ends the buffering a seek shows.
        report(3, null, null);
    }

    /**
     * An empty text ends the cue on screen, so it gives an empty list.
     */
    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        ArrayList<Cue> cues = new ArrayList<Cue>();
        if (text != null && text.getText() != null) {
            // SubRip lines may carry simple HTML tags such as <i>.
            cues.add(new Cue.Builder().setText(Html.fromHtml(text.getText().replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY)).build());
        }
        report(5, "cuesList", cues);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (media != null) {
            media.player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (media != null) {
            media.player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
