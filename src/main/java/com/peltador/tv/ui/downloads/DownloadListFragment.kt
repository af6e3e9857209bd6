/*
 * Shows the user's downloaded and in-progress videos and series in a RecyclerView, driven by a
 * DownloadsViewModel that is shared with the host activity. The view model pushes the item list
 * and per-item download states through LiveData. The fragment submits lists to DownloadsAdapter,
 * updates single rows in place, and anchors popup action menus to the download button of the row
 * whose id the view model emits. Taps, swipes and menu choices go back to the view model as calls.
 * When the view model asks for it, an entitlement screen is launched for a result, and that result
 * decides whether the current item is downloaded or cancelled.
 */
package com.peltador.tv.ui.downloads

import android.content.Intent
import android.content.res.Configuration
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.factory.BaseActivity
import app.factory.ErrorScreenFragment
import app.factory.ViewModelFactory
import com.peltador.tv.R
import com.peltador.tv.ui.account.EntitlementActivity
import com.peltador.tv.ui.home.HomeActivity
import app.binding.FragmentDownloadsBinding
import app.download.item.DownloadsViewModel
import app.download.item.Item
import app.download.item.MovieDownloadItem
import app.download.item.DownloadItem
import app.download.item.SeriesDownloadItem
import app.download.model.DownloadState
import logging.Logger2
import app.core2.NetworkStatusLiveData
import popup.showActionMenu

class DownloadListFragment : ErrorScreenFragment(), DownloadsAdapter.DownloadsListener {

    /**
     * Set in onCreateView. The non-null binding getter below throws if it is read before that.
     */
    private var _binding: FragmentDownloadsBinding? = null
    private val binding: FragmentDownloadsBinding
        get() = _binding!!
    /**
     * Assigned in onActivityCreated. Every observer, swipe callback and adapter callback below
     * calls into it, so none of them may run before then.
     */
    private lateinit var downloadsViewModel: DownloadsViewModel

    private var adapter: DownloadsAdapter? = null
    private val recyclerView: RecyclerView
        get() = binding.downloadsRecycler

    /**
     * Created in onViewCreated. onConfigurationChanged calls reset() on it, so it must already
     * exist when a configuration change reaches this fragment.
     */
    private lateinit var swipeListener: SwipeTouchListener

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The provider is scoped to the activity, so this fragment gets the activity's view model
        // instance, and it outlives this fragment's view. Observers are registered here because
        // onViewCreated has already run, so binding, adapter and viewLifecycleOwner are all ready.
        val viewModelProvider = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE)
        downloadsViewModel = viewModelProvider.get(DownloadsViewModel::class.java)
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.log(
            "requestCode=[" + requestCode + "], resultCode=[" + resultCode + "], data=[" + data +
                    "]"
        )
        // 1011 is the request code of the entitlement screen started from observeViewModel()
        if (requestCode == 1011) {
            // Result code 100 continues the download of the view model's current item. Any other
            // result cancels that item. If the returned intent carries an error message under the
            // entitlement screen's key, the message is shown through the host BaseActivity.
            if (resultCode == 100) {
                downloadsViewModel.downloadCurrentItem()
            } else {
                downloadsViewModel.cancelCurrentItem()
                if (data != null) {
                    val errorMessage = data.getStringExtra(EntitlementActivity.getErrorMessageKey())
                    if (errorMessage != null) {
                        (activity as BaseActivity).showError(errorMessage)
                    }
                }
            }
        } else {
            // Request codes other than the entitlement one are left to the base fragment.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        swipeListener.reset()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDownloadsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter lets the RecyclerView release its view holders. A new adapter is
        // created on the next onViewCreated.
        recyclerView.adapter = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list on every resume, so the screen reflects downloads that changed while it
        // was not visible, for example after returning from the entitlement screen.
        downloadsViewModel.refreshDownloads()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding.toolbar
        toolbar.title = getString(R.string.downloads)
        // The back arrow appears only when newInstance was called with toolbarOffline set to true.
        // Tapping it finishes the host activity. The network observer clears this icon once a
        // connection is reported.
        if (arguments != null && arguments!!.getBoolean("key_toolbar_offline")) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            toolbar.setNavigationOnClickListener { activity?.finish() }
        }
        adapter = DownloadsAdapter(this)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL,
            false
        )
        // After a completed swipe, the type of holder at the swiped adapter position picks the
        // action. Series rows call onSeriesSwiped with the position, and other download rows hand
        // their item to handleItemAction. A position with no bound holder does nothing.
        swipeListener = SwipeTouchListener(binding.downloadsRecycler).setPendingPosition(
            R.id.itemPending
        ).setSwipeViews(R.id.btnAction, R.id.background, object : SwipeTouchListener.SwipeActionListener {
            override fun onItemSwiped(viewId: Int, position: Int) {
                val holder = binding.downloadsRecycler.findViewHolderForAdapterPosition(position)
                if (holder is SeriesDownloadHolder) {
                    downloadsViewModel.onSeriesSwiped(position)
                } else if (holder is DownloadViewHolder) {
                    downloadsViewModel.handleItemAction(holder.item as DownloadItem)
                }
            }
        })
        recyclerView.addOnItemTouchListener(swipeListener)
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onCardSelected(item: MovieDownloadItem) {
        downloadsViewModel.onItemSelected(item)
    }

    override fun onItemAction(item: SeriesDownloadItem) {
        downloadsViewModel.onSeriesSelected(item)
    }

    /**
     * Builds a three-entry menu in group 1 with ids 0, 1 and 2, which the click listener matches.
     * episodeCount picks the prompt: 3 gives the multi-episode text formatted with 3, while 1 or
     * less gives the single-episode text. Delete calls deleteVideo once for each episode's
     * reference id. The listener returns true for every click, so every click counts as handled.
     */
    private fun showSeriesMenu(view: View, seriesItem: SeriesDownloadItem) {
        val popup = PopupMenu(requireContext(), view)
        val seasonText: String
        if (seriesItem.episodeCount > 1) {
            seasonText = getString(R.string.prompt_download_multi_episode, seriesItem.episodeCount)
        } else {
            seasonText = getString(R.string.prompt_download_single_episode, seriesItem.episodeCount)
        }
        popup.menu.add(1, 0, 0, getString(R.string.prompt_select_episodes), )
        popup.menu.add(1, 1, 1, seasonText)
        popup.menu.add(1, 2, 2, getString(R.string.prompt_delete_series))
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                0 -> {
                    downloadsViewModel.onSeriesSelected(seriesItem)
                }
                1 -> downloadsViewModel.downloadAll(seriesItem)
                2 -> seriesItem.episodes.forEach { downloadsViewModel.deleteVideo(it.referenceId) }
            }
            true
        }
        popup.show()
    }

    private fun observeViewModel() {
        // Only a non-null, connected network info acts: it removes the offline back arrow and
        // shows the bottom navigation when the host is a HomeActivity. Losing the connection
        // changes nothing here.
        NetworkStatusLiveData.INSTANCE.observe(viewLifecycleOwner,
            Observer<NetworkInfo?> { info ->
                if (info != null)
                {
                    if (info.isConnected)
                    {
                        binding.toolbar.navigationIcon = null
                        (activity as? HomeActivity)?.bottomNavigation?.visibility = View.VISIBLE
                    }
                }
            })

        // An empty list only swaps the recycler for the empty view and submits nothing. The
        // adapter therefore keeps its previous list while hidden.
        downloadsViewModel.itemsLiveData.observe(
            viewLifecycleOwner,
            Observer<List<Item>> { videosList ->
                if (!videosList.isEmpty()) {
                    recyclerView.visibility = View.VISIBLE
                    binding.emptyDownloadsView.root.visibility = View.GONE
                    submitVideos(videosList)
                } else {
                    recyclerView.visibility = View.GONE
                    binding.emptyDownloadsView.root.visibility = View.VISIBLE
                }
            })
        // Only movie items open this menu; a row that the adapter cannot find by id does nothing.
        // "More" passes the movie's metadata, and "retry" passes its videoId, not its reference
        // id.
        downloadsViewModel.selectedLiveData.observe(viewLifecycleOwner, Observer { item ->
            val movieItem = item as? MovieDownloadItem ?: return@Observer
            val adapterPosition = adapter?.getPositionById(movieItem.id) ?: return@Observer
            val view = recyclerView.layoutManager?.findViewByPosition(adapterPosition)
            val overflow = view?.findViewById<View>(R.id.downloadButton)!!
            requireContext().showActionMenu(
                overflow,
                R.menu.menu_download_completed
            ) { item ->
                when (item.itemId) {
                    R.id.menu_download_more -> {
                        downloadsViewModel.onVideoSelected(movieItem.metaData)
                    }
                    R.id.menu_download_retry -> {
                        downloadsViewModel.retryDownload(movieItem.metaData.videoId)
                    }
                }
                true
            }
        })
        // Each pair holds a video and its state. Idle or Pending reloads the whole list through
        // refreshDownloads. Any other state updates only the row matching the video's reference
        // id.
        downloadsViewModel.downloadsCount?.observe(viewLifecycleOwner, Observer { pair ->
            val video = pair.first
            val state = pair.second
            if (state is DownloadState.Idle || state is DownloadState.Pending) {
                downloadsViewModel.refreshDownloads()
            } else {
                adapter?.updateItemById(video!!.referenceId, state)
            }
        })
        // Each pair already holds a row id and a state, so the matching row is updated directly.
        downloadsViewModel.downloadsState?.observe(viewLifecycleOwner, Observer { pair ->
            adapter?.updateItemById(pair.first, pair.second)
        })
        // Menu for a paused row. Resume passes the same reference id to retryDownload, and delete
        // removes the video.
        downloadsViewModel.pausedId.observe(viewLifecycleOwner, Observer { referenceId ->
            val adapterPosition = adapter?.getPositionById(referenceId) ?: return@Observer
            val view = recyclerView.layoutManager?.findViewByPosition(adapterPosition)
            val overflow = view?.findViewById<View>(R.id.downloadButton)!!
            requireContext().showActionMenu(overflow, R.menu.menu_download_pause) { item ->
                when (item.itemId) {
                    R.id.menu_download_delete -> downloadsViewModel.deleteVideo(referenceId)
                    R.id.menu_download_resume -> downloadsViewModel.retryDownload(referenceId)
                }
                true
            }
        })
        // The extra lambda passed to showActionMenu also calls cancelDownload. Remove goes through
        // deleteVideoIfAllowed, while delete calls deleteVideo directly.
        downloadsViewModel.cancelledId.observe(viewLifecycleOwner, Observer { referenceId ->
            val adapterPosition = adapter?.getPositionById(referenceId) ?: return@Observer
            val overflow = recyclerView.layoutManager?.findViewByPosition(adapterPosition)?.findViewById<View>(R.id.downloadButton)!!
            requireContext().showActionMenu(
                overflow,
                R.menu.menu_download_cancelled, {
                    downloadsViewModel.cancelDownload(referenceId)
                }
            ) { item ->
                when (item.itemId) {
                    R.id.menu_download_cancel -> downloadsViewModel.cancelDownload(referenceId)
                    R.id.menu_download_remove -> downloadsViewModel.deleteVideoIfAllowed(referenceId)
                    R.id.menu_download_delete -> downloadsViewModel.deleteVideo(referenceId)
                    else -> {
                    }
                }
                true
            }
        })
        // In the failed-download menu, only the delete entry has an action; every other entry is
        // consumed without effect.
        downloadsViewModel.failedId.observe(viewLifecycleOwner, Observer { referenceId ->
            val adapterPosition = adapter?.getPositionById(referenceId) ?: return@Observer
            val view = recyclerView.layoutManager?.findViewByPosition(adapterPosition)
            val overflow = view?.findViewById<View>(R.id.downloadButton)!!
            requireContext().showActionMenu(
                overflow,
                R.menu.menu_download_failed
            ) { item ->
                if (item.itemId == R.id.menu_download_delete) {
                    downloadsViewModel.deleteVideo(referenceId)
                }
                true
            }
        })
        // Each emitted value is used as an adapter position. The series holder bound at that
        // position supplies the item, and its download button anchors the menu built by
        // showSeriesMenu.
        downloadsViewModel.progressPercent.observe(viewLifecycleOwner, Observer { position ->
            val holder = recyclerView.findViewHolderForAdapterPosition(position) as? SeriesDownloadHolder
            val view = recyclerView.layoutManager?.findViewByPosition(position)
            val seriesItem = holder?.item as SeriesDownloadItem
            val overflow = view?.findViewById<View>(R.id.downloadButton)!!
            showSeriesMenu(overflow, seriesItem)
        })
        // Each pair holds a reference id and a video id. Retry uses the video id, while cancel and
        // force use the reference id, as does the extra lambda.
        downloadsViewModel.pendingNotice.observe(viewLifecycleOwner, Observer { pair ->
            val referenceId = pair.first
            val videoId = pair.second
            val adapterPosition = adapter?.getPositionById(referenceId) ?: return@Observer
            val view = recyclerView.layoutManager?.findViewByPosition(adapterPosition)
            val overflow = view?.findViewById<View>(R.id.downloadButton)!!
            requireContext().showActionMenu(
                overflow,
                R.menu.menu_download_pending, {
                    downloadsViewModel.cancelDownload(referenceId)
                }
            ) { item ->
                when (item.itemId) {
                    R.id.menu_download_cancel -> downloadsViewModel.cancelDownload(referenceId)
                    R.id.menu_download_retry -> downloadsViewModel.retryDownload(videoId)
                    R.id.menu_download_force -> downloadsViewModel.downloadVideoIfAllowed(referenceId)
                    else -> {
                    }
                }
                true
            }
        })
        // Unlike the other menus, this one returns quietly when the row is not laid out or has no
        // DownloadButton, so no menu opens for rows that are off screen.
        downloadsViewModel.errorNotice.observe(viewLifecycleOwner, Observer { pair ->
            val referenceId = pair.first
            val videoId = pair.second
            val i = adapter?.getPositionById(referenceId) ?: return@Observer
            val downloadButton =
                recyclerView.layoutManager?.findViewByPosition(i)?.findViewById<DownloadButton>(
                    R.id.downloadButton
                ) ?: return@Observer
            requireContext().showActionMenu(
                downloadButton,
                R.menu.menu_download_error,
                {
                    downloadsViewModel.cancelDownload(referenceId)
                }
            ) { item ->
                when (item.itemId) {
                    R.id.menu_download_delete -> downloadsViewModel.deleteVideo(referenceId)
                    R.id.menu_download_force -> downloadsViewModel.downloadVideoIfAllowed(referenceId)
                    else -> {
                    }
                }
                true
            }
        })
        // Each event starts the entitlement screen with request code 1011. onActivityResult then
        // reads its outcome.
        downloadsViewModel.networkSingleEventLiveDataLiveData.observe(viewLifecycleOwner, Observer {
            val entitlementIntent =
                EntitlementActivity.createIntent(requireContext(), false, false, 1, "", null)
            startActivityForResult(entitlementIntent, 1011)
        })
    }

    override fun onPlayableItemClick(item: DownloadItem) {
        // Taps on a playable row take the same view model path as a swipe on a non-series row.
        downloadsViewModel.handleItemAction(item)
    }

    override fun onRetry() {
        // Ignore
    }

    override fun onCancel() {
        // Ignore
    }

    override fun onItemSelected(item: Item) {
       // Row selection is forwarded as is; the view model decides what follows, for example the
       // movie menu through selectedLiveData.
       downloadsViewModel.selectItemAction(item)
    }

    private fun submitVideos(videos: List<Item>) {
        adapter?.submitList(videos)
    }

    companion object {
        /**
         * Stores the flag under the key that onViewCreated reads to decide whether to show the
         * back arrow.
         */
        fun newInstance(toolbarOffline: Boolean): DownloadListFragment {
            val fragment = DownloadListFragment()
            val args = Bundle()
            args.putBoolean("key_toolbar_offline", toolbarOffline)
            fragment.arguments = args
            return fragment
        }
    }
}
