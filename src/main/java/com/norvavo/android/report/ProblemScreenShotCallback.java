/*
 * When a screenshot is ready, appends it to the current bug report, initialising the report first
 * if it was cleared, and then opens the problem screen.
 */
package com.norvavo.android.report;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.ScreenShotCallback;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.ProblemActivity;

public class ProblemScreenShotCallback implements ScreenShotCallback {

    @Override
    public void screenShotTaken(String filePath) {
        BugModel bug = DaggerInjector.get().getBug();
        // A new report gets its issue id, which the server keys the upload URLs by.
        if (bug.isCleared()) {
            bug.init();
        }
        ImageAttachmentModel screenshot = new ImageAttachmentModel();
        screenshot.setScreenshotPath(filePath);
        // Appending keeps any earlier attachments, unlike the feedback callback, which clears them
        // first.
        bug.addAttachment(screenshot);

        ProblemActivity.start(DaggerInjector.get().getContext());
    }
}
