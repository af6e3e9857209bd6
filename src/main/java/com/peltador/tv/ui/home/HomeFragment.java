/*
 * Hosts the home screen: it inflates the coordinator layout, installs its toolbar as the action
 * bar, and embeds the row-browsing fragment in one child container. It also toggles a
 * DownloadsAdapter fragment in a second container according to the view model's hasContent
 * LiveData, and watches the shared cast state to remove or schedule the cast introductory overlay
 * on the cast menu item. Calls must follow the fragment lifecycle: onAttach creates the view
 * model, onCreateView creates the binding, onViewCreated configures the view and subscribes, and
 * onDestroyView releases the view references. Both observers are tied to the view lifecycle owner,
 * so they stop with the view.
 */
package com.peltador.tv.ui.home;

import kotlin.Unit;

import kotlin.collections.SetsKt;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import app.account.UserManager;
import app.analytics.Analytics;
import api.ApiFacade;
import app.factory.BaseActivity;
import app.factory.ErrorScreenFragment;
import app.core2.AppResourceProvider;
import app.core2.CombinersKt;
import app.core2.ImageUrlBuilder;
import app.core.AnalyticsManager;
import app.core.LocaleManager;
import app.binding.CoordinatorBinding;
import events.HomeViewEvent;
import app.res.AppExecutors;
import app.util.ActionMenu;

import com.peltador.tv.ui.cast.CastDelegate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.cast.framework.IntroductoryOverlay;

import logging.Logger2;

public final class HomeFragment extends ErrorScreenFragment {
    /**
     * Holder for the newInstance factory method.
     */
    public static final HomeFragmentCompanion companion = new HomeFragmentCompanion(null);
    /**
     * Non-null only between onCreateView and onDestroyView; read it through getBinding.
     */
    private CoordinatorBinding binding;
    /**
     * Assigned in onAttach. Methods that read it throw an uninitialized-property exception if it
     * is still unset.
     */
    private HomeViewModel2 viewModel;
    /**
     * Set in onCreateOptionsMenu only when the host is a BaseActivity, and cleared in
     * onDestroyView. The cast-state observer reads it to anchor the overlay.
     */
    private MenuItem castMenuItem;
    /**
     * The most recently built intro overlay. Its dismiss listener resets this to null, so a later
     * cast-state change does not try to remove a dismissed overlay.
     */
    private IntroductoryOverlay introOverlay;

    /**
     * These static accessors let the nested observer and runnable classes read and change this
     * fragment's private overlay and menu item state.
     */
    public static final IntroductoryOverlay getIntroOverlay(HomeFragment fragment) {
        return fragment.introOverlay;
    }

    public static final MenuItem getCastMenuItem(HomeFragment fragment) {
        return fragment.castMenuItem;
    }

    public static final void showOverlay(HomeFragment fragment, boolean showOverlay) {
        fragment.setOverlayVisible(showOverlay);
    }

    public static final void setIntroOverlay(HomeFragment fragment, IntroductoryOverlay overlay) {
        fragment.introOverlay = overlay;
    }

    /**
     * Throws when called before onCreateView or after onDestroyView, because the binding is null
     * then.
     */
    private final CoordinatorBinding getBinding() {
        CoordinatorBinding coordinatorBinding = this.binding;
        Intrinsics.checkNotNull(coordinatorBinding);
        return coordinatorBinding;
    }

    /**
     * True replaces whatever occupies the overlay container with a fresh DownloadsAdapter
     * fragment, so repeated true calls swap in a new instance each time. False removes the
     * fragment found there, if any. Both transactions commit asynchronously.
     */
    private final void setOverlayVisible(boolean showOverlay) {
        if (showOverlay) {
            getChildFragmentManager().beginTransaction().replace(2131362271, DownloadsAdapter.Companion.newInstance()).commit();
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentById(2131362271);

        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }


    /**
     * Both subscriptions use the view lifecycle owner, which exists only once the view is created,
     * so this must run from onViewCreated or later. Observing again after view recreation is
     * correct because the previous observers were removed with the old view.
     */
    private final void observeViewModel() {
        HomeViewModel2 viewModel2 = this.viewModel;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            viewModel2 = null;
        }
        LiveData hasContent = viewModel2.getHasContent();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Function1 hasContentObserver = new ObservebHasContent();
        hasContent.observe(viewLifecycleOwner, obj -> onHasContentChanged(hasContentObserver, obj));

        LiveData castState = CastDelegate.INSTANCE.getCastState();
        LifecycleOwner castLifecycleOwner = getViewLifecycleOwner();
        Function1 castStateObserver = new ObserveCastState();
        castState.observe(castLifecycleOwner, obj -> onCastStateChanged(castStateObserver, obj));
    }

    /**
     * These bridge LiveData observer callbacks to the Kotlin function objects that hold the actual
     * handling.
     */
    private static final void onHasContentChanged(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    private static final void onCastStateChanged(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        function1.invoke(obj);
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Gathers the factory's inputs: the current language, the shared API and executor
        // singletons, an image URL builder sized to the display, the user manager, and the
        // resource provider.
        String language = LocaleManager.INSTANCE.getLanguage();
        ApiFacade apiFacade = ApiFacade.INSTANCE;
        AppExecutors appExecutors = AppExecutors.INSTANCE;
        Point point = ActionMenu.getDisplaySize(context);
        ImageUrlBuilder imageUrlBuilder = new ImageUrlBuilder(apiFacade, point);
        UserManager userManager = UserManager.INSTANCE;
        AppResourceProvider resourceProvider = AppResourceProvider.getInstance();
        Intrinsics.checkNotNullExpressionValue(resourceProvider, "getInstance()");
        // The provider is scoped to this fragment, so it returns the existing HomeViewModel2 after
        // a configuration change. The factory builds a new one only when none exists yet.
        ViewModel model = ViewModelProviders.of(this, new HomeViewModel2.HomeViewModelFactory(apiFacade, appExecutors, imageUrlBuilder, language, userManager, resourceProvider)).get(HomeViewModel2.class);
        Intrinsics.checkNotNullExpressionValue(model, "of(\n            this,\n  \u2026omeViewModel::class.java)");
        this.viewModel = (HomeViewModel2) model;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        HomeViewModel2 homeViewModel2 = this.viewModel;
        if (homeViewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            homeViewModel2 = null;
        }
        // Reapplies the overlay for the new configuration from the last hasContent value. No value
        // yet counts as false, which removes any overlay fragment.
        Object value = homeViewModel2.getHasContent().getValue();
        if (value == null) {
            Boolean defaultValue = Boolean.FALSE;
            value = defaultValue;
        }
        boolean hasContent = (Boolean) value;
        setOverlayVisible(hasContent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "inflater");
        FragmentActivity activity = getActivity();
        // The menu and cast button are set up only under a BaseActivity. Under another host,
        // castMenuItem keeps its previous value and nothing is inflated.
        BaseActivity baseActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (baseActivity != null) {
            menuInflater.inflate(2131623937, menu);
            this.castMenuItem = CastDelegate.INSTANCE.createCastMenuItem(baseActivity.getApplicationContext(), menu, 2131361849);
        }
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");

        // Sends the home view event to a single analytics provider, once per view creation rather
        // than once per fragment instance.
        AnalyticsManager.INSTANCE.trackEvent(new HomeViewEvent(), SetsKt.setOf(Analytics.Provider.ProviderType.APPSFLYER));
        // Without this, the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        this.binding = CoordinatorBinding.inflate(layoutInflater, viewGroup, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops references to the destroyed view; getBinding throws from here until the next
        // onCreateView.
        this.binding = null;
        this.castMenuItem = null;
        onDestroyOptionsMenu();
        FragmentActivity activity = getActivity();

        // Detaches the toolbar that onViewCreated installed as the activity's action bar.
        AppCompatActivity activity2 = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (activity2 != null) {
            activity2.setSupportActionBar(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        AppCompatActivity appCompatActivity = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (appCompatActivity != null) {
            // Only a BaseActivity host gets the binding's toolbar as its action bar, with the
            // title hidden.
            appCompatActivity.setSupportActionBar(getBinding().toolbar);
            ActionBar supportActionBar = appCompatActivity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayShowTitleEnabled(false);
            }
        }
        // The child fragment manager restores the row fragment after recreation, so a new one is
        // added only when the container is empty; this avoids stacking duplicates.
        Fragment fragmentById = getChildFragmentManager().findFragmentById(2131361911);
        if (fragmentById == null) {
            getChildFragmentManager().beginTransaction().replace(2131361911, HomeBrowseAdapter.RowFragmentFactory.createFragment()).commit();
        }
        // Subscribes last, once the toolbar and child fragment are in place.
        observeViewModel();
    }

    public static final class HomeFragmentCompanion {
        private HomeFragmentCompanion() {
        }

        public final HomeFragment newInstance() {
            // Each new fragment gets an empty arguments bundle.
            HomeFragment fragment = new HomeFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        public HomeFragmentCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final class ObserveCastState extends Lambda implements Function1 {

        public final void onCastState(Integer num) {
            // Any value other than 1, including null, first removes a shown overlay. It then
            // passes the cast menu item, its action view and a MenuItemActionHandler to combine2,
            // which can lead to a new overlay being scheduled. A value of 1 only removes the
            // overlay.
            if (num == null || num.intValue() != 1) {
                IntroductoryOverlay introOverlay = getIntroOverlay(HomeFragment.this);
                if (introOverlay != null) {
                    introOverlay.remove();
                }
                MenuItem castMenuItem = getCastMenuItem(HomeFragment.this);
                // The action view is read through a second lookup that yields null when there is
                // no menu item.
                MenuItem castMenuItem2 = getCastMenuItem(HomeFragment.this);
                CombinersKt.combine2(castMenuItem, castMenuItem2 != null ? castMenuItem2.getActionView() : null, new MenuItemActionHandler(HomeFragment.this));
            } else {
                IntroductoryOverlay introOverlay2 = getIntroOverlay(HomeFragment.this);
                if (introOverlay2 != null) {
                    introOverlay2.remove();
                }
            }
        }

        @Override
        public Object invoke(Object obj) {
            onCastState((Integer) obj);
            return Unit.INSTANCE;
        }

        ObserveCastState() {
            super(1);
        }
    }

    // Shows the cast intro overlay only once the action view has been laid out.
    public static final class OverlayPreDrawRunnable implements Runnable {
        final View actionView;
        final HomeFragment fragment;
        final MenuItem menuItem;

        @Override
        public final void run() {
            // A zero width or height skips the overlay. This runs from a one-shot pre-draw
            // listener, so there is no retry until the cast observer schedules again. The show
            // step is posted to a Handler on the current thread's looper, so it runs after the
            // current draw pass finishes.
            View view = this.actionView;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                new Handler().post(new ShowIntroOverlayRunnable(this.fragment, this.menuItem));
            }
        }

        public OverlayPreDrawRunnable(View actionView, HomeFragment fragment, MenuItem menuItem) {
            this.actionView = actionView;
            this.fragment = fragment;
            this.menuItem = menuItem;
        }
    }

    static final class ShowIntroOverlayRunnable implements Runnable {
        private final HomeFragment fragment;
        private final MenuItem menuItem;

        ShowIntroOverlayRunnable(HomeFragment fragment, MenuItem menuItem) {
            this.fragment = fragment;
            this.menuItem = menuItem;
        }

        @Override
        public final void run() {
            // requireActivity throws IllegalStateException when the fragment is no longer attached
            // by the time the post runs. Any IllegalStateException here is logged and no overlay
            // is shown.
            try {
                HomeFragment fragment = this.fragment;
                // setSingleTime makes the overlay show only once. The dismiss listener resets the
                // stored overlay so later cast-state changes skip removing it.
                fragment.introOverlay = new IntroductoryOverlay.Builder(fragment.requireActivity(), this.menuItem).setTitleText(this.fragment.getString(2131886235)).setOverlayColor(2131099746).setSingleTime().setOnOverlayDismissedListener(new IntroductoryOverlay.OnOverlayDismissedListener() {
                    @Override
                    public final void onOverlayDismissed() {
                        fragment.introOverlay = null;
                    }
                }).build();
                IntroductoryOverlay introOverlay = HomeFragment.getIntroOverlay(this.fragment);
                if (introOverlay != null) {
                    introOverlay.show();
                }
            } catch (IllegalStateException e) {
                Logger2.debug("Cannot show introductory overlay - " + e.getMessage());
            }
        }
    }

    private final class ObservebHasContent extends Lambda implements Function1 {

        public final void onValue(Boolean hasContent) {
            // Only Boolean.TRUE shows the overlay fragment; false and null both remove it.
            HomeFragment.showOverlay(HomeFragment.this, Intrinsics.areEqual(hasContent, Boolean.TRUE));
        }

        @Override
        public Object invoke(Object obj) {
            onValue((Boolean) obj);
            return Unit.INSTANCE;
        }

        ObservebHasContent() {
            super(1);
        }
    }
}
