/*
 * Reads and writes RoomVideoMetaData rows through the RoomDatabase given to the constructor.
 * insert runs the insertion adapter inside a transaction, and the adapter's INSERT OR IGNORE
 * statement skips a conflicting row rather than failing. getVideoById runs a bound SELECT and maps
 * each cursor row through readMetaData, which looks columns up by name.
 */
package com.peldavan.android.offlinedownload.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import app.offline.room.DeleteVideoMetaDataQuery;

public final class DownloadsDaoImpl
  implements DownloadsStorageHelper
{
  /**
   * Every query and transaction here runs against this database, and the constructor builds the
   * adapters on the same object.
   */
  public final RoomDatabase __db;
  
  public final RoomVideoMetaDataInsertAdapter __insertionAdapterOfRoomVideoMetaData;
  
  public DownloadsDaoImpl(RoomDownloadsStorage.DownloadsDatabase database) {
    this.__db = database;
    this.__insertionAdapterOfRoomVideoMetaData = new RoomVideoMetaDataInsertAdapter(database);
    new RoomVideoMetaDataDeleteAdapter(database);
    new RoomVideoMetaDataUpdateAdapter(database);
    new DeleteVideoMetaDataQuery(database);
  }

  @Override
  public void insert(RoomDownloadsStorage.RoomVideoMetaData metaData) {
    // The transaction below commits only if setTransactionSuccessful is reached; if the adapter
    // throws, endTransaction in the finally block rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoomVideoMetaData.insert(metaData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RoomDownloadsStorage.RoomVideoMetaData> getVideoById(String videoId) {
    // When videoId is null, NULL is bound, and `id = NULL` is never true in SQL, so the list comes
    // back empty instead of matching rows whose id is null.
    RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RoomVideoMetaData WHERE id = ?", 1);
    if (videoId == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, videoId);
    }
    __db.assertNotSuspendingTransaction();
    Cursor cursor = DBUtil.query(__db, statement, false, null);
    try {
      // The list is sized to the cursor's row count, so the loop below never has to grow it.
      ArrayList<RoomDownloadsStorage.RoomVideoMetaData> result = new ArrayList<>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(readMetaData(cursor));
      }
      return result;
    } finally {
      // The cursor is closed before the statement is released, so the query object goes back to
      // Room's pool only after its rows are no longer read.
      cursor.close();
      statement.release();
    }
  }

  /** The RoomVideoMetaData columns of the cursor's current row (read by name). */
  static RoomDownloadsStorage.RoomVideoMetaData readMetaData(Cursor c) {
    // A NULL in id, episodeName, franchiseId, franchiseName, videoType, seasonName or
    // franchiseImage makes the constructor throw. The integer columns isTrailer and expanded
    // become true for any nonzero value, so a stored 2 reads as true.
    return new RoomDownloadsStorage.RoomVideoMetaData(
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "episodeName")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "metadata")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "isTrailer")) != 0,
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "longDescription")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "episodeImageUrl")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "expanded")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "maxSeconds")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "franchiseId")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "franchiseName")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "videoType")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "seasonName")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "seasonNumber")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "episodeNumber")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "castMetadata")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "franchiseSeasonsCount")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "franchiseImage")),
        c.getLong(CursorUtil.getColumnIndexOrThrow(c, "licenseExpiryDate")));
  }
}
