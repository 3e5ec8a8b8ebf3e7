package com.norvavo.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the SDK's worker threads, so they can be told apart from the host app's.
 */
public class ApplauseThreadFactory implements ThreadFactory {

    /**
     * The thread Applause.init runs the SDK start-up on. One thread, so a start-up task runs
     * after any earlier one has finished.
     */
    public static final ExecutorService applauseExecutor =
            Executors.newSingleThreadExecutor(new ApplauseThreadFactory("Applause"));

    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public ApplauseThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        // Daemon, so idle SDK threads never keep a JVM (a test run) alive; on Android the process
        // ends independently of them.
        thread.setDaemon(true);
        return thread;
    }
}
