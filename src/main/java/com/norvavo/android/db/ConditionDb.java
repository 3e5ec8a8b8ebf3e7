package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ConditionModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * CONDITIONS holds the condition snapshots as JSON text, each tagged with the packet it is sent in.
 */
public final class ConditionDb {

    private ConditionDb() {
    }

    public static final class Contract {
        public static final String CREATE_TABLE = "CREATE TABLE CONDITIONS ("
                + "packet_id INTEGER, "
                + "timestamp INTEGER, "
                + "data TEXT)";

        private Contract() {
        }
    }

    /**
     * The conditions of one packet, in the order they were stored. rowid is selected for the
     * serializer.
     */
    public static List<ConditionModel> queryForPacket(SQLiteDatabase db, long packetId) {
        Cursor cursor = db.query("CONDITIONS", new String[]{"rowid", "*"}, "packet_id=?",
                new String[]{Long.toString(packetId)}, null, null, "rowid");
        CursorCollection<ConditionModel> rows = new CursorCollection<ConditionModel>(cursor,
                Factory.<ConditionModel>getSerializer(BaseModel.Type.CONDITION));
        List<ConditionModel> conditions = new ArrayList<ConditionModel>();
        for (ConditionModel condition : rows) {
            conditions.add(condition);
        }
        rows.close();
        return conditions;
    }
}
