/*
 * Converts log entries between LogModel and database rows. Writing always stores timestamp, tag
 * and message, and adds level and debug info only when they are present, so those columns stay
 * unset for entries without them. Reading passes the stored strings back to the model's setters.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.common.DebugInfo;
import com.norvavo.android.model.LogModel;
import com.norvavo.android.util.Protocol;

public class LogDatabaseSerializer implements DatabaseSerializer<LogModel> {

  LogDatabaseSerializer() {

  }

  @Override
  public LogModel fromDatabase(final Cursor cursor) {
    LogModel log = new LogModel();
    log.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    log.setTag(cursor.getString(cursor.getColumnIndex("tag")));
    log.setMessage(cursor.getString(cursor.getColumnIndex("message")));
    log.setLevel(cursor.getString(cursor.getColumnIndex("level")));
    log.setDebugInfo(cursor.getString(cursor.getColumnIndex("debug_info")));

    return log;
  }

  @Override
  public ContentValues toDatabase(final LogModel model) {
    ContentValues values = new ContentValues();
    values.put("timestamp", model.getTimestamp());
    values.put("tag", model.getTag());
    values.put("message", model.getMessage());

    Protocol.MC.LogLevel logLevel = model.getLevel();
    if (logLevel != null) {
      // Stores the enum's level field, not its name; fromDatabase hands that stored value back to
      // setLevel as a string.
      values.put("level", logLevel.level);
    }
    DebugInfo debugInfo = model.getDebugInfo();

    // Both null and empty debug info are skipped, so only non-empty debug info is serialized to
    // JSON.
    if (debugInfo != null && !debugInfo.isEmpty()) {
      values.put("debug_info", debugInfo.toJson().toString());
    }

    return values;
  }

}
