/*
 * Defines a two-way mapping between one model type and a database row: fromDatabase builds a model
 * from the cursor's current row, and toDatabase builds ContentValues for an insert or update. The
 * nested Factory picks the concrete serializer from a model's Type, so callers can handle any
 * model kind through this one interface.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.BaseModel;

public interface DatabaseSerializer<T extends BaseModel> {
  /**
   * Fallback for any type the factory does not map; both methods return null, so callers using it
   * must expect null.
   */
  DatabaseSerializer DEFAULT = new DatabaseSerializer() {

    @Override
    public BaseModel fromDatabase(Cursor cursor) {
      return null;
    }

    @Override
    public ContentValues toDatabase(BaseModel model) {
      return null;
    }
  };

  T fromDatabase(Cursor cursor);

  ContentValues toDatabase(T model);

  public class Factory {
    @SuppressWarnings("unchecked")
    public static <A extends BaseModel> DatabaseSerializer<A> getSerializer(BaseModel.Type type) {
      // Each call creates a new serializer instance. The unchecked cast relies on the caller
      // choosing A to match the given type, such as Type.LOG with LogModel. A null type throws
      // NullPointerException at the switch.
      switch (type) {
        case SESSION:
          return (DatabaseSerializer<A>) new SessionDatabaseSerializer();
        case BUG:
          return (DatabaseSerializer<A>) new BugDatabaseSerializer();
        case LOG:
          return (DatabaseSerializer<A>) new LogDatabaseSerializer();
        case FEEDBACK:
          return (DatabaseSerializer<A>) new FeedbackDatabaseSerializer();
        case CRASH:
          return (DatabaseSerializer<A>) new CrashDatabaseSerializer();
        case CONDITION:
          return (DatabaseSerializer<A>) new ConditionDatabaseSerializer();
        case ATTACHMENT:
          return (DatabaseSerializer<A>) new ImageAttachmentDatabaseSerializer();
        case PACKET:
          return (DatabaseSerializer<A>) new PacketDatabaseSerializer();
        // Any Type not listed above gets DEFAULT.
        default:
          return DEFAULT;
      }
    }
  }
}
