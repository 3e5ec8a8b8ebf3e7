/*
 * Starts bug and feedback reports. Each method checks the bootstrap permission and, when logging
 * is not allowed, logs a warning and returns. Otherwise it takes a screenshot whose callback fills
 * the matching model and opens its screen. reportFeedback also clears the feedback model first.
 */
package com.norvavo.android.report;

import android.content.Context;
import android.util.Log;

import com.norvavo.android.inject.DaggerInjector;

import javax.inject.Inject;

public class ReportImpl implements ReportInterface {

    @Inject Context context;

    public ReportImpl() {
        // Injection in the constructor fills context before either report method can use it.
        DaggerInjector.get().inject(this);
    }

    @Override
    public void reportBug() {
        if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
            Log.w("Applause", "reportProblem used in silent mode and was ignored");
            return;
        }
        new ScreenshotHelper(context).takeScreenshot(new ProblemScreenShotCallback());

    }

    @Override
    public void reportFeedback() {
        if (!DaggerInjector.get().getBootstrapPermission().canLog()) {
            Log.w("Applause", "reportProblem used in silent mode and was ignored");
            return;
        }
        // The whole feedback model is cleared before the capture, so the new feedback starts
        // empty.
        DaggerInjector.get().getFeedback().clear();
        new ScreenshotHelper(context).takeScreenshot(new FeedbackScreenShotCallback());
    }
}
