package app.offline.room;

import V.o_2;

import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage;

public final class DeleteVideoMetaDataQuery extends o_2 {
    public DeleteVideoMetaDataQuery(RoomDownloadsStorage.DownloadsDatabase database) {
        super(database);
    }

    @Override
    public final String d() {
        // Because foreign keys are enabled, deleting a row also deletes its UserVideo rows through
        // ON DELETE CASCADE.
        return "DELETE FROM RoomVideoMetaData WHERE id = ?";
    }
}
