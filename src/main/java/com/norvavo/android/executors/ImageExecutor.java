package com.norvavo.android.executors;

import com.norvavo.android.util.ApplauseThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs image work (compressing screenshots, importing camera and gallery pictures) off the main
 * thread. The jobs are independent of each other, so two run at a time.
 */
public class ImageExecutor {

    public static final ImageExecutor DEFAULT = new ImageExecutor();

    private static final int THREADS = 2;

    private final ExecutorService executorService =
            Executors.newFixedThreadPool(THREADS, new ApplauseThreadFactory("ApplauseImage"));

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
