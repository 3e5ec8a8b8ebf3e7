package com.norvavo.android;

import com.norvavo.android.inject.DaggerInjector;

/**
 * <p>NativeLog class to receive logs and crashes from the native C/C++ code.</p>
 */
public class NativeLog
{
    /**
     * <p>Sends log information from the native C/C++ code.</p>
     *
     * @param level String representation of the log level.
     * @param fileName Name of the file where the log originated.
     * @param line Line number in the file where the log originated.
     * @param methodName Name of the method where the log originated.
     * @param description Log message.
     * @param phase Log tag.
     * @param threadId Message of the attached throwable.
     */
    public static void nativeLog(String level, String fileName, int line, String methodName, String description, String phase, String threadId) {
        // The thread id becomes the throwable's message. One synthetic frame with the native
        // method, file and line replaces the Java stack captured here.
        Throwable t = new Throwable(threadId);
        StackTraceElement[] stack = {new StackTraceElement("Native Trace Element", methodName, fileName, line)};
        t.setStackTrace(stack);
        // The phase is passed as the log tag.
        DaggerInjector.getLogger().putLog(level, phase, description, t);
    }

    /**
     * <p>Sends crash information from the native C/C++ code.</p>
     *
     * @param threadId Not used.
     * @param phase Not used.
     * @param description Description of the crash, used as the message of the reported throwable.
     */
    public static void nativeCrash(String threadId, String phase, String description) {
        // Only the description reaches the report, and its stack trace is the Java stack of this
        // call.
        DaggerInjector.getExceptionInterface().reportCrash(new Throwable(description));
    }
}
