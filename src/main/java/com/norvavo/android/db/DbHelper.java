/*
 * Creates the six tables that the data layer uses. On any schema version change it drops and
 * recreates all of them, so every stored row is discarded on upgrade.
 */
package com.norvavo.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {

  /**
   * Raising this number makes the platform call onUpgrade on existing databases, which wipes every
   * table.
   */
  private static final int DATABASE_VERSION = 5;

  public DbHelper(Context context, String dbName) {
    super(context, dbName, null, DATABASE_VERSION);
  }

  /**
   * IF EXISTS lets onUpgrade succeed even when a table was never created.
   */
  public String dropTable(String tableName) {
    return "DROP TABLE IF EXISTS " + tableName;
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase) {
    sqLiteDatabase.execSQL(LogDb.Contract.CREATE_TABLE);
    sqLiteDatabase.execSQL(SessionDb.Contract.CREATE_TABLE);
    sqLiteDatabase.execSQL(IssueDb.Contract.CREATE_TABLE);
    sqLiteDatabase.execSQL(ImageAttachmentDb.Contract.CREATE_TABLE);
    sqLiteDatabase.execSQL(ConditionDb.Contract.CREATE_TABLE);
    sqLiteDatabase.execSQL(PacketDb.Contract.CREATE_TABLE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldv, int newv) {
    // Drops all tables and recreates them.
    sqLiteDatabase.execSQL(dropTable("LOGS"));
    sqLiteDatabase.execSQL(dropTable("SESSIONS"));
    sqLiteDatabase.execSQL(dropTable("ISSUES"));
    sqLiteDatabase.execSQL(dropTable("IMAGES"));
    sqLiteDatabase.execSQL(dropTable("CONDITIONS"));
    sqLiteDatabase.execSQL(dropTable("PACKETS"));
    // Reusing onCreate keeps the table list in one place, so the upgrade path always builds the
    // same schema as a fresh install.
    onCreate(sqLiteDatabase);
  }
}
