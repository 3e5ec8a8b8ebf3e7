package com.norvavo.android.serializers.db;

import android.database.Cursor;

import com.norvavo.android.model.BaseModel;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Rows of a cursor read as models, one per step of the iteration. Each iteration starts again from
 * the first row, so the collection can be walked more than once. The cursor stays open until
 * close().
 */
public class CursorCollection<T extends BaseModel> implements Iterable<T> {

  private final Cursor cursor;
  private final DatabaseSerializer<T> serializer;

  public CursorCollection(Cursor cursor, DatabaseSerializer<T> serializer) {
    this.cursor = cursor;
    this.serializer = serializer;
  }

  public void close() {
    cursor.close();
  }

  public boolean isEmpty() {
    return cursor.getCount() == 0;
  }

  @Override
  public Iterator<T> iterator() {
    cursor.moveToPosition(-1);
    return new Iterator<T>() {

      @Override
      public boolean hasNext() {
        return cursor.getPosition() + 1 < cursor.getCount();
      }

      @Override
      public T next() {
        if (!cursor.moveToNext()) {
          throw new NoSuchElementException();
        }
        return serializer.fromDatabase(cursor);
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
