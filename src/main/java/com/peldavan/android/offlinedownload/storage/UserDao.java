package com.peldavan.android.offlinedownload.storage;

/**
 * Users of the downloads database (RoomUser rows).
 */
public interface UserDao {
    void insertUser(RoomDownloadsStorage.RoomUser user);
}
