/*
 * Maps condition models to and from database rows: fromDatabase reads rowid, timestamp and the
 * JSON data text from the cursor's current row without moving it, and toDatabase puts timestamp
 * and data into ContentValues.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.ConditionModel;

public class ConditionDatabaseSerializer implements DatabaseSerializer<ConditionModel> {

  ConditionDatabaseSerializer() {}

  @Override
  public ConditionModel fromDatabase(final Cursor cursor) {
    ConditionModel condition = new ConditionModel();
    condition.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
    condition.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    // Stored as JSON text; setData(String) parses it again.
    condition.setData(cursor.getString(cursor.getColumnIndex("data")));
    return condition;
  }

  @Override
  public ContentValues toDatabase(final ConditionModel model) {
    ContentValues values = new ContentValues();
    // The model's own timestamp is kept, unlike bugs, whose stored time is the time of writing.
    values.put("timestamp", model.getTimestamp());
    values.put("data", model.getDataStr());
    return values;
  }

}
