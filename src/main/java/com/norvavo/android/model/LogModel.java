/*
 * Stores one log entry (tag, message, level and attached debug info), filled through setters that
 * also accept string and JSON forms of the level and debug info.
 */
package com.norvavo.android.model;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.util.Protocol;

/**
 * Storage model for log entries.
 */
public class LogModel extends BaseModel {

    DebugInfo debugInfo;
    Protocol.MC.LogLevel level;
    String message;
    String tag;

    public DebugInfo getDebugInfo() {
        return debugInfo;
    }

    public Protocol.MC.LogLevel getLevel() {
        return level;
    }

    public String getLevelStr() {
        return level.name();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public Type getModelType() {
        return Type.LOG;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public long getWeight() {
        // Weight is the combined length of tag, message and debug info passed to BaseModel's
        // fromLenToUnits; a 3-character tag, 10-character message and debug info of length 20 give
        // 33 before conversion.
        return fromLenToUnits(tag.length() + message.length() + debugInfo.getLength());
    }

    public void setDebugInfo(DebugInfo debugInfo) {
        this.debugInfo = debugInfo;
    }

    public void setDebugInfo(String jsonDebugInfo) {
        this.debugInfo = DebugInfo.fromJsonString(jsonDebugInfo);
    }

    public void setLevel(String level) {
        this.level = Protocol.MC.LogLevel.fromString(level);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
