/*
 * Shows one series' downloaded episodes in a list and turns events from an activity-scoped
 * DownloadsViewModel into screen actions: popup menus anchored to a row's download button, a
 * redirect dialog, and navigation to the detail, entitlement and settings screens. The view is
 * built in onViewCreated, which creates the adapter before onActivityCreated obtains the view
 * model and registers observers, so the adapter already exists when the first values arrive.
 * Episode lists pass through submitList into the adapter, while per-item state pairs patch single
 * rows by id. Network status shows or hides the find-more row. Row clicks, swipes and menu choices
 * go back to the view model as calls.
 */
package com.peltador.tv.ui.downloads

import android.content.Intent
import android.content.res.Configuration
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.peltador.tv.R
import app.factory.BaseActivity
import app.factory.ErrorScreenFragment
import app.factory.ViewModelFactory
import com.peltador.tv.ui.account.EntitlementActivity
import com.peltador.tv.ui.detail.DetailActivity
import com.peltador.tv.ui.settings.SettingsActivity
import app.binding.AppBarListBinding
import app.dialog.RedirectDialog
import app.dialog.RedirectListener
import app.download.model.DownloadState
import logging.Logger2
import app.core2.NetworkStatusLiveData
import app.util.ActionMenu
import app.download.item.DownloadItem
import app.download.item.DownloadsViewModel
import app.download.item.EpisodeDownloadItem
import app.download.item.FindMoreItem
import app.download.item.Item

class SeriesDownloadsFragment : ErrorScreenFragment(), DownloadsAdapter.DownloadsListener,
    RedirectListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; requireBinding throws if called outside
     * that window.
     */
    private var binding: AppBarListBinding? = null
    private fun requireBinding(): AppBarListBinding = binding!!

    /**
     * Created in onViewCreated; observers reach it through safe calls, so events arriving while it
     * is null are dropped.
     */
    private var adapter: DownloadsAdapter? = null

    /**
     * Scoped to the host activity through requireActivity, so it outlives this fragment's view and
     * is the instance other fragments get from the same activity.
     */
    private lateinit var viewModel: DownloadsViewModel
    private lateinit var dialogManager: RedirectDialog
    /**
     * Built in onViewCreated together with the RecyclerView setup and reset on configuration
     * changes.
     */
    private lateinit var swipeListener: SwipeTouchListener

    override fun openSettings() {
        // Uses request code 2021, which onActivityResult has no branch for, so its result goes to
        // the superclass.
        startActivityForResult(
            Intent(
                getContext(), SettingsActivity::class.java
            ),
            2021
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Clears the swipe listener's state after a configuration change.
        swipeListener.reset()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // observeViewModel must come after this assignment because every observer calls into
        // viewModel.
        viewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(DownloadsViewModel::class.java)
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger2.log("requestCode=[$requestCode], resultCode=[$resultCode], data=[$data]")
        // Code 1011 is the one used when the entitlement screen is launched from
        // networkSingleEventLiveDataLiveData. Result 100 starts the current item's download. Any
        // other result cancels it and, if the data carries the entitlement error message, shows it
        // through the host BaseActivity.
        when (requestCode) {
            1011 -> {
                if (resultCode == 100) {
                    viewModel.downloadCurrentItem()
                } else {
                    viewModel.cancelCurrentItem()
                    data?.getStringExtra(EntitlementActivity.getErrorMessageKey())?.let {
                        (activity as BaseActivity).showError(it)
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Adapter callbacks delegate to the view model: an episode selection goes to onItemSelected, a
     * generic Item to selectItemAction, and a playable click to handleItemAction.
     */
    override fun onItemSelected(video: EpisodeDownloadItem) {
        viewModel.onItemSelected(video)
    }

    override fun onItemSelected(item: Item) {
        viewModel.selectItemAction(item)
    }

    override fun onPlayableItemClick(item: DownloadItem) {
        viewModel.handleItemAction(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // root.
        binding = AppBarListBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the destroyed view hierarchy is not kept; later requireBinding
        // calls throw until the next onCreateView.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Reloads downloads on every resume, including returns from the detail, settings or
        // entitlement screens.
        viewModel.refreshDownloads()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment is the dialog's listener, so onCancel, onRetry and onDismiss below receive
        // its callbacks; it is shown from dialogInfo events.
        dialogManager = RedirectDialog(this@SeriesDownloadsFragment.requireContext(), this@SeriesDownloadsFragment)

        requireBinding().toolbar.apply {
            // Title comes from the argument set by newInstance, or is empty when the argument is
            // missing.
            title = arguments?.getString("ARG_SERIES_TITLE") ?: ""

            setNavigationIcon(R.drawable.ic_back)
            setNavigationOnClickListener {
                parentFragmentManager.popBackStack()
            }
        }

        adapter = DownloadsAdapter(this)

        requireBinding().recyclerView.adapter = adapter

        // After setup, change animations are turned off on the item animator, so rows updated
        // through updateItemById redraw in place without a cross-fade.
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(this@SeriesDownloadsFragment.context, LinearLayoutManager.VERTICAL, false)
            // The swipe listener is given the pending-view id, the two swipeable view ids and a
            // callback for finished swipes.
            swipeListener = SwipeTouchListener(this)
                .setPendingPosition(R.id.pendingView)
                .setSwipeViews(
                    R.id.downloadContainer,
                    R.id.errorMessageView,
                    object : SwipeTouchListener.SwipeActionListener {
                        override fun onItemSwiped(direction: Int, position: Int) {
                            // A swipe takes the same path as a playable click: the holder at that
                            // position is cast to EpisodeDownloadItemViewHolder and its item is
                            // passed to handleItemAction.
                            val holder = requireBinding().recyclerView.findViewHolderForAdapterPosition(position) as EpisodeDownloadItemViewHolder
                            viewModel.handleItemAction(holder.item as DownloadItem)
                        }
                    }
                )
            addOnItemTouchListener(swipeListener)

        }.also {
            (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
    }

    private fun observeViewModel() {
        NetworkStatusLiveData.INSTANCE.observe(viewLifecycleOwner) {
            // The status value is cast to NetworkInfo; a connected network shows the find-more row
            // and a disconnected one hides it.
            adapter?.setFindMoreVisible((it as NetworkInfo).isConnected)
        }
        // A non-empty list is shown, while an empty list pops this screen, so it closes once the
        // series has no downloads left.
        viewModel.episodeItemsLiveData.observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty())
                submitList(items)
            else
                parentFragmentManager.popBackStack()
        }
        viewModel.selectedLiveData.observe(viewLifecycleOwner) { selected ->
            val item = selected as EpisodeDownloadItem

            // Each menu observer in this method finds the row's adapter position by id, takes the
            // laid-out row's download button as the anchor, and shows a menu only when the adapter
            // knows the id. The observers differ only in the menu resource and how menu ids map to
            // view-model calls. Every menu listener returns true, whatever id was chosen.
            val index = adapter?.getPositionById(item.id)
            if (index != null) {
                val holder = requireBinding().recyclerView.layoutManager?.findViewByPosition(index)
                val menuButton = holder?.findViewById<View>(R.id.downloadButton)
                ActionMenu.show(
                    this@SeriesDownloadsFragment.requireContext(), menuButton!!, R.menu.menu_download_available,
                    null,
                    { menuItemId ->
                        when (menuItemId.itemId) {
                            // Retry passes the item's metadata reference id, while Select passes
                            // the whole metadata.
                            R.id.menuRetry -> viewModel.retryDownload(item.metaData.referenceId)
                            R.id.menuSelect -> viewModel.onVideoSelected(item.metaData)
                        }; true
                    }
                )
            }
        }

        // The pair is an item and its state. Idle or Pending triggers a full refresh; any other
        // state patches only the row whose id matches the item's referenceId. Example: Downloading
        // updates one row in place, while Pending calls refreshDownloads.
        viewModel.downloadsCount?.observe(viewLifecycleOwner) {
            if (it.second !is DownloadState.Idle && it.second !is DownloadState.Pending) {
                adapter?.updateItemById(it.first!!.referenceId, it.second)
            } else {
                viewModel.refreshDownloads()
            }
        }

        // The pair is an id and a state, applied directly to the matching row.
        viewModel.downloadsState?.observe(viewLifecycleOwner) { updatedItem ->
            adapter?.updateItemById(updatedItem.first, updatedItem.second)
        }

        viewModel.pausedId.observe(viewLifecycleOwner) { pausedId ->
            val index = adapter?.getPositionById(pausedId)
            if (index != null) {
                val holder = requireBinding().recyclerView.layoutManager?.findViewByPosition(index)
                val menuButton = holder?.findViewById<View>(R.id.downloadButton)
                // The paused menu offers Delete and Stop for that id.
                ActionMenu.show(this@SeriesDownloadsFragment.requireContext(), menuButton!!, R.menu.menu_download_paused, null, { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menuDelete -> viewModel.deleteVideo(pausedId)
                        R.id.menuStop -> viewModel.stopVideoDownload(pausedId)
                    }; true
                })
            }
        }

        viewModel.cancelledId.observe(viewLifecycleOwner) { pausedId ->
            val index = adapter?.getPositionById(pausedId)
            if (index != null) {
                val holder = requireBinding().recyclerView.layoutManager?.findViewByPosition(index)
                val menuButton = holder?.findViewById<View>(R.id.downloadButton)

                // Unlike the paused, selected and failed menus, this call passes a second callback
                // that cancels the download; Remove goes through deleteVideoIfAllowed.
                ActionMenu.show(this@SeriesDownloadsFragment.requireContext(), menuButton!!, R.menu.menu_download, { viewModel.cancelDownload(pausedId) }, {
                    when (it.itemId) {
                        R.id.menuDelete -> viewModel.deleteVideo(pausedId)
                        R.id.menuCancel -> viewModel.cancelDownload(pausedId)
                        R.id.menuRemove -> viewModel.deleteVideoIfAllowed(pausedId)
                    }; true
                })
            }
        }

        viewModel.failedId.observe(viewLifecycleOwner) { pausedId ->
            val index = adapter?.getPositionById(pausedId)
            if (index != null) {
                val holder = requireBinding().recyclerView.layoutManager?.findViewByPosition(index)
                val menuButton = holder?.findViewById<View>(R.id.downloadButton)
                // The failed menu handles only deletion.
                ActionMenu.show(this@SeriesDownloadsFragment.requireContext(), menuButton!!, R.menu.menu_download_failed, null, { menuItem ->
                    when (menuItem.itemId) {
                        R.id.menu_download_delete -> viewModel.deleteVideo(pausedId)
                    }; true
                })
            }
        }

        viewModel.pendingNotice.observe(viewLifecycleOwner) { pendingNotice ->
            val index = adapter?.getPositionById(pendingNotice.first)
            if (index != null) {
                val holder = requireBinding().recyclerView.layoutManager?.findViewByPosition(index)
                val menuButton = holder?.findViewById<View>(R.id.downloadButton)
                // The pair's first value is the id used for cancel and force-download; the second
                // is what retryDownload receives.
                ActionMenu.show(this@SeriesDownloadsFragment.requireContext(), menuButton!!, R.menu.menu_download_pending, { viewModel.cancelDownload(pendingNotice.first) }, {
                    when (it.itemId) {
                        R.id.menu_download_retry -> viewModel.retryDownload(pendingNotice.second)
                        R.id.menu_download_cancel -> viewModel.cancelDownload(pendingNotice.first)
                        R.id.menu_download_force -> viewModel.downloadVideoIfAllowed(pendingNotice.first)
                    }; true
                })
            }
        }

        viewModel.errorNotice.observe(viewLifecycleOwner) { errorNotice ->
            val index = adapter?.getPositionById(errorNotice.first)
            if (index != null) {
                val holder = requireBinding().recyclerView.layoutManager?.findViewByPosition(index)
                // The view is looked up as a DownloadButton, and when the row or button is not
                // found no menu is shown.
                holder?.findViewById<DownloadButton>(R.id.downloadButton)?.let { menuButton ->
                    ActionMenu.show(this@SeriesDownloadsFragment.requireContext(), menuButton, R.menu.menu_error, { viewModel.cancelDownload(errorNotice.first) }, {
                        when (it.itemId) {
                            R.id.menuDelete -> viewModel.deleteVideo(errorNotice.first)
                            R.id.menuDownload -> viewModel.downloadVideoIfAllowed(errorNotice.first)
                        }; true
                    })
                }
            }
        }

        viewModel.dialogInfo.observe(viewLifecycleOwner) {
            // Dialog content comes from the view model; the user's choice returns through the
            // RedirectListener callbacks.
            dialogManager.show(it)
        }

        viewModel.highlightId.observe(viewLifecycleOwner) { slug ->
            if (slug != null) {
                val intent = DetailActivity.createIntent(this@SeriesDownloadsFragment.requireContext(), slug)
                startActivity(intent)
            }
        }

        viewModel.networkSingleEventLiveDataLiveData.observe(viewLifecycleOwner) {
            // Any emission opens the entitlement screen, and its outcome is handled in
            // onActivityResult under code 1011.
            val intent = EntitlementActivity.createIntent(this@SeriesDownloadsFragment.requireContext(), false, false, 1, "", null)
            startActivityForResult(intent, 1011)
        }
    }

    /**
     * Appends FindMoreItem to a copy of the given list, so it is always the last row handed to
     * the adapter.
     */
    private fun submitList(list: MutableList<Item>) {
        // The find-more row is always appended; whether it is visible is decided separately by
        // setFindMoreVisible.
        adapter?.submitList(list.toMutableList().apply { add(FindMoreItem()) })
    }

    override fun onCancel() {
        // Re-applies the current network status to the find-more row; nothing happens if the
        // status has no value yet.
        NetworkStatusLiveData.INSTANCE.value?.let { adapter?.setFindMoreVisible((it as NetworkInfo).isConnected) }
    }

    override fun onRetry() {
        // Retry from the dialog asks the view model to update its highlighted id.
        viewModel.updateHighlightedId()
    }

    override fun onDismiss() {
        // Dismissing the dialog cancels the current item, as a non-100 entitlement result does.
        viewModel.cancelCurrentItem()
    }

    companion object {
        /**
         * Stores the title under the key that onViewCreated reads for the toolbar.
         */
        fun newInstance(seriesTitle: String): SeriesDownloadsFragment {
            return SeriesDownloadsFragment().apply {
                arguments = Bundle().apply {
                    putString("ARG_SERIES_TITLE", seriesTitle)
                }
            }
        }
    }
}
