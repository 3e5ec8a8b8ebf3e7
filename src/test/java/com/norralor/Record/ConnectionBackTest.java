/*
 * Checks what the interview details screen does when the device's network drops and comes back,
 * using DetailsFlow to switch connectivity and probe the interview backend. Setup registers every
 * served video as playable with Robolectric's media player. It also clears InternetChecker's
 * static instance, so each test's connectivity checker is built against that test's own
 * application. One candidate has two intro videos and expects both the player and the playlist to
 * be replaced. The other has none and expects nothing on the screen to change.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.norralor.Record.views.PlaylistView;
import com.norralor.Record.views.player.Player;
import com.talvovan.check.InternetChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import stubs.interview.InterviewBackend;

/** Issue 6, job 5: the connection coming back while the details screen shows, against the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBackTest {

    private InterviewBackend backend;

    @Before
    public void startBackend() {
        backend = InterviewFlow.backend();
        DetailsFlow.playableVideos(backend);
        // Each test's app is a new process: the checker registers with it afresh.
        ReflectionHelpers.setStaticField(InternetChecker.class, "instance", null);
    }

    @Test
    public void connectionBackRebuildsTheIntroVideosLeavingNoOldPlayer() throws Exception {
        InterviewDetailsActivity details = RecordingFlow.openDetails("IVYNGX15", "Willow#8");
        ViewGroup videos = details.findViewById(R.id.intro_video_placeholder);
        ViewGroup playlists = details.findViewById(R.id.intro_playlist_placeholder);
        // The first children are kept so that, once the network is back, assertNotSame can show
        // the views were rebuilt rather than reused.
        Player before = (Player) videos.getChildAt(0);
        PlaylistView playlistBefore = (PlaylistView) playlists.getChildAt(0);

        DetailsFlow.dropAndRestoreNetwork(backend);

        assertEquals(1, videos.getChildCount());
        assertNotSame(before, videos.getChildAt(0));
        // A null mediaPlayer field on the old Player shows it let go of its media player when it
        // was replaced.
        assertNull(before.mediaPlayer);
        assertEquals(1, playlists.getChildCount());
        assertNotSame(playlistBefore, playlists.getChildAt(0));
        assertEquals(2, ((PlaylistView) playlists.getChildAt(0)).getChildCount());
        String first = backend.baseUrl() + "/media/intro-welcome.mp4";
        // The old and the new player both loaded the first video, so it appears twice among the
        // loaded sources, yet only one player for it is still unreleased.
        assertEquals(Collections.nCopies(2, DataSource.toDataSource(first)), DetailsFlow.loaded());
        assertEquals(Collections.singletonList(DataSource.toDataSource(first)), DetailsFlow.unreleased());
    }

    @Test
    public void connectionBackWithoutIntroVideoLeavesTheScreenAsItWas() throws Exception {
        InterviewDetailsActivity details = RecordingFlow.openDetails("KIMLOW21", "tulip55");

        DetailsFlow.dropAndRestoreNetwork(backend);

        // Exactly one probe of /generate_204 shows the checker ran for the restored network, while
        // the screen keeps its empty placeholders and an enabled interview button.
        assertEquals(1, backend.received("GET", "/generate_204").size());
        assertFalse(details.isFinishing());
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.intro_video_placeholder)).getChildCount());
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.intro_playlist_placeholder)).getChildCount());
        assertTrue(DetailsFlow.loaded().isEmpty());
        assertTrue(details.findViewById(R.id.button_interview).isEnabled());
    }
}
