package com.peldavan.android.offlinedownload.storage;

public final class UserVideoUpdateAdapter extends V.i_2 {
    public UserVideoUpdateAdapter(RoomDownloadsStorage.DownloadsDatabase __db) {
        super(__db);
    }

    @Override
    public final String d() {
        // All five columns are set and then matched on videoId and userId, so slots 6 and 7 repeat
        // the values in slots 1 and 2.
        return "UPDATE OR ABORT `UserVideo` SET `videoId` = ?,`userId` = ?,`progressSeconds` = ?,`downloadExpiryTime` = ?,`startWatchingExpiryTime` = ? WHERE `videoId` = ? AND `userId` = ?";
    }

    @Override
    public final void g(Y.f_2 statement, Object item) {
        RoomDownloadsStorage.UserVideo entity = (RoomDownloadsStorage.UserVideo) item;
        if (entity.getVideoId() == null) {
            statement.m0(1);
        } else {
            statement.v(1, entity.getVideoId());
        }
        if (entity.getUserId() == null) {
            statement.m0(2);
        } else {
            statement.v(2, entity.getUserId());
        }
        statement.S(3, entity.getProgressSeconds());
        statement.S(4, entity.getDownloadExpiryTime());
        statement.S(5, entity.getStartWatchingExpiryTime());
        // A null id binds NULL here, and in SQL `= NULL` never matches, so no row is updated.
        if (entity.getVideoId() == null) {
            statement.m0(6);
        } else {
            statement.v(6, entity.getVideoId());
        }
        if (entity.getUserId() == null) {
            statement.m0(7);
        } else {
            statement.v(7, entity.getUserId());
        }
    }
}
