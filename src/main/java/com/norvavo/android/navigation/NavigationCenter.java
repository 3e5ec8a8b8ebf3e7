/*
 * Coordinates the SDK's on-screen presence in the host app: it tracks the resumed activity, shows
 * at most one ApplauseDialog at a time, and switches the shake detector and notifications on or
 * off. start() must be called to post RegisterThread, which registers LifecycleMonitor and seeds
 * the activity counters; until then currentActivity stays null and dialogs are only queued. A
 * dialog requested with no resumed activity is shown on the next resume, and one showing during a
 * pause has its state saved and restored. Shared state is guarded by locking this instance, which
 * the inner listeners also do.
 */
package com.norvavo.android.navigation;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.norvavo.android.R;
import com.norvavo.android.auth.AuthStorage;
import com.norvavo.android.common.AppInfo;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.dialog.ApplauseDialog;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.notification.Notifier;
import com.norvavo.android.protocol.ApiResponseCache;
import com.norvavo.android.protocol.identify.IdentifyResponse;
import com.norvavo.android.protocol.login.LoginResponse;
import com.norvavo.android.session.TestCycle;
import com.norvavo.android.ui.ReportActivity;
import com.norvavo.android.ui.ScreenshotEditorActivity;
import com.norvavo.android.ui.util.PreferencesStore;
import com.norvavo.android.util.ShakeDetector;
import com.norvavo.android.util.monitor.WindowManagerWrapper;

import javax.inject.Inject;

import java.util.List;

public class NavigationCenter {

    private static final String TAG = NavigationCenter.class.getSimpleName();

    DialogMonitor dialogMonitor; // Used to monitor our own dialogs when shown and hidden

    @Inject
    public NavigationCenter() {
        DaggerInjector.get().inject(this);
        this.dialogMonitor = new DialogMonitor();
        this.lifecycleMonitor = new LifecycleMonitor();
        this.registerThread = new RegisterThread();
    }

    /**
     * Dialog waiting to be shown or currently shown; while non-null, showDialog accepts no other.
     */
    ApplauseDialog currentApplauseDialog = null;
    /**
     * Android Dialog wrapping currentApplauseDialog while it is actually on screen; null while the
     * dialog is only queued.
     */
    Dialog currentDialogRef = null;
    LifecycleMonitor lifecycleMonitor;
    Activity currentActivity = null;

    RegisterThread registerThread;

    int startActivitiesCounter = 0;
    /**
     * Resumed minus paused activities, kept at zero or above; above zero counts as foreground.
     */
    int currentActivitiesCounter = 0;

    @Inject Notifier notifier;
    @Inject AuthStorage authStorage;
    @Inject Context context;
    @Inject ShakeDetector shakeDetector;
    @Inject Configuration configuration;
    @Inject AppInfo appInfo;
    @Inject Handler handler;
    @Inject WindowManagerWrapper windowManagerWrapper;
    @Inject PreferencesStore preferencesStore;
    @Inject ApiResponseCache apiResponseCache;

    /**
     * State of the pending dialog saved when its activity paused, applied again after it is
     * redisplayed.
     */
    Bundle currentBundle;

    /**
     * Shows UTest dialog if necessary.
     *
     * @return true if the test cycle dialog was shown.
     */
    private boolean chooseTestCycle(List<TestCycle> testCycles) {
        boolean testCycleDialogShown = false;
        // Test cycles are only handled with the UTest option on: none logs a message, exactly one
        // is stored without asking, and two or more open the selection dialog, the only case that
        // returns true.
        if (DaggerInjector.get().getConfiguration().withUTest) {
            if (testCycles.isEmpty()) {
                LibLog.log(TAG, "No test cycles were found for this application.");
            } else if (testCycles.size() == 1) {
                DaggerInjector.get().getDbInterface().updateTestCycle(testCycles.get(0));
                LibLog.log(TAG, "Test cycle was selected automatically.");
            } else {
                testCycleDialogShown = true;
                DaggerInjector.get().getTestCycleDialog().show(testCycles);
            }
        }
        return testCycleDialogShown;
    }

    private void showUpdateIfNeeded() {
        // The update toast needs both the logging permission and an update flag from the cached
        // bootstrap, and it is skipped when no activity is running to host it.
        if (apiResponseCache.getBootstrap().permission.canLog() && apiResponseCache.getBootstrap().getUpdate().hasUpdate()) {
            String message = context.getString(R.string.applause_toast_recommended_update, appInfo.getVersion());
            if (windowManagerWrapper.getRunningActivities() > 0) {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void dismissDialog(ApplauseDialog dialog) {
        synchronized (this) {
            // Dismissing the Android dialog fires DialogMonitor.onDismiss, which re-enables SDK
            // features if an activity is current; clearing the fields then frees the slot for the
            // next showDialog.
            if (currentDialogRef != null) {
                currentDialogRef.dismiss();
                currentDialogRef = null;
            }
            this.currentApplauseDialog = null;
            this.currentBundle = null;
        }
    }

    void hideSdkFeatures() {
        shakeDetector.disable();
        notifier.clearNotifications();
    }

    public boolean isInForeground() {
        LibLog.log(TAG, "isInForeground " + (currentActivitiesCounter > 0) + " currentActivitiesCounter " + currentActivitiesCounter);
        return currentActivitiesCounter > 0;
    }

    /**
     * Called when identification has failed.
     */
    public void onIdentifyFailed() {
        // The failure toast names the configured server URL and only appears when an activity is
        // running, but the report notification and shake gesture are enabled either way.
        if (windowManagerWrapper.getRunningActivities() > 0) {
            String message = context.getString(R.string.applause_toast_cant_identify, configuration.serverURL);
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        notifier.showReportNotification();
        shakeDetector.enable();

        // for UTest integration show the test cycle dialog without cycles
        if (DaggerInjector.get().getConfiguration().withUTest) {
            DaggerInjector.get().getTestCycleDialog().show(null);
        }
    }

    /**
     * Called when identification finished without any additional steps.
     */
    public void onIdentifyFinished() {}

    /**
     * Called when authentication has passed successfully.
     */
    public void onLoginFinished(LoginResponse loginResponse) {
        notifier.showReportNotification();
        shakeDetector.enable();
        showUpdateIfNeeded();
        // The tutorial is only offered when chooseTestCycle did not open its dialog, so the two
        // are not requested together.
        boolean testCycleDialogShown = chooseTestCycle(loginResponse.testCycles);
        if (!testCycleDialogShown) {
            DaggerInjector.get().getTutorialDialog().showIfNeeded();
        }
    }

    public void onScreenRecordingStopped() {
        notifier.showReportNotification();
        notifier.cancelVideoNotification();
    }

    void realShowDialog(ApplauseDialog dialog) {
        // Requires currentActivity to be non-null; both callers set or check it first.
        // DialogMonitor is attached for dismiss, show and cancel so SDK features are hidden while
        // the dialog is visible and the queued dialog is cleared on cancel.
        currentDialogRef = new Dialog(currentActivity, R.style.applause_dialog);
        currentDialogRef.setContentView(dialog);
        currentDialogRef.setOnDismissListener(dialogMonitor);
        currentDialogRef.setOnShowListener(dialogMonitor);
        currentDialogRef.setOnCancelListener(dialogMonitor);
        currentDialogRef.show();
        currentApplauseDialog = dialog;
    }

    public void showAppDisabledDialog() {
        DaggerInjector.get().getDisableAppDialog().show();
    }

    /**
     * Shows a dialog, ignoring it if one is already being shown.
     */
    public void showDialog(ApplauseDialog dialog) {
        synchronized (this) {
            // A second dialog is dropped, not queued, while one is pending or visible.
            if (this.currentApplauseDialog != null) {
                Log.i("Applause", "Ignoring dialog " + dialog + " as currently showing " + this.currentApplauseDialog);
            } else {
                if (currentActivity == null) {
                    // We can't display dialogs now so we just store it for displaying when possible
                    this.currentApplauseDialog = dialog;
                } else {
                    realShowDialog(dialog);
                }
            }
        }
    }

    /**
     * Simply shows dialog using dependency injection.
     */
    public void showLoginDialog(IdentifyResponse identifyResponse) {
        DaggerInjector.get().getLoginDialogWrapper().show(identifyResponse);
    }

    void showSdkFeatures() {
        shakeDetector.enable();
        notifier.showReportNotification();
        notifier.showVideoNotification();
    }

    public void start() {
        // Registration is posted to the handler obtained from DaggerInjector instead of running
        // inside start().
        DaggerInjector.get().getHandler().post(this.registerThread);
    }

    class RegisterThread implements Runnable {
        /**
         * Register ourselves
         */
        public void run() {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleMonitor);
            // Activities already open before the callbacks were registered would otherwise never
            // be counted, so the counter starts from the window manager's count; with 2 open
            // activities the first pause leaves 1 and the app still counts as foreground.
            startActivitiesCounter = windowManagerWrapper.getActivityCount();
            LibLog.log(TAG, String.format("Starting with %d activities", startActivitiesCounter));
            currentActivitiesCounter = startActivitiesCounter;
            // If the injected context is itself an activity it becomes the current one; otherwise
            // the wrapper looks it up from the window.
            if (context instanceof Activity) {
                currentActivity = (Activity) context;
            } else {
                currentActivity = windowManagerWrapper.getCurrentActivityFromWindow();
            }
        }
    }

    class DialogMonitor implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener,
            DialogInterface.OnCancelListener {
        public void onCancel(DialogInterface dialog) {
            synchronized (NavigationCenter.this) {
                // Cancelling drops the dialog for good: it gets its onCancelled callback and its
                // saved state is discarded, so it is not reshown on resume.
                currentApplauseDialog.onCancelled();
                currentApplauseDialog = null;
                currentBundle = null;
            }
        }

        public void onDismiss(DialogInterface dialog) {
            synchronized (NavigationCenter.this) {
                // Just show back any features we are showing instead of dialog
                if (currentActivity != null) {
                    // Features come back only while an activity is current; onActivityPaused
                    // clears currentActivity before it dismisses the dialog.
                    showSdkFeatures();
                }
            }
        }

        public void onShow(DialogInterface dialog) {
            synchronized (NavigationCenter.this) {
                hideSdkFeatures();
            }
        }
    }

    /**
     * Adds hooks to activity instances to see when they appear and disappear.
     */
    class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

        void decrementActivitiesCounter() {
            currentActivitiesCounter--;
            // Clamped at zero: with the counter at 0, a further pause leaves 0 instead of -1, so
            // one later resume still marks the app as foreground.
            if (currentActivitiesCounter < 0) {
                currentActivitiesCounter = 0;
            }
        }

        void incrementActivitiesCounter() {
            currentActivitiesCounter++;
        }

        boolean isSdkActivity(Activity activity) {
            // Screenshot editor and report screens belong to the SDK, so the shake and
            // notification features are hidden while they are resumed.
            return activity instanceof ScreenshotEditorActivity || activity instanceof ReportActivity;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            synchronized (NavigationCenter.this) {
                // currentActivity is cleared before dismissing so the dismissal listener, which
                // re-shows SDK features only when an activity is current, does not turn them back
                // on for a pausing screen.
                currentActivity = null;
                if (currentDialogRef != null) {
                    currentDialogRef.dismiss();
                    currentDialogRef = null;
                }
                if (currentApplauseDialog != null) {
                    // The pending dialog stays in currentApplauseDialog; only its view is detached
                    // and its state kept in currentBundle for the next resume.
                    currentBundle = currentApplauseDialog.saveState();
                    currentApplauseDialog.removeFromParent();
                }
                decrementActivitiesCounter();
                // Features are hidden only once no counted activity remains resumed.
                if (isInForeground() == false) {
                    hideSdkFeatures();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            synchronized (NavigationCenter.this) {
                currentActivity = activity;
                if (currentApplauseDialog != null) {
                    // A dialog queued by showDialog or detached at pause is shown again on the new
                    // activity, and its saved Bundle is restored after it is back on screen.
                    realShowDialog(currentApplauseDialog);
                    if (currentBundle != null) {
                        currentApplauseDialog.restoreState(currentBundle);
                    }
                }
                incrementActivitiesCounter();
                if (isInForeground()) {
                    // While a dialog is pending, feature visibility is left to DialogMonitor;
                    // otherwise it follows the kind of activity.
                    if (currentApplauseDialog == null) {
                        if (isSdkActivity(activity)) {
                            hideSdkFeatures();
                        } else {
                            showSdkFeatures();
                        }
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }
    }
}
