/*
 * Maps image attachment models to and from IMAGES rows: fromDatabase reads every column of the
 * cursor's current row, rowid included, and toDatabase writes every column except rowid, which the
 * database assigns on insert.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.ImageAttachmentModel;

/**
 * IMAGES rows are addressed by rowid, so the queries read by fromDatabase must select it.
 */
public class ImageAttachmentDatabaseSerializer implements DatabaseSerializer<ImageAttachmentModel> {

  ImageAttachmentDatabaseSerializer() {}

  @Override
  public ImageAttachmentModel fromDatabase(final Cursor cursor) {
    ImageAttachmentModel attachment = new ImageAttachmentModel();
    attachment.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
    attachment.setTimestamp(cursor.getLong(cursor.getColumnIndex("timestamp")));
    // issue_id links the image to the bug or feedback that is stored under the same id.
    attachment.setIssueId(cursor.getString(cursor.getColumnIndex("issue_id")));
    attachment.setIssueType(cursor.getString(cursor.getColumnIndex("issue_type")));
    attachment.setScreenshotPath(cursor.getString(cursor.getColumnIndex("screenshot_path")));
    attachment.setOverlayPath(cursor.getString(cursor.getColumnIndex("overlay_path")));
    attachment.setMergedPath(cursor.getString(cursor.getColumnIndex("merged_path")));
    // upload_url is read back as stored, so a row that never had one gives null.
    attachment.setUploadUrl(cursor.getString(cursor.getColumnIndex("upload_url")));
    return attachment;
  }

  @Override
  public ContentValues toDatabase(final ImageAttachmentModel model) {
    ContentValues values = new ContentValues();
    // The model's timestamp is stored as given, not replaced by the time of writing as it is for
    // bugs.
    values.put("timestamp", model.getTimestamp());
    values.put("issue_id", model.getIssueId());
    // A null issue type is stored as null and read back as DEBUG by setIssueType(String).
    values.put("issue_type", model.getIssueType() == null ? null : model.getIssueType().name());
    // The three paths are stored as given, so a null path stays null in its column.
    values.put("screenshot_path", model.getScreenshotPath());
    values.put("overlay_path", model.getOverlayPath());
    values.put("merged_path", model.getMergedPath());
    values.put("upload_url", model.getUploadUrl());
    return values;
  }

}
