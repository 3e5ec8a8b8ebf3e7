package com.norvavo.android.model;

/**
 * Stored form of a packet: the unit the messages are uploaded in. The row id is the packet id.
 */
public class PacketModel extends BaseModel {

    /**
     * The session the packet belongs to.
     */
    public SessionModel session;

    @Override
    public Type getModelType() {
        return Type.PACKET;
    }
}
