/*
 * Maps crash models to and from database rows: fromDatabase reads the cursor's current row without
 * moving it, and toDatabase builds the ContentValues for an insert.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.CrashModel;

/**
 * Serializes/deserializes between database and crash model. Dao adds the issue id.
 */
public class CrashDatabaseSerializer implements DatabaseSerializer<CrashModel> {

  CrashDatabaseSerializer() {}

  @Override
  public CrashModel fromDatabase(final Cursor cursor) {
    CrashModel crash = new CrashModel();
    crash.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
    crash.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    crash.setMessage(cursor.getString(cursor.getColumnIndex("message")));
    // debug_info holds the JSON text that toDatabase writes, and setDebugInfo(String) takes that
    // text back.
    crash.setDebugInfo(cursor.getString(cursor.getColumnIndex("debug_info")));
    return crash;
  }

  @Override
  public ContentValues toDatabase(final CrashModel model) {
    ContentValues values = new ContentValues();
    // The crash keeps the time it happened.
    values.put("timestamp", model.getTimestamp());
    // The type column marks the row as a crash, just as the bug serializer marks its rows BUG.
    values.put("type", BaseModel.Type.CRASH.name());
    values.put("message", model.getMessage());
    DebugInfo debugInfo = model.getDebugInfo();
    // Without debug info, the debug_info key is left out of the values entirely rather than being
    // put as null.
    if (debugInfo != null) {
      values.put("debug_info", debugInfo.toJson().toString());
    }
    return values;
  }

}
