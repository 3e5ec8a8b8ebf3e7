package com.norvavo.android.report;

/**
 * Public entry points for reports started by the host app rather than by a shake.
 */
public interface ReportInterface {

    /**
     * Captures the current screen and opens the problem report.
     */
    void reportBug();

    /**
     * Captures the current screen and opens the feedback form.
     */
    void reportFeedback();
}
