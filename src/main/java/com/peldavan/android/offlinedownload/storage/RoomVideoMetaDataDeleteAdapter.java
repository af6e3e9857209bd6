/*
 * Deletes one RoomVideoMetaData row matched by `id`. Room prepares the statement from createQuery
 * and calls bind for each entity, which fills the single placeholder with that entity's id.
 */
package com.peldavan.android.offlinedownload.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomVideoMetaDataDeleteAdapter
  extends EntityDeletionOrUpdateAdapter
{
  public RoomVideoMetaDataDeleteAdapter(RoomDownloadsStorage.DownloadsDatabase database) {
    super(database);
  }
  
  @Override
  public final String createQuery() {
    return "DELETE FROM `RoomVideoMetaData` WHERE `id` = ?";
  }
  
  @Override
  public final void bind(SupportSQLiteStatement statement, Object entity) {
    RoomDownloadsStorage.RoomVideoMetaData metaData = (RoomDownloadsStorage.RoomVideoMetaData)entity;
    if (metaData.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, metaData.getId());
    } 
  }
}
