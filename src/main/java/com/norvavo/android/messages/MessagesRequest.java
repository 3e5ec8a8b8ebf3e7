package com.norvavo.android.messages;

import com.norvavo.android.protocol.Request;

/**
 * Body of device/messages: a packet already serialized by the database layer, sent as it is.
 */
public class MessagesRequest implements Request {

    private String packetJson;

    public MessagesRequest(String packetJson) {
        this.packetJson = packetJson;
    }

    @Override
    public String toJson() {
        return packetJson;
    }
}
