package com.norvavo.android.messages;

import com.norvavo.android.protocol.JsonModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Common;
import com.norvavo.android.util.Protocol;

import org.json.JSONObject;

/**
 * Base of every outgoing message. toJson wraps the subclass payload in an envelope holding group,
 * timestamp and data.
 */
public abstract class BaseMessage implements JsonModel {
    private long timestamp;

    /**
     * Group of message content type.
     *
     * @return the group
     */
    public abstract Protocol.MC.MessageGroup getGroup();

    /**
     * Get message timestamp.
     *
     * @return timestamp value
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Flag that this message must be sent right now, not waiting for any message queue work.
     *
     * @return true - send by request, false - send standard
     */
    public boolean requireSendNow() {
        return false;
    }

    /**
     * Set message timestamp.
     *
     * @param timestamp the timestamp value
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, "group", getGroup().group);
        JsonUtils.safePut(json, "timestamp", timestamp);
        // toDataJson is resolved on the most derived class. Each subclass extends its parent's
        // object, so all levels end up in data.
        JsonUtils.safePut(json, "data", toDataJson()); // call sub toDataJson()
        return json;
    }

    public abstract JSONObject toDataJson();

    /**
     * Init new message instance.
     */
    public BaseMessage() {
        // Defaults to creation time; setTimestamp can replace it before sending.
        this.timestamp = Common.getCurrentTimestamp();
    }
}
