/*
 * When a screenshot is ready, makes it the only attachment of the current feedback and opens the
 * feedback screen.
 */
package com.norvavo.android.report;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.ScreenShotCallback;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.ui.FeedbackActivity;

public class FeedbackScreenShotCallback implements ScreenShotCallback {

    @Override
    public void screenShotTaken(String filePath) {
        FeedbackModel feedback = DaggerInjector.get().getFeedback();

        ImageAttachmentModel screenshot = new ImageAttachmentModel();
        screenshot.setScreenshotPath(filePath);

        // Clearing first leaves this screenshot as the single attachment, whereas the problem
        // callback appends to the bug's attachments.
        feedback.clearAttachments();
        feedback.addAttachment(screenshot);

        FeedbackActivity.start(DaggerInjector.get().getContext());
    }
}
