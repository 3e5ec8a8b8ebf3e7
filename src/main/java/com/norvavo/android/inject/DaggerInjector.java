package com.norvavo.android.inject;

import com.norvavo.android.exception.CaughtExceptionInterface;
import com.norvavo.android.log.LoggerInterface;

/**
 * Holds the one component of the running SDK. start() builds it from the module; everything else
 * reaches the SDK's objects through get().
 */
public final class DaggerInjector {

    /**
     * Written once by start() on the SDK's init thread and read from any thread, hence volatile.
     */
    private static volatile DaggerAppComponent component;

    /**
     * Used by getLogger() until start() has run: the SDK's own Log calls and the host app may log
     * before or during the asynchronous init. Such messages still reach the Android log through
     * Log, they are only not stored by the SDK.
     */
    private static final LoggerInterface NOT_STARTED_LOGGER = new LoggerInterface() {
        @Override
        public boolean isLoggable(String tag, int level) {
            return android.util.Log.isLoggable(tag, level);
        }

        @Override
        public void putLog(String level, String tag, String message, Throwable tr) {
        }
    };

    private DaggerInjector() {
    }

    public static void start(DaggerModule module) {
        component = Dagger_DaggerAppComponent.builder().daggerModule(module).build();
    }

    /**
     * Null before start(); callers that may run earlier check isReady().
     */
    public static DaggerAppComponent get() {
        return component;
    }

    public static boolean isReady() {
        return component != null;
    }

    public static LoggerInterface getLogger() {
        DaggerAppComponent current = component;
        return current == null ? NOT_STARTED_LOGGER : current.getLoggerInterface();
    }

    public static CaughtExceptionInterface getExceptionInterface() {
        return get().getCaughtExceptionInterface();
    }
}
