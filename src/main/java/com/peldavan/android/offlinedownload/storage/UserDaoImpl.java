/*
 * Inserts RoomUser rows through a UserInsertAdapter built once in the constructor, each insert
 * running in its own transaction.
 */
package com.peldavan.android.offlinedownload.storage;

public final class UserDaoImpl implements UserDao {
    public final androidx.room.RoomDatabase database;
    public final UserInsertAdapter userInsertionAdapter;

    public UserDaoImpl(RoomDownloadsStorage.DownloadsDatabase __db) {
        this.database = __db;
        this.userInsertionAdapter = new UserInsertAdapter(__db);
    }

    @Override
    public void insertUser(RoomDownloadsStorage.RoomUser user) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            userInsertionAdapter.insert(user);
            database.setTransactionSuccessful();
        } finally {
            // Ending in finally rolls the insert back when it threw before
            // setTransactionSuccessful was reached.
            database.endTransaction();
        }
    }
}
