package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.LinkedHashMap;
import java.util.List;

import com.peltador.tv.ui.detail.DetailActivity;

import app.binding.RecyclerViewBinding;
import app.core2.Resource;
import app.factory.ViewModelFactory;
import app.util.LayoutManagerStateSaver;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * The signed-in child of HomeFragment: the user's lists (recently watched, watchlist, favourites)
 * from HomeViewModel, one row each. The carousels' scroll states are handed back to the view
 * model when the view goes, so the rows come back where they were.
 */
public final class UserManager extends Fragment {
	public static final Companion Companion = new Companion(null);
	private HomeViewModel viewModel;
	private RecyclerViewBinding binding;

	public final HomeViewModel getViewModel() {
		HomeViewModel viewModel = this.viewModel;
		if (viewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}
		return viewModel;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.viewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(HomeViewModel.class);
		// The rows are built only once the saved states have a value, so a first start hands in
		// an empty map; later starts keep what onDestroyView handed back.
		if (savedInstanceState == null) {
			this.viewModel.restoreState(new LinkedHashMap<>());
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.binding = RecyclerViewBinding.inflate(inflater, container, false);
		return this.binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		Intrinsics.checkNotNullParameter(view, "view");
		super.onViewCreated(view, savedInstanceState);
		HomeAdapter adapter = new HomeAdapter(new HomeActionListener(this));
		this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
		this.binding.recyclerView.setAdapter(adapter);
		// A state without data leaves the rows as they are.
		getViewModel().getItems().observe(getViewLifecycleOwner(), resource -> {
			Object rows = resource == null ? null : ((Resource) resource).getData();
			if (rows != null) {
				adapter.submitList((List) rows);
			}
		});
		// A card of a shelf opens its title.
		getViewModel().getFranchiseIdTrigger().observe(getViewLifecycleOwner(), franchiseId -> {
			if (franchiseId != null) {
				startActivity(DetailActivity.Companion.createIntent(requireContext(), (String) franchiseId, "", null, 0, false));
			}
		});
	}

	@Override
	public void onDestroyView() {
		getViewModel().restoreState(LayoutManagerStateSaver.saveLayoutManagerStates(this.binding.recyclerView, ViewHolderMapper.INSTANCE));
		super.onDestroyView();
		this.binding = null;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final UserManager newInstance() {
			UserManager fragment = new UserManager();
			fragment.setArguments(new Bundle());
			return fragment;
		}
	}
}
