/*
 * Log entry message that reuses the crash message payload, including optional debug info, but is
 * typed DEBUG and grouped as LOG; its data JSON extends the parent's fields with a tag and a
 * level.
 */
package com.norvavo.android.messages;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Protocol;

import org.json.JSONObject;

public class LogMessage extends CrashMessage {
    private Protocol.MC.LogLevel level;
    private String tag;

    public LogMessage() {
        // Goes through the protected CrashMessage constructor so the type becomes DEBUG instead of
        // CRASH.
        super(Protocol.MC.MessageType.DEBUG);
    }

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.LOG;
    }

    public Protocol.MC.LogLevel getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public void setLevel(String level) {
        this.level = Protocol.MC.LogLevel.fromString(level);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public JSONObject toDataJson() {
        JSONObject json = super.toDataJson();
        JsonUtils.safePut(json, "tag", tag);
        JsonUtils.safePut(json, "level", level.level);
        return json;
    }
}
