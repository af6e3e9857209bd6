/*
 * Inserts one RoomVideoMetaData as a row of the table with the same name. Room prepares the
 * statement from createQuery and calls bind before each execution to fill its 18 placeholders from
 * the entity; DownloadsDaoImpl.insert drives it inside a transaction.
 */
package com.peldavan.android.offlinedownload.storage;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomVideoMetaDataInsertAdapter
  extends EntityInsertionAdapter
{
  public RoomVideoMetaDataInsertAdapter(RoomDownloadsStorage.DownloadsDatabase database) {
    super(database);
  }
  
  @Override
  public final String createQuery() {
    // With OR IGNORE, SQLite skips a row that would break a constraint instead of raising an
    // error. The stored row stays unchanged, and DownloadsDaoImpl.insert still commits.
    return "INSERT OR IGNORE INTO `RoomVideoMetaData` (`id`,`episodeName`,`metadata`,`isTrailer`,`longDescription`,`episodeImageUrl`,`expanded`,`maxSeconds`,`franchiseId`,`franchiseName`,`videoType`,`seasonName`,`seasonNumber`,`episodeNumber`,`castMetadata`,`franchiseSeasonsCount`,`franchiseImage`,`licenseExpiryDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }
  
  @Override
  public final void bind(SupportSQLiteStatement statement, Object entity) {
    // Placeholder numbers follow the column list above, from 1 for id to 18 for licenseExpiryDate.
    // Reordering one side without the other writes values into the wrong columns.
    RoomDownloadsStorage.RoomVideoMetaData metaData = (RoomDownloadsStorage.RoomVideoMetaData)entity;
    if (metaData.getId() == null) {
      statement.bindNull(1);
    } else {
      statement.bindString(1, metaData.getId());
    } 
    if (metaData.getEpisodeName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, metaData.getEpisodeName());
    } 
    if (metaData.getMetadata() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, metaData.getMetadata());
    } 
    // Booleans are stored as 1 or 0, and readMetaData turns any nonzero value back into true.
    statement.bindLong(4, metaData.isTrailer() ? 1L : 0L);
    if (metaData.getLongDescription() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, metaData.getLongDescription());
    } 
    if (metaData.getEpisodeImageUrl() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, metaData.getEpisodeImageUrl());
    } 
    statement.bindLong(7, metaData.isExpanded() ? 1L : 0L);
    // Int fields are widened to long for binding, so maxSeconds 5400 is stored as the integer
    // 5400.
    statement.bindLong(8, metaData.getMaxSeconds());
    if (metaData.getFranchiseId() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, metaData.getFranchiseId());
    } 
    if (metaData.getFranchiseName() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, metaData.getFranchiseName());
    } 
    if (metaData.getVideoType() == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, metaData.getVideoType());
    } 
    if (metaData.getSeasonName() == null) {
      statement.bindNull(12);
    } else {
      statement.bindString(12, metaData.getSeasonName());
    } 
    statement.bindLong(13, metaData.getSeasonNumber());
    statement.bindLong(14, metaData.getEpisodeNumber());
    if (metaData.getCastMetadata() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, metaData.getCastMetadata());
    } 
    statement.bindLong(16, metaData.getFranchiseSeasonsCount());
    if (metaData.getFranchiseImage() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, metaData.getFranchiseImage());
    } 
    // Stored as the raw long; readMetaData reads it back with getLong, so no precision is lost.
    statement.bindLong(18, metaData.getLicenseExpiryDate());
  }
}
