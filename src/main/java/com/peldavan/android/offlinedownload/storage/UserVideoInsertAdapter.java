/*
 * Supplies Room the INSERT OR IGNORE statement for UserVideo rows and binds an entity to its five
 * placeholders in column order; a row that would break a constraint is skipped without error.
 */
package com.peldavan.android.offlinedownload.storage;

public final class UserVideoInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public UserVideoInsertAdapter(RoomDownloadsStorage.DownloadsDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `UserVideo` (`videoId`,`userId`,`progressSeconds`,`downloadExpiryTime`,`startWatchingExpiryTime`) VALUES (?,?,?,?,?)";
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
        // progressSeconds is widened to long for bindLong; the three numeric placeholders are
        // never bound to NULL.
        statement.bindLong(3, entity.getProgressSeconds());
        statement.bindLong(4, entity.getDownloadExpiryTime());
        statement.bindLong(5, entity.getStartWatchingExpiryTime());
    }
}
