/*
 * Shows a search screen whose single RecyclerView switches between search-result rows and
 * recommended browse rows, driven by a Resource<ListContent> stream from a SearchViewModel scoped
 * to the activity. Submitted query text goes to the view model. The Success, Failure or Loading
 * state that comes back is routed through handleState, which toggles the results list, welcome
 * message, no-results text and two loading views. Adapters are built in onCreate and the view
 * model is fetched in onActivityCreated. The binding and scroll listener exist only between view
 * creation and onDestroyView.
 */
package app.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.analytics.Analytics
import app.binding.SearchBinding
import app.browse.BrowseAdapter
import app.browse.BrowseRow
import app.browse.BrowseRowData
import app.core.AnalyticsManager
import app.core2.Failure
import app.core2.Loading
import app.core2.Resource
import app.core2.Success
import app.events.SearchViewedEvent
import app.factory.ErrorScreenFragment
import app.factory.ViewModelFactory
import app.adapter.DiffableItem
import app.util.hideKeyboard

class SearchFragment : ErrorScreenFragment() {

    private lateinit var searchViewModel: SearchViewModel
    private lateinit var searchItemAdapter: SearchAdapter
    private lateinit var browseItemAdapter: BrowseAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var scrollListener: RecyclerView.OnScrollListener
    /**
     * _binding is set in onCreateView and cleared in onDestroyView, so reading binding outside
     * that span throws.
     */
    private var _binding: SearchBinding? = null
    private val binding: SearchBinding get() = _binding!!

    companion object {
        fun newInstance() = SearchFragment()
    }

    private fun dispatchState(state: Resource<ListContent>) = handleState(state)
    private fun showBrowseResults(list: List<DiffableItem>) {
        // Reassigning the adapter on each call lets the one RecyclerView switch between the two
        // row kinds before the new list is submitted.
        binding.rvSearchResults.adapter = browseItemAdapter
        browseItemAdapter.submitList(list)
    }

    private fun showSearchResults(list: List<DiffableItem>) {
        binding.rvSearchResults.adapter = searchItemAdapter
        searchItemAdapter.submitList(list)
    }

    /**
     * Each state sets the visibility of every view it depends on, so the screen does not rely on
     * the previous state.
     */
    private fun handleState(state: Resource<ListContent>) {
        when (state) {
            is Success -> {
                hideStatusViews()
                setWelcomeVisible(false)
                setSearchResultsVisible(true)
                when (val content = state.data) {
                    is SearchContent -> {
                        // The cast is unchecked and trusts that SearchContent data holds only
                        // diffable items.
                        showSearchResults(content.data as List<DiffableItem>)
                        setNoResultsVisible(false)
                    }
                    is RecommendedContent -> {
                        showBrowseResults(content.data as List<DiffableItem>)
                        // When searchFailed is true, the no-results text is shown alongside the
                        // recommended rows.
                        setNoResultsVisible(content.searchFailed)
                    }
                }
            }
            is Failure -> {
                // A failure clears loaders and results and falls back to the welcome message. The
                // no-results text keeps whatever visibility it had.
                hideStatusViews()
                setSearchResultsVisible(false)
                setWelcomeVisible(true)
            }
            is Loading -> {
                // Loaders are not hidden here, so a loader shown by an earlier Loading state stays
                // until Success or Failure arrives.
                setSearchResultsVisible(false)
                setWelcomeVisible(false)
                setNoResultsVisible(false)
                // The content type carried by the Loading state picks which loader appears. Any
                // other data, including null, shows none.
                when (state.data) {
                    is SearchContent -> showSearchLoading()
                    is RecommendedContent -> showBrowseLoading()
                }
            }
        }
    }

    private fun hideStatusViews() {
        binding.browseLoading.root.visibility = View.GONE
        binding.searchLoading.root.visibility = View.GONE
    }

    private fun setSearchResultsVisible(visible: Boolean) {
        binding.rvSearchResults.isVisible = visible
    }

    private fun setNoResultsVisible(visible: Boolean) {
        binding.noSearchResultsTextView.isVisible = visible
    }

    private fun showBrowseLoading() {
        binding.browseLoading.root.visibility = View.VISIBLE
    }

    private fun showSearchLoading() {
        binding.searchLoading.root.visibility = View.VISIBLE
    }

    private fun setWelcomeVisible(visible: Boolean) {
        binding.welcomeMessageLayout.isVisible = visible
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed and no updates reach a cleared binding.
        searchViewModel.searchContent.observe(viewLifecycleOwner, Observer { resource ->
            dispatchState(resource)
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoping to requireActivity means other fragments using the same activity scope get the
        // same view model and its state.
        searchViewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(SearchViewModel::class.java)
        observeViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is only set in onActivityCreated, so the callbacks read it when they run
        searchItemAdapter = SearchAdapter({ searchViewModel.onEpisodeClick(it) }, { searchViewModel.onFranchiseClick(it) })
        // A whole browse row goes to onBrowseRowClick, while a row's item is treated as a
        // franchise click by its franchiseId.
        browseItemAdapter = BrowseAdapter({ browseRow: BrowseRow -> searchViewModel.onBrowseRowClick(browseRow) }, { item: BrowseRowData -> searchViewModel.onFranchiseClick(item.franchiseId) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view event is sent to the AppsFlyer provider every time the view is created.
        AnalyticsManager.trackEvent(SearchViewedEvent(), listOf(Analytics.Provider.ProviderType.APPSFLYER))
        _binding = SearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is removed before _binding is cleared, because binding throws once it is
        // null.
        binding.rvSearchResults.removeOnScrollListener(scrollListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Starting a drag on the results hides the soft keyboard so the list can be read.
                if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard(requireContext(), recyclerView.windowToken)
                }
            }
        }
        binding.rvSearchResults.addOnScrollListener(scrollListener)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvSearchResults.layoutManager = layoutManager
        (binding.rvSearchResults.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.searchView.setOnQueryTextListener (object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                // Only submitted queries trigger a search. A null query is ignored, and returning
                // true marks the event handled.
                s?.let {
                    searchViewModel.setSearchQuery(it)
                }
                return true
            }

            override fun onQueryTextChange(s: String?): Boolean {
                // Typing alone starts no search, and the change is reported as handled.
                return true
            }
        })
    }
}
