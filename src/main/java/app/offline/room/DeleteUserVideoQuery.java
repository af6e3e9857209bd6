/*
 * Reusable Room statement that removes one user's entry for one video from UserVideo. Callers bind
 * userId to the first placeholder and videoId to the second, following the order of the WHERE
 * clause.
 */
package app.offline.room;

import androidx.room.SharedSQLiteStatement;

import com.peldavan.android.offlinedownload.storage.RoomDownloadsStorage;

public final class DeleteUserVideoQuery extends SharedSQLiteStatement {
    public DeleteUserVideoQuery(RoomDownloadsStorage.DownloadsDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM UserVideo WHERE UserVideo.userId = ? AND UserVideo.videoId = ?";
    }
}
