/*
 * Shows a downloaded series as a summary card with season, episode and size counts, and reports a
 * tap on the card through onItemAction. Only the card gets a click handler here; the options
 * button only gets the watchlist icon.
 */
package com.peltador.tv.ui.downloads

import android.view.View
import app.download.item.Item
import app.download.item.SeriesDownloadItem
import app.factory.ImageLoader
import com.peltador.tv.R
import com.peltador.tv.ui.downloads.DownloadsAdapter.DownloadsListener

class SeriesDownloadHolder(
    view: View,
    itemOnClickListener: DownloadsListener
) :
    DownloadViewHolder(view) {

    init {
        foregroundLayout.setOnClickListener { onContentClick(itemOnClickListener, this@SeriesDownloadHolder, it) }
    }

    private fun onContentClick(itemOnClickListener: DownloadsListener, viewHolder: SeriesDownloadHolder, view: View) {
        // Throws if the bound item is not a SeriesDownloadItem.
        itemOnClickListener.onItemAction(viewHolder.item as SeriesDownloadItem)
    }

    fun bind(item: Item) {
        val series = item as SeriesDownloadItem
        this.item = series
        title.text = series.title
        // E.g. 3 seasons and a size of 1200 give "3 Seasons   •   1200MB".
        subtitleView.text = "${series.seasonCount} Seasons   •   ${series.size}MB"
        captionView.text = "${series.episodeCount} Episodes"
        subcaptionView.visibility = View.GONE

        optionsButton.setImageResource(R.drawable.ic_watchlist)
        val imageLoader = ImageLoader.with(containerView.context)
        val imageRequest = imageLoader
            .load(series.imageUrl)
            .fallback(R.drawable.ic_landscape_thumbnail)
        imageRequest.into(thumbnailView)
    }
}
