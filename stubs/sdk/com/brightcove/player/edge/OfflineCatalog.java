// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.edge;

import android.content.Context;
import android.os.Bundle;

import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.Video;
import com.brightcove.player.network.DownloadStatus;
import com.brightcove.player.offline.MediaDownloadable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads for offline play: downloadVideo really copies the video's first source from the server
 * into app storage (filesDir/offline-videos/{id}), one download at a time on a worker thread,
 * reporting requested/started/progress/paused/completed/failed/canceled/deleted to the download
 * listeners with the SDK's status codes. The downloads are kept in memory for the process.
 */
public class OfflineCatalog extends Catalog implements MediaDownloadable {
    private static final class Entry {
        final Video video;
        volatile int code;
        volatile long bytes;
        volatile long max;
        volatile boolean pauseRequested;
        volatile boolean cancelRequested;
        File file;

        Entry(Video video) {
            this.video = video;
        }

        DownloadStatus status() {
            return new DownloadStatus(code, max, bytes, 0);
        }
    }

    private static final Map<String, Entry> DOWNLOADS = new HashMap<>();
    private static final ExecutorService DOWNLOADER = Executors.newSingleThreadExecutor();

    private final Context context;
    private final List<DownloadEventListener> listeners = new CopyOnWriteArrayList<>();
    private int videoBitrate;
    private boolean mobileDownloadAllowed = true;
    private boolean meteredDownloadAllowed;
    private boolean roamingDownloadAllowed;
    private Bundle configurationBundle;

    public static class Builder {
        private final Context context;
        private final EventEmitter eventEmitter;
        private final String account;
        private String baseUrl = Catalog.defaultBaseUrl;
        private String policy;

        public Builder(Context context, EventEmitter eventEmitter, String account) {
            this.context = context;
            this.eventEmitter = eventEmitter;
            this.account = account;
        }

        /** Also becomes the default of plain Catalogs (the app configures only this one). */
        public Builder setBaseURL(String baseUrl) {
            this.baseUrl = baseUrl;
            Catalog.defaultBaseUrl = baseUrl;
            return this;
        }

        public Builder setPolicy(String policy) {
            this.policy = policy;
            return this;
        }

        public OfflineCatalog build() {
            return new OfflineCatalog(context, eventEmitter, account, policy, baseUrl);
        }
    }

    public OfflineCatalog(Context context, EventEmitter eventEmitter, String account, String policy, String baseUrl) {
        super(eventEmitter, account, policy, baseUrl);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void addDownloadEventListener(DownloadEventListener listener) {
        listeners.add(listener);
    }

    /**
     * The bitrate only goes back in the getMediaFormatTracksAvailable bundle and does not choose
     * what copy() fetches, which is always the first source; the SDK uses it to pick the rendition
     * it downloads.
     */
    public void setVideoBitrate(int bitrate) {
        this.videoBitrate = bitrate;
    }

    public void setMobileDownloadAllowed(boolean allowed) {
        this.mobileDownloadAllowed = allowed;
    }

    /**
     * The mobile, metered and roaming flags are stored and never read here, so downloads run on
     * any network; the SDK treats them as limits on the networks a download may use.
     */
    public void setMeteredDownloadAllowed(boolean allowed) {
        this.meteredDownloadAllowed = allowed;
    }

    public void setRoamingDownloadAllowed(boolean allowed) {
        this.roamingDownloadAllowed = allowed;
    }

    @Override
    public void setConfigurationBundle(Bundle bundle) {
        this.configurationBundle = bundle;
    }

    private static Entry entry(String videoId) {
        synchronized (DOWNLOADS) {
            return DOWNLOADS.get(videoId);
        }
    }

    public DownloadStatus getVideoDownloadStatus(Video video) {
        Entry e = entry(video.getId());
        return e == null ? new DownloadStatus(DownloadStatus.STATUS_NOT_QUEUED, 0, 0, 0) : e.status();
    }

    public void getVideoDownloadStatus(Video video, OfflineCallback<DownloadStatus> callback) {
        callback.onSuccess(getVideoDownloadStatus(video));
    }

    /** Answers at once with a bundle naming the first source and the chosen bitrate. */
    public void getMediaFormatTracksAvailable(Video video, MediaFormatListener listener) {
        Bundle bundle = new Bundle();
        Source source = video.firstSource();
        if (source != null) {
            bundle.putString("source", source.getUrl());
        }
        bundle.putInt("bitrate", videoBitrate);
        listener.onResult(this, bundle);
    }

    public void downloadVideo(Video video, OfflineCallback<DownloadStatus> callback) {
        Entry e;
        synchronized (DOWNLOADS) {
            e = DOWNLOADS.get(video.getId());
            // A new download, or one that failed or was paused: downloaded again from the start.
            if (e == null || e.code == DownloadStatus.STATUS_FAILED || e.code == DownloadStatus.STATUS_PAUSED) {
                e = new Entry(video);
                DOWNLOADS.put(video.getId(), e);
            } else {
                callback.onSuccess(e.status());
                return;
            }
            e.code = DownloadStatus.STATUS_PENDING;
        }
        for (DownloadEventListener l : listeners) {
            l.onDownloadRequested(video);
        }
        callback.onSuccess(e.status());
        submit(e);
    }

    /** Clear content needs no licence: the video itself is the answer. */
    public void requestPurchaseLicense(Video video, OfflineCallback<Video> callback) {
        // Succeeds at once with no licence request, even when the video has DRM; the SDK's method
        // acquires an offline DRM licence before the download.
        callback.onSuccess(video);
    }

    public void pauseVideoDownload(Video video) {
        Entry e = entry(video.getId());
        if (e != null && (e.code == DownloadStatus.STATUS_PENDING || e.code == DownloadStatus.STATUS_DOWNLOADING)) {
            e.pauseRequested = true;
        }
    }

    public void resumeVideoDownload(Video video) {
        Entry e = entry(video.getId());
        if (e != null && e.code == DownloadStatus.STATUS_PAUSED) {
            e.pauseRequested = false;
            e.code = DownloadStatus.STATUS_PENDING;
            submit(e);
        }
    }

    public void cancelVideoDownload(String videoId, OfflineCallback<Boolean> callback) {
        Entry e;
        synchronized (DOWNLOADS) {
            e = DOWNLOADS.remove(videoId);
        }
        if (e == null) {
            callback.onSuccess(false);
            return;
        }
        e.cancelRequested = true;
        e.code = DownloadStatus.STATUS_CANCELLING;
        if (e.file != null) {
            e.file.delete();
        }
        for (DownloadEventListener l : listeners) {
            l.onDownloadCanceled(e.video);
        }
        callback.onSuccess(true);
    }

    public void deleteVideo(Video video, OfflineCallback<Boolean> callback) {
        Entry e;
        synchronized (DOWNLOADS) {
            e = DOWNLOADS.remove(video.getId());
        }
        if (e == null) {
            callback.onSuccess(false);
            return;
        }
        e.cancelRequested = true;
        e.code = DownloadStatus.STATUS_DELETING;
        boolean deleted = e.file == null || !e.file.exists() || e.file.delete();
        for (DownloadEventListener l : listeners) {
            l.onDownloadDeleted(e.video);
        }
        callback.onSuccess(deleted);
    }

    /** The size the catalog gives for the video's first source, in bytes. */
    public long estimateSize(Video video) {
        Source source = video.firstSource();
        return source == null ? 0 : source.getSize();
    }

    public void estimateSize(Video video, OnVideoSizeCallback callback) {
        callback.onVideoSizeEstimated(estimateSize(video));
    }

    public List<Video> findAllVideoDownload(int status) {
        List<Video> found = new ArrayList<>();
        synchronized (DOWNLOADS) {
            for (Entry e : DOWNLOADS.values()) {
                if (e.code == status) {
                    found.add(e.video);
                }
            }
        }
        return found;
    }

    /** The downloaded (or downloading) video with this id or reference id (the app passes either); null when none. */
    public void findOfflineVideoById(String videoId, OfflineCallback<Video> callback) {
        Entry e = entry(videoId);
        if (e == null) {
            synchronized (DOWNLOADS) {
                e = DOWNLOADS.values().stream().filter(o -> videoId.equals(o.video.getReferenceId())).findFirst().orElse(null);
            }
        }
        callback.onSuccess(e == null ? null : e.video);
    }

    private void submit(final Entry e) {
        DOWNLOADER.execute(() -> copy(e));
    }

    private void copy(Entry e) {
        if (e.cancelRequested || e.pauseRequested) {
            paused(e);
            return;
        }
        Source source = e.video.firstSource();
        File dir = new File(context.getFilesDir(), "offline-videos");
        dir.mkdirs();
        e.file = new File(dir, e.video.getId());
        e.bytes = 0;
        e.max = source == null ? 0 : source.getSize();
        e.code = DownloadStatus.STATUS_DOWNLOADING;
        try {
            if (source == null) {
                throw new IOException("video " + e.video.getId() + " has no source");
            }
            for (DownloadEventListener l : listeners) {
                l.onDownloadStarted(e.video, e.max, new HashMap<String, Object>());
            }
            HttpURLConnection c = (HttpURLConnection) new URL(source.getUrl()).openConnection();
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(e.file)) {
                if (c.getContentLengthLong() > 0) {
                    e.max = c.getContentLengthLong();
                }
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (e.cancelRequested) {
                        return;
                    }
                    if (e.pauseRequested) {
                        paused(e);
                        return;
                    }
                    out.write(buf, 0, n);
                    e.bytes += n;
                    for (DownloadEventListener l : listeners) {
                        l.onDownloadProgress(e.video, e.status());
                    }
                }
            } finally {
                c.disconnect();
            }
            e.max = e.bytes;
            e.code = DownloadStatus.STATUS_COMPLETE;
            e.video.getProperties().put(Video.Fields.LOCAL_PATH, e.file.getAbsolutePath());
            for (DownloadEventListener l : listeners) {
                l.onDownloadCompleted(e.video, e.status());
            }
        } catch (IOException ex) {
            if (e.cancelRequested) {
                return;
            }
            e.code = DownloadStatus.STATUS_FAILED;
            for (DownloadEventListener l : listeners) {
                l.onDownloadFailed(e.video, e.status());
            }
        }
    }

    private void paused(Entry e) {
        if (e.cancelRequested) {
            return;
        }
        e.code = DownloadStatus.STATUS_PAUSED;
        for (DownloadEventListener l : listeners) {
            l.onDownloadPaused(e.video, e.status());
        }
    }
}
