package com.peldavan.android.offlinedownload.storage;

import java.util.List;

/**
 * A user's records of downloaded videos (UserVideo rows), alone or joined with the video's
 * metadata (VideoData).
 */
public interface UserVideoDao {
    List<RoomDownloadsStorage.UserVideo> findUserVideosById(String userId, String videoId);

    void updateUserVideo(RoomDownloadsStorage.UserVideo userVideo);

    void insert(RoomDownloadsStorage.UserVideo userVideo);

    List<VideoData> getAll(String userId, String videoId);

    List<VideoData> getUserVideos(String userId);

    void updateRecord(String userId, String videoId);
}
