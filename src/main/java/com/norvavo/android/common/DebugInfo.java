package com.norvavo.android.common;

import android.text.TextUtils;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugInfo {
	String stacktrace;
    String file;
    int line;
	String function;

	DebugInfo() {  // only used as empty
		this.stacktrace = "";
        this.file = "";
        this.line = 0;
		this.function = "";
	}

	DebugInfo(String file, int line, String function, String stacktrace) {
		this.stacktrace = Strings.ensure(stacktrace);
		this.file = Strings.ensure(file);
        this.line = line;
		this.function = Strings.ensure(function);
	}

	public static DebugInfo fromJsonString(final String jsonString) {
		try {
			final JSONObject json = new JSONObject(jsonString);
			final String file = json.getString("file");
            final int line = json.getInt("line");
			final String function = json.getString("function");
			final String stacktrace = json.getString("stacktrace");
            return new DebugInfo(file, line, function, stacktrace);
		} catch (JSONException | NullPointerException e) {
			return new DebugInfo();
		}
	}

    public static DebugInfo fromString(final String stacktrace) {
        // Line -1 marks an unknown location, so isEmpty stays false even when the trace is empty.
        return new DebugInfo("file_not_set", -1, "function_not_set", stacktrace);
    }

    public static DebugInfo fromThrowable(final Throwable t) {
        if (t == null) {
            return new DebugInfo();
        }

        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        t.printStackTrace(new PrintStream(os));

        final StackTraceElement topFrame = t.getStackTrace()[0];
        final String file = topFrame.getFileName();
        final int line = topFrame.getLineNumber();
        final String function = topFrame.getClassName() + "." + topFrame.getMethodName();
        // Each tab in the printed trace becomes two spaces.
        final String stacktrace = os.toString().replace("\t", "  ");
        return new DebugInfo(file, line, function, stacktrace);
    }

	public long getLength() {
        // The line number is not counted: a 10-character trace, a 5-character file and a
        // 3-character function give 18.
        return stacktrace.length() + file.length() + function.length();
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(stacktrace) && TextUtils.isEmpty(function) && TextUtils.isEmpty(file) && line == 0;
	}

	public JSONObject toJson() {
		final JSONObject json = new JSONObject();
		JsonUtils.safePut(json, "stacktrace", stacktrace);
		JsonUtils.safePut(json, "file", file);
        JsonUtils.safePut(json, "line", line);
		JsonUtils.safePut(json, "function", function);
		return json;
	}
}
