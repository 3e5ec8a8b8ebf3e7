package com.norvavo.android.exception;

import com.norvavo.android.inject.DaggerInjector;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Default handler installed by Applause.initImpl. It reports the crash to the SDK, then hands the
 * exception to the handler that was the default before it, which usually ends the process.
 */
public class ApplauseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Upper bound for waiting until the crash row is written.
     */
    static final long STORE_TIMEOUT_MS = 2000;

    private final Thread.UncaughtExceptionHandler previousHandler;

    public ApplauseUncaughtExceptionHandler() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            DaggerInjector.getExceptionInterface().reportCrash(throwable);
            waitForStoredCrash();
        } finally {
            if (previousHandler != null) {
                previousHandler.uncaughtException(thread, throwable);
            } else {
                // What the JVM prints when no default handler is set. Going through the
                // ThreadGroup would come back here, since this is now the default handler.
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                throwable.printStackTrace(System.err);
            }
        }
    }

    /**
     * The crash is written on the database executor. That executor runs its tasks one at a time in
     * order, so once a task queued after it has run, the crash row is in the database and survives
     * the end of the process.
     */
    void waitForStoredCrash() {
        final CountDownLatch stored = new CountDownLatch(1);
        DaggerInjector.get().getDatabaseExecutor().execute(new Runnable() {
            @Override
            public void run() {
                stored.countDown();
            }
        });
        try {
            stored.await(STORE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
