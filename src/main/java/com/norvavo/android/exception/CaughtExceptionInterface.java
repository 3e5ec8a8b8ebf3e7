package com.norvavo.android.exception;

/**
 * Receives crashes to be stored and sent as CRASH messages.
 */
public interface CaughtExceptionInterface {

    void reportCrash(String message, String crashDebugInfo);

    void reportCrash(Throwable t);
}
