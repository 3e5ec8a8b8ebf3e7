package com.norvavo.android;

import android.content.Context;
import android.os.Looper;

import com.norvavo.android.config.Configuration;
import com.norvavo.android.exception.ApplauseUncaughtExceptionHandler;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.inject.DaggerModule;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.util.ApplauseThreadFactory;

/**
 * <p>Applause Android SDK startup handler.</p>
 */
public class Applause
{
    /**
     * <p>Whether or not the SDK has been started.</p>
     */
    static boolean started = false;
    /**
     * <p>Mode for Applause SDK Configuration</p>
     */
    public enum Mode{
        QA,
        MARKET
    }

    /**
     * <p>Should not be able to be instantiated.</p>
     */
    protected Applause() { }

    /**
     * <p>Starts the Applause SDK. Pass in a configuration object via the configuration parameter. This method
     * internally creates a daggerInjector object that will handle any injection for this configuration.</p>
     */
    static boolean init(final Context context, final Configuration configuration) {
        boolean startedStatus;
        boolean configurationValid = configuration.isValid();
        if (!configurationValid) {
            Log.d("APPLAUSE", "SDK can't start. Configuration is not valid");
            startedStatus = false;
        } else if (context == null) {
            Log.d("APPLAUSE", "SDK can't start. Configuration is null");
            startedStatus = false;
        } else {
            // Initialisation runs on the SDK executor, so true here means only that it was queued.
            // Failures inside initImpl are not reported back to the caller.
            ApplauseThreadFactory.applauseExecutor.submit(new Runnable() {

                @Override
                public void run() {
                    // Looper.prepare throws if the thread already has a Looper, so it is called
                    // only when this executor thread has none.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    Applause.initImpl(context, configuration);
                }
            });
            startedStatus = true;
        }

        return startedStatus;
    }

    /**
     * The injector must be started before any DaggerInjector.get() call below. The login is
     * scheduled last, after the default uncaught exception handler is in place.
     */
    static void initImpl(final Context context, final Configuration configuration) {
        DaggerInjector.start(new DaggerModule(context, configuration));
        DaggerInjector.get().getNavigationCenter().start();
        AbstractClient abstractClient = DaggerInjector.get().getAbstractClient();
        // This replaces the process-wide default handler for every thread.
        Thread.setDefaultUncaughtExceptionHandler(new ApplauseUncaughtExceptionHandler());

        // Attempt log-in
        abstractClient.scheduleLogin();
    }

    /**
     * <p>Starts a new Applause session (starts the Applause SDK).</p>
     *
     * @param context The application context in which the SDK is running.
     * @param configuration The Applause configuration to be used for the session.
     * @return TRUE if a new session has been started, FALSE if a session is already started (no-op) or the SDK
     * could not start.
     */
    public static synchronized boolean startNewSession(final Context context, final Configuration configuration) {
        // The flag is set before init runs, so a call that fails validation still makes every
        // later call return false. Because the method is synchronized, only one caller can pass
        // this check.
        if (started) {
            return false; // Applause already started.
        } else {
            started = true;
        }

        return init(context, configuration);
    }

    /**
     * <p>Starts a new Applause session (starts the Applause SDK).</p>
     *
     * <p>This method is a convenience method to simply provide an Applause API key and have the SDK start using
     * default settings.</p>
     *
     * @param context The application context in which the SDK is running.
     * @param apiKey The Applause API key.
     * @return TRUE if a new session has been started, FALSE if a session is already started (no-op) or the SDK
     * could not start.
     */
    public static boolean startNewSession(final Context context, final String apiKey) {

        return startNewSession(
                context,
                new Configuration.Builder(context).withAPIKey(apiKey).build());
    }
}
