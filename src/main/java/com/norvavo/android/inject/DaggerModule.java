/*
 * Defines how the SDK's dependencies are built: each @Provides method turns the application
 * context, the configuration given at construction, or other bindings into an object the injector
 * can hand out. Method parameters are filled from sibling bindings here; for example, LaunchCount
 * needs PreferencesStore, which in turn needs AppInfo and a single-thread executor. Methods marked
 * @Singleton are created once per component and shared, while the rest run again for each
 * injection. Several choices follow the Configuration, such as QA versus market client and the
 * beta password dialog.
 */
package com.norvavo.android.inject;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.WindowManager;

import com.norvavo.android.Applause;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.network.WifiNetworkingCondition;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.db.Dao;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.dialog.BetaPasswordLoginDialog;
import com.norvavo.android.dialog.DisableAppDialog;
import com.norvavo.android.dialog.LoginDialogWrapper;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.exception.CaughtExceptionInterface;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.log.Logger;
import com.norvavo.android.log.LoggerInterface;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.logic.ConditionWatcher;
import com.norvavo.android.logic.ContextualFeedbackReceiver;
import com.norvavo.android.logic.IdentifyFinishedListener;
import com.norvavo.android.logic.ImageOperationManager;
import com.norvavo.android.logic.MarketClient;
import com.norvavo.android.logic.QaClient;
import com.norvavo.android.logic.QaIdentifyHandler;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.notification.UploadNotification;
import com.norvavo.android.protocol.ApiAdapter;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.NetworkInterface;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.protocol.model.Version;
import com.norvavo.android.report.AttachmentType;
import com.norvavo.android.report.ReportImpl;
import com.norvavo.android.report.ReportInterface;
import com.norvavo.android.report.ScreenshotHelper;
import com.norvavo.android.report.camera.CameraImportManager;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.session.QaLoginHandler;
import com.norvavo.android.session.Session;
import com.norvavo.android.session.packet.PacketUploader;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.ui.util.SmallBitmapCache;
import com.norvavo.android.util.AttachmentTypeProvider;
import com.norvavo.android.util.MediaProjectionManagerWrapper;
import com.norvavo.android.util.ShakeDetector;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.WifiState;
import com.norvavo.android.util.bitmap.BitmapUtils;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import dagger.Provides;
import javax.inject.Singleton;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Some providers read the context and configuration fields directly and others take them as
 * parameters; provideContext and provideConfiguration expose exactly these fields.
 */
@dagger.Module
public class DaggerModule {
    /**
     * Seeded from the clock when the module is built; provideTempFile draws from it to vary the
     * names of cache file paths.
     */
    Random random = new java.util.Random( System.currentTimeMillis() );

    /**
     * Always the application context (see the constructor), so objects built from it never hold a
     * reference to whatever Activity was passed in.
     */
    private final Context context;
    /**
     * Private and assigned only in the constructor; it decides the client type, the password
     * dialog variant and the shake detector settings, and provideConfiguration returns it as is.
     */
    private Configuration configuration;

    /**
     * The context must not be null, since getApplicationContext() is called on it at once; the
     * configuration is stored as given.
     */
    public DaggerModule(Context context, Configuration configuration) {
        this.context = context.getApplicationContext();
        this.configuration = configuration;
    }

    /**
     * Unscoped, so every injection of LoggerInterface receives a new Logger.
     */
    @Provides
    public LoggerInterface provideLoggerInterface() {
        return new Logger();
    }

    /**
     * Checks at call time whether this package holds the INTERNET permission. If it does, requests
     * go through an ApiAdapter over the given NetworkInterface; if not, the shared
     * NO_INTERNET_INTERFACE constant is returned and the NetworkInterface goes unused.
     */
    @Provides
    public ApiInterface provideApiInterface(Context context, NetworkInterface ni) {
        if (context.getPackageManager().checkPermission(Manifest.permission.INTERNET, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return new ApiAdapter(ni);
        } else {
            return ApiInterface.NO_INTERNET_INTERFACE;
        }
    }

    /**
     * Singleton so the bootstrap stored in it is the one that provideBootstrapConfiguration and
     * provideBootstrapPermission read, since both take this single cache.
     */
    @Provides
    @Singleton
    public ApiResponseCache provideApiResponseCache() {
        return new ApiResponseCache();
    }

    /**
     * Reads the name and version for this context's own package and pairs them with
     * configuration.apiKey; a fresh AppInfo is built per injection.
     */
    @Provides
    public AppInfo provideAppInfo(Context context, Configuration configuration) {
        Version version = com.norvavo.android.util.System.getApplicationVersion(context);
        String appName = com.norvavo.android.util.System.getApplicationName(context, context.getPackageName());
        return new AppInfo(appName, version, configuration.apiKey);
    }

    /**
     * Package-private and based on the module's context field rather than an injected Context.
     */
    @Provides
    AssetManager provideAssetManager() {
        return context.getAssets();
    }

    @Provides
    public AuthStorage provideAuth() {
        return new AuthStorage();
    }

    /**
     * Singleton, so the memory budget is computed once and every injection shares one cache.
     */
    @Provides
    @Singleton
    public SmallBitmapCache provideBitmapCache(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The budget is one twenty-fourth of the per-app heap class, which ActivityManager reports
        // in megabytes: a class of 48 gives 48 * 1024 * 1024 / 24 = 2,097,152 bytes.
        int maxBytes = am.getMemoryClass() * 1024 * 1024 / 24;
        return new SmallBitmapCache(maxBytes);
    }

    @Provides
    public BitmapUtils provideBitmapUtils(Context context) {
        return BitmapUtils.newInstance(context);
    }

    /**
     * Requires a bootstrap already held by the cache, as getBootstrap() is dereferenced without a
     * check; being unscoped, the value is read again on each injection.
     */
    @Provides
    public BootstrapConfiguration provideBootstrapConfiguration(ApiResponseCache cache) {
        return cache.getBootstrap().getConfiguration();
    }

    /**
     * Same precondition as above; returns the permission field of the cached bootstrap.
     */
    @Provides
    public Permission provideBootstrapPermission(ApiResponseCache cache) {
        return cache.getBootstrap().permission;
    }

    @Provides
    @Singleton
    public BugModel provideBug() {
        return new BugModel();
    }

    @Provides
    @Singleton
    public CameraImportManager provideCameraImportManager() {
        return new CameraImportManager();
    }

    /**
     * Picks the client once per component: QA mode yields a QaClient, any other mode a
     * MarketClient. CaughtExceptionInterface, QaLoginHandler and Session all resolve through this
     * one instance.
     */
    @Provides
    @Singleton
    public AbstractClient provideClient(SdkProperties sdkProperties) {
        return configuration.mode == Applause.Mode.QA ? new QaClient() : new MarketClient();
    }

    @Provides
    public ConditionWatcher provideConditionWatcher(Context context) {
        return new ConditionWatcher(context);
    }

    @Provides
    public Configuration provideConfiguration() {
        return configuration;
    }

    @Provides
    public ConnectivityManager provideConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Provides
    public ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public ContextualFeedbackReceiver provideContextualFeedbackReceiver() {
        return new ContextualFeedbackReceiver();
    }

    /**
     * Returns a shared DEFAULT constant, as the image and network executor providers below also
     * do.
     */
    @Provides
    @Singleton
    public DatabaseExecutor provideDatabaseExecutor() {
        return DatabaseExecutor.DEFAULT;
    }

    /**
     * Backed by a database named sdk.db under the application context; as a singleton, one Dao
     * serves the whole component.
     */
    @Provides
    @Singleton
    public DbInterface provideDbInterface() {
        return new Dao(context, "sdk.db");
    }

    @Provides
    public DisableAppDialog provideDisableAppDialog() {
        return new DisableAppDialog(context);
    }

    /**
     * Returns the client itself rather than a new object, so code injecting
     * CaughtExceptionInterface talks to the QaClient or MarketClient chosen in provideClient.
     */
    @Provides
    public CaughtExceptionInterface provideExceptionInterface(AbstractClient abstractClient) {
        return abstractClient;
    }

    @Provides
    @Singleton
    public FeedbackModel provideFeedback() {
        return new FeedbackModel();
    }

    /**
     * A new Handler per injection, each bound to the main looper, so anything posted through it
     * runs on the UI thread.
     */
    @Provides
    public Handler provideHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Bound as a plain boolean, so any unqualified boolean injection receives whether the device
     * reports the camera feature.
     */
    @Provides
    public boolean provideHasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Provides
    public IdentifyFinishedListener provideIdentifyFinishedListener() {
        return new IdentifyFinishedListener();
    }

    @Provides
    @Singleton
    public ImageExecutor provideImageExecutor() {
        return ImageExecutor.DEFAULT;
    }

    @Provides
    @Singleton
    public ImageOperationManager provideImageOperationManager() {
        return new ImageOperationManager();
    }

    /**
     * LaunchCount needs the singleton PreferencesStore, which itself needs AppInfo and an
     * ExecutorService, so those are built first.
     */
    @Provides
    @Singleton
    public LaunchCount provideLaunchCount(PreferencesStore preferencesStore) {
        return new LaunchCount(preferencesStore);
    }

    @Provides
    public LayoutInflater provideLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    @Provides
    @Singleton
    public LocalAsyncImageLoader provideLocalAsyncImageLoader() {
        return LocalAsyncImageLoader.newInstance();
    }

    @Provides
    public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @Provides
    public LoginDialogWrapper provideLoginDialogWrapper() {
        return new LoginDialogWrapper();
    }

    @Provides
    public LoginRequest provideLoginRequest() {
        return new LoginRequest();
    }

    /**
     * Built on the module's application context; provideWifiState uses it to check for a
     * permission before querying connectivity.
     */
    @Provides
    public ManifestProvider provideManifest() {
        return new ManifestProvider(context);
    }

    @Provides
    @Singleton
    public MediaProjectionManagerWrapper provideMediaProjectionManagerWrapper(Context context) {
        return new MediaProjectionManagerWrapper(context);
    }

    @Provides
    @Singleton
    public NavigationCenter provideNavigationCenter() {
        return new NavigationCenter();
    }

    @Provides
    @Singleton
    public NetworkExecutor provideNetworkExecutor() {
        return NetworkExecutor.DEFAULT;
    }

    /**
     * Returns a shared constant, which provideApiInterface wraps in an ApiAdapter when INTERNET is
     * granted.
     */
    @Provides
    public NetworkInterface provideNetworkInterface() {
        return NetworkInterface.SIMPLE_NETWORK_INTERFACE;
    }

    @Provides
    @Singleton
    public Notifier provideNotifier() {
        return new Notifier();
    }

    @Provides
    public PackageManager providePackageManager(Context context) {
        return context.getPackageManager();
    }

    @Provides
    @Singleton
    public PacketUploader providePacketUploader() {
        return new PacketUploader();
    }

    /**
     * configuration.betaEnabled selects the BetaPasswordLoginDialog subtype, and callers only see
     * PasswordLoginDialog either way.
     */
    @Provides
    public PasswordLoginDialog providePasswordLoginDialog(Context context) {
        return configuration.betaEnabled ? new BetaPasswordLoginDialog(context) : new PasswordLoginDialog(context);
    }

    /**
     * The ExecutorService comes from provideSingleThreadExecutorService, which makes a new
     * executor per injection; because this store is a singleton, it keeps the one it received at
     * creation.
     */
    @Provides
    @Singleton
    public PreferencesStore providePreferencesStore(Context context, AppInfo appInfo, ExecutorService executorService) {
        return new PreferencesStore(context, appInfo, executorService);
    }

    @Provides
    public QaIdentifyHandler provideQaIdentifyHandler() {
        return new QaIdentifyHandler();
    }

    @Provides
    public QaLoginHandler provideQaLoginHandler(AbstractClient abstractClient) {
        return new QaLoginHandler(abstractClient);
    }

    @Provides
    public QuickLoginDialog provideQuickLoginDialog(Context context) {
        return new QuickLoginDialog(context);
    }

    /**
     * Receives a main-looper Handler from provideHandler; as a singleton, all injections share one
     * RecordingSession.
     */
    @Provides
    @Singleton
    public RecordingSession provideRecordingSession(Context context, Handler handler) {
        return new RecordingSession(context, handler);
    }

    @Provides
    public ReportDialog provideReportDialog(Context context) {
        return new ReportDialog(context);
    }

    @Provides
    public ReportDialogWrapper provideReportDialogWrapper() {
        return new ReportDialogWrapper();
    }

    @Provides
    public ReportInterface provideReportInterface() {
        return new ReportImpl();
    }

    @Provides
    @Singleton
    public Resources provideResources(Context context) {
        return context.getResources();
    }

    /**
     * Returns the display size as it would be at rotation 0: at 90 or 270 degrees width and height
     * are swapped, so a display reporting 1920 x 1080 at ROTATION_90 yields x = 1080, y = 1920. A
     * new Point is built per call.
     */
    @Provides
    public Point provideScreenSizePortrait(WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        // ROTATION_0 and ROTATION_180 fall to the default branch and keep the reported width and
        // height.
        switch (display.getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                size.x = display.getHeight();
                size.y = display.getWidth();
                break;
            default:
                size.x = display.getWidth();
                size.y = display.getHeight();
                break;
        }
        return size;
    }

    @Provides
    public ScreenshotHelper provideScreenshotHelper() {
        return new ScreenshotHelper(context);
    }

    @Provides
    public SdkProperties provideSdkProperties(Context context) {
        return new SdkProperties(context);
    }

    @Provides
    public SensorManager provideSensorManager(Context context) {
        return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Unscoped, so each injection reads whichever session the client holds at that moment rather
     * than one fixed when the graph was built.
     */
    @Provides
    public Session provideSession(AbstractClient abstractClient) {
        return abstractClient.getActiveSession();
    }

    /**
     * Passes the module's configuration along with the sensor manager; as a singleton, one
     * detector serves every injection.
     */
    @Provides
    @Singleton
    public ShakeDetector provideShakeDetector(SensorManager sensorManager) {
        return new ShakeDetector(sensorManager, configuration);
    }

    /**
     * Each injection creates a separate executor backed by one worker thread, so tasks submitted
     * to the same instance run one at a time in order.
     */
    @Provides
    public ExecutorService provideSingleThreadExecutorService() {
        return Executors.newSingleThreadExecutor();
    }

    @Provides
    public ArrayList<AttachmentType> provideSupportedAttachmentTypes() {
        AttachmentTypeProvider provider = new AttachmentTypeProvider();
        return provider.getSupportedTypes();
    }

    @Provides
    public TelephonyManager provideTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only builds a path in the cache directory and creates no file on disk. The name is
     * temp_file, a space, then a random int that may be negative, for example "temp_file -83121".
     */
    @Provides
    public File provideTempFile(Context context) {
        File tempFile = new File(context.getCacheDir(), "temp_file " + random.nextInt());
        return tempFile;
    }

    @Provides
    public TestCycleDialog provideTestCycleDialog(Context context) {
        return new TestCycleDialog(context);
    }

    @Provides
    public TutorialDialog provideTutorialDialog(Context context) {
        return new TutorialDialog(context);
    }

    @Provides
    public UploadNotification provideUploadNotification() {
        return new UploadNotification();
    }

    @Provides
    public VersionProvider provideVersion() {
        return new VersionProvider();
    }

    @Provides
    public WifiManager provideWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    @Provides
    WifiNetworkingCondition provideWifiNetworkCondition(WifiManager wifiManager, ConnectivityManager connectivityManager) {
        return new WifiNetworkingCondition(wifiManager, connectivityManager);
    }

    @Provides
    public WifiState provideWifiState(ConnectivityManager connectivityManager, ManifestProvider manifestProvider) {
        // Without ACCESS_NETWORK_STATE the connectivity query below is not permitted, so the state
        // is reported as UNKNOWN before any query is made.
        if(!manifestProvider.hasPermission(Manifest.permission.ACCESS_NETWORK_STATE)) {
            return WifiState.UNKNOWN;
        }

        // A connection that is still being set up counts as connected here. A device without
        // Wi-Fi has no Wi-Fi network info and counts as disconnected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
            return WifiState.CONNECTING_OR_CONNECTED;
        } else {
            return WifiState.DISCONNECTED;
        }
    }

    @Provides
    public WindowManager provideWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Provides
    public WindowManagerWrapper provideWindowManagerWrapper(WindowManager windowManager) {
        return new WindowManagerWrapper(windowManager);
    }
}
