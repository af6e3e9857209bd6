/*
 * Sets up a three-column grid and feeds it from the activity-scoped CollectionViewModel. The paged
 * list and the load-after state stream into a CollectionAdapter. Taps on the adapter go back to
 * the view model, and the view model's clickedItem stream is handed to a
 * CollectionItemClickHandler, so a tap makes a round trip through the view model before anything
 * opens. The adapter is kept in a field so the span lookup can reach it through getAdapter.
 */
package com.peltador.tv.ui.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.PlainRecyclerBinding
import app.collection.CollectionAdapter
import app.collection.CollectionItem
import app.collection.CollectionItemClickListener
import app.collection.CollectionViewModel
import app.core2.PagedResourceState
import app.factory.ViewModelFactory

/**
 * The grid of one category's items, paged by the view model that CollectionActivity created. The
 * loading row spans the whole width (CollectionSpanSizeLookup); a tapped item opens the detail
 * screen (CollectionItemClickHandler).
 */
class CollectionFragment : Fragment() {
    companion object {
        private const val ARG_CATEGORY_OR_GENRE = "ARG_CATEGORY_OR_GENRE"
        private const val SPAN_COUNT = 3

        /**
         * The category or genre is stored in the arguments under ARG_CATEGORY_OR_GENRE, so it
         * survives recreation of the fragment.
         */
        fun newInstance(categoryOrGenre: String): CollectionFragment {
            val fragment = CollectionFragment()
            fragment.arguments = Bundle().apply { putString(ARG_CATEGORY_OR_GENRE, categoryOrGenre) }
            return fragment
        }

        /** Read by CollectionSpanSizeLookup; null until onViewCreated sets the adapter. */
        @JvmStatic
        fun getAdapter(fragment: CollectionFragment): CollectionAdapter? = fragment.adapter
    }

    /**
     * Replaced on each onViewCreated and not cleared when the view is destroyed.
     */
    private var adapter: CollectionAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return PlainRecyclerBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's view model: the same instance that holds the sort selection.
        val viewModel = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(CollectionViewModel::class.java)
        val collectionAdapter = CollectionAdapter(CollectionItemClickListener { viewModel.onCollectionItemClicked(it) })
        adapter = collectionAdapter
        val binding = PlainRecyclerBinding.bind(view)
        val layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        // The lookup gets this fragment and reads the adapter through getAdapter, which is why the
        // adapter field is assigned before this line.
        layoutManager.spanSizeLookup = CollectionSpanSizeLookup(this, SPAN_COUNT)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = collectionAdapter
        viewModel.pagedList.observe(viewLifecycleOwner, Observer<Any?> { collectionAdapter.submitList(it as PagedList<Any>?) })
        // Null states are skipped; any other value is cast to PagedResourceState, and the cast
        // throws for any other type.
        viewModel.loadAfterState.observe(viewLifecycleOwner, Observer<Any?> { state ->
            if (state != null) collectionAdapter.setResourceState(state as PagedResourceState)
        })
        val clickHandler = CollectionItemClickHandler(this)
        // A null item is ignored; any other value is cast to CollectionItem and passed, with the
        // context, to the click handler.
        viewModel.clickedItem.observe(viewLifecycleOwner, Observer<Any?> { item ->
            if (item != null) clickHandler.invoke(requireContext(), item as CollectionItem)
        })
    }
}
