package com.norvavo.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.PermissionEnforcer;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norralor.Record.AppHost;
import com.norralor.Record.util.AppLogger;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.db.DbHelper;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.serializers.db.DatabaseSerializer;
import com.norvavo.android.session.Session;
import com.norvavo.android.ui.HorizontalList;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.util.ApplauseThreadFactory;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubs.feedback.FeedbackBackend;

/**
 * Shared by the SDK's tests: the backend stand-in, the SDK's start as the app makes it, waiting for
 * the SDK's threads, and what the SDK shows and stores. The SDK keeps static state, so each test
 * class (a JVM of its own) starts it once.
 */
public final class SdkHarness {

    /** Application keys in stubs/server/feedback-data.json. The app's own (AppLogger) is RECORD_KEY. */
    public static final String RECORD_KEY = "YOUR_APPLAUSE_API_KEY";
    /** Knows tester cy for quick login, who has two test cycles; uploads through api/v2. */
    public static final String LAB_KEY = "5f3c9a1e7b2d4c6e8a0b1d3f5e7c9a2b";
    /** A V1 key of the BETA profile on an own (on-premise) server: e-mail-only login. */
    public static final String BETA_KEY = "1g7d41c0a9e2b64f18g1g2g4d960690";
    /** An application that is no longer active. */
    public static final String ENDED_KEY = "a0b1c2d3e4f5a6b7c8d9e0f1a2b3c4d5";
    /** An application whose permission is DONT_LOG (Market and QA, anonymous login allowed). */
    public static final String STORE_KEY = "3e7a1c9b5d2f4a6c8e0b2d4f6a8c0e1b";
    /** An application whose permission is NONE. */
    public static final String KIOSK_KEY = "d5c4b3a2f1e0d9c8b7a6f5e4d3c2b1a0";

    /** How long a step of the SDK (a server call and its effect on screen) may take. */
    public static final long STEP_MS = 20000;

    private SdkHarness() {
    }

    /** Starts the backend stand-in and points the SDK's server URL setting at it. */
    public static FeedbackBackend startBackend() throws IOException {
        FeedbackBackend backend = FeedbackBackend.start();
        System.setProperty(FeedbackBackend.SERVER_URL_PROPERTY, backend.url());
        return backend;
    }

    /**
     * Launches the app's first screen, over which the SDK shows its dialogs and toasts. The device
     * has an accelerometer, which the SDK's shake detection listens to.
     */
    public static Activity launchApp() throws ClassNotFoundException {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return AppHost.launch();
    }

    /** Starts the SDK the way the app does: its logger in mode 3. */
    public static void startFromApp() {
        AppLogger.configure("HH:mm:ss", 3);
    }

    /** A configuration built the way the app builds it (AppLogger), for another application key. */
    public static Configuration configuration(String apiKey) {
        return new Configuration.Builder(RuntimeEnvironment.getApplication())
                .withAPIKey(apiKey)
                .withUTestEnabled(true)
                .build();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SensorManager sensorManager() {
        return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    }

    /** Idles the main looper until the condition holds; fails the test when it never does. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        assertTrue("timed out waiting for " + what, AppHost.waitFor(condition, STEP_MS));
    }

    /**
     * Lets the SDK finish what it has queued: its start-up, database and network executors, then
     * the main looper, a few rounds so work queued by work gets done too.
     */
    public static void settle() throws Exception {
        for (int round = 0; round < 3; round++) {
            ApplauseThreadFactory.applauseExecutor.submit(() -> { }).get(STEP_MS, TimeUnit.MILLISECONDS);
            CountDownLatch database = new CountDownLatch(1);
            DatabaseExecutor.DEFAULT.execute(database::countDown);
            assertTrue(database.await(STEP_MS, TimeUnit.MILLISECONDS));
            CountDownLatch network = new CountDownLatch(1);
            NetworkExecutor.DEFAULT.execute(network::countDown);
            assertTrue(network.await(STEP_MS, TimeUnit.MILLISECONDS));
            AppHost.waitFor(() -> false, 100);
        }
    }

    /** The SDK dialog of this type now on screen, or null. */
    public static <T extends View> T shownDialog(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                T found = find(dialog.getWindow().getDecorView(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until an SDK dialog of this type is on screen and returns it. */
    public static <T extends View> T waitForDialog(Class<T> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> shownDialog(type) != null);
        return shownDialog(type);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into a field as a user would. */
    public static void type(View root, int fieldId, String text) {
        EditText field = root.findViewById(fieldId);
        field.requestFocus();
        field.setText(text);
    }

    /** Taps a shown, enabled view. */
    public static void tap(View root, int viewId) {
        View view = root.findViewById(viewId);
        assertTrue("not shown: " + view, view.isShown());
        assertTrue("not enabled: " + view, view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What an earlier start left in the SDK's preferences: a tester who logged in, and the tutorial
     * seen.
     */
    public static void storedByEarlierStart(String email, String password) {
        PreferencesStore store = preferences();
        store.putUsernameAndPasswordImpl(email, password);
        store.putSeenTutorial(true);
    }

    /** The SDK's preferences (stored tester, tutorial seen), read and written as the SDK does. */
    public static PreferencesStore preferences() {
        return new PreferencesStore(app(), null, null);
    }

    /** The SDK's ongoing "report" notification is posted. */
    public static boolean reportNotificationShown() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        String text = app().getString(R.string.applause_notification_report_text);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return true;
            }
        }
        return false;
    }

    /** Something listens to the accelerometer: the SDK's shake detection is on. */
    public static boolean shakeListening() {
        return !shadowOf(sensorManager()).getListeners().isEmpty();
    }

    /** The SDK's current session as stored in its database (key, test cycle). */
    public static SessionModel storedSession() {
        return DaggerInjector.get().getDbInterface().getCurrentSession();
    }

    // ---- logs, crashes, conditions and uploads (issue 10) -------------------------------------

    /**
     * A log message of weight 50 (50 blocks of 512 characters): once it is stored, the SDK's upload
     * trigger (Dao) sends the packets at once.
     */
    public static final String HEAVY_LOG = "w".repeat(50 * 512);

    /** Waits for the login of the started SDK, lets it settle, and returns the stand-in's session. */
    public static FeedbackBackend.Session loggedIn(FeedbackBackend backend) throws Exception {
        waitFor("the login", () -> !backend.sessions().isEmpty());
        settle();
        return backend.sessions().get(0);
    }

    /** Logs HEAVY_LOG through the SDK's Log, which makes the SDK upload its packets. */
    public static void logHeavyEnoughToUpload() {
        Log.i("Weight", HEAVY_LOG);
    }

    /** The data of the messages of a group (LOG, ISSUE, CONDITION) the stand-in got in a session. */
    public static List<JSONObject> received(FeedbackBackend.Session session, String group) {
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject message : session.messages()) {
            if (group.equals(message.optString("group"))) {
                data.add(message.optJSONObject("data"));
            }
        }
        return data;
    }

    /** The data of the first LOG message with this text the stand-in got in a session, or null. */
    public static JSONObject receivedLog(FeedbackBackend.Session session, String message) {
        for (JSONObject data : received(session, "LOG")) {
            if (message.equals(data.optString("message"))) {
                return data;
            }
        }
        return null;
    }

    /** The values of one column of a table of the SDK's database (sdk.db), in row order. */
    public static List<String> stored(String table, String column) {
        List<String> values = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("sdk.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.query(table, new String[]{column}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            db.close();
        }
        return values;
    }

    /**
     * What an earlier start that never got online left in the SDK's database: a session under a
     * local key with one packet holding this log message, written as the SDK's Dao writes them.
     */
    public static void storedOfflineSession(String tag, String message) {
        SQLiteDatabase db = new DbHelper(app(), "sdk.db").getWritableDatabase();
        try {
            SessionModel session = new SessionModel();
            session.setKey(Session.generateLocalSessionKey());
            session.setInitialCondition("{}");
            session.setTestCycleId(-1);
            PacketModel packet = new PacketModel();
            packet.session = new SessionModel();
            packet.session.setRowId(db.insert("SESSIONS", null,
                    DatabaseSerializer.Factory.<SessionModel>getSerializer(BaseModel.Type.SESSION).toDatabase(session)));
            long packetId = db.insert("PACKETS", null,
                    DatabaseSerializer.Factory.<PacketModel>getSerializer(BaseModel.Type.PACKET).toDatabase(packet));
            LogModel log = new LogModel();
            log.setTimestamp(System.currentTimeMillis() / 1000 - 3600);
            log.setTag(tag);
            log.setMessage(message);
            log.setLevel(Log.APPLAUSE_INFO);
            ContentValues values = DatabaseSerializer.Factory.<LogModel>getSerializer(BaseModel.Type.LOG).toDatabase(log);
            values.put("packet_id", packetId);
            db.insert("LOGS", null, values);
        } finally {
            db.close();
        }
    }

    // ---- the bug report's attachments and the screenshot editor (issue 12) --------------------

    /**
     * The app's first screen with the SDK started by the app and a tester (Bo, of the app's own
     * key: plain uploads, video bitrate 2000, JPEG quality 80) logged in silently.
     */
    public static Activity appWithTester(FeedbackBackend backend) throws Exception {
        storedByEarlierStart("bo@testers.example", "bo-pass-2");
        Activity appScreen = launchApp();
        startFromApp();
        loggedIn(backend);
        return appScreen;
    }

    /** reportBug() of the SDK's report interface: the bug report it opens, with its screenshot. */
    public static ActivityController<Activity> reportBug() throws Exception {
        DaggerInjector.get().getReportInterface().reportBug();
        return startedScreen("the bug report");
    }

    /**
     * The SDK screen started last from the application's context (as ProblemActivity.start does),
     * created and resumed; its controller lets a test pause and resume it as the device does while
     * another screen is in front.
     */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> startedScreen(String what) throws Exception {
        Intent[] started = new Intent[1];
        waitFor(what, () -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return open(started[0]);
    }

    /** Creates, starts and resumes the activity an intent names, and lets the SDK settle. */
    @SuppressWarnings("unchecked")
    public static ActivityController<Activity> open(Intent intent) throws Exception {
        ActivityController<Activity> screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        settle();
        return screen;
    }

    /** The report's attachment list: the add button first, then a ScreenshotElementView per attachment. */
    public static List<View> attachmentRows(Activity report) {
        HorizontalList list = report.findViewById(R.id.applause_report_attachments_list);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            views.add(row.getChildAt(i));
        }
        return views;
    }

    /** Taps the add button of the report's attachment list; returns the attachment chooser shown. */
    public static View openAttachmentChooser(Activity report) throws Exception {
        attachmentRows(report).get(0).performClick();
        settle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("no attachment chooser", chooser != null && chooser.isShowing());
        return chooser.getWindow().getDecorView();
    }

    /** The resumed activity comes back to the front after another one (the device's own screen) closed. */
    public static void backTo(Activity activity) throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        settle();
    }

    /** What the screen shows of a view: the view drawn into a bitmap. */
    public static Bitmap shown(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Two colours alike but for lossy compression (JPEG): each channel within 24 of the other's. */
    public static boolean alike(int colour, int other) {
        return Math.abs(Color.red(colour) - Color.red(other)) <= 24
                && Math.abs(Color.green(colour) - Color.green(other)) <= 24
                && Math.abs(Color.blue(colour) - Color.blue(other)) <= 24;
    }

    /** A finger drawn across a view from one point to another, as touch events. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a point of a view, as touch events. */
    public static void tapAt(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Writes a picture of one colour as a PNG file, as a camera or the gallery holds one. */
    public static File picture(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Puts a picture into the device's gallery (the media provider's images) and returns the
     * content Uri the gallery's picker answers with.
     */
    public static Uri inGallery(File picture) {
        if (DeviceGallery.pictures.isEmpty()) {
            Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
        }
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                String.valueOf(DeviceGallery.pictures.size() + 1));
        DeviceGallery.pictures.put(uri, picture);
        return uri;
    }

    /** The device's media provider as far as a picker's answer is read: the picked picture's file. */
    public static class DeviceGallery extends ContentProvider {
        static final Map<Uri, File> pictures = new ConcurrentHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            File picture = pictures.get(uri);
            if (picture == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The device has a camera and a camera app that takes pictures for other apps. */
    public static void installCameraApp() {
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.CaptureActivity";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "com.example.camera";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /**
     * The answer of the device's screen-capture consent when the user allows it: the result data
     * carries the projection the system grants (MediaProjectionManager.getMediaProjection reads it).
     */
    public static Intent screenCaptureAllowed(DeviceProjection projection) {
        return new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection.asBinder());
    }

    /** The system's side of a granted screen capture: it runs until the app stops it. */
    public static class DeviceProjection extends IMediaProjection.Stub {
        public boolean started;
        public boolean stopped;

        public DeviceProjection() {
            super(new PermissionEnforcer() {
            });
        }

        @Override
        public void start(IMediaProjectionCallback callback) {
            started = true;
        }

        @Override
        public void stop() {
            stopped = true;
        }

        @Override
        public boolean canProjectAudio() {
            return false;
        }

        @Override
        public boolean canProjectVideo() {
            return true;
        }

        @Override
        public boolean canProjectSecureVideo() {
            return false;
        }

        @Override
        public int applyVirtualDisplayFlags(int flags) {
            return flags;
        }

        @Override
        public void registerCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public void unregisterCallback(IMediaProjectionCallback callback) {
        }

        @Override
        public android.app.ActivityOptions.LaunchCookie getLaunchCookie() {
            return null;
        }

        @Override
        public int getTaskId() {
            return -1;
        }

        @Override
        public void setLaunchCookie(android.app.ActivityOptions.LaunchCookie cookie) {
        }

        @Override
        public void setTaskId(int taskId) {
        }

        @Override
        public boolean isValid() {
            return !stopped;
        }

        @Override
        public void notifyVirtualDisplayCreated(int displayId) {
        }
    }

    /**
     * Records the screen from the report: the chooser's video button, the consent allowed, and the
     * app's screen back in front (where the video notification shows). Returns the projection.
     */
    public static DeviceProjection recordScreen(Activity report, Activity appScreen) throws Exception {
        tap(openAttachmentChooser(report), R.id.applause_report_take_video);
        Intent consent = shadowOf(report).getNextStartedActivityForResult().intent;
        DeviceProjection projection = new DeviceProjection();
        shadowOf(report).receiveResult(consent, Activity.RESULT_OK, screenCaptureAllowed(projection));
        settle();
        backTo(appScreen);
        return projection;
    }

    /** The SDK's video notification (with its Finish and Cancel actions), or null. */
    public static Notification videoNotification() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        String text = app().getString(R.string.applause_notification_video_text);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    /** Taps an action (Finish, Cancel) of a notification. */
    public static void tapAction(Notification notification, String title) throws Exception {
        for (Notification.Action action : notification.actions) {
            if (title.equals(String.valueOf(action.title))) {
                action.actionIntent.send();
                settle();
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    /**
     * What the device's media decoder reads from a screen recording the SDK made (Robolectric's
     * MediaRecorder writes none): the size of the screen, its length and its middle frame.
     */
    public static void recorded(String videoPath, long lengthMs, Bitmap middleFrame) {
        ShadowMediaMetadataRetriever.addMetadata(videoPath, 18, String.valueOf(middleFrame.getWidth()));
        ShadowMediaMetadataRetriever.addMetadata(videoPath, 19, String.valueOf(middleFrame.getHeight()));
        ShadowMediaMetadataRetriever.addMetadata(videoPath, 9, String.valueOf(lengthMs));
        ShadowMediaMetadataRetriever.addFrame(videoPath, lengthMs * 1000 / 2, middleFrame);
    }

    // ---- the report dialog, bug reports and feedback (issue 11) ------------------------------

    /** When shake() last shook the device, on the wall clock that ShakeDetector reads. */
    private static long lastShake;

    /**
     * The app's first screen with the SDK started for an application key (Applause.startNewSession)
     * and a tester stored by an earlier start logged in silently.
     */
    public static Activity appWithTester(FeedbackBackend backend, String apiKey, String email, String password)
            throws Exception {
        storedByEarlierStart(email, password);
        Activity appScreen = launchApp();
        assertTrue(Applause.startNewSession(app(), configuration(apiKey)));
        loggedIn(backend);
        return appScreen;
    }

    /**
     * Shakes the device: two accelerometer readings 200 ms apart whose axes differ by 60 in sum.
     * ShakeDetector times readings by the wall clock and takes at most one shake a second.
     */
    public static void shake() throws InterruptedException {
        Thread.sleep(Math.max(0, lastShake + 1100 - System.currentTimeMillis()));
        Sensor accelerometer = sensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 9.8f}).build());
        Thread.sleep(200);
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{30, 30, 9.8f}).build());
        lastShake = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SDK's posted notification with this text, or null. */
    public static Notification notification(int textId) {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            if (app().getString(textId).equals(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return notification;
            }
        }
        return null;
    }

    /** Taps the SDK's report notification: the device sends its content intent. */
    public static void tapReportNotification() throws Exception {
        Notification notification = notification(R.string.applause_notification_report_text);
        assertTrue("no report notification", notification != null);
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A report screen that finished goes away as on the device, and the app's screen is back. */
    public static void closed(ActivityController<Activity> screen, Activity appScreen) throws Exception {
        assertTrue("still open: " + screen.get(), screen.get().isFinishing());
        screen.pause().stop().destroy();
        backTo(appScreen);
    }

    /** The device joins a Wi-Fi network (Robolectric's device starts on mobile data, Wi-Fi off). */
    public static void joinWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Waits until the SDK's image threads have written the screenshots they were given (both
     * threads taken by a task of this method means the earlier tasks are done).
     */
    public static void imagesWritten() throws Exception {
        CyclicBarrier bothThreads = new CyclicBarrier(3);
        for (int thread = 0; thread < 2; thread++) {
            ImageExecutor.DEFAULT.execute(() -> {
                try {
                    bothThreads.await(STEP_MS, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // the test's await fails then
                }
            });
        }
        bothThreads.await(STEP_MS, TimeUnit.MILLISECONDS);
    }

    /** Whether an image file shows exactly what a screen shows, drawn from the display's top left. */
    public static boolean showsScreen(byte[] image, Activity screen) {
        Bitmap shot = BitmapFactory.decodeByteArray(image, 0, image.length);
        Bitmap drawn = Bitmap.createBitmap(shot.getWidth(), shot.getHeight(), Bitmap.Config.ARGB_8888);
        screen.getWindow().getDecorView().draw(new Canvas(drawn));
        return shot.sameAs(drawn);
    }
}
