package com.peldavan.android.offlinedownload.storage;

public final class UserInsertAdapter extends V.j_2 {
    public UserInsertAdapter(RoomDownloadsStorage.DownloadsDatabase __db) {
        super(__db);
    }

    @Override
    public final String d() {
        // OR IGNORE skips a row that would violate a constraint instead of failing the insert.
        return "INSERT OR IGNORE INTO `RoomUser` (`userId`) VALUES (?)";
    }

    @Override
    public final void g(Y.f_2 statement, Object item) {
        RoomDownloadsStorage.RoomUser entity = (RoomDownloadsStorage.RoomUser) item;
        if (entity.getUserId() == null) {
            statement.m0(1);
        } else {
            statement.v(1, entity.getUserId());
        }
    }
}
