package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.PacketModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;
import com.norvavo.android.session.Session;

import org.json.JSONObject;

/**
 * PACKETS holds one row per packet, linked to its session. packet_id is the row id that LOGS,
 * ISSUES and CONDITIONS link to.
 */
public final class PacketDb {

    /**
     * Returned by Dao.serializePacket for a packet with no messages. Callers compare by identity.
     */
    public static final JSONObject EMPTY_PACKET = new JSONObject();

    private PacketDb() {
    }

    public static final class Contract {
        public static final String CREATE_TABLE = "CREATE TABLE PACKETS ("
                + "packet_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "session_id INTEGER)";

        private Contract() {
        }
    }

    /**
     * Packets joined with their session, under the column names PacketDatabaseSerializer reads.
     */
    static final String SELECT_PACKETS = "SELECT PACKETS.packet_id AS PACKETS_packet_id, "
            + "SESSIONS.session_key AS SESSIONS_session_key, "
            + "SESSIONS.test_cycle_id AS SESSIONS_test_cycle_id "
            + "FROM PACKETS INNER JOIN SESSIONS ON PACKETS.session_id = SESSIONS.session_id ";

    static CursorCollection<PacketModel> query(SQLiteDatabase db, String where, String[] selectionArgs) {
        Cursor cursor = db.rawQuery(SELECT_PACKETS + "WHERE " + where + " ORDER BY PACKETS.packet_id", selectionArgs);
        return new CursorCollection<PacketModel>(cursor, Factory.<PacketModel>getSerializer(BaseModel.Type.PACKET));
    }

    /**
     * Packets of the sessions, other than the given one, that hold no issue.
     */
    public static CursorCollection<PacketModel> queryForNotIssuedSessions(SQLiteDatabase db, long sessionId) {
        return query(db, "SESSIONS.has_issue = 0 AND SESSIONS.session_id != ?",
                new String[]{Long.toString(sessionId)});
    }

    /**
     * Packets of sessions that hold an issue. The current packet, still being filled, and sessions
     * with a local key are left out.
     */
    public static CursorCollection<PacketModel> queryForPacketsFromIssuedSession(SQLiteDatabase db, long currentPacketId) {
        return query(db, "PACKETS.packet_id != ? AND SESSIONS.session_key NOT LIKE ? AND SESSIONS.has_issue != 0",
                new String[]{Long.toString(currentPacketId), Session.SESSION_LOCAL_PREFIX + "%"});
    }

    /**
     * Packets of all sessions. The current packet, still being filled, and sessions with a local
     * key are left out.
     */
    public static CursorCollection<PacketModel> queryForSessionsToSend(SQLiteDatabase db, long currentPacketId) {
        return query(db, "PACKETS.packet_id != ? AND SESSIONS.session_key NOT LIKE ?",
                new String[]{Long.toString(currentPacketId), Session.SESSION_LOCAL_PREFIX + "%"});
    }
}
