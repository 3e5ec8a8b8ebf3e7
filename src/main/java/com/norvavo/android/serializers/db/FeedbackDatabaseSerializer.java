/*
 * Maps feedback entries to and from rows. Reading fills a FeedbackModel from named columns of the
 * cursor's current row, and writing produces ContentValues tagged with the FEEDBACK type. The
 * attachment flag is stored as a count of 0 or 1 and read back as count > 0.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.BaseModel;
import com.norvavo.android.model.FeedbackModel;
import com.norvavo.android.util.Common;

import org.json.JSONArray;

/**
 * Serializes/deserializes between database and feedback model
 * 
 */
public class FeedbackDatabaseSerializer implements DatabaseSerializer<FeedbackModel> {


  /**
   * Package-private, so code outside this package obtains it through DatabaseSerializer.Factory.
   */
  FeedbackDatabaseSerializer() {}

  @Override
  public FeedbackModel fromDatabase(final Cursor cursor) {
    FeedbackModel feedback = new FeedbackModel();
    // rowid is SQLite's implicit row key; the query has to include a rowid column for this lookup
    // to find it.
    feedback.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
    feedback.setFeedback(cursor.getString(cursor.getColumnIndex("message")));
    feedback.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    feedback.setTags(cursor.getString(cursor.getColumnIndex("tags")));
    feedback.setIssueId(cursor.getString(cursor.getColumnIndex("issue_id")));
    feedback.setRating(cursor.getInt(cursor.getColumnIndex("rating")));
    // Any positive count means attachments are included; for example, 3 reads as true and 0 reads
    // as false.
    feedback.setIncludeAttachment(cursor.getInt(cursor.getColumnIndex("attachments_count")) > 0);
    return feedback;
  }


  @Override
  public ContentValues toDatabase(final FeedbackModel model) {
    ContentValues values = new ContentValues();
    values.put("message", model.getFeedback());
    // Stamps the row with the time of writing, not with the model's own timestamp.
    values.put("timestamp", Common.getCurrentTimestamp());
    values.put("type", BaseModel.Type.FEEDBACK.name());
    // Tags are wrapped in a JSONArray and stored as its JSON text, while fromDatabase hands the
    // stored string straight to setTags.
    values.put("tags", new JSONArray(model.getTags()).toString());
    values.put("issue_id", model.getIssueId());
    values.put("rating", model.getRating());
    values.put("attachments_count", model.isIncludeAttachment() ? 1 : 0);
    return values;
  }

}
