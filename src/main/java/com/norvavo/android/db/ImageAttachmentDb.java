package com.norvavo.android.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.ImageAttachmentModel;
import com.norvavo.android.serializers.db.CursorCollection;
import com.norvavo.android.serializers.db.DatabaseSerializer.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * IMAGES holds the attachment files of bugs and feedback, linked by issue_id and addressed by
 * rowid, so every query selects rowid.
 */
public final class ImageAttachmentDb {

    private ImageAttachmentDb() {
    }

    public static final class Contract {
        /**
         * merged_path is set once the files are merged, upload_url once the server has sent one.
         */
        public static final String CREATE_TABLE = "CREATE TABLE IMAGES ("
                + "issue_id TEXT, "
                + "issue_type TEXT, "
                + "timestamp INTEGER, "
                + "screenshot_path TEXT, "
                + "overlay_path TEXT, "
                + "merged_path TEXT, "
                + "upload_url TEXT)";

        private Contract() {
        }
    }

    static final String[] COLUMNS = new String[]{"rowid", "*"};

    static CursorCollection<ImageAttachmentModel> query(SQLiteDatabase db, String selection, String[] selectionArgs) {
        Cursor cursor = db.query("IMAGES", COLUMNS, selection, selectionArgs, null, null, "rowid");
        return new CursorCollection<ImageAttachmentModel>(cursor,
                Factory.<ImageAttachmentModel>getSerializer(BaseModel.Type.ATTACHMENT));
    }

    /**
     * Attachments not merged yet.
     */
    public static CursorCollection<ImageAttachmentModel> queryForAttachmentsToMerge(SQLiteDatabase db) {
        return query(db, "merged_path IS NULL", null);
    }

    /**
     * Merged attachments that have an upload url.
     */
    public static CursorCollection<ImageAttachmentModel> queryForAttachmentsToUpload(SQLiteDatabase db) {
        return query(db, "merged_path IS NOT NULL AND upload_url IS NOT NULL", null);
    }

    /**
     * The attachments of one issue, in the order they were stored, which is the order the upload
     * urls are matched in.
     */
    public static List<ImageAttachmentModel> queryForIssue(SQLiteDatabase db, String issueId) {
        CursorCollection<ImageAttachmentModel> rows = query(db, "issue_id=?", new String[]{issueId});
        List<ImageAttachmentModel> attachments = new ArrayList<ImageAttachmentModel>();
        for (ImageAttachmentModel attachment : rows) {
            attachments.add(attachment);
        }
        rows.close();
        return attachments;
    }
}
