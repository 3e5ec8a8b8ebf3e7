/*
 * Stored form of a crash: a one-line message plus debug info, which can be set directly, parsed
 * from a JSON string or built from a throwable.
 */
package com.norvavo.android.model;

import com.norvavo.android.common.DebugInfo;

public class CrashModel extends BaseModel {
    String message;
    DebugInfo debugInfo;

    public CrashModel() {

    }

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Type getModelType() {
        return Type.CRASH;
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setDebugInfo(String debugInfo) {
        this.debugInfo = DebugInfo.fromJsonString(debugInfo);
    }

    public void setDebugInfo(Throwable throwable) {
        this.debugInfo = DebugInfo.fromThrowable(throwable);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessage(Throwable throwable) {
        // Only one level of cause is unwrapped: a RuntimeException wrapping an IOException with
        // message "disk" yields "java.io.IOException -> disk", the same format
        // CrashMessage.setMessage builds.
        if (null != throwable.getCause()) {
            throwable = throwable.getCause();
        }
        
        if (throwable instanceof AssertionError) {
            message = "Assertion Error -> " + throwable.getMessage();
        } else {
            message = throwable.getClass().getName() + " -> " + throwable.getMessage();
        }
    }
}
