package com.norralor.Record;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norralor.Record.views.QuestionUploadView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The end of an interview against the interview stand-in: the recorded answers where the app keeps
 * them, the details screen's main button, the upload screen's rows and the review player's media.
 */
public final class UploadFlow {

    private UploadFlow() {
    }

    /**
     * Writes a small MP4 per question where the app keeps its answers (getDir("video"), named
     * "interview_user_question.mp4" as Question.assignOrder names them) and registers each with
     * ShadowMediaPlayer: the n-th answer lasts n seconds. Returns the files.
     */
    public static List<File> recordedAnswers(String interviewId, String userId, String... questionIds) throws IOException {
        DetailsFlow.players.clear();
        File dir = RuntimeEnvironment.getApplication().getDir("video", Context.MODE_PRIVATE);
        List<File> files = new ArrayList<>();
        for (int i = 0; i < questionIds.length; i++) {
            File file = new File(dir, interviewId + "_" + userId + "_" + questionIds[i] + ".mp4");
            Files.write(file.toPath(), RecordingFlow.mp4(file.getName()));
            playable(file.getPath(), (i + 1) * 1000);
            files.add(file);
        }
        return files;
    }

    /** Registers a path or URL with ShadowMediaPlayer (ready at once) and records every player made. */
    public static void playable(String source, int durationMs) {
        DetailsFlow.playable(source, durationMs, null);
    }

    /** The sources of the players now playing. */
    public static List<DataSource> playing() {
        List<DataSource> out = new ArrayList<>();
        for (MediaPlayer p : DetailsFlow.players) {
            ShadowMediaPlayer shadow = shadowOf(p);
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED) out.add(shadow.getDataSource());
        }
        return out;
    }

    /** Presses the details screen's main button (Upload, Review, …) and returns the screen it opens. */
    public static Activity pressMain(InterviewDetailsActivity details) throws Exception {
        details.findViewById(R.id.button_interview).performClick();
        return AppHost.next(details);
    }

    /** The upload rows shown now, in order. */
    public static List<QuestionUploadView> rows(Activity upload) {
        ViewGroup container = upload.findViewById(R.id.container);
        List<QuestionUploadView> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QuestionUploadView) out.add((QuestionUploadView) container.getChildAt(i));
        }
        return out;
    }

    /** A row shows the solid tick and a full bar. */
    public static boolean ticked(QuestionUploadView row) {
        ImageView tick = row.findViewById(R.id.question_upload_image);
        ProgressBar bar = row.findViewById(R.id.question_upload_bar);
        return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.tick && bar.getProgress() == 100;
    }

    /** Waits until the upload screen shows what follows the uploads (interview or practice options). */
    public static boolean awaitOptions(Activity upload) throws InterruptedException {
        return InterviewFlow.await(() -> upload.findViewById(R.id.message) != null || upload.findViewById(R.id.button_again) != null);
    }

    /** The shown view with this text (a button, a label) in the screen, or null. */
    public static TextView shownText(Activity screen, String text) {
        for (TextView view : find(screen.getWindow().getDecorView(), TextView.class)) {
            if (view.isShown() && view.getText().toString().equals(text)) return view;
        }
        return null;
    }

    /** Every view of a type under root, in layout order. */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) out.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }

    /** The root views of the windows now shown: screens, popups and overlays, oldest first. */
    public static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** A quick horizontal finger fling across the view, leftwards or rightwards. */
    public static void swipe(View view, boolean leftwards) {
        float from = leftwards ? view.getWidth() - 20 : 20;
        float to = leftwards ? 20 : view.getWidth() - 20;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, to, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger put down on the middle of the view. */
    public static void press(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
