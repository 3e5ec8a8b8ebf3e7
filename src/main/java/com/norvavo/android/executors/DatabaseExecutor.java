package com.norvavo.android.executors;

import com.norvavo.android.util.ApplauseThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs all database work of the SDK on one thread, in the order it was queued. Dao relies on that
 * order: a new packet is queued before the packets are sent, and rows are written in put order.
 */
public class DatabaseExecutor {

    public static final DatabaseExecutor DEFAULT = new DatabaseExecutor();

    private final ExecutorService executorService =
            Executors.newSingleThreadExecutor(new ApplauseThreadFactory("ApplauseDatabase"));

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
