package com.peltador.tv.ui.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.DiffableItem
import app.binding.PlainRecyclerBinding
import app.core2.Success
import app.detail.DetailViewModel
import app.detail.EpisodeItem
import app.detail.ShareData
import app.detail.TrailerItem
import app.factory.ViewModelFactory

/**
 * The detail screen's rows (description, trailer / share bar, seasons spinner, episodes, content
 * rating) from the activity's DetailViewModel; row clicks go back to that view model.
 */
class DetailFragment : Fragment(), DetailAdapter.DetailItemListener {
    companion object {
        fun newInstance(): DetailFragment = DetailFragment()
    }

    private lateinit var viewModel: DetailViewModel
    private lateinit var adapter: DetailAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PlainRecyclerBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's view model, created there after the factory got the franchise and season.
        viewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(DetailViewModel::class.java)
        adapter = DetailAdapter(this)
        val binding = PlainRecyclerBinding.bind(view)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // Loading and Failure keep the current rows; the activity shows those states.
        viewModel.getDetailItems().observe(viewLifecycleOwner) { resource ->
            if (resource is Success) {
                adapter.submitList(resource.data.filterIsInstance<DiffableItem>())
            }
        }
        // Each download's state reaches its episode's row (rows are keyed by episode id, the video's reference id).
        viewModel.getDownloadProgress().observe(viewLifecycleOwner) { (video, state) ->
            video?.referenceId?.let { adapter.updateItemById(it, state) }
        }
    }

    // The bookmarks (stream positions) are fetched each time the screen comes back, e.g. from the player.
    override fun onResume() {
        super.onResume()
        viewModel.fetchBookmarks()
    }

    override fun onEpisodeClick(episodeItem: EpisodeItem) = viewModel.onEpisodePlayClick(episodeItem)

    override fun onDownloadClick(episodeItem: EpisodeItem) = viewModel.onDownloadClick(episodeItem)

    // A Stopped download shows as queued by its row; the view model has nothing to do here.
    override fun onDownloadComplete(episodeItem: EpisodeItem) {}

    override fun onDescriptionClick(id: String) = viewModel.onDescriptionClick(id)

    override fun onSeriesSelected(item: TrailerItem) = viewModel.onTrailerClick(item)

    override fun onSeriesAction(data: ShareData) = viewModel.onShareClick(data)

    // The seasons spinner reports the chosen season's id.
    override fun onItemClick(id: String) = viewModel.onSeasonSelected(id)
}
