/*
 * Tests the interview details screen reached after code entry and login. It covers the content in
 * the chosen app language, the intro video player and playlist, the interrupted-interview notice,
 * the help menu, Back logging out, and the session timeout. Setup starts the interview backend and
 * registers every served video through DetailsFlow, so players can be followed with loaded and
 * unreleased. Choosing a language changes the process's default locale, so the locale is captured
 * when the test instance is built and restored after each test.
 */
package com.norralor.Record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralor.Record.views.InterviewDetailView;
import com.norralor.Record.views.PlaylistView;
import com.norralor.Record.views.player.Player;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import stubs.interview.InterviewBackend;

/** Issue 6, jobs 1, 4 and 6: the interview details screen, its help menu and the session timeout. */
@RunWith(RobolectricTestRunner.class)
public class InterviewDetailsTest {

    /**
     * Read when the test instance is created, which is before any test can change the default
     * locale.
     */
    private final Locale language = Locale.getDefault();
    private InterviewBackend backend;

    @Before
    public void startBackend() {
        backend = InterviewFlow.backend();
        DetailsFlow.playableVideos(backend);
    }

    /**
     * Reads the value text of one details row.
     */
    private static String text(InterviewDetailView row) {
        return row.valueView.getText().toString();
    }

    /** The app sets the process's default locale to its language; the next test's device has its own. */
    @After
    public void restoreLanguage() {
        Locale.setDefault(language);
    }

    @Test
    public void detailsShowTheInterviewInTheAppLanguageAndBackLogsOut() throws Exception {
        // Choosing French restarts the code screen in that language before the code is entered, so
        // later requests and labels use it.
        CodeCheckActivity code = (CodeCheckActivity) InterviewFlow.chooseLanguage(AppHost.launch(), "fr");
        InterviewFlow.enterCode(code, "DORAKI10");
        AuthActivity auth = (AuthActivity) AppHost.next(code);
        // Waiting for the logo bitmap lets the login screen's logo fetch finish before the
        // password is sent.
        assertTrue(InterviewFlow.await(() -> auth.appState.logoBitmap != null));
        InterviewFlow.submitPassword(auth, "Lantern#5");
        InterviewDetailsActivity details = (InterviewDetailsActivity) AppHost.next(auth);
        assertTrue(InterviewFlow.await(() -> details.appState.userId != null));

        // The app passes its language to the interview request as the language query parameter.
        assertEquals("fr", backend.received("GET", "/interview").get(0).query.get("language"));
        assertEquals("Chef d'équipe d'entrepôt", ((TextView) details.findViewById(R.id.header_interview_title)).getText().toString());
        InterviewDetailView closing = details.findViewById(R.id.detail_closing_date);
        assertEquals("janvier 01, 2032 08:59", text(closing));
        assertTrue(closing.timeZoneView.isShown());
        // The time zone row shows the offset in brackets followed by the zone's name in French.
        assertEquals("(+09:00) heure normale du Japon", closing.timeZoneView.getText().toString());
        assertEquals("3", text(details.findViewById(R.id.detail_num_of_questions)));
        // Time to complete is shown as minutes and seconds followed by the minutes string
        // resource.
        assertEquals("0:27 " + details.getString(R.string.record_log_minutes), text(details.findViewById(R.id.detail_time_to_complete)));
        assertTrue(shadowOf((WebView) details.findViewById(R.id.interview_about_webview)).getLastLoadData().data.contains("Trois questions courtes"));
        assertTrue(shadowOf((WebView) details.findViewById(R.id.company_about_webview)).getLastLoadData().data.contains("ships fine foods"));
        ImageView logo = details.findViewById(R.id.company_logo);
        assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        assertEquals("Northwind Trading", text(details.findViewById(R.id.detail_company_name)));
        assertEquals("jobs@northwind.example", text(details.findViewById(R.id.detail_company_email)));
        assertEquals("https://northwind.example", text(details.findViewById(R.id.detail_company_web)));

        FrameLayout video = details.findViewById(R.id.intro_video_placeholder);
        assertTrue(video.getChildAt(0) instanceof Player);
        assertEquals(0, ((ViewGroup) details.findViewById(R.id.intro_playlist_placeholder)).getChildCount());
        // With a single intro video only a Player is shown and the playlist placeholder stays
        // empty. The only unreleased player holds the welcome video, and the last player created
        // is playing.
        assertEquals(Collections.singletonList(DataSource.toDataSource(backend.baseUrl() + "/media/intro-welcome.mp4")), DetailsFlow.unreleased());
        assertTrue(DetailsFlow.lastPlayer().isPlaying());

        // The progress overlay, the screen's last layer, has faded out over the details.
        ViewGroup root = details.findViewById(R.id.interview_details_root);
        // The root's last child is the progress overlay; its fade animation is taken before the
        // clock moves so that its end state can be checked.
        Animation fade = root.getChildAt(root.getChildCount() - 1).getAnimation();
        // Advancing 300 ms of main-looper time lets the fade finish, after which its
        // transformation at the current animation time has alpha 0, so the overlay is fully
        // transparent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(fade.hasEnded());
        Transformation now = new Transformation();
        fade.getTransformation(AnimationUtils.currentAnimationTimeMillis(), now);
        assertEquals(0f, now.getAlpha(), 0f);

        // Back starts login with FLAG_ACTIVITY_CLEAR_TOP, clears the session's userId and leads to
        // exactly one tech log for the candidate.
        details.onBackPressed();
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(details.appState.userId);
        assertTrue(InterviewFlow.await(() -> backend.candidate("dora.kim@example.com").techLogs().size() == 1));
    }

    @Test
    public void severalIntroVideosShowAPlaylistThatPicksTheVideo() throws Exception {
        // This candidate's interview has two intro videos, so a playlist with two entries is
        // shown. The player starts on the first video, with Previous disabled and Next enabled.
        InterviewDetailsActivity details = RecordingFlow.openDetails("IVYNGX15", "Willow#8");

        ViewGroup playlists = details.findViewById(R.id.intro_playlist_placeholder);
        PlaylistView playlist = (PlaylistView) playlists.getChildAt(0);
        assertEquals(2, playlist.getChildCount());
        Player player = (Player) ((ViewGroup) details.findViewById(R.id.intro_video_placeholder)).getChildAt(0);
        assertFalse(player.prevButton.isEnabled());
        assertTrue(player.nextButton.isEnabled());

        // Next moves the playlist to index 1 and releases the first player, so both videos have
        // been loaded but only the second is unreleased, and the two buttons swap states.
        player.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, playlist.getIndex());
        assertEquals(Arrays.asList(DataSource.toDataSource(backend.baseUrl() + "/media/intro-welcome.mp4"),
                DataSource.toDataSource(backend.baseUrl() + "/media/intro-team.mp4")), DetailsFlow.loaded());
        assertEquals(Collections.singletonList(DataSource.toDataSource(backend.baseUrl() + "/media/intro-team.mp4")), DetailsFlow.unreleased());
        assertTrue(player.prevButton.isEnabled());
        assertFalse(player.nextButton.isEnabled());
    }

    @Test
    public void interruptedNoticeIsShownOnceWhenTheCandidateComesBack() throws Exception {
        // Finn's interview was interrupted and cannot be continued
        InterviewDetailsActivity details = RecordingFlow.openDetails("FINNOD12", "Copper#31");
        ViewGroup notice = details.findViewById(R.id.interview_interrupted_status_placeholder);
        // The interrupted notice is added once when the screen opens.
        assertEquals(1, notice.getChildCount());

        RecordingFlow.leaveApp();
        RecordingFlow.returnTo(details);

        // Leaving and returning must not add a second notice view to the placeholder.
        assertEquals(1, notice.getChildCount());
    }

    @Test
    public void helpOpensThePageOfTheAppLanguage() throws Exception {
        CodeCheckActivity code = (CodeCheckActivity) InterviewFlow.chooseLanguage(AppHost.launch(), "fr");
        InterviewFlow.enterCode(code, "ANNLEE07");
        AuthActivity auth = (AuthActivity) AppHost.next(code);
        InterviewFlow.submitPassword(auth, "Harbour#42");
        InterviewDetailsActivity details = (InterviewDetailsActivity) AppHost.next(auth);
        // The details arrive first, so that no reply of this test reaches the next one.
        assertTrue(InterviewFlow.await(() -> details.appState.userId != null));

        shadowOf(details).clickMenuItem(R.id.option_help);

        Intent help = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The help URI ends with the app's language code, here fr.
        assertEquals(Uri.parse("https://support.example/hc/fr"), help.getData());
    }

    @Test
    public void pastTheServersTimeoutAButtonShowsTheTimeoutAndOkLogsOut() throws Exception {
        InterviewDetailsActivity details = RecordingFlow.openDetails("KIMLOW21", "tulip55");
        // The server's timeout for this interview is 20 minutes; moving startDate back 21 minutes
        // puts the screen past it without waiting.
        assertEquals("20", details.appState.sessionTimeoutMinutes);
        // The candidate opened the screen 21 minutes ago.
        ReflectionHelpers.setField(details, "startDate", new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(21)));

        details.findViewById(R.id.button_interview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog timeout = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(timeout.isShowing());
        assertEquals(details.getString(R.string.time_out_msg), shadowOf(timeout).getMessage().toString());
        // Pressing the interview button shows the timeout dialog instead of starting the
        // interview.
        assertNull(shadowOf(details).peekNextStartedActivity());

        timeout.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK logs out the same way Back does, starting login with FLAG_ACTIVITY_CLEAR_TOP and
        // leaving userId null.
        Intent login = shadowOf(details).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(details.appState.userId);
    }
}
