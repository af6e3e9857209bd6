package com.peldavan.android.offlinedownload.storage;

import java.util.List;

/**
 * DAO of the video metadata table (RoomVideoMetaData), as DownloadsDatabase.videoMetaDataDao()
 * returns it.
 */
public interface DownloadsStorageHelper {
    void insert(RoomDownloadsStorage.RoomVideoMetaData metaData);

    List<RoomDownloadsStorage.RoomVideoMetaData> getVideoById(String videoId);
}
