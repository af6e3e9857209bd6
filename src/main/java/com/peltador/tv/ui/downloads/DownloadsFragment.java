/*
 * Hosts the downloads screen: it inflates a layout holding a progress bar and a child container,
 * fetches the activity-scoped DownloadsViewModel and swaps child screens in response to its
 * LiveData streams. onViewCreated must run first, because it sets the viewModel field that
 * observeViewModel reads, and it asks the model for stream positions and a refresh before any
 * observer is attached. A refresh shows the download list, a selected series shows that series'
 * episodes, the loading flag toggles the progress bar, and a selected download starts the video
 * player. The binding exists only between onCreateView and onDestroyView, so every binding access
 * outside that span throws.
 */
package com.peltador.tv.ui.downloads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.binding.FragmentProgressBinding;
import app.download.item.DownloadsViewModel;
import app.download.item.SeriesDownloadItem;
import app.download.model.VideoData;
import app.factory.ErrorScreenFragment;
import app.factory.ViewModelFactory;
import app.playback.PlayVideoParams;

import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;

public final class DownloadsFragment extends ErrorScreenFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Non-null only while the view exists; onDestroyView clears it so the fragment does not keep a
     * destroyed view tree alive.
     */
    private FragmentProgressBinding binding;
    /**
     * Assigned in onViewCreated; reading it earlier throws an uninitialized-property exception
     * instead of returning null.
     */
    private DownloadsViewModel viewModel;

    /**
     * Static bridge that lets the UpdateLoading handler inside observeViewModel reach the private
     * setLoadingVisible.
     */
    public static final void access$setLoadingVisible(DownloadsFragment fragment, boolean loading) {
        fragment.setLoadingVisible(loading);
    }

    /**
     * Throws if called before onCreateView or after onDestroyView, since binding is null at those
     * times.
     */
    private final FragmentProgressBinding getBinding() {
        FragmentProgressBinding fragmentProgressBinding = this.binding;
        Intrinsics.checkNotNull(fragmentProgressBinding);
        return fragmentProgressBinding;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The flag goes into the arguments bundle rather than a field, so it is still there when
         * the framework re-creates the fragment; observeViewModel reads it back.
         */
        public final DownloadsFragment newInstance(boolean offlineMode) {
            DownloadsFragment downloadsFragment = new DownloadsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_toolbar_offline", offlineMode);
            downloadsFragment.setArguments(bundle);
            return downloadsFragment;
        }
    }

    /**
     * Replace removes whatever child is already in the container, so only one child screen shows
     * at a time; when addToBackStack is set, the tag also names the back-stack entry, so Back
     * restores the previous child.
     */
    private final void showFragment(ErrorScreenFragment fragment, boolean addToBackStack, String tag) {
        FragmentTransaction add = getChildFragmentManager().beginTransaction().replace(2131362145, fragment, tag);
        Intrinsics.checkNotNullExpressionValue(add, "childFragmentManager\n   \u2026        tag\n            )");
        FragmentTransaction transaction = add;
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    // Fills in defaults chosen by mask: bit 2 sets addToBackStack, bit 4 derives the tag from the class name.
    static void showFragment$default(DownloadsFragment downloadsFragment, ErrorScreenFragment fragment, boolean addToBackStack, String tag, int mask, Object unused) {
        if ((mask & 2) != 0) {
            addToBackStack = true;
        }
        if ((mask & 4) != 0) {
            tag = Reflection.getOrCreateKotlinClass(fragment.getClass()).getSimpleName();
            // A Kotlin class reference has no simple name for anonymous classes, so the tag then
            // falls back to an empty string rather than staying null.
            if (tag == null) {
                tag = "";
            }
        }
        downloadsFragment.showFragment(fragment, addToBackStack, tag);
    }

    /**
     * Driven only by the loading observer, with the flag the ViewModel last emitted.
     */
    private final void setLoadingVisible(boolean loading) {
        if (loading) {
            // A hidden bar is GONE, so it takes no layout space.
            getBinding().progressBar.setVisibility(View.VISIBLE);
        } else {
            getBinding().progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Registers four observers on the view lifecycle owner, so they stop with the view at
     * onDestroyView and are registered again for each new view; it must run after viewModel is
     * assigned.
     */
    private final void observeViewModel() {
        Bundle arguments = getArguments();
        // A fragment built without arguments, i.e. not through newInstance, falls back to online
        // mode.
        boolean offlineMode = arguments != null ? arguments.getBoolean("key_toolbar_offline") : false;
        DownloadsViewModel downloadsViewModel = this.viewModel;
        if (downloadsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadsViewModel");
            downloadsViewModel = null;
        }
        LiveData<Void> refreshTrigger = downloadsViewModel.getRefreshFlow();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        final class ShowDownloadList extends Lambda implements Function1 {
            ShowDownloadList() {
                super(1);
            }

            public final void handle(Void unused) {
                // Mask 4 keeps addToBackStack at the false passed in and derives the tag from the
                // class name, so the download list becomes the base child with no back-stack
                // entry.
                showFragment$default(DownloadsFragment.this, DownloadListFragment.Companion.newInstance(offlineMode), false, null, 4, null);
            }

            @Override
            public Object invoke(Object obj) {
                handle((Void) obj);
                return Unit.INSTANCE;
            }
        }
        final Function1 refreshHandler = new ShowDownloadList();
        refreshTrigger.observe(viewLifecycleOwner, obj -> onRefresh(refreshHandler, obj));
        DownloadsViewModel downloadsViewModel2 = this.viewModel;
        if (downloadsViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadsViewModel");
            downloadsViewModel2 = null;
        }
        LiveData<SeriesDownloadItem> selectedSeries = downloadsViewModel2.getSelectedSeriesLiveData();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        final class ShowSeriesDownloads extends Lambda implements Function1 {
            ShowSeriesDownloads() {
                super(1);
            }

            public final void handle(SeriesDownloadItem series) {
                // Mask 6 has both bits set: 6 & 2 is non-zero, so addToBackStack becomes true
                // despite the false passed, and 6 & 4 derives the tag; Back therefore returns from
                // the episodes to the list.
                showFragment$default(DownloadsFragment.this, SeriesDownloadsFragment.Companion.newInstance(series.getTitle()), false, null, 6, null);
            }

            @Override
            public Object invoke(Object obj) {
                handle((SeriesDownloadItem) obj);
                return Unit.INSTANCE;
            }
        }
        final Function1 seriesHandler = new ShowSeriesDownloads();
        selectedSeries.observe(viewLifecycleOwner2, obj -> onSeriesSelected(seriesHandler, obj));
        DownloadsViewModel downloadsViewModel3 = this.viewModel;
        if (downloadsViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadsViewModel");
            downloadsViewModel3 = null;
        }
        LiveData<Boolean> loading = downloadsViewModel3.getLoadingLiveData();
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        final class UpdateLoading extends Lambda implements Function1 {
            UpdateLoading() {
                super(1);
            }

            public final void handle(Boolean isLoading) {
                DownloadsFragment downloadsFragment = DownloadsFragment.this;
                // Throws if the LiveData emits null, because the flag is unboxed to a primitive
                // when passed on.
                Intrinsics.checkNotNullExpressionValue(isLoading, "it");
                DownloadsFragment.access$setLoadingVisible(downloadsFragment, isLoading);
            }

            @Override
            public Object invoke(Object obj) {
                handle((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        final Function1 loadingHandler = new UpdateLoading();
        loading.observe(viewLifecycleOwner3, obj -> onLoadingChanged(loadingHandler, obj));
        DownloadsViewModel downloadsViewModel4 = this.viewModel;
        if (downloadsViewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadsViewModel");
            downloadsViewModel4 = null;
        }
        LiveData<VideoData> selectedDownload = downloadsViewModel4.getDownloadLiveData();
        LifecycleOwner viewLifecycleOwner4 = getViewLifecycleOwner();
        final class PlayDownload extends Lambda implements Function1 {
            PlayDownload() {
                super(1);
            }

            /**
             * Maps the download's stored metadata onto the player's launch parameters; the episode
             * name becomes the title and playback resumes from the saved progress.
             */
            public final void handle(VideoData videoData) {
                Fragment fragment = DownloadsFragment.this;
                VideoPlayerActivity.Companion companion = VideoPlayerActivity.Companion;
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                String videoId = videoData.getVideoId();
                String referenceId = videoData.getReferenceId();
                String franchiseId = videoData.getFranchiseId();
                String franchiseName = videoData.getFranchiseName();
                String seasonName = videoData.getSeasonName();
                String title = videoData.getEpisodeName();
                String videoType = videoData.getVideoType();
                // Saved progress in seconds, used as the start position so playback picks up where
                // it stopped.
                int position = videoData.getProgressSeconds();
                String castMetadata = videoData.getCastMetaData();
                int seasonNumber = videoData.getSeasonNumber();
                int episodeNumber = videoData.getEpisodeNumber();
                // Mask 16400 leaves the fifth and fifteenth arguments at their defaults.
                fragment.startActivity(companion.createIntent(context,
                        new PlayVideoParams(referenceId, title, false, position, 0, franchiseId, franchiseName, videoType, seasonName, seasonNumber, episodeNumber, castMetadata, true, videoId, null, 16400, null)));
            }

            @Override
            public Object invoke(Object obj) {
                handle((VideoData) obj);
                return Unit.INSTANCE;
            }
        }
        final Function1 downloadHandler = new PlayDownload();
        selectedDownload.observe(viewLifecycleOwner4, obj -> onDownloadSelected(downloadHandler, obj));
    }

    /**
     * Each of the four static helpers only forwards the value a LiveData emits to its handler
     * object; the null check on the handler is the only extra step.
     */
    private static final void onRefresh(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void onSeriesSelected(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void onLoadingChanged(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void onDownloadSelected(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        this.binding = FragmentProgressBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old views be collected while the fragment instance itself
        // lives on.
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this fragment gets the same DownloadsViewModel as any other
        // fragment that asks that activity for it, and gets it back after being re-created.
        ViewModel viewModel2 = ViewModelProviders.of(requireActivity(), ViewModelFactory.INSTANCE).get(DownloadsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel2, "of(requireActivity(), Ac\u2026del::class.java\n        )");
        DownloadsViewModel downloadsViewModel = (DownloadsViewModel) viewModel2;
        this.viewModel = downloadsViewModel;
        DownloadsViewModel downloadsViewModel2 = null;
        if (downloadsViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadsViewModel");
            downloadsViewModel = null;
        }
        // Both requests go out before the observers attach; LiveData still delivers its latest
        // value to an observer once that observer becomes active, so a value set meanwhile is not
        // lost.
        downloadsViewModel.fetchStreamPositions();
        DownloadsViewModel downloadsViewModel3 = this.viewModel;
        if (downloadsViewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadsViewModel");
        } else {
            downloadsViewModel2 = downloadsViewModel3;
        }
        downloadsViewModel2.refreshFlow();
        observeViewModel();
    }
}
