/*
 * Turns Android-style log calls into SDK log entries. putLog normalizes the level, tag and message
 * with Strings.ensure and converts the throwable into a DebugInfo. log then stamps the time and
 * hands the entry to the injected client's putLog. isLoggable answers separately: it maps an
 * Android int priority to a protocol level and compares it with the minimum in the bootstrap
 * configuration.
 */
package com.norvavo.android.log;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.logic.AbstractClient;
import com.norvavo.android.protocol.model.BootstrapConfiguration;
import com.norvavo.android.util.Common;
import com.norvavo.android.util.Protocol;
import com.norvavo.android.util.Strings;

/**
 * Main logger class of the SDK logger module. Conforms to {@link android.util.Log} like logging interface.
 */
public class Logger implements LoggerInterface {

    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;
    public static final int ASSERT = android.util.Log.ASSERT;

    /**
     * Six Android priorities collapse onto five protocol levels: VERBOSE and DEBUG both become
     * VERBOSE, and ASSERT becomes FATAL. Any other int, such as 0 or 99, falls back to VERBOSE
     * instead of failing.
     */
    public static Protocol.MC.LogLevel mapLogLevelFromInt(int level) {
        Protocol.MC.LogLevel logLevel;
        switch (level) {
            case VERBOSE:
            case DEBUG:
                logLevel = Protocol.MC.LogLevel.VERBOSE;
                break;
            case INFO:
                logLevel = Protocol.MC.LogLevel.INFO;
                break;
            case WARN:
                logLevel = Protocol.MC.LogLevel.WARNING;
                break;
            case ERROR:
                logLevel = Protocol.MC.LogLevel.ERROR;
                break;
            case ASSERT:
                logLevel = Protocol.MC.LogLevel.FATAL;
                break;
            default:
                logLevel = Protocol.MC.LogLevel.VERBOSE;
        }

        return logLevel;
    }

    /**
     * Checks if the given level is at least the configured minimum log level.
     */
    @Override
    public boolean isLoggable(String tag, int level) {
        // The tag plays no part in the decision; only the mapped level is compared.
        Protocol.MC.LogLevel currentLevel = mapLogLevelFromInt(level);
        BootstrapConfiguration configuration = DaggerInjector.get().getBootstrapConfiguration();
        // The mapped enum's level field is compared, not the enum itself, against the minimum from
        // the injected bootstrap configuration.
        return BootstrapConfiguration.isLevelAtLeast(currentLevel.level, configuration.getMinLogLevel());
    }

    /**
     * Pushes log to appropriate session (offline or online one). All other parameters similar to Android log methods.
     */
    void log(String level, String tag, String message, DebugInfo debugInfo) {
        // The timestamp is taken at the moment of the call, before the client decides whether to
        // keep the entry.
        long timestamp = Common.getCurrentTimestamp();

        // The client is looked up on every call. In AbstractClient, its putLog drops the entry
        // unless logging is permitted and the level meets the active session's minimum, so entries
        // are filtered there even when isLoggable was never asked.
        AbstractClient client = DaggerInjector.get().getAbstractClient();
        client.putLog(timestamp, level, message, tag, debugInfo);
    }

    @Override
    public void putLog(String level, String tag, String message, Throwable tr) {
        level = Strings.ensure(level);
        tag = Strings.ensure(tag);
        message = Strings.ensure(message);
        // The throwable is converted here, so the client and session only handle DebugInfo, never
        // a Throwable.
        DebugInfo debugInfo = DebugInfo.fromThrowable(tr);
        log(level, tag, message, debugInfo);
    }
}
