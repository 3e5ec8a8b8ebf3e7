package com.norvavo.android.executors;

import com.norvavo.android.util.ApplauseThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's server calls on one thread, in the order they were queued, so a packet is sent
 * before the attachments whose upload URLs its reply brings.
 */
public class NetworkExecutor {

    public static final NetworkExecutor DEFAULT = new NetworkExecutor();

    private final ExecutorService executorService =
            Executors.newSingleThreadExecutor(new ApplauseThreadFactory("ApplauseNetwork"));

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
