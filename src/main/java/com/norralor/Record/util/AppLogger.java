/*
 * Sends app log messages to logcat, to an in-memory string buffer, or to an external logging
 * session, depending on the logMode set by configure. log is the core path, and the throwable
 * overload, logError and logVerbose build on it. The buffer is a static string: flushLog writes it
 * to logFile, loadLog replaces it from that file, and clearLog empties it. Until configure runs,
 * buffered entries get an empty timestamp.
 */
package com.norralor.Record.util;

import android.os.Build;
import android.util.Log;

import com.norvavo.android.Applause;
import com.norvavo.android.config.Configuration;
import com.norralor.Record.RecordApplication;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AppLogger {

	/**
	 * Entries are appended as "timestamp message; ". Only loadLog and clearLog replace the whole
	 * buffer.
	 */
	public static String logBuffer = "";
	/**
	 * The caller must set this before flushLog or clearLog do anything. loadLog passes it to
	 * readFile without a null check.
	 */
	public static File logFile;
	public static int logMode = 0;
	// 0: logcat, 1: buffer, 2: logcat and buffer, 3: buffer and Applause
	public static SimpleDateFormat dateFormat;

	public static void configure(String logFormat, int mode) {
		// The launch entry is first stamped with a fixed day-month-year pattern in UTC. The same
		// formatter is then switched to the caller's pattern for later entries.
		dateFormat = new SimpleDateFormat("ddMMMyyyy");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		logBuffer += "Launch_app_" + dateFormat.format(new Date()) + "; ";
		dateFormat.applyPattern(logFormat);
		logMode = mode;
		// Mode 3 buffers messages like modes 1 and 2 and also starts the external session here.
		if (logMode == 3) {
			Configuration configuration = new Configuration.Builder(RecordApplication.getAppContext())
		        .withAPIKey("YOUR_APPLAUSE_API_KEY")
		        .withUTestEnabled(true)
		        .build();
			Applause.startNewSession(RecordApplication.getAppContext(), configuration);
		}
	}

	public static void log(String tag, String message) {
		String timeStamp;
		if (logMode == 0 || logMode == 2) {
			Log.d(tag, message);
		}
		if (logMode == 1 || logMode == 2 || logMode == 3) {
			if (dateFormat != null) {
				timeStamp = dateFormat.format(new Date());
			} else {
				timeStamp = "";
			}
			// The package prefix is removed from buffered text only. For example,
			// "com.norralor.Record.util.X failed" is stored as "util.X failed", while logcat and
			// the external log get the full message.
			logBuffer += timeStamp + " " + message.replace("com.norralor.Record.", "") + "; ";
			if (logMode == 3) {
			    com.norvavo.android.Log.i(tag, message);
			}
		}
	}

	public static void log(String tag, String message, Throwable tr) {
		log(tag, message);
		// Only logcat receives the stack trace. The buffer gets just the message.
		if (logMode == 0 || logMode == 2) {
			Log.d(tag, Log.getStackTraceString(tr));
		}
	}

	public static void logError(String tag, String message, Throwable tr) {
		log(tag, message);
        // The following call is skipped when the device model or product name contains "sdk" in
        // the cases checked here.
        if (!Build.MODEL.contains("sdk") && !Build.MODEL.contains("SDK") && !Build.PRODUCT.contains("sdk")) { 
            com.a.a.a.a.a(tr);
        }
	}

	public static void logVerbose(String tag, String message) {
		// Verbose messages go to logcat in every mode except buffer-only mode 1, including modes
		// 0, 2 and 3. They are never buffered.
		if (logMode != 1) {
			logChunked(tag, message);
		}
	}

	public static void flushLog() {
		if (logFile != null) {
			try {
				// The file is overwritten with the whole current buffer.
				StorageUtils.writeFile(logFile, logBuffer);
			} catch (IOException e) {
				Log.d("debug", "can't write log to local file, error = " + e.getMessage());
			}
		}
	}

	public static void loadLog() {
		try {
			// The file contents replace the buffer rather than being appended. A failed read
			// leaves the buffer empty.
			logBuffer = StorageUtils.readFile(logFile);
		} catch (IOException e) {
			logBuffer = "";
			Log.d("debug", "can't read log file, error = " + e.getMessage());
		}
	}

	public static void clearLog() {
		if (logFile != null) {
			logBuffer = "";
			flushLog();
		}
	}

	/**
	 * Long messages are split into 4000-character pieces. For example, 9000 characters become
	 * three logcat calls of 4000, 4000 and 1000, and an empty message logs nothing.
	 */
	private static final int CHUNK_SIZE = 4000;

	public static void logChunked(String tag, String message) {
		for (int i = 0; i < message.length(); i += CHUNK_SIZE) {
			Log.d(tag, message.substring(i, Math.min(message.length(), i + CHUNK_SIZE)));
		}
	}
}
