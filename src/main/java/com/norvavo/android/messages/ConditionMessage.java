/*
 * Presents an already-built condition JSON object as a message of the CONDITION group.
 */
package com.norvavo.android.messages;

import com.norvavo.android.util.Protocol;

import org.json.JSONObject;

/**
 * Condition message. Its data is the condition JSON itself.
 */
public class ConditionMessage extends BaseMessage {

    private JSONObject data;

    public ConditionMessage(JSONObject data) {
        this.data = data;
    }

    @Override
    public Protocol.MC.MessageGroup getGroup() {
        return Protocol.MC.MessageGroup.CONDITION;
    }

    @Override
    public JSONObject toDataJson() {
        // The stored object itself is returned, so later changes to it show up in this message's
        // data.
        return data;
    }
}
