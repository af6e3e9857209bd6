// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.offline;

import android.os.Bundle;

import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;

import java.util.Map;

/** Something that downloads videos for offline play (OfflineCatalog), and its listener types. */
public interface MediaDownloadable {
    /** The format choice (from MediaFormatListener's bundle) used by the next downloadVideo. */
    void setConfigurationBundle(Bundle bundle);

    interface DownloadEventListener {
        void onDownloadRequested(Video video);

        @SuppressWarnings("rawtypes")
        void onDownloadStarted(Video video, long estimatedSize, Map mediaProperties);

        void onDownloadProgress(Video video, DownloadStatus status);

        void onDownloadPaused(Video video, DownloadStatus status);

        void onDownloadCompleted(Video video, DownloadStatus status);

        void onDownloadCanceled(Video video);

        void onDownloadDeleted(Video video);

        void onDownloadFailed(Video video, DownloadStatus status);
    }

    interface MediaFormatListener {
        void onResult(MediaDownloadable mediaDownloadable, Bundle mediaFormatBundle);
    }

    interface OnVideoSizeCallback {
        void onVideoSizeEstimated(long size);
    }
}
