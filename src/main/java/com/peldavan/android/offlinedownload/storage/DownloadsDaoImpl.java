package com.peldavan.android.offlinedownload.storage;

import androidx.room.RoomDatabase;

import app.offline.room.DeleteVideoMetaDataQuery;

/**
 * DAO for RoomVideoMetaData. It keeps the database and the insert adapter that binds new rows.
 */
public final class DownloadsDaoImpl
  implements DownloadsStorageHelper
{
  public final RoomDatabase __db;
  
  public final RoomVideoMetaDataInsertAdapter __insertionAdapterOfRoomVideoMetaData;
  
  public DownloadsDaoImpl(RoomDownloadsStorage.DownloadsDatabase database) {
    this.__db = database;
    // The adapter takes the database so the insert runs against this same database.
    this.__insertionAdapterOfRoomVideoMetaData = new RoomVideoMetaDataInsertAdapter(database);
    new RoomVideoMetaDataDeleteAdapter(database);
    new RoomVideoMetaDataUpdateAdapter(database);
    new DeleteVideoMetaDataQuery(database);
  }
}
