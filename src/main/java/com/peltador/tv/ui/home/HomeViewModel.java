package com.peltador.tv.ui.home;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.account.UserStore;
import app.core2.LiveDataKt;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;
import app.core2.UserSession;
import com.peltador.tv.R;

/**
 * Decides whether the home intro event is visible: tab id and login state go through isRowVisible,
 * and the result is suppressed once markShown has run.
 */
public final class HomeViewModel extends ViewModel {
    public static final HomeViewModelCompanion Companion = new HomeViewModelCompanion((DefaultConstructorMarker) null);
    private final UserSession localStorage;
    private final SingleEventLiveData2 dismissEvents = new SingleEventLiveData2();
    private final SingleEventLiveData2 tabSelections = new SingleEventLiveData2();
    private final MutableLiveData showEvent = new MutableLiveData();
    private final LiveData showEventLive = this.showEvent;
    private final LiveData combinedShowEvent;

    public HomeViewModel(UserStore userManager, UserSession localStorageProvider, ResourceProvider resourceProvider) {
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        Intrinsics.checkNotNullParameter(localStorageProvider, "localStorageProvider");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.localStorage = localStorageProvider;
        ((MutableLiveData) this.showEventLive).setValue(false);
        // Starts at the only row id isRowVisible accepts.
        this.tabSelections.setValue(R.id.navigation_home);
        this.combinedShowEvent = LiveDataKt.combineLatest2(this.tabSelections, userManager.getLoggedInLive(), new CombineShowEventRef(this), true);
    }

    public static final boolean checkRowVisible(HomeViewModel viewModel, int selectedNavId, boolean isSignedIn) {
        return viewModel.isRowVisible(selectedNavId, isSignedIn);
    }

    // Only the home row shows the event, and only until the callout count has been raised to 1.
    private final boolean isRowVisible(int selectedNavId, boolean isSignedIn) {
        int calloutCount;
        boolean showCallout = false;
        if (selectedNavId != R.id.navigation_home || (calloutCount = this.localStorage.getCalloutCount()) >= 1) {
            return false;
        }
        // Past that check, a true isSignedIn raises the stored count to 1 and returns false,
        // hiding the event now and in later checks; a false isSignedIn shows it and leaves the
        // count alone. E.g. count 0, isSignedIn false gives true.
        if (isSignedIn) {
            this.localStorage.setCalloutCount(1);
        } else {
            showCallout = true;
        }
        return showCallout;
    }

    public final void dismiss() {
        this.dismissEvents.clearValue();
    }

    /**
     * Hides the event for this instance and bumps the stored count, e.g. 0 to 1, which also makes
     * later isRowVisible checks return false.
     */
    public final void markShown() {
        ((MutableLiveData) this.showEventLive).setValue(true);
        this.localStorage.setCalloutCount(this.localStorage.getCalloutCount() + 1);
    }

    public final LiveData getCombinedVisibility() {
        return LiveDataKt.combineLatest2$default(this.combinedShowEvent, this.showEventLive, (Function2) ShowAndNotCombiner.INSTANCE, false, 4, (Object) null);
    }

    public final LiveData getDismissEvents() {
        return this.dismissEvents;
    }

    public final void selectTab(int navId) {
        this.tabSelections.setValue(navId);
    }

    /**
     * Ignores the requested class and always builds a HomeViewModel.
     */
    public static final class HomeViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private final UserStore userManager;
        private final UserSession localStorageProvider;
        private final ResourceProvider resourceProvider;

        public HomeViewModelFactory(UserStore userManager, UserSession localStorageProvider, ResourceProvider resourceProvider) {
            super();
            Intrinsics.checkNotNullParameter(userManager, "userManager");
            Intrinsics.checkNotNullParameter(localStorageProvider, "localStorageProvider");
            Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
            this.userManager = userManager;
            this.localStorageProvider = localStorageProvider;
            this.resourceProvider = resourceProvider;
        }

        @Override
        public ViewModel create(Class cls) {
            Intrinsics.checkNotNullParameter(cls, "modelClass");
            return new HomeViewModel(this.userManager, this.localStorageProvider, this.resourceProvider);
        }
    }

    public static final class HomeViewModelCompanion {
        private HomeViewModelCompanion() {
        }

        public HomeViewModelCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
