/*
 * Reads and writes UserVideo rows through Room. Each query acquires a pooled RoomSQLiteQuery,
 * binds its string arguments by 1-based position with null as SQL NULL, maps the cursor row by
 * row, and closes the cursor and releases the query in finally. Each write runs in its own
 * transaction that ends in finally, so a throw before setTransactionSuccessful rolls it back.
 * getAll and getUserVideos share queryVideoData, which joins the user's records with
 * RoomVideoMetaData rows and builds VideoData objects.
 */
package com.peldavan.android.offlinedownload.storage;

import android.database.Cursor;

import app.offline.room.DeleteUserVideoQuery;

import java.util.ArrayList;
import java.util.List;

public final class UserVideoDaoImpl implements UserVideoDao {

    public final androidx.room.RoomDatabase database;

    public final UserVideoInsertAdapter userVideoInsertionAdapter;

    public final UserVideoUpdateAdapter userVideoUpdateAdapter;

    /**
     * Shared delete statement behind updateRecord; every acquire is matched by a release in that
     * method's finally block.
     */
    public final DeleteUserVideoQuery userVideoDeletionAdapter;

    public UserVideoDaoImpl(final RoomDownloadsStorage.DownloadsDatabase __db) {
        this.database = __db;
        this.userVideoInsertionAdapter = new UserVideoInsertAdapter(__db);
        this.userVideoUpdateAdapter = new UserVideoUpdateAdapter(__db);
        this.userVideoDeletionAdapter = new DeleteUserVideoQuery(__db);
    }

    /**
     * Returns all UserVideo rows matching both ids, empty when none match; column indexes are
     * resolved by name once, and a missing column throws before any row is read.
     */
    @Override
    public ArrayList<RoomDownloadsStorage.UserVideo> findUserVideosById(String userId, String videoId) {
        final String _sql = "SELECT * FROM UserVideo WHERE userId = ? AND videoId = ?";
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null id binds NULL, and since a comparison with NULL is never true in SQL, that call
        // returns no rows.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (videoId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, videoId);
        }
        this.database.assertNotSuspendingTransaction();
        // false requests no in-memory copy of the cursor and null supplies no cancellation signal.
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfVideoId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
            final int _cursorIndexOfUserId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfProgressSeconds = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progressSeconds");
            final int _cursorIndexOfDownloadExpiryTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadExpiryTime");
            final int _cursorIndexOfStartWatchingExpiryTime = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startWatchingExpiryTime");
            final ArrayList<RoomDownloadsStorage.UserVideo> _result = new ArrayList<RoomDownloadsStorage.UserVideo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpUserVideoId;
                // Only the two string columns are null-checked; the int and long columns are read
                // directly.
                if (_cursor.isNull(_cursorIndexOfVideoId)) {
                    _tmpUserVideoId = null;
                } else {
                    _tmpUserVideoId = _cursor.getString(_cursorIndexOfVideoId);
                }
                String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                final int _tmpProgressSeconds;
                _tmpProgressSeconds = _cursor.getInt(_cursorIndexOfProgressSeconds);
                final long _tmpDownloadExpiryTime;
                _tmpDownloadExpiryTime = _cursor.getLong(_cursorIndexOfDownloadExpiryTime);
                final long _tmpStartWatchingExpiryTime;
                _tmpStartWatchingExpiryTime = _cursor.getLong(_cursorIndexOfStartWatchingExpiryTime);
                // Arguments follow the column order videoId, userId, progressSeconds,
                // downloadExpiryTime, startWatchingExpiryTime.
                final RoomDownloadsStorage.UserVideo _item = new RoomDownloadsStorage.UserVideo(_tmpUserVideoId,_tmpUserId,_tmpProgressSeconds,_tmpDownloadExpiryTime,_tmpStartWatchingExpiryTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing before releasing returns the query to Room's pool even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The update and setTransactionSuccessful run inside the try, and endTransaction runs in finally whether or
     * not the update throws.
     */
    @Override
    public void updateUserVideo(RoomDownloadsStorage.UserVideo userVideo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // handle runs the UPDATE keyed on the entity's own videoId and userId; a row that does
            // not exist stays absent, and the affected count is discarded.
            userVideoUpdateAdapter.handle(userVideo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insert(RoomDownloadsStorage.UserVideo userVideo) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // With INSERT OR IGNORE, a record that breaks a constraint leaves the stored row
            // untouched and raises no error.
            userVideoInsertionAdapter.insert(userVideo);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** The user's record of one video joined with the video's metadata (empty when none). */
    @Override
    public List<VideoData> getAll(String userId, String videoId) {
        // The INNER JOIN drops a UserVideo record whose videoId has no RoomVideoMetaData row, so
        // it is missing from the result.
        return queryVideoData("SELECT RoomVideoMetaData.*, UserVideo.progressSeconds, UserVideo.downloadExpiryTime, UserVideo.startWatchingExpiryTime FROM UserVideo INNER JOIN RoomVideoMetaData ON RoomVideoMetaData.id = UserVideo.videoId WHERE UserVideo.userId = ? AND UserVideo.videoId = ?", userId, videoId);
    }

    /** Every record of the user, joined with the videos' metadata. */
    @Override
    public List<VideoData> getUserVideos(String userId) {
        // Same join as getAll with one placeholder, so queryVideoData acquires the query with one
        // argument.
        return queryVideoData("SELECT RoomVideoMetaData.*, UserVideo.progressSeconds, UserVideo.downloadExpiryTime, UserVideo.startWatchingExpiryTime FROM UserVideo INNER JOIN RoomVideoMetaData ON RoomVideoMetaData.id = UserVideo.videoId WHERE UserVideo.userId = ?", userId);
    }

    /** Deletes the user's record of the video (DeleteUserVideoQuery: userId, then videoId). */
    @Override
    public void updateRecord(String userId, String videoId) {
        database.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction begins, and the statement is released only
        // after endTransaction, in the same finally.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = userVideoDeletionAdapter.acquire();
        if (userId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, userId);
        }
        if (videoId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, videoId);
        }
        database.beginTransaction();
        try {
            // The deleted-row count is discarded, so deleting a record that does not exist is
            // silent.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            userVideoDeletionAdapter.release(_stmt);
        }
    }

    /**
     * Binds args[i] to placeholder i + 1, so args must match the placeholders in sql one for one;
     * getAll passes (userId, videoId) to fill placeholders 1 and 2.
     */
    private List<VideoData> queryVideoData(String sql, String... args) {
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                _statement.bindNull(i + 1);
            } else {
                _statement.bindString(i + 1, args[i]);
            }
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = androidx.room.util.DBUtil.query(this.database, _statement, false, null);
        try {
            final ArrayList<VideoData> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Metadata columns come from DownloadsDaoImpl.readMetaData, the three UserVideo
                // columns from name lookups repeated for each row.
                _result.add(new VideoData(DownloadsDaoImpl.readMetaData(_cursor),
                        _cursor.getInt(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "progressSeconds")),
                        _cursor.getLong(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "downloadExpiryTime")),
                        _cursor.getLong(androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "startWatchingExpiryTime"))));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
