package com.norralor.Record;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioRecord;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norralor.Record.dialogs.CameraCheckFragment;
import com.norralor.Record.interview.CameraHelper;
import com.norralor.Record.interview.CameraRecorder;
import com.norralor.Record.interview.InterviewState;
import com.norralor.Record.interview.Question;
import com.norralor.Record.views.CameraPreview;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Recording against the interview stand-in (stubs/interview/InterviewBackend): the device's cameras,
 * recorder and microphone on Robolectric's shadows; the way from the details' buttons through the
 * preparation and the camera check to the recorder; answering questions; the candidate leaving the
 * app and coming back. Screens open one another as on a device: the one left is paused before the
 * next starts and stopped after it.
 *
 * The shadow recorder writes no file, so answering writes the MP4 where the app told the recorder to
 * write it. Test classes that open the camera add
 * {@code @Config(shadows = RecordingFlow.FrontCamera.class)}: its pictures are JPEGs (the snapshot
 * the app takes after the first interview answer is one) and its sensor keeps its orientation.
 */
public final class RecordingFlow {

    /** The front camera's index; camera 0 faces back, as on a phone. */
    public static final int FRONT = 1;

    /** How long one question may take: its animations, reading and answering time. */
    public static final long QUESTION_MS = 30000;

    private static final Set<Activity> started = new LinkedHashSet<>();
    private static final Set<Activity> resumed = new LinkedHashSet<>();
    private static Application tracked;

    private RecordingFlow() {
    }

    // ---- the device

    /**
     * A phone with a back camera (0) and a front one (FRONT), camcorder profiles for both, a granted
     * free microphone and free storage. Also follows which screens are started (for next and
     * leaveApp; openDetails does too). Call before the first screen.
     */
    public static void prepareDevice() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(FRONT, front);
        for (int id = 0; id <= FRONT; id++) {
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(
                    30, CamcorderProfile.QUALITY_LOW, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H263,
                    192000, 15, 176, 144, MediaRecorder.AudioEncoder.AMR_NB, 12200, 8000, 1));
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                    30, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    12000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 48000, 1));
        }
        FrontCamera.refused = false;
        Microphone.refused = false;
        Microphone.busy = false;
        track();
    }

    /** Follows which screens of this test's app are started and resumed (from the first call on). */
    private static void track() {
        Application app = RuntimeEnvironment.getApplication();
        if (app == tracked) {
            return;
        }
        tracked = app;
        started.clear();
        resumed.clear();
        app.registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity a, Bundle b) {}
                    public void onActivityStarted(Activity a) { started.add(a); }
                    public void onActivityResumed(Activity a) { resumed.add(a); }
                    public void onActivityPaused(Activity a) { resumed.remove(a); }
                    public void onActivityStopped(Activity a) { started.remove(a); }
                    public void onActivitySaveInstanceState(Activity a, Bundle b) {}
                    public void onActivityDestroyed(Activity a) { started.remove(a); resumed.remove(a); }
                });
    }

    /**
     * The cameras as a phone has them: a picture is a small JPEG; the display orientation leaves
     * the sensor's orientation as it is (ShadowCamera overwrites the CameraInfo with it); opening
     * fails when refused is set.
     */
    @Implements(Camera.class)
    public static class FrontCamera extends ShadowCamera {
        /** Opening a camera fails as it does when the candidate refused the camera permission. */
        public static boolean refused;

        @RealObject private Camera camera;
        private int displayOrientation;

        @Override
        @Implementation
        protected void setDisplayOrientation(int degrees) {
            displayOrientation = degrees;
        }

        @Override
        public int getDisplayOrientation() {
            return displayOrientation;
        }

        @Implementation
        protected static Camera open(int cameraId) {
            if (refused) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }

        @Override
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(jpeg(), camera);
        }
    }

    /** The microphone as AudioRecord meets it: refused (the record does not initialise) or busy (it does not start). */
    @Implements(AudioRecord.class)
    public static class Microphone {
        public static boolean refused, busy;

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int audioFormat, int bufferSize, int[] session, Parcel attributionSource,
                long nativeRecord, int maxSharedAudioHistoryMs, int halInputFlags) {
            return refused ? -1 : 0;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return busy ? -38 : 0;
        }
    }

    /** A device whose internal storage is full. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class FullStorage extends ShadowContextImpl {
        @RealObject private Context context;

        @Implementation
        protected File getFilesDir() {
            File dir = reflector(ContextImplReflector.class, context).getFilesDir();
            return new File(dir.getPath()) {
                @Override
                public long getFreeSpace() {
                    return 0;
                }
            };
        }

        @ForType(className = ShadowContextImpl.CLASS_NAME)
        interface ContextImplReflector {
            @Direct
            File getFilesDir();
        }
    }

    /** A 64x48 JPEG, what the front camera sees. */
    public static byte[] jpeg() {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, new Color(40 + x * 2, 90, 140 + y).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 file's bytes: its ftyp box, then a free box naming the answer. */
    public static byte[] mp4(String name) {
        byte[] text = ("answer " + name).getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + text.length);
        b.putInt(24).put(ascii("ftyp")).put(ascii("isom")).putInt(512).put(ascii("isomiso2"));
        b.putInt(8 + text.length).put(ascii("free")).put(text);
        return b.array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    // ---- waiting and touching

    /**
     * Runs the main looper, its clock following the real one (the app's timers run on real
     * threads, its animations on the looper's clock), until the condition holds; false if the time
     * runs out first.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            if (now > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** A finger's tap on the view: a disabled view takes the touch but no click. */
    public static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- screens, as a device runs them

    /** The screen `from` started, opened as on a device: `from` pauses, the next starts, `from` stops. */
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        pause(from);
        Activity next = AppHost.start(intent);
        stop(from);
        return next;
    }

    private static void perform(Activity activity, String method, ClassParameter<?>... args) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, method, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(Activity a) {
        if (resumed.contains(a)) perform(a, "performPause");
    }

    private static void stop(Activity a) {
        if (started.contains(a)) {
            perform(a, "performStop", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "stop"));
        }
    }

    /**
     * The candidate leaves the app: every started screen pauses and stops; then the app's own
     * background timer (1 s) runs out.
     */
    public static void leaveApp() throws Exception {
        for (Activity a : new ArrayList<>(resumed)) pause(a);
        for (Activity a : new ArrayList<>(started)) stop(a);
        waitFor(() -> false, 1500);
    }

    /** The candidate comes back to the app's top screen: it restarts and resumes. */
    public static void returnTo(Activity top) throws Exception {
        perform(top, "performRestart", ClassParameter.from(boolean.class, true));
        perform(top, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
    }

    /** Logs in (code, password) and waits until the details screen holds the interview the stand-in sent. */
    public static InterviewDetailsActivity openDetails(String code, String password) throws Exception {
        track();
        AuthActivity auth = InterviewFlow.openLogin(code);
        InterviewFlow.submitPassword(auth, password);
        InterviewDetailsActivity details = (InterviewDetailsActivity) next(auth);
        assertTrue("details not loaded", InterviewFlow.await(() -> details.appState.userId != null));
        return details;
    }

    /**
     * Presses a details button (R.id.button_practice, or R.id.button_interview: Get started,
     * Interview or Continue as the state has it) and returns the preparation screen it opens.
     */
    public static PreparationActivity openPreparation(InterviewDetailsActivity details, int button) throws Exception {
        details.findViewById(button).performClick();
        return (PreparationActivity) next(details);
    }

    /** Waits until the preparation's Continue is enabled, presses it and returns the camera check it shows. */
    public static CameraCheckFragment openCameraCheck(PreparationActivity preparation) throws Exception {
        View next = preparation.findViewById(R.id.continue_btn);
        assertTrue("preparation Continue stays disabled", InterviewFlow.await(next::isEnabled));
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        showPreview(preparation);
        return (CameraCheckFragment) preparation.getFragmentManager().findFragmentByTag("camera_check_tag");
    }

    /** Presses the camera check's Continue and returns the recorder it opens. */
    public static RecordActivity openRecorder(PreparationActivity preparation) throws Exception {
        preparation.findViewById(R.id.cam_check_fragment_continue_btn).performClick();
        RecordActivity record = (RecordActivity) next(preparation);
        showPreview(record);
        return record;
    }

    /** From login to the recorder: details, the button, preparation, camera check, recorder. */
    public static RecordActivity openRecorder(String code, String password, int button) throws Exception {
        PreparationActivity preparation = openPreparation(openDetails(code, password), button);
        openCameraCheck(preparation);
        return openRecorder(preparation);
    }

    /** The window hands each camera preview the screen shows its surface, as on a device: the preview starts. */
    public static void showPreview(Activity screen) {
        for (CameraPreview preview : previews(screen.getWindow().getDecorView(), new ArrayList<>())) {
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<CameraPreview> previews(View view, List<CameraPreview> out) {
        if (view instanceof CameraPreview) {
            out.add((CameraPreview) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                previews(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    // ---- answering

    /** The question the recorder is on, or null between questions. */
    public static Question current(Activity screen) {
        return ((BaseActivity) screen).appState.session.getCurrent();
    }

    /** The camera the app holds open, or null. */
    public static Camera camera(Activity screen) {
        Object holder = field(CameraRecorder.class, "cameraHolder", ((BaseActivity) screen).appState.controller);
        return holder == null ? null : ((CameraHelper) holder).camera;
    }

    private static Object field(Class<?> type, String name, Object owner) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The recorder the app prepared for the current answer, or null when none is recording. */
    public static MediaRecorder recorder(Activity screen) {
        return (MediaRecorder) field(CameraRecorder.class, "recorder", ((BaseActivity) screen).appState.controller);
    }

    /** True while the app's recorder records. */
    public static boolean isRecording(Activity screen) {
        MediaRecorder recorder = recorder(screen);
        return recorder != null && shadowOf(recorder).getState() == ShadowMediaRecorder.STATE_RECORDING;
    }

    /** True while a question is shown for reading. */
    public static boolean isReading(Activity screen) {
        InterviewState session = ((BaseActivity) screen).appState.session;
        return session.reading && session.getCurrent() != null;
    }

    /**
     * Waits until the app records the current answer, then writes the MP4 the shadow recorder does
     * not, where the app told the recorder to write it. Returns the file.
     */
    public static File awaitRecording(Activity screen) throws Exception {
        assertTrue("no answer is recorded", waitFor(() -> isRecording(screen), QUESTION_MS));
        File file = new File(shadowOf(recorder(screen)).getOutputPath());
        Files.write(file.toPath(), mp4(file.getName()));
        return file;
    }

    /** Waits until the record button unlocks, then taps it (Record while reading, Stop while recording). */
    public static void tapRecordButton(Activity screen) throws Exception {
        View button = screen.findViewById(R.id.record_btn);
        assertTrue("record button stays locked", waitFor(button::isEnabled, QUESTION_MS));
        tap(button);
    }

    /**
     * Answers the current question: waits for its recording (a Record tap or the end of the
     * reading time starts it), writes the file, taps Stop once it unlocks and waits until the
     * question is done. Returns the file.
     */
    public static File answer(Activity screen) throws Exception {
        Question question = current(screen);
        File file = awaitRecording(screen);
        tapRecordButton(screen);
        assertTrue("answer not stopped", waitFor(() -> current(screen) != question, QUESTION_MS));
        return file;
    }

    /** Answers every question left; returns the intent of the screen the recorder opens at the end. */
    public static Intent answerAll(RecordActivity screen) throws Exception {
        while (true) {
            assertTrue("no question and no next screen",
                    waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || isReading(screen), QUESTION_MS));
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            answer(screen);
        }
    }
}
