/*
 * Supplies Room the SQL and parameter binding for inserting a RoomUser; OR IGNORE skips a row that
 * would break a table constraint instead of failing.
 */
package com.peldavan.android.offlinedownload.storage;

public final class UserInsertAdapter extends androidx.room.EntityInsertionAdapter {
    public UserInsertAdapter(RoomDownloadsStorage.DownloadsDatabase __db) {
        super(__db);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR IGNORE INTO `RoomUser` (`userId`) VALUES (?)";
    }

    @Override
    public final void bind(androidx.sqlite.db.SupportSQLiteStatement statement, Object item) {
        RoomDownloadsStorage.RoomUser entity = (RoomDownloadsStorage.RoomUser) item;
        // bindString rejects null, so a null id is bound as SQL NULL instead.
        if (entity.getUserId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getUserId());
        }
    }
}
