/*
 * Supplies Room the UPDATE statement for a UserVideo row and binds an entity to it. Placeholders 1
 * to 5 set every column and 6 and 7 repeat videoId and userId to locate the row, so the key
 * columns are rewritten with their own values. OR ABORT makes a constraint violation fail the
 * statement.
 */
package com.peldavan.android.offlinedownload.storage;

public final class UserVideoUpdateAdapter extends androidx.room.EntityDeletionOrUpdateAdapter {
    public UserVideoUpdateAdapter(RoomDownloadsStorage.DownloadsDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE OR ABORT `UserVideo` SET `videoId` = ?,`userId` = ?,`progressSeconds` = ?,`downloadExpiryTime` = ?,`startWatchingExpiryTime` = ? WHERE `videoId` = ? AND `userId` = ?";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object item) {
        RoomDownloadsStorage.UserVideo entity = (RoomDownloadsStorage.UserVideo) item;
        if (entity.getVideoId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getVideoId());
        }
        if (entity.getUserId() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getUserId());
        }
        statement.bindLong(3, entity.getProgressSeconds());
        statement.bindLong(4, entity.getDownloadExpiryTime());
        statement.bindLong(5, entity.getStartWatchingExpiryTime());
        // A null key binds NULL here, which matches no row, so the update changes nothing.
        if (entity.getVideoId() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, entity.getVideoId());
        }
        if (entity.getUserId() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.getUserId());
        }
    }
}
