/*
 * Builds and holds the app's object graph from one DaggerModule. The Builder takes the module, and
 * the constructor wires a provider for each value the module supplies and a members injector for
 * each type that has fields filled in; the getters and inject overloads then hand these out.
 * Wiring runs in two passes, initialize and then initialize1, and each step reads provider and
 * injector fields that earlier steps set, so the order of the assignments matters. Providers
 * wrapped in ScopedProvider build one instance on first get() and keep it for the life of this
 * component. Bare factory providers run their factory again on every get().
 */
package com.norvavo.android.inject;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.auth.AuthStorage$$MembersInjector;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.common.LaunchCount;
import com.norvavo.android.common.SdkProperties;
import com.norvavo.android.conditions.BuildCondition;
import com.norvavo.android.conditions.BuildCondition$$MembersInjector;
import com.norvavo.android.conditions.ManifestProvider;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher;
import com.norvavo.android.conditions.bluetooth.BluetoothConditionWatcher$$MembersInjector;
import com.norvavo.android.conditions.location.CellLocationCondition;
import com.norvavo.android.conditions.location.CellLocationCondition$$MembersInjector;
import com.norvavo.android.conditions.location.GpsLocationCondition;
import com.norvavo.android.conditions.location.GpsLocationCondition$$MembersInjector;
import com.norvavo.android.conditions.location.LocationConditionWatcher;
import com.norvavo.android.conditions.location.LocationConditionWatcher$$MembersInjector;
import com.norvavo.android.conditions.network.NetworkingCondition;
import com.norvavo.android.conditions.network.NetworkingCondition$$MembersInjector;
import com.norvavo.android.conditions.network.WifiNetworkingCondition;
import com.norvavo.android.conditions.system.SystemCondition;
import com.norvavo.android.conditions.system.SystemCondition$$MembersInjector;
import com.norvavo.android.conditions.telephony.TelephonyCondition;
import com.norvavo.android.conditions.telephony.TelephonyCondition$$MembersInjector;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.db.DbInterface;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.dialog.ApplauseDialog$$MembersInjector;
import com.norvavo.android.dialog.DisableAppDialog;
import com.norvavo.android.dialog.LoginDialog;
import com.norvavo.android.dialog.LoginDialog$$MembersInjector;
import com.norvavo.android.dialog.LoginDialogWrapper;
import com.norvavo.android.dialog.PasswordLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog;
import com.norvavo.android.dialog.QuickLoginDialog$$MembersInjector;
import com.norvavo.android.dialog.TestCycleDialog;
import com.norvavo.android.dialog.TestCycleDialog$$MembersInjector;
import com.norvavo.android.dialog.report.ReportDialog;
import com.norvavo.android.dialog.report.ReportDialogWrapper;
import com.norvavo.android.dialog.report.ReportDialogWrapper$$MembersInjector;
import com.norvavo.android.dialog.report.ReportView;
import com.norvavo.android.dialog.report.ReportView$$MembersInjector;
import com.norvavo.android.dialog.report.SettingsView;
import com.norvavo.android.dialog.report.SettingsView$$MembersInjector;
import com.norvavo.android.dialog.tutorial.TutorialDialog;
import com.norvavo.android.dialog.tutorial.TutorialDialog$$MembersInjector;
import com.norvavo.android.exception.CaughtExceptionInterface;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.executors.ImageExecutor;
import com.norvavo.android.executors.NetworkExecutor;
import com.norvavo.android.log.LoggerInterface;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.logic.ConditionWatcher;
import com.norvavo.android.logic.ContextualFeedbackReceiver;
import com.norvavo.android.logic.ContextualFeedbackReceiver$$MembersInjector;
import com.norvavo.android.logic.IdentifyFinishedListener;
import com.norvavo.android.logic.IdentifyFinishedListener$$MembersInjector;
import com.norvavo.android.logic.ImageOperationManager;
import com.norvavo.android.logic.QaIdentifyHandler;
import com.norvavo.android.logic.QaIdentifyHandler$$MembersInjector;
import com.norvavo.android.logic.SilentLoginFinishedListener;
import com.norvavo.android.logic.SilentLoginFinishedListener$$MembersInjector;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.navigation.NavigationCenter;
import com.norvavo.android.navigation.NavigationCenter$$MembersInjector;
import com.norvavo.android.notification.BaseNotification;
import com.norvavo.android.notification.BaseNotification$$MembersInjector;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.notification.Notifier$$MembersInjector;
import com.norvavo.android.notification.ReportNotification;
import com.norvavo.android.notification.ReportNotification$$Factory;
import com.norvavo.android.notification.ReportNotification$$MembersInjector;
import com.norvavo.android.notification.UploadNotification;
import com.norvavo.android.notification.VideoNotification;
import com.norvavo.android.notification.VideoNotification$$Factory;
import com.norvavo.android.notification.VideoNotification$$MembersInjector;
import com.norvavo.android.protocol.ApiInterface;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.NetworkInterface;
import com.norvavo.android.protocol.identify.IdentifyRequest;
import com.norvavo.android.protocol.identify.IdentifyRequest$$Factory;
import com.norvavo.android.protocol.identify.IdentifyRequest$$MembersInjector;
import com.norvavo.android.protocol.login.LoginRequest;
import com.norvavo.android.protocol.login.LoginRequest$$MembersInjector;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.protocol.model.Permission;
import com.norvavo.android.protocol.model.SplashMessage;
import com.norvavo.android.report.AttachmentType;
import com.norvavo.android.report.GalleryImporter;
import com.norvavo.android.report.GalleryImporter$$MembersInjector;
import com.norvavo.android.report.ReportImpl;
import com.norvavo.android.report.ReportImpl$$MembersInjector;
import com.norvavo.android.report.ReportInterface;
import com.norvavo.android.report.ScreenshotHelper;
import com.norvavo.android.report.camera.CameraImportManager;
import com.norvavo.android.report.video.RecordingSession;
import com.norvavo.android.session.LoginHandler;
import com.norvavo.android.session.QaLoginHandler;
import com.norvavo.android.session.QaLoginHandler$$MembersInjector;
import com.norvavo.android.session.Session;
import com.norvavo.android.session.Session$$MembersInjector;
import com.norvavo.android.session.packet.PacketUploader;
import com.norvavo.android.session.packet.PacketUploader$$MembersInjector;
import com.norvavo.android.ui.AbstractAttachmentsFragment;
import com.norvavo.android.ui.AbstractAttachmentsFragment$$MembersInjector;
import com.norvavo.android.ui.FeedbackActivity;
import com.norvavo.android.ui.FeedbackActivity$$MembersInjector;
import com.norvavo.android.ui.FeedbackDescriptionFragment;
import com.norvavo.android.ui.FeedbackDescriptionFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemActionPerformedFragment;
import com.norvavo.android.ui.ProblemActionPerformedFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemActivity;
import com.norvavo.android.ui.ProblemActivity$$MembersInjector;
import com.norvavo.android.ui.ProblemActualResultFragment;
import com.norvavo.android.ui.ProblemActualResultFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemExpectedResultFragment;
import com.norvavo.android.ui.ProblemExpectedResultFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemSeverityFragment;
import com.norvavo.android.ui.ProblemSeverityFragment$$MembersInjector;
import com.norvavo.android.ui.ProblemTitleFragment;
import com.norvavo.android.ui.ProblemTitleFragment$$MembersInjector;
import com.norvavo.android.ui.ReportActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity$$MembersInjector;
import com.norvavo.android.ui.StepsAdapter;
import com.norvavo.android.ui.StepsAdapter$$MembersInjector;
import com.norvavo.android.ui.StepsTextWatcher;
import com.norvavo.android.ui.StepsTextWatcher$$MembersInjector;
import com.norvavo.android.ui.UserListAdapterRow;
import com.norvavo.android.ui.UserListAdapterRow$$MembersInjector;
import com.norvavo.android.ui.util.BitmapLoaderRunnable;
import com.norvavo.android.ui.util.BitmapLoaderRunnable$$MembersInjector;
import com.norvavo.android.ui.util.LocalAsyncImageLoader;
import com.norvavo.android.ui.util.LocalAsyncImageLoader$$MembersInjector;
import com.norvavo.android.ui.util.NetworkBitmapLoaderRunnable;
import com.norvavo.android.ui.util.NetworkBitmapLoaderRunnable$$MembersInjector;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.ui.util.ScaledBitmapLoaderRunnable;
import com.norvavo.android.ui.util.ScaledBitmapLoaderRunnable$$MembersInjector;
import com.norvavo.android.ui.util.SmallBitmapCache;
import com.norvavo.android.ui.util.VideoThumbnailLoaderRunnable;
import com.norvavo.android.ui.util.VideoThumbnailLoaderRunnable$$MembersInjector;
import com.norvavo.android.util.AttachmentTypeProvider;
import com.norvavo.android.util.AttachmentTypeProvider$$MembersInjector;
import com.norvavo.android.util.DeviceShakenListener;
import com.norvavo.android.util.DeviceShakenListener$$MembersInjector;
import com.norvavo.android.util.MediaProjectionManagerWrapper;
import com.norvavo.android.util.ShakeDetector;
import com.norvavo.android.util.VersionProvider;
import com.norvavo.android.util.WifiState;
import com.norvavo.android.util.bitmap.BitmapUtils;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;
import javax.inject.Provider;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * One instance is one complete graph. Callers typed against DaggerAppComponent see only its
 * getters and inject overloads. Scoped objects are shared within this instance only, so two
 * components built from the same module each keep their own singletons.
 */
public final class Dagger_DaggerAppComponent implements DaggerAppComponent {
  /**
   * Many providers below take this one as an input, so it is assigned first in initialize. It is
   * not wrapped in ScopedProvider, so this component keeps no Context of its own and each get()
   * goes through the module factory.
   */
  private Provider<Context> provideContextProvider;
  /**
   * Read only when the scoped client or another dependent factory builds its value. Being
   * unscoped, it is not cached here.
   */
  private Provider<SdkProperties> provideSdkPropertiesProvider;
  /**
   * Scoped, so one AbstractClient exists per component. The exception interface, session and QA
   * login handler providers all take this same provider, so whatever they build sits over that one
   * client.
   */
  private Provider<AbstractClient> provideClientProvider;
  private Provider<LoggerInterface> provideLoggerInterfaceProvider;
  /**
   * Built over the scoped client provider, so it shares the client returned by getAbstractClient.
   */
  private Provider<CaughtExceptionInterface> provideExceptionInterfaceProvider;
  /**
   * Unscoped: getQuickLoginDialog does not hand back a cached dialog from this component.
   * QuickLoginDialog fields are filled separately through inject(QuickLoginDialog).
   */
  private Provider<QuickLoginDialog> provideQuickLoginDialogProvider;
  private Provider<PasswordLoginDialog> providePasswordLoginDialogProvider;
  /**
   * Scoped: the database handle is built once and shared by the TestCycleDialog, Session and
   * PacketUploader injectors and by getDbInterface.
   */
  private Provider<DbInterface> provideDbInterfaceProvider;
  /**
   * Scoped, so FeedbackActivity and FeedbackDescriptionFragment receive the same FeedbackModel.
   * Edits made in one are visible in the other.
   */
  private Provider<FeedbackModel> provideFeedbackProvider;
  /**
   * Scoped, and passed to ProblemActivity, every Problem*Fragment, StepsAdapter, StepsTextWatcher
   * and GalleryImporter. All of them therefore work on one shared BugModel per component.
   */
  private Provider<BugModel> provideBugProvider;
  private Provider<ImageOperationManager> provideImageOperationManagerProvider;
  /**
   * Unscoped, so AuthStorage objects come from the module each time. Their PreferencesStore field
   * is filled only when inject(AuthStorage) runs on them.
   */
  private Provider<AuthStorage> provideAuthProvider;
  private Provider<Configuration> provideConfigurationProvider;
  /**
   * Unscoped, and an input to many injectors (dialogs, image loaders, QA handlers,
   * NavigationCenter). Each injection site asks the factory for its own Handler value.
   */
  private Provider<Handler> provideHandlerProvider;
  private Provider<WindowManager> provideWindowManagerProvider;
  /**
   * Built over the WindowManager provider, so that provider must be assigned before this one in
   * initialize.
   */
  private Provider<WindowManagerWrapper> provideWindowManagerWrapperProvider;
  private Provider<LoginDialogWrapper> provideLoginDialogWrapperProvider;
  private Provider<ConnectivityManager> provideConnectivityManagerProvider;
  /**
   * Unscoped, so a Session is not cached here, but each one is built over the single scoped
   * client.
   */
  private Provider<Session> provideSessionProvider;
  private Provider<QaLoginHandler> provideQaLoginHandlerProvider;
  private Provider<IdentifyFinishedListener> provideIdentifyFinishedListenerProvider;
  private Provider<DisableAppDialog> provideDisableAppDialogProvider;
  /**
   * Scoped. NavigationCenter's injector receives this provider, so NavigationCenter and
   * getNotifier see the same Notifier.
   */
  private Provider<Notifier> provideNotifierProvider;
  private Provider<WifiManager> provideWifiManagerProvider;
  /**
   * Needs both the Wi-Fi and connectivity manager providers, which are assigned earlier in
   * initialize.
   */
  private Provider<WifiNetworkingCondition> provideWifiNetworkConditionProvider;
  private Provider<SensorManager> provideSensorManagerProvider;
  /**
   * Scoped over the sensor manager provider. One detector is shared by NavigationCenter and
   * getShakeDetector.
   */
  private Provider<ShakeDetector> provideShakeDetectorProvider;
  private Provider<ReportInterface> provideReportInterfaceProvider;
  /**
   * Scoped cache, shared by ProblemActivity, LocalAsyncImageLoader and the network, scaled and
   * video-thumbnail loader runnables. Bitmaps stored by one are visible to the others.
   */
  private Provider<SmallBitmapCache> provideBitmapCacheProvider;
  private Provider<LoginRequest> provideLoginRequestProvider;
  private Provider<NetworkInterface> provideNetworkInterfaceProvider;
  /**
   * Built from the context and network interface providers, so both are assigned before it.
   */
  private Provider<ApiInterface> provideApiInterfaceProvider;
  private Provider<AppInfo> provideAppInfoProvider;
  private Provider<ManifestProvider> provideManifestProvider;
  private Provider<TutorialDialog> provideTutorialDialogProvider;
  /**
   * Scoped. ApplauseDialog and its subclasses, SilentLoginFinishedListener,
   * IdentifyFinishedListener and ScreenshotEditorActivity all get this one NavigationCenter.
   */
  private Provider<NavigationCenter> provideNavigationCenterProvider;
  private Provider<File> provideTempFileProvider;
  /**
   * Boxed Boolean; getHasCamera unboxes it, so a null from the factory would throw
   * NullPointerException there.
   */
  private Provider<Boolean> provideHasCameraProvider;
  private Provider<Point> provideScreenSizePortraitProvider;
  private Provider<PackageManager> providePackageManagerProvider;
  /**
   * Scoped over context and handler. ReportNotification and VideoNotification injectors and
   * getRecordingSession share one RecordingSession.
   */
  private Provider<RecordingSession> provideRecordingSessionProvider;
  private Provider<MediaProjectionManagerWrapper> provideMediaProjectionManagerWrapperProvider;
  private Provider<ContentResolver> provideContentResolverProvider;
  private Provider<LayoutInflater> provideLayoutInflaterProvider;
  /**
   * Unscoped, so this component keeps no list of its own; whatever list the factory returns is
   * passed straight to the caller.
   */
  private Provider<ArrayList<AttachmentType>> provideSupportedAttachmentTypesProvider;
  /**
   * Its only use in this component is as an input to the PreferencesStore factory.
   */
  private Provider<ExecutorService> provideSingleThreadExecutorServiceProvider;
  /**
   * Scoped. Dialogs, conditions, settings, AuthStorage, PacketUploader, LaunchCount and
   * NavigationCenter all receive this one store.
   */
  private Provider<PreferencesStore> providePreferencesStoreProvider;
  private Provider<WifiState> provideWifiStateProvider;
  private Provider<ConditionWatcher> provideConditionWatcherProvider;
  /**
   * Scoped. BootstrapConfiguration and Permission are read through it, and many injectors also
   * receive it directly.
   */
  private Provider<ApiResponseCache> provideApiResponseCacheProvider;
  /**
   * Unscoped over the scoped cache, so each get() runs the factory against the shared cache again
   * rather than reusing an earlier result.
   */
  private Provider<BootstrapConfiguration> provideBootstrapConfigurationProvider;
  private Provider<VersionProvider> provideVersionProvider;
  private Provider<BitmapUtils> provideBitmapUtilsProvider;
  private Provider<LocalAsyncImageLoader> provideLocalAsyncImageLoaderProvider;
  private Provider<TestCycleDialog> provideTestCycleDialogProvider;
  private Provider<Permission> provideBootstrapPermissionProvider;
  /**
   * Made from reportNotificationMembersInjector rather than from the module, so it can only be
   * assigned after that injector exists.
   */
  private Provider<ReportNotification> reportNotificationProvider;
  /**
   * Made from videoNotificationMembersInjector, with the same ordering rule as
   * reportNotificationProvider.
   */
  private Provider<VideoNotification> videoNotificationProvider;
  private Provider<UploadNotification> provideUploadNotificationProvider;
  private Provider<ContextualFeedbackReceiver> provideContextualFeedbackReceiverProvider;
  private Provider<ScreenshotHelper> provideScreenshotHelperProvider;
  private Provider<ImageExecutor> provideImageExecutorProvider;
  private Provider<Resources> provideResourcesProvider;
  private Provider<NetworkExecutor> provideNetworkExecutorProvider;
  private Provider<DatabaseExecutor> provideDatabaseExecutorProvider;
  private Provider<QaIdentifyHandler> provideQaIdentifyHandlerProvider;
  /**
   * Made from identifyRequestMembersInjector and given to QaIdentifyHandler's injector as a
   * Provider, so the handler can ask for a request each time it needs one.
   */
  private Provider<IdentifyRequest> identifyRequestProvider;
  private Provider<CameraImportManager> provideCameraImportManagerProvider;
  private Provider<ReportDialog> provideReportDialogProvider;
  /**
   * Assigned late in initialize, just before the first injectors that take it.
   */
  private Provider<ReportDialogWrapper> provideReportDialogWrapperProvider;
  /**
   * Scoped over PreferencesStore, so that provider must exist first. BuildCondition's injector and
   * getLaunchCount share the one LaunchCount.
   */
  private Provider<LaunchCount> provideLaunchCountProvider;
  private Provider<TelephonyManager> provideTelephonyManagerProvider;
  private Provider<LocationManager> provideLocationManagerProvider;
  /**
   * Scoped. Session's injector receives it, so every Session shares the one PacketUploader. Its
   * own fields are filled only through inject(PacketUploader).
   */
  private Provider<PacketUploader> providePacketUploaderProvider;
  /**
   * No-op: inject(AbstractClient) leaves the object unchanged.
   */
  private MembersInjector<AbstractClient> abstractClientMembersInjector;
  /**
   * No-op root of the View chain. ViewGroup and every layout injector below end in it.
   */
  private MembersInjector<View> viewMembersInjector;
  private MembersInjector<ViewGroup> viewGroupMembersInjector;
  private MembersInjector<FrameLayout> frameLayoutMembersInjector;
  /**
   * Parent step for TestCycleDialog, LoginDialog (and so QuickLoginDialog), TutorialDialog and
   * ReportDialog.
   */
  private MembersInjector<ApplauseDialog> applauseDialogMembersInjector;
  private MembersInjector<TestCycleDialog> testCycleDialogMembersInjector;
  private MembersInjector<LoginDialog> loginDialogMembersInjector;
  private MembersInjector<QuickLoginDialog> quickLoginDialogMembersInjector;
  private MembersInjector<TutorialDialog> tutorialDialogMembersInjector;
  private MembersInjector<ReportDialog> reportDialogMembersInjector;
  private MembersInjector<LinearLayout> linearLayoutMembersInjector;
  private MembersInjector<UserListAdapterRow> userListAdapterRowMembersInjector;
  /**
   * No-op root for BaseNotification, ContextualFeedbackReceiver and BluetoothConditionWatcher.
   */
  private MembersInjector<BroadcastReceiver> broadcastReceiverMembersInjector;
  private MembersInjector<BaseNotification> baseNotificationMembersInjector;
  private MembersInjector<ReportNotification> reportNotificationMembersInjector;
  private MembersInjector<ReportDialogWrapper> reportDialogWrapperMembersInjector;
  private MembersInjector<ReportImpl> reportImplMembersInjector;
  private MembersInjector<DeviceShakenListener> deviceShakenListenerMembersInjector;
  private MembersInjector<VideoNotification> videoNotificationMembersInjector;
  private MembersInjector<Notifier> notifierMembersInjector;
  /**
   * No-op: inject(SplashMessage) changes nothing.
   */
  private MembersInjector<SplashMessage> splashMessageMembersInjector;
  /**
   * No-op parent for the QaLoginHandler injector.
   */
  private MembersInjector<LoginHandler> loginHandlerMembersInjector;
  private MembersInjector<QaLoginHandler> qaLoginHandlerMembersInjector;
  private MembersInjector<PacketUploader> packetUploaderMembersInjector;
  private MembersInjector<SilentLoginFinishedListener> silentLoginFinishedListenerMembersInjector;
  private MembersInjector<IdentifyRequest> identifyRequestMembersInjector;
  private MembersInjector<QaIdentifyHandler> qaIdentifyHandlerMembersInjector;
  private MembersInjector<LocalAsyncImageLoader> localAsyncImageLoaderMembersInjector;
  /**
   * No-op root of the Context → ContextWrapper → ContextThemeWrapper → Activity → ReportActivity
   * chain.
   */
  private MembersInjector<Context> contextMembersInjector;
  private MembersInjector<ContextWrapper> contextWrapperMembersInjector;
  private MembersInjector<ContextThemeWrapper> contextThemeWrapperMembersInjector;
  private MembersInjector<Activity> activityMembersInjector;
  /**
   * Pure delegation down to the no-op root, so inject(ReportActivity) sets no fields. It exists as
   * the parent step for FeedbackActivity and ProblemActivity.
   */
  private MembersInjector<ReportActivity> reportActivityMembersInjector;
  private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
  private MembersInjector<ProblemActivity> problemActivityMembersInjector;
  private MembersInjector<LoginRequest> loginRequestMembersInjector;
  private MembersInjector<Session> sessionMembersInjector;
  private MembersInjector<AttachmentTypeProvider> attachmentTypeProviderMembersInjector;
  private MembersInjector<ContextualFeedbackReceiver> contextualFeedbackReceiverMembersInjector;
  private MembersInjector<SettingsView> settingsViewMembersInjector;
  private MembersInjector<RelativeLayout> relativeLayoutMembersInjector;
  private MembersInjector<ReportView> reportViewMembersInjector;
  /**
   * No-op parent for every fragment injector.
   */
  private MembersInjector<Fragment> fragmentMembersInjector;
  private MembersInjector<ProblemExpectedResultFragment> problemExpectedResultFragmentMembersInjector;
  private MembersInjector<AuthStorage> authStorageMembersInjector;
  private MembersInjector<BluetoothConditionWatcher> bluetoothConditionWatcherMembersInjector;
  private MembersInjector<CellLocationCondition> cellLocationConditionMembersInjector;
  private MembersInjector<GpsLocationCondition> gpsLocationConditionMembersInjector;
  private MembersInjector<LocationConditionWatcher> locationConditionWatcherMembersInjector;
  private MembersInjector<NetworkingCondition> networkingConditionMembersInjector;
  private MembersInjector<SystemCondition> systemConditionMembersInjector;
  private MembersInjector<TelephonyCondition> telephonyConditionMembersInjector;
  private MembersInjector<BuildCondition> buildConditionMembersInjector;
  private MembersInjector<IdentifyFinishedListener> identifyFinishedListenerMembersInjector;
  private MembersInjector<NavigationCenter> navigationCenterMembersInjector;
  private MembersInjector<ScreenshotEditorActivity> screenshotEditorActivityMembersInjector;
  /**
   * No-op: RecordingSession objects get no fields from inject(RecordingSession).
   */
  private MembersInjector<RecordingSession> recordingSessionMembersInjector;
  private MembersInjector<BitmapLoaderRunnable> bitmapLoaderRunnableMembersInjector;
  private MembersInjector<NetworkBitmapLoaderRunnable> networkBitmapLoaderRunnableMembersInjector;
  private MembersInjector<ScaledBitmapLoaderRunnable> scaledBitmapLoaderRunnableMembersInjector;
  private MembersInjector<VideoThumbnailLoaderRunnable> videoThumbnailLoaderRunnableMembersInjector;
  private MembersInjector<GalleryImporter> galleryImporterMembersInjector;
  private MembersInjector<FeedbackDescriptionFragment> feedbackDescriptionFragmentMembersInjector;
  private MembersInjector<AbstractAttachmentsFragment> abstractAttachmentsFragmentMembersInjector;
  private MembersInjector<ProblemSeverityFragment> problemSeverityFragmentMembersInjector;
  private MembersInjector<ProblemTitleFragment> problemTitleFragmentMembersInjector;
  private MembersInjector<ProblemActualResultFragment> problemActualResultFragmentMembersInjector;
  private MembersInjector<ProblemActionPerformedFragment> problemActionPerformedFragmentMembersInjector;
  private MembersInjector<StepsAdapter> stepsAdapterMembersInjector;
  private MembersInjector<StepsTextWatcher> stepsTextWatcherMembersInjector;
  /**
   * The only final field. Every factory in both initialize passes is created with this module, and
   * Builder.build guarantees it is non-null.
   */
  private final DaggerModule daggerModule;

  /**
   * Only Builder.build calls this, passing itself. The module is stored before initialize runs,
   * because every factory create call reads it.
   */
  private Dagger_DaggerAppComponent(Builder builder) {
    // Checked only when Java assertions are enabled; otherwise a null builder fails on the next
    // line with NullPointerException.
    assert builder != null;
    this.daggerModule = builder.daggerModule;
    // initialize must run before initialize1. The second pass reads fields set by the first, such
    // as broadcastReceiverMembersInjector, linearLayoutMembersInjector and provideBugProvider.
    // Swapping the two calls would hand those injectors null.
    initialize();
    initialize1();
  }

  /**
   * Each call returns a fresh Builder with no module set; build throws until daggerModule is
   * given.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * First wiring pass. Each create call receives the current value of the fields it names, so a
   * provider must be assigned above every line that uses it. For example, if
   * provideSdkPropertiesProvider were moved above provideContextProvider, its factory would be
   * handed null.
   */
  private void initialize() {

    this.provideContextProvider = 
        DaggerModule$$ProvideContextFactory.create(daggerModule);

    // Needs provideContextProvider, assigned just above.
    this.provideSdkPropertiesProvider = 
        DaggerModule$$ProvideSdkPropertiesFactory.create(daggerModule, provideContextProvider);
    // ScopedProvider runs the wrapped factory on the first get() and returns that same
    // AbstractClient on every later get(). This is why getAbstractClient is stable across calls.
    this.provideClientProvider = 
        ScopedProvider.create(DaggerModule$$ProvideClientFactory.create(daggerModule, provideSdkPropertiesProvider));

    this.provideLoggerInterfaceProvider = 
        DaggerModule$$ProvideLoggerInterfaceFactory.create(daggerModule);

    // Needs the scoped client provider from above, so it must follow it.
    this.provideExceptionInterfaceProvider = 
        DaggerModule$$ProvideExceptionInterfaceFactory.create(daggerModule, provideClientProvider);

    this.provideQuickLoginDialogProvider = 
        DaggerModule$$ProvideQuickLoginDialogFactory.create(daggerModule, provideContextProvider);

    this.providePasswordLoginDialogProvider = 
        DaggerModule$$ProvidePasswordLoginDialogFactory.create(daggerModule, provideContextProvider);

    // This and the next three are scoped with no inputs besides the module, so their order among
    // themselves does not matter.
    this.provideDbInterfaceProvider = 
        ScopedProvider.create(DaggerModule$$ProvideDbInterfaceFactory.create(daggerModule));

    this.provideFeedbackProvider = 
        ScopedProvider.create(DaggerModule$$ProvideFeedbackFactory.create(daggerModule));

    this.provideBugProvider = 
        ScopedProvider.create(DaggerModule$$ProvideBugFactory.create(daggerModule));

    this.provideImageOperationManagerProvider = 
        ScopedProvider.create(DaggerModule$$ProvideImageOperationManagerFactory.create(daggerModule));

    this.provideAuthProvider = 
        DaggerModule$$ProvideAuthFactory.create(daggerModule);

    this.provideConfigurationProvider = 
        DaggerModule$$ProvideConfigurationFactory.create(daggerModule);

    this.provideHandlerProvider = 
        DaggerModule$$ProvideHandlerFactory.create(daggerModule);

    // Context-based; the wrapper and screen-size providers below both depend on this field.
    this.provideWindowManagerProvider = 
        DaggerModule$$ProvideWindowManagerFactory.create(daggerModule, provideContextProvider);

    // Must come after provideWindowManagerProvider, whose field it reads.
    this.provideWindowManagerWrapperProvider = 
        DaggerModule$$ProvideWindowManagerWrapperFactory.create(daggerModule, provideWindowManagerProvider);

    this.provideLoginDialogWrapperProvider = 
        DaggerModule$$ProvideLoginDialogWrapperFactory.create(daggerModule);

    this.provideConnectivityManagerProvider = 
        DaggerModule$$ProvideConnectivityManagerFactory.create(daggerModule, provideContextProvider);

    // Depends on the scoped client, so it follows it.
    this.provideSessionProvider = 
        DaggerModule$$ProvideSessionFactory.create(daggerModule, provideClientProvider);

    // Also over the scoped client. This provider is later fed to the LoginDialog and
    // IdentifyFinishedListener injectors.
    this.provideQaLoginHandlerProvider = 
        DaggerModule$$ProvideQaLoginHandlerFactory.create(daggerModule, provideClientProvider);

    this.provideIdentifyFinishedListenerProvider = 
        DaggerModule$$ProvideIdentifyFinishedListenerFactory.create(daggerModule);

    this.provideDisableAppDialogProvider = 
        DaggerModule$$ProvideDisableAppDialogFactory.create(daggerModule);

    // Scoped. The Notifier's own fields are not set by this provider here; inject(Notifier) does
    // that through notifierMembersInjector.
    this.provideNotifierProvider = 
        ScopedProvider.create(DaggerModule$$ProvideNotifierFactory.create(daggerModule));

    this.provideWifiManagerProvider = 
        DaggerModule$$ProvideWifiManagerFactory.create(daggerModule, provideContextProvider);

    // Reads the Wi-Fi (418) and connectivity (400) manager providers, so it must follow both.
    this.provideWifiNetworkConditionProvider = 
        DaggerModule$$ProvideWifiNetworkConditionFactory.create(daggerModule, provideWifiManagerProvider, provideConnectivityManagerProvider);

    this.provideSensorManagerProvider = 
        DaggerModule$$ProvideSensorManagerFactory.create(daggerModule, provideContextProvider);

    // Scoped detector, created after its sensor manager provider.
    this.provideShakeDetectorProvider = 
        ScopedProvider.create(DaggerModule$$ProvideShakeDetectorFactory.create(daggerModule, provideSensorManagerProvider));

    this.provideReportInterfaceProvider = 
        DaggerModule$$ProvideReportInterfaceFactory.create(daggerModule);

    // Scoped bitmap cache built from the context provider; later lines give it to the image loader
    // injectors.
    this.provideBitmapCacheProvider = 
        ScopedProvider.create(DaggerModule$$ProvideBitmapCacheFactory.create(daggerModule, provideContextProvider));

    this.provideLoginRequestProvider = 
        DaggerModule$$ProvideLoginRequestFactory.create(daggerModule);

    this.provideNetworkInterfaceProvider = 
        DaggerModule$$ProvideNetworkInterfaceFactory.create(daggerModule);

    // Reads provideNetworkInterfaceProvider, set on the line above.
    this.provideApiInterfaceProvider = 
        DaggerModule$$ProvideApiInterfaceFactory.create(daggerModule, provideContextProvider, provideNetworkInterfaceProvider);

    // Reads the configuration provider assigned earlier, and is itself an input to
    // PreferencesStore.
    this.provideAppInfoProvider = 
        DaggerModule$$ProvideAppInfoFactory.create(daggerModule, provideContextProvider, provideConfigurationProvider);

    this.provideManifestProvider = 
        DaggerModule$$ProvideManifestFactory.create(daggerModule);

    this.provideTutorialDialogProvider = 
        DaggerModule$$ProvideTutorialDialogFactory.create(daggerModule, provideContextProvider);

    // Scoped, with no inputs beyond the module. Injectors from ApplauseDialog onward depend on it.
    this.provideNavigationCenterProvider = 
        ScopedProvider.create(DaggerModule$$ProvideNavigationCenterFactory.create(daggerModule));

    this.provideTempFileProvider = 
        DaggerModule$$ProvideTempFileFactory.create(daggerModule, provideContextProvider);

    this.provideHasCameraProvider = 
        DaggerModule$$ProvideHasCameraFactory.create(daggerModule, provideContextProvider);

    // Portrait screen size comes from the WindowManager provider, so that field must already be
    // set.
    this.provideScreenSizePortraitProvider = 
        DaggerModule$$ProvideScreenSizePortraitFactory.create(daggerModule, provideWindowManagerProvider);

    this.providePackageManagerProvider = 
        DaggerModule$$ProvidePackageManagerFactory.create(daggerModule, provideContextProvider);

    // Scoped and built from both context and handler, so both of those providers come first.
    this.provideRecordingSessionProvider = 
        ScopedProvider.create(DaggerModule$$ProvideRecordingSessionFactory.create(daggerModule, provideContextProvider, provideHandlerProvider));

    this.provideMediaProjectionManagerWrapperProvider = 
        ScopedProvider.create(DaggerModule$$ProvideMediaProjectionManagerWrapperFactory.create(daggerModule, provideContextProvider));

    this.provideContentResolverProvider = 
        DaggerModule$$ProvideContentResolverFactory.create(daggerModule, provideContextProvider);

    this.provideLayoutInflaterProvider = 
        DaggerModule$$ProvideLayoutInflaterFactory.create(daggerModule, provideContextProvider);

    this.provideSupportedAttachmentTypesProvider = 
        DaggerModule$$ProvideSupportedAttachmentTypesFactory.create(daggerModule);

    this.provideSingleThreadExecutorServiceProvider = 
        DaggerModule$$ProvideSingleThreadExecutorServiceFactory.create(daggerModule);

    // Scoped, and reads context, app info and the single-thread executor provider, all assigned
    // above. Because it is scoped, its factory runs once per component.
    this.providePreferencesStoreProvider = 
        ScopedProvider.create(DaggerModule$$ProvidePreferencesStoreFactory.create(daggerModule, provideContextProvider, provideAppInfoProvider, provideSingleThreadExecutorServiceProvider));

    // Reads the connectivity and manifest providers, both assigned earlier.
    this.provideWifiStateProvider = 
        DaggerModule$$ProvideWifiStateFactory.create(daggerModule, provideConnectivityManagerProvider, provideManifestProvider);

    this.provideConditionWatcherProvider = 
        DaggerModule$$ProvideConditionWatcherFactory.create(daggerModule, provideContextProvider);

    // Scoped cache. It must precede the bootstrap configuration and permission providers, which
    // read this field.
    this.provideApiResponseCacheProvider = 
        ScopedProvider.create(DaggerModule$$ProvideApiResponseCacheFactory.create(daggerModule));

    // Unscoped view over the shared cache.
    this.provideBootstrapConfigurationProvider = 
        DaggerModule$$ProvideBootstrapConfigurationFactory.create(daggerModule, provideApiResponseCacheProvider);

    this.provideVersionProvider = 
        DaggerModule$$ProvideVersionFactory.create(daggerModule);

    this.provideBitmapUtilsProvider = 
        DaggerModule$$ProvideBitmapUtilsFactory.create(daggerModule, provideContextProvider);

    // Scoped loader. Only the provider is made here; its bitmap cache field is set through
    // inject(LocalAsyncImageLoader).
    this.provideLocalAsyncImageLoaderProvider = 
        ScopedProvider.create(DaggerModule$$ProvideLocalAsyncImageLoaderFactory.create(daggerModule));

    this.provideTestCycleDialogProvider = 
        DaggerModule$$ProvideTestCycleDialogFactory.create(daggerModule, provideContextProvider);

    // Same pattern as bootstrap configuration: unscoped over the scoped cache.
    this.provideBootstrapPermissionProvider = 
        DaggerModule$$ProvideBootstrapPermissionFactory.create(daggerModule, provideApiResponseCacheProvider);

    this.provideContextualFeedbackReceiverProvider = 
        ScopedProvider.create(DaggerModule$$ProvideContextualFeedbackReceiverFactory.create(daggerModule));

    this.provideScreenshotHelperProvider = 
        DaggerModule$$ProvideScreenshotHelperFactory.create(daggerModule);

    this.provideImageExecutorProvider = 
        ScopedProvider.create(DaggerModule$$ProvideImageExecutorFactory.create(daggerModule));

    // Scoped, so getResources returns one Resources object per component.
    this.provideResourcesProvider = 
        ScopedProvider.create(DaggerModule$$ProvideResourcesFactory.create(daggerModule, provideContextProvider));

    // This and the database executor are scoped, so each component has one network executor and
    // one database executor.
    this.provideNetworkExecutorProvider = 
        ScopedProvider.create(DaggerModule$$ProvideNetworkExecutorFactory.create(daggerModule));

    this.provideDatabaseExecutorProvider = 
        ScopedProvider.create(DaggerModule$$ProvideDatabaseExecutorFactory.create(daggerModule));

    this.provideQaIdentifyHandlerProvider = 
        DaggerModule$$ProvideQaIdentifyHandlerFactory.create(daggerModule);

    this.provideCameraImportManagerProvider = 
        ScopedProvider.create(DaggerModule$$ProvideCameraImportManagerFactory.create(daggerModule));

    this.provideReportDialogProvider = 
        DaggerModule$$ProvideReportDialogFactory.create(daggerModule, provideContextProvider);

    // Must follow providePreferencesStoreProvider, which it reads.
    this.provideLaunchCountProvider = 
        ScopedProvider.create(DaggerModule$$ProvideLaunchCountFactory.create(daggerModule, providePreferencesStoreProvider));

    this.provideTelephonyManagerProvider = 
        DaggerModule$$ProvideTelephonyManagerFactory.create(daggerModule, provideContextProvider);

    this.provideLocationManagerProvider = 
        DaggerModule$$ProvideLocationManagerFactory.create(daggerModule, provideContextProvider);

    // Scoped, with no inputs besides the module.
    this.providePacketUploaderProvider = 
        ScopedProvider.create(DaggerModule$$ProvidePacketUploaderFactory.create(daggerModule));

    // Injector section begins. Each injector receives provider fields already set above and, for
    // subclasses, the parent type's injector.
    this.abstractClientMembersInjector = MembersInjectors.noOp();

    this.viewMembersInjector = MembersInjectors.noOp();

    // Delegating injectors forward injectMembers to the injector they wrap. ViewGroup adds no
    // fields, and the chain ends in the View no-op.
    this.viewGroupMembersInjector = MembersInjectors.delegatingTo(viewMembersInjector);

    // FrameLayout adds nothing either. It exists so ApplauseDialog's injector has a parent step.
    this.frameLayoutMembersInjector = MembersInjectors.delegatingTo(viewGroupMembersInjector);

    // Takes frameLayout as its parent step plus NavigationCenter, Context and Handler. Every
    // dialog injector below that names applauseDialogMembersInjector gets these three fields
    // through it.
    this.applauseDialogMembersInjector = ApplauseDialog$$MembersInjector.create(frameLayoutMembersInjector, provideNavigationCenterProvider, provideContextProvider, provideHandlerProvider);

    // Adds app info and the scoped database to the ApplauseDialog fields.
    this.testCycleDialogMembersInjector = TestCycleDialog$$MembersInjector.create(applauseDialogMembersInjector, provideAppInfoProvider, provideDbInterfaceProvider);

    // Adds app info, SDK properties and the QA login handler provider. QuickLoginDialog's injector
    // chains on this one.
    this.loginDialogMembersInjector = LoginDialog$$MembersInjector.create(applauseDialogMembersInjector, provideAppInfoProvider, provideSdkPropertiesProvider, provideQaLoginHandlerProvider);

    // QuickLoginDialog injection therefore fills three levels: ApplauseDialog's fields,
    // LoginDialog's fields, and its own configuration and scoped image loader.
    this.quickLoginDialogMembersInjector = QuickLoginDialog$$MembersInjector.create(loginDialogMembersInjector, provideConfigurationProvider, provideLocalAsyncImageLoaderProvider);

    // Tutorial dialogs also receive PreferencesStore, BootstrapConfiguration and the response
    // cache.
    this.tutorialDialogMembersInjector = TutorialDialog$$MembersInjector.create(applauseDialogMembersInjector, provideConfigurationProvider, providePreferencesStoreProvider, provideBootstrapConfigurationProvider, provideApiResponseCacheProvider);

    // ReportDialog has no fields of its own, so inject(ReportDialog) only fills the inherited
    // ApplauseDialog fields.
    this.reportDialogMembersInjector = MembersInjectors.delegatingTo(applauseDialogMembersInjector);

    // LinearLayout delegates to ViewGroup. It is the parent step for UserListAdapterRow and, in
    // initialize1, SettingsView.
    this.linearLayoutMembersInjector = MembersInjectors.delegatingTo(viewGroupMembersInjector);

    // The row receives the scoped image loader, so every row shares one loader.
    this.userListAdapterRowMembersInjector = UserListAdapterRow$$MembersInjector.create(linearLayoutMembersInjector, provideLocalAsyncImageLoaderProvider);

    this.broadcastReceiverMembersInjector = MembersInjectors.noOp();

    // The parent step is the BroadcastReceiver no-op, so only Context and AppInfo are set at this
    // level.
    this.baseNotificationMembersInjector = BaseNotification$$MembersInjector.create(broadcastReceiverMembersInjector, provideContextProvider, provideAppInfoProvider);

    this.provideReportDialogWrapperProvider = 
        DaggerModule$$ProvideReportDialogWrapperFactory.create(daggerModule);

    // Needs baseNotification (582), the wrapper provider (584), configuration and the scoped
    // recording session.
    this.reportNotificationMembersInjector = ReportNotification$$MembersInjector.create(baseNotificationMembersInjector, provideReportDialogWrapperProvider, provideConfigurationProvider, provideRecordingSessionProvider);

    // No parent step: ReportDialogWrapper receives only the context provider.
    this.reportDialogWrapperMembersInjector = ReportDialogWrapper$$MembersInjector.create(provideContextProvider);

    this.reportImplMembersInjector = ReportImpl$$MembersInjector.create(provideContextProvider);

    // The shake listener receives only the report dialog wrapper provider assigned at 584.
    this.deviceShakenListenerMembersInjector = DeviceShakenListener$$MembersInjector.create(provideReportDialogWrapperProvider);

    // Created from the injector built at 587, so it must follow that line. It is handed the same
    // injector that inject(ReportNotification) uses.
    this.reportNotificationProvider = ReportNotification$$Factory.create(reportNotificationMembersInjector);

    // Shares the base notification level with ReportNotification, and both get the same scoped
    // RecordingSession.
    this.videoNotificationMembersInjector = VideoNotification$$MembersInjector.create(baseNotificationMembersInjector, provideRecordingSessionProvider);

    // Same pattern as reportNotificationProvider: it must come after its injector.
    this.videoNotificationProvider = VideoNotification$$Factory.create(videoNotificationMembersInjector);

    this.provideUploadNotificationProvider = 
        DaggerModule$$ProvideUploadNotificationFactory.create(daggerModule);

    // Needs both notification providers (595, 599) and the upload notification provider (601), so
    // it is placed after all three.
    this.notifierMembersInjector = Notifier$$MembersInjector.create(reportNotificationProvider, videoNotificationProvider, provideUploadNotificationProvider);

    this.splashMessageMembersInjector = MembersInjectors.noOp();

    this.loginHandlerMembersInjector = MembersInjectors.noOp();

    // Chains on the LoginHandler no-op, so only QaLoginHandler's own context and handler fields
    // are set.
    this.qaLoginHandlerMembersInjector = QaLoginHandler$$MembersInjector.create(loginHandlerMembersInjector, provideContextProvider, provideHandlerProvider);

    // Sets executor, database, API and preferences on a PacketUploader. In this component it runs
    // only through inject(PacketUploader), not on objects from providePacketUploaderProvider.
    this.packetUploaderMembersInjector = PacketUploader$$MembersInjector.create(provideNetworkExecutorProvider, provideDbInterfaceProvider, provideApiInterfaceProvider, providePreferencesStoreProvider);

    this.silentLoginFinishedListenerMembersInjector = SilentLoginFinishedListener$$MembersInjector.create(provideNavigationCenterProvider);

    // Configuration, SDK properties and app info for an IdentifyRequest. identifyRequestProvider
    // is built from this on the next line.
    this.identifyRequestMembersInjector = IdentifyRequest$$MembersInjector.create(provideConfigurationProvider, provideSdkPropertiesProvider, provideAppInfoProvider);

    this.identifyRequestProvider = IdentifyRequest$$Factory.create(identifyRequestMembersInjector);

    // Must follow identifyRequestProvider (618). The handler gets providers, not instances, for
    // the request, API, handler and finished listener.
    this.qaIdentifyHandlerMembersInjector = QaIdentifyHandler$$MembersInjector.create(identifyRequestProvider, provideApiInterfaceProvider, provideHandlerProvider, provideIdentifyFinishedListenerProvider);

    // Gives the loader the scoped bitmap cache, the same cache the loader runnables use.
    this.localAsyncImageLoaderMembersInjector = LocalAsyncImageLoader$$MembersInjector.create(provideBitmapCacheProvider);

  }

  /**
   * Second wiring pass. It may use any field from initialize, but within this method each line
   * still has to follow the lines it reads.
   */
  private void initialize1() {

    this.contextMembersInjector = MembersInjectors.noOp();

    // Each Context-chain level delegates to the one above. Activity and ReportActivity therefore
    // reach the no-op root and set no fields themselves.
    this.contextWrapperMembersInjector = MembersInjectors.delegatingTo(contextMembersInjector);

    this.contextThemeWrapperMembersInjector = MembersInjectors.delegatingTo(contextWrapperMembersInjector);

    this.activityMembersInjector = MembersInjectors.delegatingTo(contextThemeWrapperMembersInjector);

    this.reportActivityMembersInjector = MembersInjectors.delegatingTo(activityMembersInjector);

    // The parent step is reportActivity, and the activity gets the scoped FeedbackModel.
    this.feedbackActivityMembersInjector = FeedbackActivity$$MembersInjector.create(reportActivityMembersInjector, provideFeedbackProvider);

    // ProblemActivity gets the scoped bitmap cache and BugModel, the same BugModel its fragments
    // receive below.
    this.problemActivityMembersInjector = ProblemActivity$$MembersInjector.create(reportActivityMembersInjector, provideBitmapCacheProvider, provideBugProvider);

    // LoginRequest has no parent step and receives app info, SDK properties, context and
    // configuration.
    this.loginRequestMembersInjector = LoginRequest$$MembersInjector.create(provideAppInfoProvider, provideSdkPropertiesProvider, provideContextProvider, provideConfigurationProvider);

    // Every Session shares the scoped cache, packet uploader and database. AuthStorage and the
    // network executor come from their own providers.
    this.sessionMembersInjector = Session$$MembersInjector.create(provideApiResponseCacheProvider, providePacketUploaderProvider, provideDbInterfaceProvider, provideAuthProvider, provideNetworkExecutorProvider);

    // AttachmentTypeProvider has no parent step; it receives manifest, version, configuration,
    // context and BootstrapConfiguration providers.
    this.attachmentTypeProviderMembersInjector = AttachmentTypeProvider$$MembersInjector.create(provideManifestProvider, provideVersionProvider, provideConfigurationProvider, provideContextProvider, provideBootstrapConfigurationProvider);

    // Reuses broadcastReceiverMembersInjector from the first pass as its parent step.
    this.contextualFeedbackReceiverMembersInjector = ContextualFeedbackReceiver$$MembersInjector.create(broadcastReceiverMembersInjector, provideContextProvider);

    // Reuses linearLayoutMembersInjector from the first pass. The tutorial dialog provider is
    // unscoped, so the view is not handed a dialog cached by this component.
    this.settingsViewMembersInjector = SettingsView$$MembersInjector.create(linearLayoutMembersInjector, provideTutorialDialogProvider, provideConfigurationProvider, providePreferencesStoreProvider, provideAuthProvider, provideAppInfoProvider, provideApiResponseCacheProvider);

    // RelativeLayout adds no fields. It is the parent step for ReportView on the next line, so it
    // must come first.
    this.relativeLayoutMembersInjector = MembersInjectors.delegatingTo(viewGroupMembersInjector);

    this.reportViewMembersInjector = ReportView$$MembersInjector.create(relativeLayoutMembersInjector, provideReportInterfaceProvider, provideApiResponseCacheProvider, provideConfigurationProvider);

    // No-op parent for every fragment below, so fragment injection sets only each fragment's own
    // fields.
    this.fragmentMembersInjector = MembersInjectors.noOp();

    // Receives the scoped BugModel shared with ProblemActivity.
    this.problemExpectedResultFragmentMembersInjector = ProblemExpectedResultFragment$$MembersInjector.create(fragmentMembersInjector, provideBugProvider);

    // The only thing inject(AuthStorage) sets is the shared PreferencesStore.
    this.authStorageMembersInjector = AuthStorage$$MembersInjector.create(providePreferencesStoreProvider);

    // Chains on the BroadcastReceiver no-op and adds only the context provider.
    this.bluetoothConditionWatcherMembersInjector = BluetoothConditionWatcher$$MembersInjector.create(broadcastReceiverMembersInjector, provideContextProvider);

    // The condition injectors have no parent step. Each reads configuration plus the system
    // services it names.
    this.cellLocationConditionMembersInjector = CellLocationCondition$$MembersInjector.create(provideTelephonyManagerProvider, provideConfigurationProvider);

    this.gpsLocationConditionMembersInjector = GpsLocationCondition$$MembersInjector.create(provideConfigurationProvider, provideLocationManagerProvider);

    // Takes location, telephony, manifest and handler providers, all set in the first pass.
    this.locationConditionWatcherMembersInjector = LocationConditionWatcher$$MembersInjector.create(provideLocationManagerProvider, provideTelephonyManagerProvider, provideManifestProvider, provideHandlerProvider);

    this.networkingConditionMembersInjector = NetworkingCondition$$MembersInjector.create(provideConfigurationProvider, provideManifestProvider);

    this.systemConditionMembersInjector = SystemCondition$$MembersInjector.create(provideConfigurationProvider, providePreferencesStoreProvider);

    this.telephonyConditionMembersInjector = TelephonyCondition$$MembersInjector.create(provideConfigurationProvider, provideTelephonyManagerProvider, providePreferencesStoreProvider, providePackageManagerProvider);

    // Uses the scoped LaunchCount and PreferencesStore.
    this.buildConditionMembersInjector = BuildCondition$$MembersInjector.create(provideLaunchCountProvider, providePreferencesStoreProvider);

    // Gets the scoped NavigationCenter and cache, AuthStorage and the QA login handler provider.
    this.identifyFinishedListenerMembersInjector = IdentifyFinishedListener$$MembersInjector.create(provideNavigationCenterProvider, provideApiResponseCacheProvider, provideAuthProvider, provideQaLoginHandlerProvider);

    // The widest injector: ten providers, among them the scoped Notifier, ShakeDetector,
    // PreferencesStore and cache. NavigationCenter objects get these only through
    // inject(NavigationCenter).
    this.navigationCenterMembersInjector = NavigationCenter$$MembersInjector.create(provideNotifierProvider, provideAuthProvider, provideContextProvider, provideShakeDetectorProvider, provideConfigurationProvider, provideAppInfoProvider, provideHandlerProvider, provideWindowManagerWrapperProvider, providePreferencesStoreProvider, provideApiResponseCacheProvider);

    // Chains on activityMembersInjector, which sets nothing, and adds NavigationCenter,
    // BitmapUtils and the scoped image loader.
    this.screenshotEditorActivityMembersInjector = ScreenshotEditorActivity$$MembersInjector.create(activityMembersInjector, provideNavigationCenterProvider, provideBitmapUtilsProvider, provideLocalAsyncImageLoaderProvider);

    // No-op, the same as for RecordingSession in the first pass.
    this.recordingSessionMembersInjector = MembersInjectors.noOp();

    // The loader runnables share BitmapUtils and Handler providers. All but this one also get the
    // scoped bitmap cache.
    this.bitmapLoaderRunnableMembersInjector = BitmapLoaderRunnable$$MembersInjector.create(provideBitmapUtilsProvider, provideHandlerProvider);

    this.networkBitmapLoaderRunnableMembersInjector = NetworkBitmapLoaderRunnable$$MembersInjector.create(provideBitmapUtilsProvider, provideHandlerProvider, provideBitmapCacheProvider);

    this.scaledBitmapLoaderRunnableMembersInjector = ScaledBitmapLoaderRunnable$$MembersInjector.create(provideBitmapUtilsProvider, provideBitmapCacheProvider, provideHandlerProvider);

    this.videoThumbnailLoaderRunnableMembersInjector = VideoThumbnailLoaderRunnable$$MembersInjector.create(provideBitmapUtilsProvider, provideBitmapCacheProvider, provideHandlerProvider);

    // Receives the shared BugModel, so its imports act on the same bug the problem screens edit.
    this.galleryImporterMembersInjector = GalleryImporter$$MembersInjector.create(provideHandlerProvider, provideBugProvider, provideBitmapUtilsProvider, provideContextProvider);

    // Shares the scoped FeedbackModel with FeedbackActivity.
    this.feedbackDescriptionFragmentMembersInjector = FeedbackDescriptionFragment$$MembersInjector.create(fragmentMembersInjector, provideFeedbackProvider);

    // Gets the scoped ImageOperationManager, so every attachments fragment uses one manager.
    this.abstractAttachmentsFragmentMembersInjector = AbstractAttachmentsFragment$$MembersInjector.create(fragmentMembersInjector, provideImageOperationManagerProvider);

    // This and the next three fragment injectors all receive the same scoped BugModel.
    this.problemSeverityFragmentMembersInjector = ProblemSeverityFragment$$MembersInjector.create(fragmentMembersInjector, provideBugProvider);

    this.problemTitleFragmentMembersInjector = ProblemTitleFragment$$MembersInjector.create(fragmentMembersInjector, provideBugProvider);

    this.problemActualResultFragmentMembersInjector = ProblemActualResultFragment$$MembersInjector.create(fragmentMembersInjector, provideBugProvider);

    this.problemActionPerformedFragmentMembersInjector = ProblemActionPerformedFragment$$MembersInjector.create(fragmentMembersInjector, provideBugProvider);

    // Needs the layout inflater and the shared BugModel.
    this.stepsAdapterMembersInjector = StepsAdapter$$MembersInjector.create(provideLayoutInflaterProvider, provideBugProvider);

    // Last assignment of the wiring; after this point every field of the component is set.
    this.stepsTextWatcherMembersInjector = StepsTextWatcher$$MembersInjector.create(provideBugProvider);
  }

  /**
   * The client provider is scoped, so repeated calls return the same AbstractClient that the
   * session and exception providers were built over.
   */
  @Override
  public AbstractClient getAbstractClient() {
    return provideClientProvider.get();
  }

  @Override
  public ApiInterface getApiInterface() {
    return provideApiInterfaceProvider.get();
  }

  /**
   * Scoped: returns the single cache shared by Session, dialogs and views.
   */
  @Override
  public ApiResponseCache getApiResponseCache() {
    return provideApiResponseCacheProvider.get();
  }

  @Override
  public AppInfo getAppInfo() {
    return provideAppInfoProvider.get();
  }

  /**
   * Unscoped: the result comes from the module factory, and its fields are set only if the caller
   * then passes it to inject(AuthStorage).
   */
  @Override
  public AuthStorage getAuthStorage() {
    return provideAuthProvider.get();
  }

  @Override
  public BitmapUtils getBitmapUtils() {
    return provideBitmapUtilsProvider.get();
  }

  /**
   * Runs the unscoped factory each call, reading through the shared cache.
   */
  @Override
  public BootstrapConfiguration getBootstrapConfiguration() {
    return provideBootstrapConfigurationProvider.get();
  }

  @Override
  public Permission getBootstrapPermission() {
    return provideBootstrapPermissionProvider.get();
  }

  /**
   * Scoped: the same BugModel the problem screens and steps helpers hold.
   */
  @Override
  public BugModel getBug() {
    return provideBugProvider.get();
  }

  @Override
  public CameraImportManager getCameraImportManager() {
    return provideCameraImportManagerProvider.get();
  }

  @Override
  public CaughtExceptionInterface getCaughtExceptionInterface() {
    return provideExceptionInterfaceProvider.get();
  }

  @Override
  public ConditionWatcher getConditionWatcher() {
    return provideConditionWatcherProvider.get();
  }

  @Override
  public Configuration getConfiguration() {
    return provideConfigurationProvider.get();
  }

  @Override
  public ConnectivityManager getConnectivityManager() {
    return provideConnectivityManagerProvider.get();
  }

  @Override
  public ContentResolver getContentResolver() {
    return provideContentResolverProvider.get();
  }

  /**
   * Unscoped; the Context comes from the module factory on each call.
   */
  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public ContextualFeedbackReceiver getContextualFeedbackReceiver() {
    return provideContextualFeedbackReceiverProvider.get();
  }

  @Override
  public DatabaseExecutor getDatabaseExecutor() {
    return provideDatabaseExecutorProvider.get();
  }

  /**
   * Scoped: one database handle per component.
   */
  @Override
  public DbInterface getDbInterface() {
    return provideDbInterfaceProvider.get();
  }

  @Override
  public DisableAppDialog getDisableAppDialog() {
    return provideDisableAppDialogProvider.get();
  }

  /**
   * Scoped: the FeedbackModel shared by the feedback activity and fragment.
   */
  @Override
  public FeedbackModel getFeedback() {
    return provideFeedbackProvider.get();
  }

  @Override
  public Handler getHandler() {
    return provideHandlerProvider.get();
  }

  /**
   * Unboxes the provider's Boolean, so a null value would throw NullPointerException here.
   */
  @Override
  public boolean getHasCamera() {
    return provideHasCameraProvider.get();
  }

  @Override
  public IdentifyFinishedListener getIdentifyFinishedListener() {
    return provideIdentifyFinishedListenerProvider.get();
  }

  @Override
  public ImageExecutor getImageExecutor() {
    return provideImageExecutorProvider.get();
  }

  @Override
  public ImageOperationManager getImageOperationManager() {
    return provideImageOperationManagerProvider.get();
  }

  @Override
  public LaunchCount getLaunchCount() {
    // Scoped over PreferencesStore.
    return provideLaunchCountProvider.get();
  }

  @Override
  public LayoutInflater getLayoutInflater() {
    return provideLayoutInflaterProvider.get();
  }

  @Override
  public LocalAsyncImageLoader getLocalAsyncImageLoader() {
    // Scoped loader. Its cache field is set only if the caller also runs
    // inject(LocalAsyncImageLoader) on it.
    return provideLocalAsyncImageLoaderProvider.get();
  }

  @Override
  public LoggerInterface getLoggerInterface() {
    return provideLoggerInterfaceProvider.get();
  }

  @Override
  public LoginDialogWrapper getLoginDialogWrapper() {
    return provideLoginDialogWrapperProvider.get();
  }

  @Override
  public LoginRequest getLoginRequest() {
    return provideLoginRequestProvider.get();
  }

  /**
   * Returns the WindowManager that the wrapper and screen-size providers are built from.
   */
  @Override
  public WindowManager getManager() {
    return provideWindowManagerProvider.get();
  }

  @Override
  public ManifestProvider getManifestProvider() {
    return provideManifestProvider.get();
  }

  @Override
  public MediaProjectionManagerWrapper getMediaProjectionManagerWrapper() {
    return provideMediaProjectionManagerWrapperProvider.get();
  }

  /**
   * Scoped: the same NavigationCenter every dialog and listener injector was given.
   */
  @Override
  public NavigationCenter getNavigationCenter() {
    return provideNavigationCenterProvider.get();
  }

  @Override
  public NetworkExecutor getNetworkExecutor() {
    return provideNetworkExecutorProvider.get();
  }

  @Override
  public NetworkInterface getNetworkInterface() {
    return provideNetworkInterfaceProvider.get();
  }

  /**
   * Scoped: the same Notifier NavigationCenter receives.
   */
  @Override
  public Notifier getNotifier() {
    return provideNotifierProvider.get();
  }

  @Override
  public PackageManager getPackageManager() {
    return providePackageManagerProvider.get();
  }

  /**
   * Scoped, but as returned here its fields are not filled by this component;
   * inject(PacketUploader) does that.
   */
  @Override
  public PacketUploader getPacketUploader() {
    return providePacketUploaderProvider.get();
  }

  @Override
  public PasswordLoginDialog getPasswordLoginDialog() {
    return providePasswordLoginDialogProvider.get();
  }

  /**
   * Scoped: the one store shared across the graph.
   */
  @Override
  public PreferencesStore getPreferencesStore() {
    return providePreferencesStoreProvider.get();
  }

  @Override
  public SdkProperties getProperties() {
    return provideSdkPropertiesProvider.get();
  }

  @Override
  public QaIdentifyHandler getQaIdentifyHandler() {
    return provideQaIdentifyHandlerProvider.get();
  }

  @Override
  public QaLoginHandler getQaLoginHandler() {
    return provideQaLoginHandlerProvider.get();
  }

  @Override
  public QuickLoginDialog getQuickLoginDialog() {
    return provideQuickLoginDialogProvider.get();
  }

  /**
   * Scoped: the RecordingSession both notification injectors hold.
   */
  @Override
  public RecordingSession getRecordingSession() {
    return provideRecordingSessionProvider.get();
  }

  /**
   * Unscoped; calling inject(ReportDialog) on the result fills its ApplauseDialog fields.
   */
  @Override
  public ReportDialog getReportDialog() {
    return provideReportDialogProvider.get();
  }

  @Override
  public ReportInterface getReportInterface() {
    return provideReportInterfaceProvider.get();
  }

  @Override
  public Resources getResources() {
    return provideResourcesProvider.get();
  }

  @Override
  public Point getScreenSizePortrait() {
    return provideScreenSizePortraitProvider.get();
  }

  @Override
  public ScreenshotHelper getScreenshotHelper() {
    return provideScreenshotHelperProvider.get();
  }

  @Override
  public Session getSession() {
    return provideSessionProvider.get();
  }

  @Override
  public ShakeDetector getShakeDetector() {
    // Scoped detector shared with NavigationCenter.
    return provideShakeDetectorProvider.get();
  }

  /**
   * Scoped: the cache the image loaders and ProblemActivity use.
   */
  @Override
  public SmallBitmapCache getSmallBitmapCache() {
    return provideBitmapCacheProvider.get();
  }

  @Override
  public ArrayList<AttachmentType> getSupportedAttachmentTypes() {
    return provideSupportedAttachmentTypesProvider.get();
  }

  @Override
  public File getTempFile() {
    return provideTempFileProvider.get();
  }

  @Override
  public TestCycleDialog getTestCycleDialog() {
    return provideTestCycleDialogProvider.get();
  }

  @Override
  public TutorialDialog getTutorialDialog() {
    return provideTutorialDialogProvider.get();
  }

  @Override
  public VersionProvider getVersionProvider() {
    return provideVersionProvider.get();
  }

  @Override
  public WifiNetworkingCondition getWifiNetworkCondition() {
    return provideWifiNetworkConditionProvider.get();
  }

  @Override
  public WifiState getWifiState() {
    return provideWifiStateProvider.get();
  }

  @Override
  public WindowManagerWrapper getWindowManagerWrapper() {
    return provideWindowManagerWrapperProvider.get();
  }

  /**
   * Fills only the PreferencesStore field.
   */
  @Override
  public void inject(AuthStorage authStorage) {
    authStorageMembersInjector.injectMembers(authStorage);
  }

  /**
   * Sets the LaunchCount and PreferencesStore fields from the scoped providers.
   */
  @Override
  public void inject(BuildCondition buildCondition) {
    buildConditionMembersInjector.injectMembers(buildCondition);
  }

  @Override
  public void inject(BluetoothConditionWatcher bluetoothConditionWatcher) {
    bluetoothConditionWatcherMembersInjector.injectMembers(bluetoothConditionWatcher);
  }

  @Override
  public void inject(CellLocationCondition cellLocationCondition) {
    cellLocationConditionMembersInjector.injectMembers(cellLocationCondition);
  }

  @Override
  public void inject(GpsLocationCondition gpsLocationCondition) {
    gpsLocationConditionMembersInjector.injectMembers(gpsLocationCondition);
  }

  @Override
  public void inject(LocationConditionWatcher locationConditionWatcher) {
    locationConditionWatcherMembersInjector.injectMembers(locationConditionWatcher);
  }

  @Override
  public void inject(NetworkingCondition networkingCondition) {
    networkingConditionMembersInjector.injectMembers(networkingCondition);
  }

  @Override
  public void inject(SystemCondition systemCondition) {
    systemConditionMembersInjector.injectMembers(systemCondition);
  }

  @Override
  public void inject(TelephonyCondition telephonyCondition) {
    telephonyConditionMembersInjector.injectMembers(telephonyCondition);
  }

  /**
   * Fills the ApplauseDialog level only: NavigationCenter, Context and Handler. The FrameLayout,
   * ViewGroup and View steps beneath it set nothing.
   */
  @Override
  public void inject(ApplauseDialog applauseDialog) {
    applauseDialogMembersInjector.injectMembers(applauseDialog);
  }

  /**
   * Fills the ApplauseDialog fields and then LoginDialog's own app info, SDK properties and QA
   * login handler.
   */
  @Override
  public void inject(LoginDialog loginDialog) {
    loginDialogMembersInjector.injectMembers(loginDialog);
  }

  /**
   * Three levels: ApplauseDialog, LoginDialog and QuickLoginDialog fields.
   */
  @Override
  public void inject(QuickLoginDialog quickLoginDialog) {
    quickLoginDialogMembersInjector.injectMembers(quickLoginDialog);
  }

  @Override
  public void inject(TestCycleDialog testCycleDialog) {
    testCycleDialogMembersInjector.injectMembers(testCycleDialog);
  }

  /**
   * ReportDialog declares no fields here, so only the inherited ApplauseDialog ones are set.
   */
  @Override
  public void inject(ReportDialog reportDialog) {
    reportDialogMembersInjector.injectMembers(reportDialog);
  }

  /**
   * Sets only the context field; no parent step runs.
   */
  @Override
  public void inject(ReportDialogWrapper reportDialogWrapper) {
    reportDialogWrapperMembersInjector.injectMembers(reportDialogWrapper);
  }

  @Override
  public void inject(ReportView reportView) {
    reportViewMembersInjector.injectMembers(reportView);
  }

  @Override
  public void inject(SettingsView settingsView) {
    settingsViewMembersInjector.injectMembers(settingsView);
  }

  @Override
  public void inject(TutorialDialog tutorialDialog) {
    tutorialDialogMembersInjector.injectMembers(tutorialDialog);
  }

  /**
   * Routes to a no-op injector, so the client is left as it is.
   */
  @Override
  public void inject(AbstractClient abstractClient) {
    abstractClientMembersInjector.injectMembers(abstractClient);
  }

  @Override
  public void inject(ContextualFeedbackReceiver contextualFeedbackReceiver) {
    contextualFeedbackReceiverMembersInjector.injectMembers(contextualFeedbackReceiver);
  }

  @Override
  public void inject(IdentifyFinishedListener identifyFinishedListener) {
    identifyFinishedListenerMembersInjector.injectMembers(identifyFinishedListener);
  }

  @Override
  public void inject(QaIdentifyHandler qaIdentifyHandler) {
    qaIdentifyHandlerMembersInjector.injectMembers(qaIdentifyHandler);
  }

  @Override
  public void inject(SilentLoginFinishedListener silentLoginFinishedListener) {
    silentLoginFinishedListenerMembersInjector.injectMembers(silentLoginFinishedListener);
  }

  /**
   * Sets all ten NavigationCenter fields, including the scoped Notifier and ShakeDetector.
   */
  @Override
  public void inject(NavigationCenter navigationCenter) {
    navigationCenterMembersInjector.injectMembers(navigationCenter);
  }

  @Override
  public void inject(BaseNotification baseNotification) {
    baseNotificationMembersInjector.injectMembers(baseNotification);
  }

  /**
   * Fills the notifier with the report, video and upload notification providers.
   */
  @Override
  public void inject(Notifier notifier) {
    notifierMembersInjector.injectMembers(notifier);
  }

  /**
   * Runs the BaseNotification level (context and app info) as well as ReportNotification's own
   * fields.
   */
  @Override
  public void inject(ReportNotification reportNotification) {
    reportNotificationMembersInjector.injectMembers(reportNotification);
  }

  @Override
  public void inject(VideoNotification videoNotification) {
    videoNotificationMembersInjector.injectMembers(videoNotification);
  }

  @Override
  public void inject(IdentifyRequest identifyRequest) {
    identifyRequestMembersInjector.injectMembers(identifyRequest);
  }

  @Override
  public void inject(LoginRequest loginRequest) {
    loginRequestMembersInjector.injectMembers(loginRequest);
  }

  /**
   * No-op: nothing on the SplashMessage changes.
   */
  @Override
  public void inject(SplashMessage splashMessage) {
    splashMessageMembersInjector.injectMembers(splashMessage);
  }

  @Override
  public void inject(GalleryImporter galleryImporter) {
    galleryImporterMembersInjector.injectMembers(galleryImporter);
  }

  @Override
  public void inject(ReportImpl reportImpl) {
    reportImplMembersInjector.injectMembers(reportImpl);
  }

  /**
   * No-op, like inject(AbstractClient).
   */
  @Override
  public void inject(RecordingSession recordingSession) {
    recordingSessionMembersInjector.injectMembers(recordingSession);
  }

  @Override
  public void inject(QaLoginHandler qaLoginHandler) {
    qaLoginHandlerMembersInjector.injectMembers(qaLoginHandler);
  }

  /**
   * Gives the session the shared cache, packet uploader and database, plus AuthStorage and the
   * network executor.
   */
  @Override
  public void inject(Session session) {
    sessionMembersInjector.injectMembers(session);
  }

  @Override
  public void inject(PacketUploader packetUploader) {
    packetUploaderMembersInjector.injectMembers(packetUploader);
  }

  @Override
  public void inject(AbstractAttachmentsFragment abstractAttachmentsFragment) {
    abstractAttachmentsFragmentMembersInjector.injectMembers(abstractAttachmentsFragment);
  }

  @Override
  public void inject(FeedbackActivity feedbackActivity) {
    feedbackActivityMembersInjector.injectMembers(feedbackActivity);
  }

  @Override
  public void inject(FeedbackDescriptionFragment feedbackDescriptionFragment) {
    feedbackDescriptionFragmentMembersInjector.injectMembers(feedbackDescriptionFragment);
  }

  @Override
  public void inject(ProblemActionPerformedFragment problemActionPerformedFragment) {
    problemActionPerformedFragmentMembersInjector.injectMembers(problemActionPerformedFragment);
  }

  @Override
  public void inject(ProblemActivity problemActivity) {
    problemActivityMembersInjector.injectMembers(problemActivity);
  }

  @Override
  public void inject(ProblemActualResultFragment problemActualResultFragment) {
    problemActualResultFragmentMembersInjector.injectMembers(problemActualResultFragment);
  }

  @Override
  public void inject(ProblemExpectedResultFragment problemExpectedResultFragment) {
    problemExpectedResultFragmentMembersInjector.injectMembers(problemExpectedResultFragment);
  }

  @Override
  public void inject(ProblemSeverityFragment problemSeverityFragment) {
    problemSeverityFragmentMembersInjector.injectMembers(problemSeverityFragment);
  }

  @Override
  public void inject(ProblemTitleFragment problemTitleFragment) {
    problemTitleFragmentMembersInjector.injectMembers(problemTitleFragment);
  }

  /**
   * Walks the Activity and Context delegations to the no-op root, so no fields are set.
   */
  @Override
  public void inject(ReportActivity reportActivity) {
    reportActivityMembersInjector.injectMembers(reportActivity);
  }

  /**
   * Sets NavigationCenter, BitmapUtils and the image loader; the Activity chain below adds
   * nothing.
   */
  @Override
  public void inject(ScreenshotEditorActivity screenshotEditorActivity) {
    screenshotEditorActivityMembersInjector.injectMembers(screenshotEditorActivity);
  }

  @Override
  public void inject(StepsAdapter stepsAdapter) {
    stepsAdapterMembersInjector.injectMembers(stepsAdapter);
  }

  @Override
  public void inject(StepsTextWatcher stepsTextWatcher) {
    stepsTextWatcherMembersInjector.injectMembers(stepsTextWatcher);
  }

  @Override
  public void inject(UserListAdapterRow userListAdapterRow) {
    userListAdapterRowMembersInjector.injectMembers(userListAdapterRow);
  }

  @Override
  public void inject(BitmapLoaderRunnable bitmapLoaderRunnable) {
    bitmapLoaderRunnableMembersInjector.injectMembers(bitmapLoaderRunnable);
  }

  @Override
  public void inject(LocalAsyncImageLoader localAsyncImageLoader) {
    localAsyncImageLoaderMembersInjector.injectMembers(localAsyncImageLoader);
  }

  @Override
  public void inject(NetworkBitmapLoaderRunnable networkBitmapLoaderRunnable) {
    networkBitmapLoaderRunnableMembersInjector.injectMembers(networkBitmapLoaderRunnable);
  }

  @Override
  public void inject(ScaledBitmapLoaderRunnable scaledBitmapLoaderRunnable) {
    scaledBitmapLoaderRunnableMembersInjector.injectMembers(scaledBitmapLoaderRunnable);
  }

  @Override
  public void inject(VideoThumbnailLoaderRunnable videoThumbnailLoaderRunnable) {
    videoThumbnailLoaderRunnableMembersInjector.injectMembers(videoThumbnailLoaderRunnable);
  }

  @Override
  public void inject(AttachmentTypeProvider attachmentTypeProvider) {
    attachmentTypeProviderMembersInjector.injectMembers(attachmentTypeProvider);
  }

  @Override
  public void inject(DeviceShakenListener deviceShakenListener) {
    // Sets only the report dialog wrapper provider.
    deviceShakenListenerMembersInjector.injectMembers(deviceShakenListener);
  }

  /**
   * Collects the single required module. Every build call makes a new component with its own
   * scoped instances, even when the same module is reused.
   */
  public static final class Builder {
    private DaggerModule daggerModule;

    /**
     * Private, so builders come only from Dagger_DaggerAppComponent.builder().
     */
    private Builder() {
    }

    public DaggerAppComponent build() {
      // The module has no default here, so calling build before daggerModule fails fast instead of
      // creating factories over null.
      if (daggerModule == null) {
        throw new IllegalStateException("daggerModule must be set");
      }
      return new Dagger_DaggerAppComponent(this);
    }

    public Builder daggerModule(DaggerModule daggerModule) {
      // A null module is rejected at once, so build's check fires only when this setter was never
      // called.
      if (daggerModule == null) {
        throw new NullPointerException("daggerModule");
      }
      this.daggerModule = daggerModule;
      // Returns this so the setter and build can be chained.
      return this;
    }
  }
}
