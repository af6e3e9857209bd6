package com.peldavan.android.offlinedownload.storage;

public final class UserDaoImpl implements UserDao {
    public final androidx.room.q_2 database;
    public final UserInsertAdapter userInsertionAdapter;

    /**
     * The adapter is built on the same database instance this class keeps.
     */
    public UserDaoImpl(RoomDownloadsStorage.DownloadsDatabase __db) {
        this.database = __db;
        this.userInsertionAdapter = new UserInsertAdapter(__db);
    }
}
