/*
 * Feeds a detail screen's RecyclerView from a flat list of mixed DiffableItem rows, creating one
 * holder type per view-type code and casting each row to the matching item class on bind.
 * submitList replaces the shared items list and rebuilds an id-to-position index from that same
 * list, so the index stays aligned with items only while submitList is the sole way rows change.
 * updateItemById uses the index to change one episode's download state and redraw only its row,
 * while resetButtons resets every episode at once. One listener object, combining several callback
 * interfaces, is handed to each holder that reacts to clicks.
 */
package com.peltador.tv.ui.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.detail.AvailableSeriesItem
import app.detail.AvailableSeriesViewHolder
import app.detail.ButtonBarItem
import app.detail.ButtonBarViewHolder
import app.detail.ContentRatingItem
import app.detail.ContentRatingViewHolder
import app.detail.DescriptionClickListener
import app.detail.DescriptionItem
import app.detail.DescriptionViewHolder
import app.detail.EpisodeItem
import app.detail.EpisodeListener
import app.detail.EpisodeViewHolder
import app.detail.ItemCallback
import app.detail.SeasonsSpinnerItem
import app.detail.SeasonsSpinnerViewHolder
import app.detail.SeriesItemListener
import app.download.model.DownloadState
import app.adapter.BaseAdapter
import app.adapter.DiffableItem
import com.peltador.tv.R
import com.peltador.tv.ui.downloads.DownloadButtonState

class DetailAdapter(
    private val listener: DetailItemListener?
) : BaseAdapter<RecyclerView.ViewHolder>() {

    /**
     * Maps each row's id to its index in items; filled only by rebuildIndex.
     */
    private val positionsById = mutableMapOf<String, Int>()

    /**
     * Lets a single object serve as every callback type the detail holders take, so
     * onCreateViewHolder can pass the same listener to each of them.
     */
    interface DetailItemListener :
        EpisodeListener,
        DescriptionClickListener,
        SeriesItemListener,
        ItemCallback

    private fun rebuildIndex(list: List<DiffableItem>) {
        positionsById.clear()

        // With duplicate ids the later row's index wins, e.g. ids [a, b, a] give a→2 and b→1.
        list.forEachIndexed { index, item ->

            positionsById[item.id] = index
        }
    }

    /**
     * Only episode rows carry a download state; a null state or any other row type leaves the item
     * as it was.
     */
    private fun applyButtonState(position: Int, newState: DownloadState?) {
        val item = items[position]
        if (item is EpisodeItem && newState != null) {
            item.downloadStatus = newState
        }
    }

    /**
     * Replaces the rows without a diff and redraws everything; the index is rebuilt from the same
     * list, so a position from getPositionById points into items.
     */
    override fun submitList(newItems: List<DiffableItem>) {
        items.clear()
        items.addAll(newItems)
        rebuildIndex(newItems)

        notifyDataSetChanged()
    }

    fun getPositionById(id: String): Int? = positionsById[id]

    fun updateItemById(
        videoId: String,
        newState: DownloadState?
    ) {
        // An id not in the current list returns quietly with nothing redrawn. Example: rows
        // [description "d", episode "v1"] give v1→1, so updateItemById("v1", state) sets item 1's
        // state and rebinds row 1 only.
        val position = positionsById[videoId] ?: return
        applyButtonState(position, newState)
        // Rebinds even when newState was null, so the row is redrawn from its unchanged item.
        notifyItemChanged(position)
    }

    /**
     * Sets every episode row back to Stopped, whatever state each had, then redraws the whole
     * list.
     */
    fun resetButtons() {

        items
            .mapNotNull { it as? EpisodeItem }
            .forEach { it.downloadStatus = DownloadState.Stopped.INSTANCE }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes the row at this position matches the holder type created for it; a
        // mismatch throws ClassCastException. A holder of no listed type is left unbound.
        when (holder) {
            is DescriptionViewHolder -> {
                holder.bind(getItem(position) as DescriptionItem)
            }
            is AvailableSeriesViewHolder -> {
                holder.bind(getItem(position) as AvailableSeriesItem)
            }
            is ButtonBarViewHolder -> {
                holder.bind(getItem(position) as ButtonBarItem)
            }

            is SeasonsSpinnerViewHolder -> {
                holder.bind(getItem(position) as SeasonsSpinnerItem)
            }
            is EpisodeViewHolder -> {
                holder.bind(getItem(position) as EpisodeItem)
            }

            is ContentRatingViewHolder -> {
                holder.bind(getItem(position) as ContentRatingItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes 0, 1, 2, 3 and 5 get their own layouts; every other code, 4 included, builds an
        // episode row.
        return when (viewType) {
            0 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_series_description, parent, false)
                DescriptionViewHolder(itemView, listener)
            }
            1 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_available_series, parent, false)
                AvailableSeriesViewHolder(itemView)
            }
            2 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_buttonbar, parent, false)
                ButtonBarViewHolder(itemView, listener)
            }

            3 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_season_spinner, parent, false)
                SeasonsSpinnerViewHolder(itemView, listener)
            }

            5 -> {
                val itemView =
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_content_rating, parent, false)
                ContentRatingViewHolder(itemView)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_episode, parent, false)
                // The same listener fills both callback parameters of the episode holder.
                EpisodeViewHolder(v, listener, listener)
            }
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Starts the icon animation whenever an episode row whose button state is Queued is
        // attached, so a queued row scrolled back into view shows it animating; other rows are
        // untouched.
        when (holder) {
            is EpisodeViewHolder -> {
                if (holder.downloadButton.buttonState == DownloadButtonState.Queued.INSTANCE)
                    holder.downloadButton.startIconAnimation()
            }
        }
    }
}
