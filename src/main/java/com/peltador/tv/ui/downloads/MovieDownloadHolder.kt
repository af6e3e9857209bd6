/*
 * Shows one downloaded movie in the downloads list and forwards its clicks to DownloadsListener.
 * bind keeps the item on the holder for the click handlers and resets each view it touches, so
 * recycled rows show nothing stale. Unlike the episode row, the expiry message goes in the caption
 * and the subcaption stays hidden. Tapping the card reports onCardSelected, the options button
 * reports onItemSelected, and the download button reports onPlayableItemClick and then shows
 * Queued at once.
 */
package com.peltador.tv.ui.downloads

import android.view.View
import app.download.item.DownloadItem
import app.download.item.MovieDownloadItem
import app.download.item.TimeLeftFormatter.formatTimeLeft
import app.download.model.DownloadState
import app.factory.ImageLoader
import com.peltador.tv.R
import com.peltador.tv.ui.downloads.DownloadsAdapter.DownloadsListener

class MovieDownloadHolder(
    view: View,
    itemOnClickListener: DownloadsListener
) :
    DownloadViewHolder(view) {

    init {

        foregroundLayout.setOnClickListener { onContentClick(itemOnClickListener, this@MovieDownloadHolder, it) }
        optionsButton.setOnClickListener { onRemoveClick(itemOnClickListener, this@MovieDownloadHolder, it) }
        downloadButton.setOnClickListener { onDownloadButtonClick(itemOnClickListener, this@MovieDownloadHolder, it) }
    }

    private fun onContentClick(itemOnClickListener: DownloadsListener, viewHolder: MovieDownloadHolder, view: View) {
        // Throws if the bound item is not a MovieDownloadItem.
        itemOnClickListener.onCardSelected(viewHolder.item as MovieDownloadItem)
    }

    private fun onRemoveClick(itemOnClickListener: DownloadsListener, viewHolder: MovieDownloadHolder, view: View) {
        itemOnClickListener.onItemSelected(viewHolder.item)
    }

    private fun onDownloadButtonClick(itemOnClickListener: DownloadsListener, viewHolder: MovieDownloadHolder, view: View) {
        itemOnClickListener.onPlayableItemClick(viewHolder.item as DownloadItem)
        // The button shows Queued straight away rather than waiting for updateItemById to rebind
        // the row.
        downloadButton.setButtonState(DownloadButtonState.Queued.INSTANCE, 0)
    }

    fun bind(item: DownloadItem) {
        val movieDownloadItem = item as MovieDownloadItem
        this.item = movieDownloadItem
        playView.visibility = View.VISIBLE
        title.text = movieDownloadItem.title
        // E.g. duration "1h 50m" and size 1800 give "1h 50m   •   1800MB".
        subtitleView.text = "${movieDownloadItem.duration}   •   ${movieDownloadItem.size}MB"
        subcaptionView.visibility = View.GONE
        // Set visible before the when because its else branch hides it; a recycled row would
        // otherwise keep a hidden caption.
        captionView.visibility = View.VISIBLE
        when (movieDownloadItem.downloadStatus) {
            DownloadState.Retrying.INSTANCE -> {
                captionView.text = "Leaving Soon"
            }
            DownloadState.Queued.INSTANCE -> {
                // Queued movies need a non-null expirationTime; the !! throws otherwise.
                val timeLeft = formatTimeLeft(movieDownloadItem.expirationTime!!.toLong())
                captionView.text =  "Expiring in $timeLeft"
            }
            else ->  {
                captionView.visibility = View.GONE
            }
        }

        updateStatus(movieDownloadItem.downloadStatus)

        // A zero or negative duration hides the bar and skips calculatePercent.
        val shouldShowProgress = movieDownloadItem.metaData.duration > 0
        progressBar.visibility = if (shouldShowProgress) View.VISIBLE else View.GONE
        if (shouldShowProgress)
            progressBar.progress =
                calculatePercent(
                    movieDownloadItem.metaData.duration,
                    movieDownloadItem.metaData.progressSeconds
                )


        val imageLoader = ImageLoader.with(containerView.context)
        val imageRequest = imageLoader
            .load(movieDownloadItem.imageUrl)
            .fallback(R.drawable.ic_landscape_thumbnail)
        imageRequest.into(thumbnailView)
    }
}
