package app.download

import android.app.Application
import app.download.model.DownloadState
import com.peldavan.android.offlinedownload.storage.UserVideoStorage
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * How DownloadRepository classifies a stored download: a past licence makes it unavailable, a
 * licence ending within 7 days is flagged, then the watch expiry (download expiry, else the 48 h
 * start-watching window) is past or near; otherwise nothing overrides the download's own state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadExpiryTest {
    private val hour = TimeUnit.HOURS.toMillis(1)

    private fun record(license: Long, downloadExpiry: Long, startWatching: Long) = UserVideoStorage.VideoMetaData(
        "ep-1", "The Locked Chest", "", false, null, null, false, 0, 2880, "1001", "Harbour Lights", "EPISODE",
        "Season 1", 1, 1, null, 2, "", license, downloadExpiry, startWatching
    )

    private fun classify(stored: UserVideoStorage.VideoMetaData): DownloadState? {
        val method = DownloadRepository::class.java.getDeclaredMethod("classify", UserVideoStorage.VideoMetaData::class.java)
        method.isAccessible = true
        return (method.invoke(DownloadRepository, stored) as Pair<*, *>).first as DownloadState?
    }

    @Test
    fun licenceFirstThenWatchExpiry() {
        DownloadRepository.initialize(DownloadsManager, null)
        val now = System.currentTimeMillis()
        val farAway = now + 100 * 24 * hour

        assertEquals(DownloadState.Unavailable.INSTANCE, classify(record(now - hour, now + 24 * hour, 0L)))
        assertEquals(DownloadState.Retrying.INSTANCE, classify(record(now + 72 * hour, farAway, 0L)))
        assertEquals(DownloadState.Finished.INSTANCE, classify(record(farAway, now - hour, 0L)))
        assertEquals(DownloadState.Finished.INSTANCE, classify(record(0L, 0L, now - hour)))
        // the 48 h start-watching window counts when no download expiry is set
        assertEquals(DownloadState.Queued.INSTANCE, classify(record(0L, 0L, now + 48 * hour)))
        assertEquals(DownloadState.Queued.INSTANCE, classify(record(farAway, now + 48 * hour, farAway)))
        assertEquals(null, classify(record(farAway, farAway, 0L)))
        assertEquals(null, classify(record(0L, 0L, 0L)))
    }
}
