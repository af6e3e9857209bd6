/*
 * Reusable Room statement that deletes one RoomVideoMetaData row by id. With foreign keys switched
 * on in onOpen, the cascade on UserVideo.videoId also removes that video's UserVideo rows.
 */
package app.offline.room;

import androidx.room.SharedSQLiteStatement;

import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage;

public final class DeleteVideoMetaDataQuery extends SharedSQLiteStatement {
    public DeleteVideoMetaDataQuery(RoomDownloadsStorage.DownloadsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM RoomVideoMetaData WHERE id = ?";
    }
}
