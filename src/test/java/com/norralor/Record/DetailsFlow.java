package com.norralor.Record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.interview.InterviewBackend;

/**
 * Around the interview details screen, against the interview stand-in (stubs/interview/InterviewBackend):
 * the videos its players play (on Robolectric's media player), and the device's network going and
 * coming back.
 */
public final class DetailsFlow {

    /** The connectivity checker's probe URL (com.talvovan.check). */
    private static final String CHECK_URL_PROPERTY = "talvovan.check.url";

    // the media players the app made (UploadFlow reads them too)
    static final List<MediaPlayer> players = new ArrayList<>();
    // the app (the test) the players belong to
    private static Application playersApp;

    private DetailsFlow() {
    }

    /**
     * Registers each video the stand-in serves (stubs/server/interview-media, at its /media/ URLs)
     * with Robolectric's media player, and starts following the players the app makes. Call before
     * the screen that plays them.
     */
    public static void playableVideos(InterviewBackend backend) {
        for (String name : new File("stubs/server/interview-media").list()) {
            if (name.endsWith(".mp4")) {
                playable(backend.baseUrl() + "/media/" + name, null);
            }
        }
    }

    /**
     * Registers one video: ready at once and 10 s long; with an error (MediaPlayer's what, extra)
     * as soon as it plays (1 ms in), as a missing or broken file gives. Follows the players the app
     * makes.
     */
    public static void playable(String url, int[] error) {
        playable(url, 10000, error);
    }

    /** Registers one video of the given length, with an error as above or none (null). */
    public static void playable(String url, int durationMs, int[] error) {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        if (error != null) {
            info.scheduleErrorAtOffset(1, error[0], error[1]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
        if (playersApp != RuntimeEnvironment.getApplication()) {
            playersApp = RuntimeEnvironment.getApplication();
            players.clear();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        }
    }

    /** The sources the app's media players were given, oldest first. */
    public static List<DataSource> loaded() {
        List<DataSource> out = new ArrayList<>();
        for (MediaPlayer p : players) {
            out.add(shadowOf(p).getDataSource());
        }
        return out;
    }

    /** The sources of the media players the app has not released, oldest first. */
    public static List<DataSource> unreleased() {
        List<DataSource> out = new ArrayList<>();
        for (MediaPlayer p : players) {
            if (shadowOf(p).getState() != ShadowMediaPlayer.State.END) {
                out.add(shadowOf(p).getDataSource());
            }
        }
        return out;
    }

    /** The media player the app made last, or null. */
    public static MediaPlayer lastPlayer() {
        return players.isEmpty() ? null : players.get(players.size() - 1);
    }

    /**
     * The device loses its network, then gets it back, each change broadcast as the system does;
     * the connectivity checker probes the stand-in's /generate_204. Waits until the probe was
     * answered, then lets the answer reach the screen.
     */
    public static void dropAndRestoreNetwork(InterviewBackend backend) throws InterruptedException {
        System.setProperty(CHECK_URL_PROPERTY, backend.baseUrl() + "/generate_204");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        int probes = backend.received("GET", "/generate_204").size();

        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        InterviewFlow.await(() -> true);
        shadowOf(manager).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        InterviewFlow.await(() -> backend.received("GET", "/generate_204").size() > probes);
        AppHost.waitFor(() -> false, 500);
    }
}
