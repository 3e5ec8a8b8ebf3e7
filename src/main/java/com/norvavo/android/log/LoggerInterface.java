package com.norvavo.android.log;

/**
 * What the SDK's Log and NativeLog hand their messages to.
 */
public interface LoggerInterface {

    /**
     * Whether a message with the given Android priority would be stored.
     */
    boolean isLoggable(String tag, int level);

    /**
     * Stores one log message; level is one of the Log.APPLAUSE_* names, tr may be null.
     */
    void putLog(String level, String tag, String message, Throwable tr);
}
