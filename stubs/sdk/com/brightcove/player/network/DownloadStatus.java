// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.network;

/** A download's state: the SDK's status codes, progress in percent and the bytes so far. */
public class DownloadStatus {
    public static final int STATUS_PAUSED = -4;
    public static final int STATUS_DELETING = -3;
    public static final int STATUS_CANCELLING = -2;
    public static final int STATUS_QUEUEING = -1;
    public static final int STATUS_NOT_QUEUED = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_RETRY = 4;
    public static final int STATUS_COMPLETE = 8;
    public static final int STATUS_FAILED = 16;

    private final int code;
    private final long maxSize;
    private final long bytesDownloaded;
    private final int reason;

    public DownloadStatus(int code, long maxSize, long bytesDownloaded, int reason) {
        this.code = code;
        this.maxSize = maxSize;
        this.bytesDownloaded = bytesDownloaded;
        this.reason = reason;
    }

    public int getCode() {
        return code;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public int getReason() {
        return reason;
    }

    /** Percent done, 0..100. */
    public double getProgress() {
        return maxSize <= 0 ? (code == STATUS_COMPLETE ? 100.0 : 0.0) : bytesDownloaded * 100.0 / maxSize;
    }

    @Override
    public String toString() {
        return "DownloadStatus(code=" + code + ", progress=" + getProgress() + ")";
    }
}
