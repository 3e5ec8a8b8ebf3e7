/*
 * Checks the intro screen that follows registration: which video the player loads, that the French
 * subtitles are copied out of the assets, and that a control in the layout continues to the
 * details screen. A second test makes both the 1280 and the 480 version fail and checks the app
 * falls back only once. Before each test the backend is started and the intro path prefix read
 * from resources; each source is that prefix plus 1280.mp4 or 480.mp4. Because the app changes the
 * JVM's default locale, the locale captured when the test instance is built is put back after each
 * test.
 */
package com.norralor.Record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

/** Issue 6, job 2: the intro video after registration, against the interview stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntroVideoTest {

    /**
     * Captured when the test instance is built, before any test body can change the default.
     */
    private final Locale language = Locale.getDefault();
    // the intro's address without its height and ".mp4" (R.string.intro_video_path)
    private String intro;

    @Before
    public void startBackend() {
        InterviewFlow.backend();
        intro = RuntimeEnvironment.getApplication().getString(R.string.intro_video_path);
    }

    /** The app sets the process's default locale to its language; the next test's device has its own. */
    @After
    public void restoreLanguage() {
        Locale.setDefault(language);
    }

    @Test
    public void afterRegistrationTheIntroPlaysWithSubtitlesAndContinueOpensTheDetails() throws Exception {
        // With null here, against the error codes the next test passes, the 1280 version is left
        // to play.
        DetailsFlow.playable(intro + "1280.mp4", null);
        // Choosing French on the launched screen is what makes the intro pick the French subtitle
        // file below.
        CodeCheckActivity code = (CodeCheckActivity) InterviewFlow.chooseLanguage(AppHost.launch(), "fr");
        InterviewFlow.enterCode(code, "BOBMAR08");
        IntroActivity screen = (IntroActivity) InterviewFlow.register((AuthActivity) AppHost.next(code), "Harbour#9");

        assertTrue(InterviewFlow.await(() -> DetailsFlow.lastPlayer() != null && DetailsFlow.lastPlayer().isPlaying()));
        // Exactly one source loaded, the 1280 one, so no fallback took place.
        assertEquals(Collections.singletonList(DataSource.toDataSource(intro + "1280.mp4")), DetailsFlow.loaded());
        // The French subtitles were handed to the player: copied from the app's assets to a file.
        File subtitles = new File(screen.getCacheDir(), "candidatedemo_fr.srt");
        // The asset is compared byte for byte with the copy in the cache directory.
        try (InputStream asset = screen.getAssets().open("subtitles/candidatedemo_fr.srt")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(subtitles.toPath()));
        }

        // The content view's first child is the screen's layout, and its child at index 1 is
        // pressed as the continue control, so a change in child order breaks this.
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        layout.getChildAt(1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(InterviewDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPlaybackErrorOfThe1280VersionFallsBackTo480Once() throws Exception {
        // Both versions get the same error codes, so the 480 fallback fails as well.
        int[] missing = {MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO};
        DetailsFlow.playable(intro + "1280.mp4", missing);
        DetailsFlow.playable(intro + "480.mp4", missing);
        // Logs in directly, without choosing a language first.
        IntroActivity screen = (IntroActivity) InterviewFlow.register(InterviewFlow.openLogin("BOBMAR08"), "Harbour#9");

        // The player's clock runs with the looper's: the error comes once a version plays.
        assertTrue(RecordingFlow.waitFor(() -> DetailsFlow.loaded().size() == 2
                && shadowOf(DetailsFlow.lastPlayer()).getState() == ShadowMediaPlayer.State.ERROR, InterviewFlow.WAIT_MS));
        // Waiting on a condition that never holds just runs the looper for 1000 ms, so a third
        // load, if any, would show in the list below.
        RecordingFlow.waitFor(() -> false, 1000);
        assertEquals(Arrays.asList(DataSource.toDataSource(intro + "1280.mp4"), DataSource.toDataSource(intro + "480.mp4")),
                DetailsFlow.loaded());
        // Only the 480 player is left unreleased, so the failed 1280 player was released before
        // the fallback.
        assertEquals(Collections.singletonList(DataSource.toDataSource(intro + "480.mp4")), DetailsFlow.unreleased());
    }
}
