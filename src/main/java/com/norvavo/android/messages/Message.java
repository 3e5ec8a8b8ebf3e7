package com.norvavo.android.messages;

import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.util.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Abstract message instance.
 */
public abstract class Message extends BaseMessage {

    protected String message;
    protected List<String> tags;
    /**
     * Written to JSON via toString as the "type" field.
     */
    protected Protocol.MC.MessageType type;

    public Message(Protocol.MC.MessageType type) {
        // Tags start empty; both addTag overloads append, so duplicates are kept.
        this.tags = new ArrayList<String>(2);
        this.type = type;
    }

    /**
     * Add tag token to internal tags collection.
     *
     * @param tag the tag to add
     */
    public void addTag(String tag) {
        tags.add(tag);
    }

    /**
     * Add tag tokens collection to internal tags collection.
     *
     * @param tags the tags collection to add
     */
    public void addTag(List<String> tags) {
        this.tags.addAll(tags);
    }

    /**
     * Get stored message details.
     *
     * @return the message details
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get unmodifiable tags collection.
     *
     * @return unmodifiable tags collection.
     */
    public List<String> getTags() {
        // Read-only view that still reflects later addTag calls.
        return Collections.unmodifiableList(tags);
    }

    /**
     * Get message type. Use in protocol as type data.
     *
     * @return the message type instance.
     */
    public Protocol.MC.MessageType getType() {
        return type;
    }

    /**
     * Set message details.
     *
     * @param message the message details
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public JSONObject toDataJson() {
        // Fresh object that subclasses extend through super.toDataJson(). A key they put again,
        // such as message in ProblemMessage, replaces the value set here.
        JSONObject json = new JSONObject();
        JsonUtils.safePut(json, "type", type.toString());
        JsonUtils.safePut(json, "message", message);
        JsonUtils.safePut(json, "tags", tags);
        return json;
    }
}
