package com.norralor.Record;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.feedback.FeedbackBackend;

/**
 * The start command (README): starts the interview backend stand-in and points the app at it
 * (record.api.url), boots the app from its manifest in Robolectric, saves the first screen as
 * target/start-screen.png and prints its visible text. The feedback SDK's backend stand-in runs
 * beside it (norvavo.server.url). Run only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("=== interview stand-in at " + InterviewFlow.backend().baseUrl() + " ===");
        FeedbackBackend feedback = FeedbackBackend.start();
        System.setProperty(FeedbackBackend.SERVER_URL_PROPERTY, feedback.url());
        System.out.println("=== feedback SDK stand-in at " + feedback.url() + " ===");
        Activity first = AppHost.launch();
        AppHost.waitFor(() -> false, 500);
        File png = new File("target/start-screen.png");
        AppHost.savePng(first, png);
        System.out.println("=== " + first.getClass().getName() + " (" + png + ") ===");
        System.out.println(AppHost.visibleText(first.getWindow().getDecorView()));
    }
}
