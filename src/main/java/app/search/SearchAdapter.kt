/*
 * Turns the items kept by BaseAdapter into header, episode or franchise rows, picking the holder
 * class from the view type and passing the click callbacks to episode and franchise holders.
 * Episode and franchise rows share one row layout, and only headers use a different one.
 */
package app.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BaseAdapter

class SearchAdapter(
    private val onEpisodeItemClicked: (EpisodeItem) -> Unit,
    private val onFranchiseItemClicked: (String) -> Unit
) : BaseAdapter<RecyclerView.ViewHolder>() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts assume the item at this position matches the holder made for its view type. A
        // holder of any other class is left unbound.
        when (holder) {
            is HeaderViewHolder -> holder.bind(getItem(position) as HeaderItem)
            is EpisodeViewHolder -> holder.bind(getItem(position) as EpisodeItem)
            is FranchiseViewHolder -> holder.bind(getItem(position) as FranchiseItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 2131558580 is the search result row layout, 2131558579 the search header layout
        return when (viewType) {
            // View type 0 makes episode rows and 2 makes headers.
            0 -> EpisodeViewHolder(
                LayoutInflater.from(parent.context).inflate(2131558580, parent, false),
                onEpisodeItemClicked
            )
            2 -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(2131558579, parent, false)
            )
            else -> FranchiseViewHolder(
                LayoutInflater.from(parent.context).inflate(2131558580, parent, false),
                onFranchiseItemClicked
            )
        }
    }
}
