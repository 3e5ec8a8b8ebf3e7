package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * LOGS holds the log entries, each tagged with the packet it is sent in.
 */
public final class LogDb {

    private LogDb() {
    }

    public static final class Contract {
        /**
         * level and debug_info stay null when the serializer leaves them out.
         */
        public static final String CREATE_TABLE = "CREATE TABLE LOGS ("
                + "packet_id INTEGER, "
                + "timestamp INTEGER, "
                + "tag TEXT, "
                + "message TEXT, "
                + "level TEXT, "
                + "debug_info TEXT)";

        private Contract() {
        }
    }

    /**
     * The logs of one packet, in the order they were stored.
     */
    public static List<LogModel> queryForPacket(SQLiteDatabase db, long packetId) {
        Cursor cursor = db.query("LOGS", null, "packet_id=?", new String[]{Long.toString(packetId)},
                null, null, "rowid");
        CursorCollection<LogModel> rows = new CursorCollection<LogModel>(cursor,
                Factory.<LogModel>getSerializer(BaseModel.Type.LOG));
        List<LogModel> logs = new ArrayList<LogModel>();
        for (LogModel log : rows) {
            logs.add(log);
        }
        rows.close();
        return logs;
    }
}
