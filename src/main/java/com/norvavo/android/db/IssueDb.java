package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.AbstractAttachmentModel;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.serializers.db.DatabaseSerializer;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * ISSUES holds bugs, feedback and crashes in one table, told apart by type (the BaseModel.Type
 * name). Each serializer uses only its own columns.
 */
public final class IssueDb {

    private IssueDb() {
    }

    public static final class Contract {
        /**
         * Shared: packet_id, issue_id, type, timestamp. Feedback and crash: message. Feedback:
         * tags, rating. Feedback and bug: attachments_count. Crash: debug_info. Bug: title,
         * actions, expected_result, actual_result, severity.
         */
        public static final String CREATE_TABLE = "CREATE TABLE ISSUES ("
                + "packet_id INTEGER, "
                + "issue_id TEXT, "
                + "type TEXT, "
                + "timestamp INTEGER, "
                + "message TEXT, "
                + "tags TEXT, "
                + "rating INTEGER, "
                + "attachments_count INTEGER, "
                + "debug_info TEXT, "
                + "title TEXT, "
                + "actions TEXT, "
                + "expected_result TEXT, "
                + "actual_result TEXT, "
                + "severity TEXT)";

        private Contract() {
        }
    }

    /**
     * The issues of one type in one packet, in the order they were stored. Bugs and feedback come
     * with their IMAGES rows as attachments, added to the list without changing the stored count.
     * The model class must match the type.
     */
    public static <T extends BaseModel> List<T> query(SQLiteDatabase db, long packetId, BaseModel.Type type) {
        Cursor cursor = db.query("ISSUES", new String[]{"rowid", "*"}, "packet_id=? AND type=?",
                new String[]{Long.toString(packetId), type.name()}, null, null, "rowid");
        DatabaseSerializer<T> serializer = Factory.getSerializer(type);
        List<T> issues = new ArrayList<T>();
        while (cursor.moveToNext()) {
            T issue = serializer.fromDatabase(cursor);
            if (issue instanceof AbstractAttachmentModel) {
                String issueId = cursor.getString(cursor.getColumnIndex("issue_id"));
                ((AbstractAttachmentModel) issue).getAttachments()
                        .addAll(ImageAttachmentDb.queryForIssue(db, issueId));
            }
            issues.add(issue);
        }
        cursor.close();
        return issues;
    }
}
