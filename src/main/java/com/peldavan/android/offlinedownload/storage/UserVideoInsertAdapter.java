package com.peldavan.android.offlinedownload.storage;

public final class UserVideoInsertAdapter extends V.j_2 {
    public UserVideoInsertAdapter(RoomDownloadsStorage.DownloadsDatabase __db) {
        super(__db);
    }

    @Override
    public final String d() {
        // OR IGNORE skips a conflicting row, so the stored progress and expiry values stay as they
        // were.
        return "INSERT OR IGNORE INTO `UserVideo` (`videoId`,`userId`,`progressSeconds`,`downloadExpiryTime`,`startWatchingExpiryTime`) VALUES (?,?,?,?,?)";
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
        // Slots 3 to 5 follow the column order in the SQL, so reordering either side means
        // changing both.
        statement.S(3, entity.getProgressSeconds());
        statement.S(4, entity.getDownloadExpiryTime());
        statement.S(5, entity.getStartWatchingExpiryTime());
    }
}
