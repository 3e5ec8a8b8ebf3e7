/*
 * Exercises the review player that opens after answers are uploaded, and the review of a completed
 * interview from its details screen. reviewAfterUpload writes three recorded answers lasting 1, 2
 * and 3 seconds, registers a media clip and reaches the player through the upload screen.
 * assertPlays uses the answers list stored by whichever setup ran, so answers must be written
 * before it is called. The record-log tests set debug mode, open the chart in a popup or the clip
 * in a fullscreen player, and check the question panel and the closing behaviour. laidOutMatrix
 * lets pending layout run before the image matrix is read.
 */
package com.norralor.Record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.norralor.Record.views.FullscreenMediaView;
import com.norralor.Record.views.RecordLogView;
import com.norralor.Record.views.TimedQuestionPanel;
import com.norralor.Record.views.ZoomImageView;
import com.norralor.Record.views.player.Player;
import com.norralor.Record.views.player.QuestionPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import stubs.interview.InterviewBackend;

/** Issue 8, jobs 3 and 4: the review player, and the completed interview on the details screen. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    private InterviewBackend backend;
    /**
     * The recorded answer files in question order, written by reviewAfterUpload or the tablet test
     * and read by assertPlays.
     */
    private List<File> answers;

    @Before
    public void startBackend() {
        backend = InterviewFlow.backend();
    }

    /**
     * Gina uploads her last two answers, then opens Review on the upload screen. With recordLog the
     * app runs in its debug mode, the one in which the review shows each answer's record log.
     */
    private PlayerActivity reviewAfterUpload(boolean recordLog) throws Exception {
        // Answer n (0-based) is registered to last n + 1 seconds, so assertPlays can tell the
        // answers apart by their shown length.
        answers = UploadFlow.recordedAnswers("101", "13", "q1", "q2", "q3");
        // Registers the clip that the third question's record log streams, lasting 7 seconds, so
        // the player can prepare it without a real network stream.
        UploadFlow.playable(backend.baseUrl() + "/media/clip-warehouse.mp4", 7000);
        UploadActivity upload = (UploadActivity) UploadFlow.pressMain(RecordingFlow.openDetails("GINARO13", "Silver#64"));
        assertTrue(UploadFlow.awaitOptions(upload));
        // Set after the options appear and before Review is pressed, so the player screen that
        // opens reads the chosen mode.
        upload.appState.debugMode = recordLog;
        upload.findViewById(R.id.review_btn).performClick();
        return (PlayerActivity) AppHost.next(upload);
    }

    /** Waits until the player plays answer n (0-based) alone and shows its length (n + 1 s). */
    private void assertPlays(int n, Player player) throws Exception {
        // A one-element list, so the check passes only when this answer alone is playing and every
        // other player is stopped.
        List<DataSource> expected = Collections.singletonList(DataSource.toDataSource(answers.get(n).getPath()));
        TextView total = player.findViewById(R.id.player_timer_total);
        // The expected "00:0" + (n + 1) format only holds for n from 0 to 8; for example n = 2
        // expects "00:03".
        assertTrue("answer " + (n + 1) + " not playing",
                InterviewFlow.await(() -> UploadFlow.playing().equals(expected) && total.getText().toString().equals("00:0" + (n + 1))));
    }

    @Test
    public void reviewPlaysEachAnswerAndMovesBetweenThem() throws Exception {
        PlayerActivity review = reviewAfterUpload(false);
        Player player = review.findViewById(R.id.player);
        TabHost tabs = review.findViewById(R.id.questions_host);
        assertEquals(3, tabs.getTabWidget().getTabCount());
        assertPlays(0, player);
        // The first answer has nothing before it, so Previous starts disabled; Next on the last
        // answer is checked the same way further down.
        assertFalse(player.prevButton.isEnabled());

        player.nextButton.performClick();
        assertPlays(1, player);
        // Moving with Next also moves the tab selection, which keeps the tabs and the player on
        // the same answer.
        assertEquals(1, tabs.getCurrentTab());
        // A rightwards fling goes back one answer, and a leftwards fling goes forward one.
        UploadFlow.swipe(player, false);
        assertPlays(0, player);
        UploadFlow.swipe(player, true);
        assertPlays(1, player);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertPlays(2, player);
        assertFalse(player.nextButton.isEnabled());
        player.prevButton.performClick();
        assertPlays(1, player);

        // fullscreen, with the question panel
        View decor = review.getWindow().getDecorView();
        player.findViewById(R.id.player_btn_fullscreen).performClick();
        assertTrue(player.getIsFullscreen());
        // In fullscreen the player sits in a window other than the activity's, so its root view is
        // no longer the activity's decor view.
        assertNotSame(decor, player.getRootView());
        player.findViewById(R.id.question_text_button_fullscreen).performClick();
        // The answer shown is index 1, so the panel numbers it as question 2 of 3.
        assertEquals("Question 2 of 3", ((TextView) player.findViewById(R.id.question_number)).getText().toString());
        assertEquals("What does this chart tell you about last year's sales?",
                ((TextView) player.findViewById(R.id.question_essence)).getText().toString().trim());
        player.findViewById(R.id.player_btn_fullscreen).performClick();
        assertFalse(player.getIsFullscreen());
        // Leaving fullscreen puts the player back under the activity's own window.
        assertSame(decor, player.getRootView());

        review.onBackPressed();
        assertTrue(review.isFinishing());
    }

    @Test
    public void mediaAssetsOpenFromTheRecordLog() throws Exception {
        PlayerActivity review = reviewAfterUpload(true);
        TabHost tabs = review.findViewById(R.id.questions_host);

        // the chart of question 2, fullscreen in a zoomable view with the question over it
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Pressing the record log of question 2 opens its chart asset in a popup window.
        UploadFlow.press(UploadFlow.find(tabs.getCurrentView(), RecordLogView.class).get(0));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        FullscreenMediaView image = (FullscreenMediaView) popup.getContentView();
        Bitmap chart = ((BitmapDrawable) image.zoomImageView.getDrawable()).getBitmap();
        // The chart bitmap is 32 by 24 pixels, so the assertions show that the decoded asset is
        // the one shown.
        assertEquals(32, chart.getWidth());
        assertEquals(24, chart.getHeight());
        TimedQuestionPanel panel = UploadFlow.find(image, TimedQuestionPanel.class).get(0);
        assertEquals("What does this chart tell you about last year's sales?", panel.getQuestionText().getText().toString().trim());
        panel.closeButton.performClick();
        assertFalse(popup.isShowing());

        // the clip of question 3, streamed from the stand-in in the question player
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        // The test waits until answer 3 is playing, so the single-source check below shows that
        // the clip replaced the answer's playback.
        assertPlays(2, review.findViewById(R.id.player));
        UploadFlow.press(UploadFlow.find(tabs.getCurrentView(), RecordLogView.class).get(0));
        DataSource clip = DataSource.toDataSource(backend.baseUrl() + "/media/clip-warehouse.mp4");
        assertTrue(InterviewFlow.await(() -> UploadFlow.playing().equals(Collections.singletonList(clip))));
        // The clip player is the newest window, so it is taken from the end of the window list.
        QuestionPlayerView clipPlayer = (QuestionPlayerView) UploadFlow.windows().get(UploadFlow.windows().size() - 1);
        assertTrue(clipPlayer.getIsFullscreen());
        panel = UploadFlow.find(clipPlayer, TimedQuestionPanel.class).get(0);
        assertEquals("Watch the clip. What would you change?", panel.getQuestionText().getText().toString().trim());
        panel.closeButton.performClick();
        assertFalse(clipPlayer.getIsFullscreen());
        // Closing the panel both leaves fullscreen and removes the clip player's window.
        assertFalse(UploadFlow.windows().contains(clipPlayer));
    }

    /** The image's matrix after the pending layout passes ran. */
    private static float[] laidOutMatrix(ZoomImageView image) {
        // Advances the main looper by 100 ms so that posted layout and fitting run before the
        // matrix is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The nine values are the 3x3 matrix in row order, indexed by Matrix constants such as
        // MSCALE_X.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void aResetChartIsFittedToItsViewAgain() throws Exception {
        PlayerActivity review = reviewAfterUpload(true);
        TabHost tabs = review.findViewById(R.id.questions_host);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        UploadFlow.press(UploadFlow.find(tabs.getCurrentView(), RecordLogView.class).get(0));
        ZoomImageView chart = ((FullscreenMediaView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).zoomImageView;
        float[] fitted = laidOutMatrix(chart);
        // The 32 by 24 chart is smaller than its view, so fitting it scales it up by more than 1.
        assertTrue(fitted[Matrix.MSCALE_X] > 1f);

        chart.reset();
        // After reset the matrix must match the first fit to within 0.001 on each of the nine
        // values.
        assertArrayEquals(fitted, laidOutMatrix(chart), 0.001f);
    }

    /** Hugo uploaded all three answers; on a tablet the review lists them beside the player. */
    @Test
    @Config(qualifiers = "sw600dp")
    public void completedInterviewShowsItsStateAndReviewsTheUploadedAnswers() throws Exception {
        answers = UploadFlow.recordedAnswers("101", "14", "q1", "q2", "q3");
        InterviewDetailsActivity details = RecordingFlow.openDetails("HUGOTA14", "Marble#90");
        assertTrue(UploadFlow.shownText(details, details.getString(R.string.interview_state_complete)) != null);
        assertTrue(UploadFlow.shownText(details, details.getString(R.string.interview_complete_date)) != null);
        assertTrue(UploadFlow.shownText(details, "March 14, 2025 11:20") != null);
        // On a completed interview the practice button is absent from the layout, not just hidden.
        assertNull(details.findViewById(R.id.button_practice));
        assertEquals(details.getString(R.string.btn_review),
                ((TextView) details.findViewById(R.id.button_interview)).getText().toString());

        // On a completed interview the main button opens the review directly, without going
        // through an upload screen.
        PlayerActivity review = (PlayerActivity) UploadFlow.pressMain(details);
        Player player = review.findViewById(R.id.player);
        ListView playlist = review.findViewById(R.id.playlist);
        assertEquals(3, playlist.getCount());
        assertPlays(0, player);
        // On the tablet layout, the playlist's checked row follows the answer being played,
        // whether it is chosen by the player or by a playlist click.
        assertEquals(0, playlist.getCheckedItemPosition());
        shadowOf(playlist).performItemClick(2);
        assertPlays(2, player);
        assertEquals(2, playlist.getCheckedItemPosition());

        review.onBackPressed();
        assertTrue(review.isFinishing());
    }
}
