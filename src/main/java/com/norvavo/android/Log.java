package com.norvavo.android;

import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.Logger;
import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.Strings;

/**
 * <p>Replacement for {@link android.util.Log}. Has all the functionality of  {@link android.util.Log} but also
 * propagates the messages to Applause.</p>
 */
public class Log
{
    /**
     * <p>Applause log level constants (replacement for {@link android.util.Log} levels).</p>
     */
    public static final String APPLAUSE_INFO = "INFO";
    public static final String APPLAUSE_WARNING = "WARNING";
    public static final String APPLAUSE_VERBOSE = "VERBOSE";
    public static final String APPLAUSE_ERROR = "ERROR";
    public static final String APPLAUSE_FATAL = "FATAL";

    // Propagates to Applause.
    public static int d(String tagName, String msg) {
        // Each method sends to Applause before writing to the Android log and returns the Android
        // result. Applause has no debug level, so d is reported as VERBOSE.
        log(APPLAUSE_VERBOSE, tagName, msg);
        return android.util.Log.d(tagName, msg);
    }

    // Propagates to Applause.
    public static int d(String tagName, String msg, Throwable tr) {
        log(APPLAUSE_VERBOSE, tagName, msg, tr);
        return android.util.Log.d(tagName, msg, tr);
    }

    // Propagates to Applause.
    public static int e(String tagName, String msg) {
        log(APPLAUSE_ERROR, tagName, msg);
        return android.util.Log.e(tagName, msg);
    }

    // Propagates to Applause.
    public static int e(String tagName, String msg, Throwable tr) {
        log(APPLAUSE_ERROR, tagName, msg, tr);
        return android.util.Log.e(tagName, msg, tr);
    }

    // Propagates to Applause.
    public static int e(String tagName, Throwable tr) {
        // Applause receives this at ERROR with a null message, so only the throwable describes the
        // event.
        log(APPLAUSE_ERROR, tagName, null, tr);
        return android.util.Log.e(tagName, "", tr);
    }

    // Propagates to Applause.
    public static int i(String tagName, String msg) {
        log(APPLAUSE_INFO, tagName, msg);
        return android.util.Log.i(tagName, msg);
    }

    // Propagates to Applause.
    public static int i(String tagName, String msg, Throwable tr) {
        log(APPLAUSE_INFO, tagName, msg, tr);
        return android.util.Log.i(tagName, msg, tr);
    }

    // Propagates to Applause.
    public static int v(String tagName, String msg) {
        log(APPLAUSE_VERBOSE, tagName, msg);
        return android.util.Log.v(tagName, msg);
    }

    // Propagates to Applause.
    public static int v(String tagName, String msg, Throwable tr) {
        log(APPLAUSE_VERBOSE, tagName, msg, tr);
        return android.util.Log.v(tagName, msg, tr);
    }

    // Propagates to Applause.
    public static int w(String tagName, String msg) {
        log(APPLAUSE_WARNING, tagName, msg);
        return android.util.Log.w(tagName, msg);
    }

    // Propagates to Applause.
    public static int w(String tagName, String msg, Throwable tr) {
        log(APPLAUSE_WARNING, tagName, msg, tr);
        return android.util.Log.w(tagName, msg, tr);
    }

    // Propagates to Applause.
    public static int w(String tagName, Throwable tr) {
        log(APPLAUSE_WARNING, tagName, null, tr);
        return android.util.Log.w(tagName, tr);
    }

    // Propagates to Applause.
    public static int wtf(String tagName, String msg) {
        // Applause receives wtf calls at FATAL level.
        log(APPLAUSE_FATAL, tagName, msg);
        return android.util.Log.e(tagName, msg);
    }

    // Propagates to Applause.
    public static int wtf(String tagName, String msg, Throwable tr) {
        log(APPLAUSE_FATAL, tagName, msg, tr);
        return android.util.Log.e(tagName, msg, tr);
    }

    // Propagates to Applause.
    public static int wtf(String tagName, Throwable tr) {
        log(APPLAUSE_FATAL, tagName, null, tr);
        return android.util.Log.e(tagName, tr.getMessage(), tr);
    }

    // Propagates to Applause.
    public static int println(int priority, String tagName, String msg) {
        // The Android priority is mapped to an Applause level, and that level's string form is
        // what gets logged.
        Protocol.MC.LogLevel legacyLevel =  Logger.mapLogLevelFromInt(priority);
        int codePoints = 0;

        // If either logger throws IllegalStateException, the call returns 0. When the exception
        // comes from the Applause side, the Android println is skipped.
        try {
            log(legacyLevel.level, tagName, msg);
            android.util.Log.println(priority, tagName, msg);

            // The returned count is Strings.countCodePoints of the tag plus that of the message, not
            // the result of the Android println.
            codePoints = Strings.countCodePoints(tagName) + Strings.countCodePoints(msg);
        } catch (IllegalStateException e) {
            // Ignored; zero code points are reported.
        }

        return codePoints;
    }

    /**
     * <p>Whether or not the supplied tag should be logged at the given level, as decided by the Applause
     * logger.</p>
     *
     * @param tag Log tag.
     * @param level Android log priority.
     * @return Whether the message would be logged.
     */
    public static boolean isLoggable(String tag, int level) {
        // The decision comes from the Applause logger, not from android.util.Log.isLoggable.
        return DaggerInjector.getLogger().isLoggable(tag, level);
    }

    /**
     * <p>Gets the stack trace from the throwable as a String.</p>
     *
     * @param tr Throwable
     * @return String Stack trace information.
     */
    public static String getStackTraceString(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * Messages without a throwable are passed on with a null throwable.
     */
    static void log(String logLevel, String tag, String message) {
        DaggerInjector.getLogger().putLog(logLevel, tag, message, null);
    }

    static void log(String logLevel, String tag, String message, Throwable tr) {
        DaggerInjector.getLogger().putLog(logLevel, tag, message, tr);
    }
}
