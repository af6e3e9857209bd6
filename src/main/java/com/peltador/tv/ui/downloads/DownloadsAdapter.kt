/*
 * Feeds the downloads list with series, movie, episode, header and find-more rows, choosing a
 * holder from the view-type code and casting each row on bind. submitList rebuilds an
 * id-to-position index before handing the list to BaseAdapter, so updateItemById can find a
 * download's row and redraw only that one when its state changes. The find-more button's
 * visibility is held in a flag and also pushed straight to the last bound find-more holder, so
 * setFindMoreVisible takes effect on screen at once and survives rebinding. Every holder gets the
 * same listener, which adds onPlayableItemClick to the other callback interfaces.
 */
package com.peltador.tv.ui.downloads

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.download.item.DownloadActions
import app.download.item.EpisodeDownloadItem
import app.download.item.FindMoreItem
import app.download.item.HeaderItem
import app.download.item.HeaderViewHolder
import app.download.item.ItemSelectionListener
import app.download.item.MovieDownloadItem
import app.download.item.DownloadItem
import app.download.item.SeriesDownloadItem
import app.download.model.DownloadState
import app.adapter.BaseAdapter
import app.adapter.DiffableItem
import com.peltador.tv.R

class DownloadsAdapter(
    private val listener: DownloadsListener
) : BaseAdapter<RecyclerView.ViewHolder>() {

    /**
     * Last holder bound to the find-more row, kept so setFindMoreVisible can change its button
     * without a rebind; null until that row has been bound.
     */
    private var findMoreHolder: ItemViewHolder? = null

    /**
     * Wanted visibility of the find-more button, applied on every bind of that row; starts
     * visible.
     */
    private var findMoreVisible = true

    interface DownloadsListener :
        DownloadItemListener,
        CardListener,
        ItemListener,
        ItemSelectionListener,
        DownloadActions {
        /**
         * Called by the movie and episode holders when their download button is pressed.
         */
        fun onPlayableItemClick(downloadItem: DownloadItem)
    }

    private val positionsById = mutableMapOf<String, Int>()

    /**
     * Duplicate ids keep the index of the last matching row.
     */
    private fun rebuildIndex(list: List<DiffableItem>) {
        positionsById.clear()

        list.forEachIndexed { index, item ->

            positionsById[item.id] = index
        }
    }

    /**
     * Only DownloadItem rows take a new state; a null state, or a header or find-more row, leaves
     * the item unchanged.
     */
    private fun applyButtonState(position: Int, newState: DownloadState?) {
        val item = items[position]
        if (item is DownloadItem && newState != null) {
            item.downloadStatus = newState
        }
    }

    override fun submitList(newItems: List<DiffableItem>) {
        // The index is built from the same list passed to BaseAdapter, so its positions line up
        // with items.
        rebuildIndex(newItems)
        super.submitList(newItems)
    }

    fun getPositionById(id: String): Int? = positionsById[id]

    fun updateItemById(
        videoId: String?,
        newState: DownloadState?
    ) {
        // A null id, or one not in the current list, returns with nothing changed; otherwise the
        // row is rebound, even when newState is null.
        val position = positionsById[videoId] ?: return
        applyButtonState(position, newState)
        notifyItemChanged(position)
    }

    fun setFindMoreVisible(visible: Boolean) {
        findMoreVisible = visible
        // If no find-more holder has been bound yet only the flag changes, and the next bind
        // applies it.
        findMoreHolder?.findEpisodesButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SeriesDownloadHolder -> {
                holder.bind(getItem(position) as SeriesDownloadItem)
            }
            is MovieDownloadHolder -> {
                holder.bind(getItem(position) as MovieDownloadItem)
            }
            is EpisodeDownloadItemViewHolder -> {
                holder.bind(getItem(position) as EpisodeDownloadItem)
            }
            is HeaderViewHolder -> {
                holder.bind(getItem(position) as HeaderItem)
            }
            is ItemViewHolder -> {
                // The find-more button takes the requested visibility on every bind, so a recycled
                // holder never keeps a stale state.
                holder.bind(getItem(position) as FindMoreItem)
                // Remembered so later setFindMoreVisible calls reach the button on screen.
                findMoreHolder = holder
                holder.findEpisodesButton.visibility = if (findMoreVisible) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes 0, 1 and 2 share the item_download_series layout and differ only in holder class;
        // 4 is the find-more row and any other code gets a header.
        return when (viewType) {
            0 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_download_series, parent, false)
                SeriesDownloadHolder(itemView, listener)
            }
            1 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_download_series, parent, false)
                MovieDownloadHolder(itemView, listener)
            }
            2 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_download_series, parent, false)
                EpisodeDownloadItemViewHolder(itemView, listener)
            }
            4 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_find_more_episode, parent, false)
                ItemViewHolder(itemView, listener)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_download_header, parent, false)
                HeaderViewHolder(v)
            }
        }
    }
}
