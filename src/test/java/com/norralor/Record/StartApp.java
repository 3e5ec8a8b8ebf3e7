package com.norralor.Record;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): boots the app from its manifest in Robolectric, saves the first
 * screen as target/start-screen.png and prints its visible text. Run only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity first = AppHost.launch();
        AppHost.waitFor(() -> false, 500);
        File png = new File("target/start-screen.png");
        AppHost.savePng(first, png);
        System.out.println("=== " + first.getClass().getName() + " (" + png + ") ===");
        System.out.println(AppHost.visibleText(first.getWindow().getDecorView()));
    }
}
