package com.norvavo.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.SessionModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;
import com.norvavo.android.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * SESSIONS holds one row per recording session. session_id is the row id that PACKETS link to.
 */
public final class SessionDb {

    private SessionDb() {
    }

    public static final class Contract {
        /**
         * test_cycle_id is -1 without a test cycle. has_issue is 0 or 1.
         */
        public static final String CREATE_TABLE = "CREATE TABLE SESSIONS ("
                + "session_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "session_key TEXT, "
                + "test_cycle_id INTEGER, "
                + "test_cycle_name TEXT, "
                + "initial_condition TEXT, "
                + "has_issue INTEGER DEFAULT 0)";

        private Contract() {
        }
    }

    static List<SessionModel> toList(Cursor cursor) {
        CursorCollection<SessionModel> rows = new CursorCollection<SessionModel>(cursor,
                Factory.<SessionModel>getSerializer(BaseModel.Type.SESSION));
        List<SessionModel> sessions = new ArrayList<SessionModel>();
        for (SessionModel session : rows) {
            sessions.add(session);
        }
        rows.close();
        return sessions;
    }

    /**
     * Sessions whose key is still local, that is, never replaced by a server key.
     */
    public static List<SessionModel> queryForLocalSessions(SQLiteDatabase db) {
        Cursor cursor = db.query("SESSIONS", null, "session_key LIKE ?",
                new String[]{Session.SESSION_LOCAL_PREFIX + "%"}, null, null, "session_id");
        return toList(cursor);
    }

    /**
     * @return the session with this id, or null when there is none.
     */
    public static SessionModel queryForSession(SQLiteDatabase db, long sessionId) {
        Cursor cursor = db.query("SESSIONS", null, "session_id=?",
                new String[]{Long.toString(sessionId)}, null, null, null);
        List<SessionModel> sessions = toList(cursor);
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    /**
     * Deletes the sessions that no packet belongs to.
     *
     * @return the number of sessions deleted.
     */
    public static int removeAloneSessions(SQLiteDatabase db) {
        return db.delete("SESSIONS", "session_id NOT IN (SELECT session_id FROM PACKETS)", null);
    }

    /**
     * Stores the key of a session that was local, found by its row id.
     *
     * @return the number of rows affected.
     */
    public static int updateLocalSession(SQLiteDatabase db, SessionModel session) {
        ContentValues values = new ContentValues();
        values.put("session_key", session.getKey());
        return db.update("SESSIONS", values, "session_id=?", new String[]{Long.toString(session.getRowId())});
    }
}
