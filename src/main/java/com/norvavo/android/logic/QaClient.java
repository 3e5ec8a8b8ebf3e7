/*
 * Drives the QA flow: scheduleLogin starts the identify request through QaIdentifyHandler.
 * finalizeLogin reads permission and configuration from the injector rather than from an active
 * session, and hooks every condition filter, LOCATION included. finish and reportCrash also clear
 * pending notifications.
 */
package com.norvavo.android.logic;

import android.Manifest;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.protocol.model.BootstrapConfiguration;

/**
 * Applause client used in QA mode.
 */
public class QaClient extends AbstractClient {

    private static final String TAG = QaClient.class.getSimpleName();

    @Override
    public void finalizeLogin() {
        if(DaggerInjector.get().getBootstrapPermission().canLog()) {
            for (BootstrapConfiguration.Filter filter : DaggerInjector.get().getBootstrapConfiguration().getConditionFilter()) {
                conditionWatcher.hook(filter);
            }
        }
    }

    @Override
    public synchronized void finish() {
        LibLog.log("Finishing work for Applause client");

        // Notifications are cleared before super.finish, whereas reportCrash clears them only
        // after the base crash report.
        DaggerInjector.get().getNotifier().clearNotifications();

        super.finish();
    }

    @Override
    public void reportCrash(Throwable throwable) {
        super.reportCrash(throwable);

        DaggerInjector.get().getNotifier().clearNotifications();
    }

    @Override
    public void scheduleLogin() {
        QaIdentifyHandler qaIdentifyHandler = DaggerInjector.get().getQaIdentifyHandler();

        // The INTERNET check only writes a log line; identify runs either way.
        if(DaggerInjector.get().getManifestProvider().hasPermission(Manifest.permission.INTERNET)) {
            LibLog.log("Application has internet permission");
        } else {
            LibLog.log("Application has NO INTERNET PERMISSION");
        }

        qaIdentifyHandler.identify();
    }

}
