/*
 * Maps upload packets to rows. Reading expects a joined result whose columns are named
 * table_column, such as PACKETS_packet_id, and rebuilds the packet with a partial SessionModel
 * holding only its key and test cycle id. Writing stores just the owning session's row id.
 */
package com.norvavo.android.serializers.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.norvavo.android.model.PacketModel;
import com.norvavo.android.model.SessionModel;

public class PacketDatabaseSerializer implements DatabaseSerializer<PacketModel> {

  PacketDatabaseSerializer() {}

  /**
   * Builds aliased column names; for example, join("SESSIONS", "session_key") gives
   * SESSIONS_session_key.
   */
  static String join(String first, String second) {
    return first + "_" + second;
  }

  @Override
  public PacketModel fromDatabase(Cursor cursor) {
    PacketModel packet = new PacketModel();
    packet.setRowId(cursor.getLong(cursor.getColumnIndex(join("PACKETS", "packet_id"))));

    SessionModel session = new SessionModel();
    session.setKey(cursor.getString(cursor.getColumnIndex(join("SESSIONS", "session_key"))));
    session.setTestCycleId(cursor.getLong(cursor.getColumnIndex(join("SESSIONS", "test_cycle_id"))));
    packet.session = session;

    return packet;
  }

  @Override
  public ContentValues toDatabase(PacketModel model) {
    ContentValues values = new ContentValues();
    // Requires model.session to be set, because its row id links the packet to its session.
    values.put("session_id", model.session.getRowId());

    return values;
  }
}
