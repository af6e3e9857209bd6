/*
 * Overwrites every column of one RoomVideoMetaData row with the entity's values and finds the row
 * by id. bind fills placeholders 1 to 18 in the same column order as the insert adapter, then
 * binds the id once more as placeholder 19 for the WHERE clause.
 */
package com.peldavan.android.offlinedownload.storage;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomVideoMetaDataUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public RoomVideoMetaDataUpdateAdapter(RoomDownloadsStorage.DownloadsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // With OR ABORT, a constraint violation cancels this statement and undoes its own changes,
        // while earlier statements in the same transaction stay. `id` is both set and matched with
        // the same value, so the key does not change.
        return "UPDATE OR ABORT `RoomVideoMetaData` SET `id` = ?,`episodeName` = ?,`metadata` = ?,`isTrailer` = ?,`longDescription` = ?,`episodeImageUrl` = ?,`expanded` = ?,`maxSeconds` = ?,`franchiseId` = ?,`franchiseName` = ?,`videoType` = ?,`seasonName` = ?,`seasonNumber` = ?,`episodeNumber` = ?,`castMetadata` = ?,`franchiseSeasonsCount` = ?,`franchiseImage` = ?,`licenseExpiryDate` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement stmt, Object entity) {
        // Assumes Room passes only RoomVideoMetaData here; any other type fails with
        // ClassCastException.
        RoomDownloadsStorage.RoomVideoMetaData castedEntity = (RoomDownloadsStorage.RoomVideoMetaData) entity;
        if (castedEntity.getId() == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, castedEntity.getId());
        }
        if (castedEntity.getEpisodeName() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, castedEntity.getEpisodeName());
        }
        if (castedEntity.getMetadata() == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, castedEntity.getMetadata());
        }
        stmt.bindLong(4, castedEntity.isTrailer() ? 1L : 0L); // Aquí se hace la conversión
        if (castedEntity.getLongDescription() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, castedEntity.getLongDescription());
        }
        if (castedEntity.getEpisodeImageUrl() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, castedEntity.getEpisodeImageUrl());
        }
        stmt.bindLong(7, castedEntity.isExpanded() ? 1L : 0L); // Aquí se hace la conversión
        stmt.bindLong(8, (long) castedEntity.getMaxSeconds());
        if (castedEntity.getFranchiseId() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, castedEntity.getFranchiseId());
        }
        if (castedEntity.getFranchiseName() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, castedEntity.getFranchiseName());
        }
        if (castedEntity.getVideoType() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, castedEntity.getVideoType());
        }
        if (castedEntity.getSeasonName() == null) {
            stmt.bindNull(12);
        } else {
            stmt.bindString(12, castedEntity.getSeasonName());
        }
        stmt.bindLong(13, (long) castedEntity.getSeasonNumber());
        stmt.bindLong(14, (long) castedEntity.getEpisodeNumber());
        if (castedEntity.getCastMetadata() == null) {
            stmt.bindNull(15);
        } else {
            stmt.bindString(15, castedEntity.getCastMetadata());
        }
        stmt.bindLong(16, (long) castedEntity.getFranchiseSeasonsCount());
        if (castedEntity.getFranchiseImage() == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, castedEntity.getFranchiseImage());
        }
        // Bound directly as a long. It is the last SET column, so the next index belongs to the
        // WHERE clause.
        stmt.bindLong(18, castedEntity.getLicenseExpiryDate());
        // Placeholder 19 is the WHERE id. If no row has that id, the update changes nothing and
        // raises no error.
        if (castedEntity.getId() == null) {
            stmt.bindNull(19);
        } else {
            stmt.bindString(19, castedEntity.getId());
        }
    }
}
