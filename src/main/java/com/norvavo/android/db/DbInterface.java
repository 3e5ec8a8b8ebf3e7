package com.norvavo.android.db;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.session.TestCycle;

import java.util.List;

import org.json.JSONObject;

/**
 * In Dao, put, flushAttachments, flushPackets and startNewPacket run on the database executor. The
 * remaining methods run on the caller's thread.
 */
public interface DbInterface {

    /**
     * Deletes the IMAGES row and the attachment's files, and returns the number of rows deleted.
     */
    long deleteAttachment(ImageAttachmentModel inputAttachment);

    /**
     * Returns the row count summed over the packet, log, issue and condition deletes.
     */
    long deletePacket(long packetId);

    /**
     * Signal that DB should flush all attachments.
     *
     * It might do something like this:
     * <ol>
     * <li>Merge</li>
     * <li>Get a signed upload url</li>
     * <li>Upload the current attachments</li>
     * </ol>
     */
    void flushAttachments();

    /**
     * Put a packet to the database and signal that the packet should be
     * flushed.
     */
    void flushPackets();

    List<ImageAttachmentModel> getAttachmentsForIssue(String issueId);

    /**
     * Looks up the session id set by the last startNewSession call.
     */
    SessionModel getCurrentSession();

    TestCycle getCurrentTestCycle();

    List<SessionModel> getLocalSessions();

    /**
     * Put an object into the current database.
     *
     * It is the databases responsibility to determine what
     * type the content is, and save it accordingly.
     *
     * @param baseModel - The base model to save.
     */
    void put(BaseModel baseModel);

    /**
     * Serialize the packet into a JSON representation.
     *
     * @param packetModel - Will be serialized.
     * @return Will be the full contents of a packet in JSON version.
     */
    JSONObject serializePacket(PacketModel packetModel);

    /**
     * @param imageAttachmentModel - Will update the attachment model.
     * @return the number of rows affected.
     */
    long setAttachmentUploadUrlForId(ImageAttachmentModel imageAttachmentModel);

    /**
     * Call this before put, so that stored items are tied to this session's packet.
     */
    void startNewSession(String sessionKey, String initialCondition);

    /**
     * Returns the number of rows affected.
     */
    long updateCurrentSessionKey(String newSessionKey);

    void updateLocalSession(SessionModel session);

    /**
     * Applies to the current session only and returns the number of rows affected.
     */
    long updateTestCycle(TestCycle testCycle);
}
