/*
 * Static wrappers over Android's debug-level log; the one-argument overload uses the fixed tag
 * SDK.
 */
package com.norvavo.android.log;

import android.util.Log;

/**
 * SDK logger implementation using default Android logger.
 */
public final class LibLog {

    public static final String TAG = "SDK";

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private LibLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void log(String tag, String message, Throwable e) {
        Log.d(tag, message, e);
    }

}
