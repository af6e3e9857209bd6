/*
 * Shows one downloaded episode in the downloads list and forwards its clicks to DownloadsListener.
 * bind stores the item on the holder so the click handlers can read it later, then sets each text,
 * visibility and the progress bar explicitly, so a recycled holder carries nothing over from its
 * previous item. The download state decides the subcaption text and is passed to updateStatus.
 * Pressing the download button reports the item, then shows the Queued state at once.
 */
package com.peltador.tv.ui.downloads

import android.view.View
import app.download.item.DownloadItem
import app.download.item.EpisodeDownloadItem
import app.download.item.TimeLeftFormatter.formatTimeLeft
import app.download.model.DownloadState
import app.factory.ImageLoader
import app.util.normalizeWhitespace
import com.peltador.tv.R
import com.peltador.tv.ui.downloads.DownloadsAdapter.DownloadsListener

class EpisodeDownloadItemViewHolder(
    view: View,
    itemOnClickListener: DownloadsListener
) :
    DownloadViewHolder(view) {

    init {

        // Each handler reads item at click time, so it acts on whatever was bound last.
        foregroundLayout.setOnClickListener { onContentClick(itemOnClickListener, this@EpisodeDownloadItemViewHolder, it) }
        optionsButton.setOnClickListener { onRemoveClick(itemOnClickListener, this@EpisodeDownloadItemViewHolder, it) }
        downloadButton.setOnClickListener { onDownloadButtonClick(itemOnClickListener, this@EpisodeDownloadItemViewHolder, it) }
    }

    private fun onContentClick(itemOnClickListener: DownloadsListener, viewHolder: DownloadViewHolder, view: View) {
        // Both the card and the options button report onItemSelected; this one casts to
        // EpisodeDownloadItem first, so it throws if another item type is bound.
        itemOnClickListener.onItemSelected(viewHolder.item as EpisodeDownloadItem)
    }

    private fun onRemoveClick(itemOnClickListener: DownloadsListener, viewHolder: DownloadViewHolder, view: View) {
        itemOnClickListener.onItemSelected(viewHolder.item)
    }

    private fun onDownloadButtonClick(itemOnClickListener: DownloadsListener, viewHolder: DownloadViewHolder, view: View) {
        itemOnClickListener.onPlayableItemClick(viewHolder.item as DownloadItem)
        // Shown straight after reporting the click, without waiting for a state update through the
        // adapter.
        downloadButton.setButtonState(DownloadButtonState.Queued.INSTANCE, 0)
    }

    fun bind(item: DownloadItem) {
        val episodeDownload = item as EpisodeDownloadItem
        this.item = episodeDownload
        playView.visibility = View.VISIBLE
        title.text = episodeDownload.title
        // E.g. duration "42m" and size 310 give "42m   •   310MB".
        subtitleView.text = "${episodeDownload.duration}   •   ${episodeDownload.size}MB"
        captionView.text = episodeDownload.episodeCaption.lowercase().normalizeWhitespace()

        // Made visible first because the else branch hides it; without this a recycled row that
        // had it hidden would keep it hidden.
        subcaptionView.visibility = View.VISIBLE
        when (episodeDownload.downloadStatus) {
            DownloadState.Retrying.INSTANCE -> {
                subcaptionView.text = "Leaving Soon"
            }
            DownloadState.Queued.INSTANCE -> {
                // Queued items must have an expirationTime; a null one throws here.
                val timeLeft = formatTimeLeft(episodeDownload.expirationTime!!.toLong())
                subcaptionView.text = "Expiring in $timeLeft"
            }
            else ->  {
                subcaptionView.visibility = View.GONE
            }
        }

        updateStatus(episodeDownload.downloadStatus)

        // Progress is shown only for a positive duration, which also keeps a zero duration out of
        // calculatePercent.
        val shouldShowProgress = episodeDownload.metaData.duration > 0
        progressBar.visibility = if (shouldShowProgress) View.VISIBLE else View.GONE
        if (shouldShowProgress) {
            progressBar.progress = calculatePercent(
                episodeDownload.metaData.duration,
                episodeDownload.metaData.progressSeconds
            )
        }
        val imageLoader = ImageLoader.with(containerView.context)
        val imageRequest = imageLoader
            .load(episodeDownload.imageUrl)
            .fallback(R.drawable.ic_landscape_thumbnail)
        imageRequest.into(thumbnailView)
    }
}
