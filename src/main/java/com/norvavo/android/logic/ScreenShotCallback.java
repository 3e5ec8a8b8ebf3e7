package com.norvavo.android.logic;

/**
 * Receives the path of the file a screenshot was written to.
 */
public interface ScreenShotCallback {

    void screenShotTaken(String filePath);
}
