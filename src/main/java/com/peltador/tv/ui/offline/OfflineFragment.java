/*
 * Shows an offline error screen whose retry button sets the host activity's LoadingViewModel to
 * loading and leaves the host to decide what retrying means. The view binding exists only from
 * onCreateView to onDestroyView, and getBinding fails outside that window. For that reason the
 * retry listener is wired in onViewCreated, after inflation. New instances come from
 * Companion.create, which gives each one an empty argument bundle.
 */
package com.peltador.tv.ui.offline;

import app.factory.ErrorScreenFragment;
import app.loading.LoadingViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OfflineFragment extends ErrorScreenFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Null before onCreateView and after onDestroyView; read it through getBinding so a null value
     * fails at once.
     */
    private OfflineBinding binding;

    private final OfflineBinding getBinding() {
        OfflineBinding offlineBinding = this.binding;
        Intrinsics.checkNotNull(offlineBinding);
        return offlineBinding;
    }

    // Asks the hosting activity to retry loading.
    private static final void onRetryClicked(OfflineFragment fragment, View view) {
        // Scoping the provider to requireActivity returns the LoadingViewModel the activity itself
        // holds, so the activity's observer sees this change; requireActivity throws if the
        // fragment is detached.
        LoadingViewModel mainViewModel = ViewModelProviders.of(fragment.requireActivity())
                .get(LoadingViewModel.class);
        mainViewModel.setLoading(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = OfflineBinding.inflate(inflater, container, false);
        ConstraintLayout root = this.getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        OfflineFragment fragment = this;
        this.getBinding().retryButton.setOnClickListener((clickedView) -> onRetryClicked(fragment, clickedView));
    }

    public static final class Companion {
        private Companion() {}

        public final OfflineFragment create() {
            OfflineFragment fragment = new OfflineFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
