package com.peltador.tv.ui.home;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.binding.RecyclerViewBinding;
import app.browse.BrowseAdapter;
import app.browse.BrowseRow;
import app.browse.BrowseRowData;
import app.core2.Resource;
import app.util.LayoutManagerState;

/**
 * The home tab's browse rows (HomeViewModel2.getBrowseItems, the view model HomeFragment holds):
 * a row header opens the row's collection, a poster the franchise's detail. Each row's scroll
 * state is handed back to the view model when the view goes, so the rows come back where they were.
 */
public final class HomeBrowseAdapter extends Fragment {
    private RecyclerViewBinding binding;
    private BrowseAdapter adapter;
    private HomeViewModel2 viewModel;

    /** Builds the row fragment HomeFragment puts in its browse container. */
    public static final class RowFragmentFactory {
        private RowFragmentFactory() {
        }

        public static HomeBrowseAdapter createFragment() {
            return new HomeBrowseAdapter();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RecyclerViewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(requireParentFragment()).get(HomeViewModel2.class);
        adapter = new BrowseAdapter(new BrowseRowConsumer(viewModel), new BrowseRowDataConsumer(viewModel));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setAdapter(adapter);
        viewModel.getBrowseItems().observe(getViewLifecycleOwner(), value -> {
            List rows = value == null ? null : (List) ((Resource) value).getData();
            if (rows != null) {
                adapter.submitList(rows);
            }
        });
        OpenCollectionAction openCollection = new OpenCollectionAction(this);
        viewModel.getSelectedRow().observe(getViewLifecycleOwner(), row -> {
            if (row != null) {
                openCollection.openCollection(requireContext(), (BrowseRow) row);
            }
        });
        OpenDetailAction openDetail = new OpenDetailAction(this);
        viewModel.getSelectedItem().observe(getViewLifecycleOwner(), rowData -> {
            if (rowData != null) {
                openDetail.openDetail(requireContext(), (BrowseRowData) rowData);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Rows that are on screen give their scroll state, keyed by row id.
        Map<String, Parcelable> states = new LinkedHashMap<>();
        RecyclerView list = binding.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            LayoutManagerState state = BrowseViewHolderMapper.instance.mapViewHolder(list.getChildViewHolder(list.getChildAt(i)));
            if (state != null) {
                states.put(state.getId(), state.getState());
            }
        }
        viewModel.setSavedStates(states);
        binding = null;
        super.onDestroyView();
    }
}
