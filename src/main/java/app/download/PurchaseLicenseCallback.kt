/*
 * Bridges the offline catalog's license callback to a suspended coroutine: whichever of onSuccess
 * or onFailure runs resumes the stored continuation.
 */
package app.download

import android.util.Log
import com.brightcove.player.edge.OfflineCallback
import com.brightcove.player.model.Video
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Answer of OfflineCatalog.requestPurchaseLicense: resumes with the licensed video, or null on failure. */
class PurchaseLicenseCallback(
    private val video: Video,
    private val continuation: Continuation<Video?>
) : OfflineCallback<Video> {
    override fun onSuccess(value: Video?) {
        continuation.resume(value)
    }

    override fun onFailure(throwable: Throwable) {
        Log.e(DownloadsManager.TAG, "requestPurchaseLicense ${video.referenceId} onFailure ${throwable.message}")
        // Failure resumes with null rather than an exception, so callers must check for null.
        continuation.resume(null)
    }
}
