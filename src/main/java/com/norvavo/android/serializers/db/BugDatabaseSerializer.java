package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.BugModel;
import com.norvavo.android.util.Common;

/**
 * Serializes/deserializes between database and bug model. Attachments are stored in IMAGES, only
 * their count is kept here.
 */
public class BugDatabaseSerializer implements DatabaseSerializer<BugModel> {

  BugDatabaseSerializer() {}

  @Override
  public BugModel fromDatabase(final Cursor cursor) {
    BugModel bug = new BugModel();
    bug.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
    bug.setIssueId(cursor.getString(cursor.getColumnIndex("issue_id")));
    bug.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    bug.setTitle(cursor.getString(cursor.getColumnIndex("title")));
    bug.setActions(cursor.getString(cursor.getColumnIndex("actions")));
    bug.setExpectedResult(cursor.getString(cursor.getColumnIndex("expected_result")));
    bug.setActualResult(cursor.getString(cursor.getColumnIndex("actual_result")));
    bug.setSeverity(cursor.getString(cursor.getColumnIndex("severity")));
    bug.setAttachmentsCount(cursor.getInt(cursor.getColumnIndex("attachments_count")));
    return bug;
  }

  @Override
  public ContentValues toDatabase(final BugModel model) {
    ContentValues values = new ContentValues();
    // Like feedback, the stored timestamp is the time of writing.
    values.put("timestamp", Common.getCurrentTimestamp());
    values.put("type", BaseModel.Type.BUG.name());
    values.put("issue_id", model.getIssueId());
    values.put("title", model.getTitle());
    // Actions are written as a JSON array string, which setActions reads back.
    values.put("actions", model.getActions().toString());
    values.put("expected_result", model.getExpectedResult());
    values.put("actual_result", model.getActualResult());
    values.put("severity", model.getSeverity().getValueStr());
    values.put("attachments_count", model.getAttachmentsCount());
    return values;
  }

}
