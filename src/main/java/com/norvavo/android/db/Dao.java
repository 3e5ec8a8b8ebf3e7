/*
 * Stores session data in SQLite. Each session row owns a series of packets; logs, conditions and
 * issues are stamped with the current packet id, while images are linked to issues by issue id.
 * put queues each item on the database executor and, once enough weight or time has built up,
 * switches the session to online mode. flushPackets opens a fresh packet and hands stored packets
 * to the uploader, and serializePacket turns one packet's rows into JSON. startNewSession has to
 * run before items are put, because it sets both sessionId and currentPacketId.
 */
package com.norvavo.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateUtils;

import com.norvavo.android.Applause;
import com.norvavo.android.config.Configuration;
import com.norvavo.android.executors.DatabaseExecutor;
import com.norvavo.android.inject.DaggerInjector;
import com.norvavo.android.log.LibLog;
import com.norvavo.android.messages.BaseMessage;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.model.ConditionModel;
import com.norvavo.android.model.CrashModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.protocol.JsonUtils;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;
import com.norvavo.android.serializers.net.BugNetworkSerializer;
import com.norvavo.android.serializers.net.ConditionNetworkSerializer;
import com.norvavo.android.serializers.net.CrashNetworkSerializer;
import com.norvavo.android.serializers.net.FeedbackNetworkSerializer;
import com.norvavo.android.serializers.net.LogNetworkSerializer;
import com.norvavo.android.session.TestCycle;
import com.norvavo.android.util.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * put, flushAttachments, flushPackets and startNewPacket run their work on databaseExecutor. The
 * other public methods touch the database on the caller's thread.
 */
public class Dao implements DbInterface {
    DbHelper dbHelper;
    SQLiteDatabase sqLiteDatabase;
    DatabaseExecutor databaseExecutor;
    Configuration configuration;
    /**
     * Row id of the open packet. It stays -1 until a startNewPacket task has run, so rows stored
     * before then carry packet_id -1.
     */
    long currentPacketId = -1;
    /**
     * Row id of the session created by startNewSession. Every session update and every new packet
     * targets this row.
     */
    long sessionId;
    /**
     * Start of the current upload window. It is reset only when triggerUploadIfNeeded fires.
     */
    long lastPostTime = System.currentTimeMillis();
    /**
     * Sum of model weights since the last trigger, set back to 0 each time the trigger fires.
     */
    long storedItemsWeight = 0;

    public Dao(Context context, String dbName) {
        dbHelper = new DbHelper(context, dbName);
        // Opening a writable database runs DbHelper's create or upgrade logic on the caller's
        // thread.
        sqLiteDatabase = dbHelper.getWritableDatabase();
        databaseExecutor = DaggerInjector.get().getDatabaseExecutor();
        configuration = DaggerInjector.get().getConfiguration();
    }

    /**
     * Should run in DatabaseExecutor thread
     */
    int cleanUpSessions() {
        return SessionDb.removeAloneSessions(sqLiteDatabase);
    }

    @Override
    public long deleteAttachment(ImageAttachmentModel imageAttachmentModel) {
        String[] whereArgs = new String[]{Long.toString(imageAttachmentModel.getRowId())};
        // The row is deleted before the image files. The return value is the number of rows
        // removed, which is 0 if no row has that id.
        long result = sqLiteDatabase.delete("IMAGES", "rowid=?", whereArgs);
        imageAttachmentModel.deleteFiles();
        return result;
    }

    @Override
    public long deletePacket(long packetId) {
        String[] whereArgs = new String[]{Long.toString(packetId)};
        long result = 0;
        // Returns the total number of rows removed across four tables, for example 1 packet + 3
        // logs + 1 issue + 0 conditions = 5. Image rows are not touched here.
        result += sqLiteDatabase.delete("PACKETS", "packet_id = ?", whereArgs);
        result += sqLiteDatabase.delete("LOGS", "packet_id = ?", whereArgs);
        result += sqLiteDatabase.delete("ISSUES", "packet_id = ?", whereArgs);
        result += sqLiteDatabase.delete("CONDITIONS", "packet_id = ?", whereArgs);
        return result;
    }

    /**
     * Flushes the current attachments. Will do at a minimum two operations.
     * <ol>
     * <li> Merge the images that need to be merged.</li>
     * <li> Upload the images that needs to be uploaded.</li>
     * </ol>
     */
    @Override
    public void flushAttachments() {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Merging finishes before the upload query runs, so merged paths written here are
                // already in IMAGES when that query reads the table.
                CursorCollection<ImageAttachmentModel> attachmentsToMerge = getAttachmentsToMerge();
                for (ImageAttachmentModel aAttachment : attachmentsToMerge) {
                    mergeAttachment(aAttachment);
                }
                attachmentsToMerge.close();


                CursorCollection<ImageAttachmentModel> attachmentsToUpload = getAttachmentsToUpload();
                DaggerInjector.get().getPacketUploader().flushAttachments(attachmentsToUpload);
            }
        });
    }

    @Override
    public void flushPackets() {
        // startNewPacket only queues its insert, so that task is submitted to the executor ahead
        // of the send task below.
        startNewPacket();
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CursorCollection<PacketModel> packetsToSend = getPacketsToSend();
                //Send packets in an ASync way.
                for (PacketModel aPacket : packetsToSend) {
                    // Every packet the query returned is passed to the uploader, and the cursor is
                    // closed after the loop.
                    DaggerInjector.get().getPacketUploader().flush(aPacket);
                }
                packetsToSend.close();
            }
        });
    }

    @Override
    public List<ImageAttachmentModel> getAttachmentsForIssue(String issueId) {
        return ImageAttachmentDb.queryForIssue(sqLiteDatabase, issueId);
    }

    CursorCollection<ImageAttachmentModel> getAttachmentsToMerge() {
        return ImageAttachmentDb.queryForAttachmentsToMerge(sqLiteDatabase);
    }

    CursorCollection<ImageAttachmentModel> getAttachmentsToUpload() {
        return ImageAttachmentDb.queryForAttachmentsToUpload(sqLiteDatabase);
    }

    List<BugModel> getBugs(long packetId) {
        return IssueDb.query(sqLiteDatabase, packetId, BaseModel.Type.BUG);
    }

    List<ConditionModel> getConditions(long packetId) {
        return ConditionDb.queryForPacket(sqLiteDatabase, packetId);
    }

    List<CrashModel> getCrashes(long packetId) {
        return IssueDb.query(sqLiteDatabase, packetId, BaseModel.Type.CRASH);
    }

    @Override
    public SessionModel getCurrentSession() {
        return SessionDb.queryForSession(sqLiteDatabase, sessionId);
    }

    @Override
    public TestCycle getCurrentTestCycle() {
        SessionModel session = getCurrentSession();
        // This needs a stored current session. The test cycle id is -1 from startNewSession until
        // updateTestCycle sets it.
        return new TestCycle(session.getTestCycleId(), session.getTestCycleName());
    }

    List<FeedbackModel> getFeedbacks(long packetId) {
        return IssueDb.query(sqLiteDatabase, packetId, BaseModel.Type.FEEDBACK);
    }

    @Override
    public List<SessionModel> getLocalSessions() {
        return SessionDb.queryForLocalSessions(sqLiteDatabase);
    }

    List<LogModel> getLogs(long packetId) {
        return LogDb.queryForPacket(sqLiteDatabase, packetId);
    }

    List<BaseMessage> getMessages(long packetId) {
        // Messages are grouped by kind in a fixed order: logs, conditions, crashes, feedback, then
        // bugs. For example, a packet with 2 logs and 1 bug yields log, log, bug.
        ArrayList<BaseMessage> baseMessages = new ArrayList<BaseMessage>();
        for (LogModel logModel : getLogs(packetId)) {
            baseMessages.add(LogNetworkSerializer.toNetwork(logModel));
        }
        for (ConditionModel condition : getConditions(packetId)) {
            baseMessages.add(ConditionNetworkSerializer.toNetwork(condition));
        }
        for (CrashModel crash : getCrashes(packetId)) {
            baseMessages.add(CrashNetworkSerializer.toNetwork(crash));
        }
        for (FeedbackModel feedback : getFeedbacks(packetId)) {
            baseMessages.add(FeedbackNetworkSerializer.toNetwork(feedback));
        }
        for (BugModel bug : getBugs(packetId)) {
            baseMessages.add(BugNetworkSerializer.toNetwork(bug));
        }

        return baseMessages;
    }

    /**
     * @return Packets that are not part of issued sessions.
     */
    CursorCollection<PacketModel> getPacketsFromNonIssueSession() {
        return PacketDb.queryForNotIssuedSessions(sqLiteDatabase, sessionId);
    }

    /**
     * @return A collections of packets to send.
     */
    CursorCollection<PacketModel> getPacketsToSend() {
        // QA mode uses a different PacketDb query from every other mode. Both queries receive the
        // open packet id.
        if (configuration.mode == Applause.Mode.QA)
            return PacketDb.queryForSessionsToSend(sqLiteDatabase, currentPacketId);
        return PacketDb.queryForPacketsFromIssuedSession(sqLiteDatabase, currentPacketId);
    }

    boolean mergeAttachment(ImageAttachmentModel attachment) {
        // Returns false only when the attachment was removed. true means it is merged, either by
        // this call or earlier.
        if (attachment.getScreenshotPath() == null) {
            // Corrupt attachment no screenshot path.
            deleteAttachment(attachment);
            return false;
        }

        // A stored merged path means the merge already ran, so it is not repeated. Otherwise the
        // new file's absolute path is saved both on the model and in IMAGES.
        if (attachment.getMergedPath() == null) {
            File merged = attachment.merge();
            attachment.setMergedPath(merged.getAbsolutePath());
            updateAttachmentMergePath(attachment);
        }
        return true;
    }

    @Override
    public void put(final BaseModel baseModel) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Types without a case here, such as PACKET, store nothing but still add their
                // weight in triggerUploadIfNeeded.
                switch (baseModel.getModelType()) {
                    case SESSION:
                        putSession((SessionModel) baseModel);
                        break;
                    case LOG:
                        putLog((LogModel) baseModel);
                        break;
                    case CONDITION:
                        putCondition((ConditionModel) baseModel);
                        break;
                    case CRASH:
                        putCrash((CrashModel) baseModel);
                        break;
                    case FEEDBACK:
                        putFeedback((FeedbackModel) baseModel);
                        break;
                    case BUG:
                        putBug((BugModel) baseModel);
                        break;
                    case ATTACHMENT:
                        putAttachment((ImageAttachmentModel) baseModel);
                        break;
                    default:
                        break;
                }
                triggerUploadIfNeeded(baseModel);
            }
        });
    }

    long putAttachment(ImageAttachmentModel imageAttachmentModel) {
        DatabaseSerializer<ImageAttachmentModel> serializer = Factory.getSerializer(BaseModel.Type.ATTACHMENT);
        ContentValues values = serializer.toDatabase(imageAttachmentModel);
        // Images get no packet_id. They are tied to an issue through the issue id set by the
        // caller, so deletePacket leaves them in place.
        long rowId = sqLiteDatabase.insert("IMAGES", null, values);
        return rowId;
    }

    long putBug(BugModel bug) {
        DatabaseSerializer<BugModel> serializer = Factory.getSerializer(BaseModel.Type.BUG);
        ContentValues values = serializer.toDatabase(bug);
        // Tags the bug with the open packet so that deletePacket and getMessages can find it.
        values.put("packet_id", currentPacketId);
        long rowId = sqLiteDatabase.insert("ISSUES", null, values);
        // Each attachment takes the bug's issue id before it is inserted, so
        // getAttachmentsForIssue returns it.
        for (ImageAttachmentModel attachment : bug.getAttachments()) {
            attachment.setIssueId(bug.getIssueId());
            putAttachment(attachment);
        }
        // Flags the current session as having an issue; crash and feedback inserts do the same.
        setSessionThatHasIssue();
        return rowId;
    }

    long putCondition(ConditionModel conditionModel) {
        DatabaseSerializer<ConditionModel> serializer = Factory.getSerializer(BaseModel.Type.CONDITION);
        ContentValues values = serializer.toDatabase(conditionModel);
        values.put("packet_id", currentPacketId);
        long rowId = sqLiteDatabase.insert("CONDITIONS", null, values);
        return rowId;
    }

    long putCrash(CrashModel crashModel) {
        DatabaseSerializer<CrashModel> serializer = Factory.getSerializer(BaseModel.Type.CRASH);
        ContentValues values = serializer.toDatabase(crashModel);
        values.put("packet_id", currentPacketId);
        // Crashes get a fresh random issue id here, unlike bugs and feedback, whose models carry
        // their own.
        values.put("issue_id", Strings.randomString());
        long rowId = sqLiteDatabase.insert("ISSUES", null, values);
        setSessionThatHasIssue();
        return rowId;
    }

    long putFeedback(FeedbackModel feedbackModel) {
        DatabaseSerializer<FeedbackModel> serializer = Factory.getSerializer(BaseModel.Type.FEEDBACK);
        ContentValues values = serializer.toDatabase(feedbackModel);
        values.put("packet_id", currentPacketId);
        long rowId = sqLiteDatabase.insert("ISSUES", null, values);
        for (ImageAttachmentModel attachment : feedbackModel.getAttachments()) {
            attachment.setIssueId(feedbackModel.getIssueId());
            putAttachment(attachment);
        }
        setSessionThatHasIssue();
        return rowId;
    }

    long putLog(LogModel logModel) {
        DatabaseSerializer<LogModel> serializer = Factory.getSerializer(BaseModel.Type.LOG);
        ContentValues values = serializer.toDatabase(logModel);
        values.put("packet_id", currentPacketId);
        long rowId = sqLiteDatabase.insert("LOGS", null, values);
        return rowId;
    }

    long putSession(SessionModel sessionModel) {
        DatabaseSerializer<SessionModel> serializer = Factory.getSerializer(BaseModel.Type.SESSION);
        ContentValues values = serializer.toDatabase(sessionModel);
        long rowId = sqLiteDatabase.insert("SESSIONS", null, values);
        return rowId;
    }

    @Override
    public JSONObject serializePacket(PacketModel packetModel) {
        JSONObject packetContent = new JSONObject();
        JsonUtils.safePut(packetContent, "session_key", packetModel.session.getKey());
        // startNewSession stores -1, so this key is left out until updateTestCycle sets a positive
        // id.
        if (packetModel.session.getTestCycleId() > 0) {
            JsonUtils.safePut(packetContent, "ut_test_cycle_id", packetModel.session.getTestCycleId());
        }
        JsonUtils.safePut(packetContent, "packet_id", packetModel.getRowId());
        JSONArray messages = new JSONArray();
        // The array is attached before it is filled. The object keeps the array reference, so the
        // messages added later appear in packetContent.
        JsonUtils.safePut(packetContent, "messages", messages);


        //If there are no messages we will return the empty packet.
        List<BaseMessage> packetMessages = getMessages(packetModel.getRowId());
        if (packetMessages.size() == 0) {
            // An empty packet returns the shared EMPTY_PACKET object instead of the content built
            // above, so its session key and packet id are dropped.
            return PacketDb.EMPTY_PACKET;
        }

        for (BaseMessage baseMessage : packetMessages) {
            messages.put(baseMessage.toJson());
        }

        return packetContent;
    }

    @Override
    public long setAttachmentUploadUrlForId(ImageAttachmentModel imageAttachmentModel) {
        ContentValues values = new ContentValues();
        values.put("upload_url", imageAttachmentModel.getUploadUrl());
        long rowsAffected = sqLiteDatabase.update("IMAGES", values,
                "rowid=?", new String[]{Long.toString(imageAttachmentModel.getRowId())});
        return rowsAffected;
    }

    void setSessionThatHasIssue() {
        ContentValues values = new ContentValues();
        values.put("has_issue", true);
        // Only the current session's row gets the flag.
        sqLiteDatabase.update("SESSIONS", values, "session_id=?", new String[]{Long.toString(sessionId)});
    }

    /**
     * Create a new packet
     */
    void startNewPacket() {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseSerializer<PacketModel> packetSerializer = Factory.getSerializer(BaseModel.Type.PACKET);
                //Create new packet.
                PacketModel packetModel = new PacketModel();
                // The serializer needs only the session row id, so a bare session carrying that id
                // is attached.
                packetModel.session = new SessionModel();
                packetModel.session.setRowId(sessionId);
                // insert returns the new row id, or -1 on failure, and that value becomes the
                // packet id for every later put.
                currentPacketId = sqLiteDatabase.insert("PACKETS", null, packetSerializer.toDatabase(packetModel));
            }
        });
    }

    @Override
    public void startNewSession(String sessionKey, String initialCondition) {
        SessionModel session = new SessionModel();
        session.setKey(sessionKey);
        session.setInitialCondition(initialCondition);
        session.setTestCycleId(-1);
        // The session row is inserted on the caller's thread, so sessionId is set when this method
        // returns, while the first packet is only queued.
        sessionId = putSession(session);
        startNewPacket();
    }

    void triggerUploadIfNeeded(BaseModel model) {
        long now = System.currentTimeMillis();
        // Fires when at least one minute has passed since the last trigger or the summed weight
        // reaches 50. For example, five items of weight 10 within a minute fire on the fifth, and
        // a single item of weight 1 arriving after 61 seconds fires at once.
        boolean timeout = (now - lastPostTime) >= DateUtils.MINUTE_IN_MILLIS;
        storedItemsWeight += model.getWeight();
        if (timeout || storedItemsWeight >= 50L) {
            LibLog.log("Packet ready to upload");
            lastPostTime = now;
            DaggerInjector.get().getSession().switchToOnlineMode();
            // Both counters restart, so the next window begins now with weight 0.
            storedItemsWeight = 0;
        }
    }

    long updateAttachmentMergePath(ImageAttachmentModel imageAttachmentModel) {
        ContentValues values = new ContentValues();
        values.put("merged_path", imageAttachmentModel.getMergedPath());
        String[] whereArgs = new String[]{Long.toString(imageAttachmentModel.getRowId())};
        // Returns the number of rows updated, which is 0 if the attachment row no longer exists.
        long rowsAffected = sqLiteDatabase.update("IMAGES", values, "rowid=?", whereArgs);
        return rowsAffected;
    }

    @Override
    public long updateCurrentSessionKey(String newSessionKey) {
        ContentValues values = new ContentValues();
        values.put("session_key", newSessionKey);
        // Only the current session's key changes; the return value is the number of rows updated.
        long rowsAffected = sqLiteDatabase.update("SESSIONS", values, "session_id=?", new String[]{Long.toString(sessionId)});
        return rowsAffected;
    }

    @Override
    public void updateLocalSession(SessionModel session) {
        SessionDb.updateLocalSession(sqLiteDatabase, session);
    }

    @Override
    public long updateTestCycle(TestCycle testCycle) {
        ContentValues values = new ContentValues();
        values.put("test_cycle_id", testCycle.getId());
        values.put("test_cycle_name", testCycle.getName());
        // Only the current session takes the test cycle. The return value is the number of rows
        // affected.
        return sqLiteDatabase.update("SESSIONS", values, "session_id=?", new String[]{Long.toString(sessionId)});
    }
}
