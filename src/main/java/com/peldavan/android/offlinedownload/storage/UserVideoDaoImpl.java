package com.peldavan.android.offlinedownload.storage;

import android.database.Cursor;

import app.offline.room.DeleteUserVideoQuery;

import java.util.ArrayList;

public final class UserVideoDaoImpl implements UserVideoDao {

    public final androidx.room.q_2 database;

    public final UserVideoInsertAdapter userVideoInsertionAdapter;

    public final UserVideoUpdateAdapter userVideoUpdateAdapter;

    public final DeleteUserVideoQuery userVideoDeletionAdapter;

    public UserVideoDaoImpl(final RoomDownloadsStorage.DownloadsDatabase __db) {
        this.database = __db;
        this.userVideoInsertionAdapter = new UserVideoInsertAdapter(__db);
        this.userVideoUpdateAdapter = new UserVideoUpdateAdapter(__db);
        this.userVideoDeletionAdapter = new DeleteUserVideoQuery(__db);
    }

    /**
     * Returns every row matching both ids, or an empty list if none match. A null id binds NULL
     * and so matches no row.
     */
    public ArrayList<RoomDownloadsStorage.UserVideo> findUserVideosById(String userId, String videoId) {
        final String _sql = "SELECT * FROM UserVideo WHERE userId = ? AND videoId = ?";
        final V.n_2 _statement = V.n_2.c(_sql, 2);
        int _argIndex = 1;
        if (userId == null) {
            _statement.m0(_argIndex);
        } else {
            _statement.v(_argIndex, userId);
        }
        _argIndex = 2;
        if (videoId == null) {
            _statement.m0(_argIndex);
        } else {
            _statement.v(_argIndex, videoId);
        }
        this.database.d();
        final Cursor _cursor = X.c_2.b(this.database, _statement, false, null);
        try {
            // Column indices are looked up by name once, before the loop, and reused for every
            // row.
            final int _cursorIndexOfVideoId = X.b_2.e(_cursor, "videoId");
            final int _cursorIndexOfUserId = X.b_2.e(_cursor, "userId");
            final int _cursorIndexOfProgressSeconds = X.b_2.e(_cursor, "progressSeconds");
            final int _cursorIndexOfDownloadExpiryTime = X.b_2.e(_cursor, "downloadExpiryTime");
            final int _cursorIndexOfStartWatchingExpiryTime = X.b_2.e(_cursor, "startWatchingExpiryTime");
            // Sized from the cursor's row count, so the list does not need to grow while rows are
            // read.
            final ArrayList<RoomDownloadsStorage.UserVideo> _result = new ArrayList<RoomDownloadsStorage.UserVideo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                String _tmpUserVideoId;
                // Text columns map SQL NULL to Java null instead of reading a string.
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
                final RoomDownloadsStorage.UserVideo _item = new RoomDownloadsStorage.UserVideo(_tmpUserVideoId,_tmpUserId,_tmpProgressSeconds,_tmpDownloadExpiryTime,_tmpStartWatchingExpiryTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The update and database.z() run inside the try, and database.i() runs in finally whether or
     * not the update throws.
     */
    public void updateUserVideo(RoomDownloadsStorage.UserVideo userVideo) {
        database.d();
        database.e();
        try {
            userVideoUpdateAdapter.h(userVideo);
            database.z();
        } finally {
            database.i();
        }
    }
}
