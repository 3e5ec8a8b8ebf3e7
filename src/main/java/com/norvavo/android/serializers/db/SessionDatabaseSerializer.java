/*
 * Maps SessionModel to and from the sessions table. Reading takes the row id from session_id and
 * turns the has_issue integer into a boolean. Writing omits session_id, so the row id is never set
 * from the model.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.SessionModel;

public class SessionDatabaseSerializer implements DatabaseSerializer<SessionModel> {

  SessionDatabaseSerializer() {}

  @Override
  public SessionModel fromDatabase(final Cursor cursor) {
    SessionModel newSession = new SessionModel();
    newSession.setRowId(cursor.getLong(cursor.getColumnIndex("session_id")));
    newSession.setKey(cursor.getString(cursor.getColumnIndex("session_key")));
    newSession.setTestCycleId(cursor.getLong(cursor.getColumnIndex("test_cycle_id")));
    newSession.setTestCycleName(cursor.getString(cursor.getColumnIndex("test_cycle_name")));
    newSession.setInitialCondition(cursor.getString(cursor.getColumnIndex("initial_condition")));
    // Any positive value means the session has an issue.
    newSession.setHasIssue(cursor.getInt(cursor.getColumnIndex("has_issue")) > 0);
    return newSession;
  }

  @Override
  public ContentValues toDatabase(SessionModel model) {
    ContentValues values = new ContentValues();
    values.put("session_key", model.getKey());
    values.put("test_cycle_id", model.getTestCycleId());
    values.put("test_cycle_name", model.getTestCycleName());
    values.put("initial_condition", model.getInitialCondition());
    // Stored from a boolean and read back in fromDatabase with getInt and a > 0 test.
    values.put("has_issue", model.hasIssue());
    return values;
  }

}
