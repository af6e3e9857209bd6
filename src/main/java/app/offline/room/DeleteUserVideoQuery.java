package app.offline.room;

import V.o_2;

import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage;

public final class DeleteUserVideoQuery extends o_2 {
    public DeleteUserVideoQuery(RoomDownloadsStorage.DownloadsDatabase database) {
        super(database);
    }

    @Override
    public final String d() {
        // Bind userId first and videoId second, in the order of the placeholders.
        return "DELETE FROM UserVideo WHERE UserVideo.userId = ? AND UserVideo.videoId = ?";
    }
}
