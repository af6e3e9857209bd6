/*
 * Hosts the bottom-navigation tabs in one container, replacing the fragment there per tab, and
 * sends search clicks, entitlement results, forced updates, cast errors and network loss on to
 * other screens or messages. onCreate builds the binding and three view models before
 * observeViewModels and the first selectNavigationItem read them; onPostCreate then wires the nav
 * listener and, on a fresh start, applies the launch intent. Tab changes flow two ways: a nav tap
 * calls selectNavigationItem, while handleIntent and onResume push an item id into
 * homeNavigationViewModel, whose observer sets the selected bottom-nav item. The network observer
 * and snackbar exist only between onResume and onPause, the bottom sheet callback between onCreate
 * and onDestroy.
 */
package com.peltador.tv.ui.home;

import app.browse.BrowseRow;
import app.browse.BrowseRowViewModel;
import browse.SwipeListener;

import app.binding.BottomNavBinding;

import app.search.SearchFragment;
import app.search.SearchViewModel;

import app.playback.PlayVideoParams;

import app.core2.AppPreferences;
import app.core2.AppResourceProvider;
import app.core2.DialogFactory;
import app.core2.NetworkStatusLiveData;

import app.factory.BaseActivity;
import app.factory.ViewModelFactory;

import app.account.UserManager;

import app.util.ActionMenu;
import app.util.PlayServicesChecker;
import app.util.ViewUtils;

import logging.Logger2;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;
import com.peltador.tv.ui.account.EntitlementActivity;
import com.peltador.tv.ui.blocking.ForceUpdateBlockingActivity;
import com.peltador.tv.ui.cast.CastDelegate;
import com.peltador.tv.ui.collection.CollectionActivity;
import com.peltador.tv.ui.detail.DetailActivity;
import com.peltador.tv.ui.downloads.DownloadsFragment;
import com.peltador.tv.ui.settings.SettingsActivity;
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.sellanor.core.model.AppUpdateResponse;

/*
 * Main screen hosting the bottom navigation tabs.
 */
public final class HomeActivity extends BaseActivity implements DialogFactory.DialogListener {

    // Bottom sheet state sequences (dragging, settling, hidden) that mean the user swiped the callout away.
    private static final String[] bottomSheetStateSteps = {"125", "15"};

    /**
     * Builds the intents that open this screen on a given tab; the tab id travels as
     * ARG_NAVIGATION_ID and is read and removed by handleIntent.
     */
    public static final class IntentFactory {
        private IntentFactory() {
        }

        // Uses the home tab when bit 2 of the mask is set.
        public static Intent buildIntent$default(IntentFactory factory, Context context, int navigationItemId, int mask, Object marker) {
            // For example a mask of 2 or 3 ignores navigationItemId and gives the home tab, while
            // 0 or 1 keeps the id as passed. The marker argument is not read.
            return factory.buildIntent(context, (mask & 2) != 0 ? R.id.navigation_home : navigationItemId);
        }

        // Uses the home tab when bit 2 of the mask is set.
        public static Intent buildPushAuthIntent$default(IntentFactory factory, Context context, int navigationItemId, boolean requestPushPermission, int mask, Object marker) {
            // requestPushPermission is passed through unchanged whatever the mask.
            return factory.buildPushAuthIntent(context, (mask & 2) != 0 ? R.id.navigation_home : navigationItemId, requestPushPermission);
        }

        public final Intent buildIntent(Context context, int navigationItemId) {
            return new Intent(context, HomeActivity.class)
                    .putExtra("ARG_NAVIGATION_ID", navigationItemId);
        }

        /**
         * handleIntent reads this flag and asks for the notification permission only when it is
         * true.
         */
        public final Intent buildPushAuthIntent(Context context, int navigationItemId, boolean requestPushPermission) {
            return buildIntent(context, navigationItemId)
                    .putExtra("request_push_authorization", requestPushPermission);
        }
    }

    /**
     * The only instance callers can use, since the factory's constructor is private.
     */
    public static final IntentFactory Companion = new IntentFactory();

    /**
     * Set in onCreate; getBottomNavigation and the other readers throw NullPointerException if
     * called before that.
     */
    private BottomNavBinding binding;
    /**
     * Kept so onDestroy can remove the same callback object that onCreate added.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    /**
     * Built from binding.content in onCreate; setSubCalloutState drives it from the view model,
     * and the swipe callback reports user swipes back.
     */
    private BottomSheetBehavior homeSubCalloutBottomSheetBehavior;
    private HomeViewModel homeSubCalloutViewModel;
    private BrowseRowViewModel homeNavigationViewModel;
    private SearchViewModel searchViewModel;
    /**
     * Set in onResume and cleared in onPause, together with networkSnackbar, so each resume
     * registers one fresh observer instead of stacking them.
     */
    private Observer networkObserver;
    private Snackbar networkSnackbar;

    /**
     * ConnectivityObserver and handleIntent null-check this result before using it.
     */
    public final BottomNavigationView getBottomNavigation() {
        return this.binding.bottomNav;
    }

    /**
     * Registers six observers tied to this activity's lifecycle, so LiveData delivers values only
     * while the activity is at least started and drops the observers on destroy. Each Kotlin-style
     * function object is wrapped in an Observer lambda that forwards through a static invoke
     * helper.
     */
    private final void observeViewModels() {
        LiveData liveData = this.homeNavigationViewModel.getSelectedIndexLiveData();
        final class NavigationSelectionObserver extends Lambda implements Function1 {
            NavigationSelectionObserver() {
                super(1);
            }

            public final void onChanged(Integer num) {
                // The comparison skips setSelectedItemId when that tab is already selected, so an
                // unchanged value does not reselect it.
                if (num != null && HomeActivity.this.getBottomNavigation().getSelectedItemId() != num.intValue()) {
                    HomeActivity.this.getBottomNavigation().setSelectedItemId(num.intValue());
                }
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((Integer) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<Integer, Unit> function1 = new NavigationSelectionObserver();
        liveData.observe(this, obj -> invokeNavigationObserver(function1, obj));
        LiveData liveData2 = this.searchViewModel.getFranchiseClick();
        final class SearchTextObserver extends Lambda implements Function1 {
            SearchTextObserver() {
                super(1);
            }

            public final void onChanged(String str) {
                // Null values are ignored, so only a non-null franchise name opens the detail
                // screen.
                if (str != null) {
                    HomeActivity.this.launchDetail(str);
                }
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((String) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<String, Unit> function12 = new SearchTextObserver();
        liveData2.observe(this, obj -> invokeSearchTextObserver(function12, obj));
        LiveData liveData3 = this.searchViewModel.getBrowseRowClick();
        final class SearchResultObserver extends Lambda implements Function1 {
            SearchResultObserver() {
                super(1);
            }

            public final void onChanged(BrowseRow browseRow) {
                if (browseRow != null) {
                    // The row's category or genre and its name become the collection screen's two
                    // arguments.
                    HomeActivity.this.launchCollection(browseRow.getCategoryOrGenre(), browseRow.getName());
                }
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((BrowseRow) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<BrowseRow, Unit> function13 = new SearchResultObserver();
        liveData3.observe(this, obj -> invokeSearchResultObserver(function13, obj));
        LiveData liveData4 = this.searchViewModel.getEpisodeClick();
        final class SearchVideoObserver extends Lambda implements Function1 {
            SearchVideoObserver() {
                super(1);
            }

            public final void onChanged(PlayVideoParams playVideoParams) {
                if (playVideoParams != null) {
                    // An episode click goes through the entitlement screen first; its answer comes
                    // back in onActivityResult under request code 100.
                    HomeActivity.this.launchEntitlement(playVideoParams);
                }
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((PlayVideoParams) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<PlayVideoParams, Unit> function14 = new SearchVideoObserver();
        liveData4.observe(this, obj -> invokeSearchVideoObserver(function14, obj));
        LiveData liveData5 = this.homeSubCalloutViewModel.getCombinedVisibility();
        final class SubCalloutVisibilityObserver extends Lambda implements Function1 {
            SubCalloutVisibilityObserver() {
                super(1);
            }

            public final void onChanged(Boolean bool) {
                // A null value counts as false, so an unset visibility hides the sheet.
                HomeActivity.this.setSubCalloutState(Boolean.TRUE.equals(bool));
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((Boolean) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<Boolean, Unit> function15 = new SubCalloutVisibilityObserver();
        liveData5.observe(this, obj -> invokeSubCalloutObserver(function15, obj));
        LiveData liveData6 = this.homeSubCalloutViewModel.getDismissEvents();
        final class EntitlementLaunchObserver extends Lambda implements Function1 {
            EntitlementLaunchObserver() {
                super(1);
            }

            public final void onChanged(Unit unit) {
                // Every dismiss event opens the entitlement screen; the Unit payload is not read.
                HomeActivity.this.startActivity(new Intent(HomeActivity.this, EntitlementActivity.class));
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((Unit) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<Unit, Unit> function16 = new EntitlementLaunchObserver();
        liveData6.observe(this, obj -> invokeEntitlementObserver(function16, obj));
    }

    /**
     * Expanded and hidden are the same pair of states the swipe callback treats as final.
     */
    private final void setSubCalloutState(boolean isExpanded) {
        // When the sheet animates, the swipe callback sees settling followed by the target state,
        // "23" or "25", which match neither recorded swipe sequence.
        this.homeSubCalloutBottomSheetBehavior.setState(isExpanded ? BottomSheetBehavior.STATE_EXPANDED : BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Replaces the container fragment for the chosen tab and returns whether the id was a known
     * tab; both callers here ignore the result. If the Play Services check fails, a SwipeListener
     * fragment goes in the container for any id and true is returned.
     */
    private final boolean selectNavigationItem(int itemId) {
        if (PlayServicesChecker.checkPlayServices(this)) {
            // The view model hears every id, including one that falls to the default case.
            this.homeSubCalloutViewModel.selectTab(itemId);
            boolean z = false;
            // Every tab except search calls resetSearch before its fragment goes in.
            switch (itemId) {
                case R.id.navigation_downloads /*2131362469*/:
                    this.searchViewModel.resetSearch();
                    Logger2.log("setSelectedNavigationItem: downloads");
                    Intent intent = getIntent();
                    if (intent != null) {
                        // The downloads fragment gets the launch intent's downloads-button flag,
                        // false when there is no intent or no such extra.
                        z = intent.getBooleanExtra("my downloads button click", false);
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, DownloadsFragment.Companion.newInstance(z), "DownloadsFragment").commit();
                    return true;
                case R.id.navigation_home /*2131362471*/:
                    Logger2.log("setSelectedNavigationItem: home");
                    this.searchViewModel.resetSearch();
                    getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, HomeFragment.companion.newInstance()).commit();
                    return true;
                case R.id.navigation_my_tab /*2131362472*/:
                    this.searchViewModel.resetSearch();
                    Logger2.log("setSelectedNavigationItem: my brightview");
                    // This tab uses the HomeFragment from app.home, not the one in this package.
                    getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, app.home.HomeFragment.Companion.newInstance()).commit();
                    return true;
                case R.id.navigation_search /*2131362473*/:
                    Logger2.log("setSelectedNavigationItem: search");
                    getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, SearchFragment.Companion.newInstance()).commit();
                    return true;
                default:
                    return false;
            }
        } else {
            // onResume later finds this fragment and, once the check passes, moves the selection
            // to home through the view model.
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, new SwipeListener()).commit();
        }
        return true;
    }

    private final void launchCollection(String browseRowCategory, String browseRowTitle) {
        startActivity(CollectionActivity.Companion.newIntent(this, browseRowCategory, browseRowTitle));
    }

    private final void launchDetail(String properName) {
        // The last four arguments take createIntent's defaults, so only this context and the name
        // are used.
        startActivity(DetailActivity.Companion.createIntent(this, properName, "", null, 0, false));
    }

    private final void launchEntitlement(PlayVideoParams playVideoParams) {
        // The episode's parameters ride along as an extra so they can come back in the result.
        Intent createIntent = EntitlementActivity.Companion.createIntentDefault(EntitlementActivity.Companion, this, true, false, 0, null, null, 60, null);
        createIntent.putExtra("ARG_PLAY_VIDEO_PARAMS", playVideoParams);
        startActivityForResult(createIntent, 100);
    }

    /**
     * Each of these helpers only forwards the LiveData value to its function object and discards
     * the returned Unit.
     */
    private static final void invokeConnectivityObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeNavigationObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeSearchTextObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeSearchResultObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeSearchVideoObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeUpdateObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeSubCalloutObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    private static final void invokeEntitlementObserver(Function1 function1, Object obj) {
        function1.invoke(obj);
    }

    @Override
    protected boolean isBottomNavScreen() {
        return false;
    }

    /**
     * Handles only request code 100 from launchEntitlement; any other code goes to the superclass.
     * Result 100 plays the returned video; result 200 reports an error by subcode, where 201 shows
     * the cable-account dialog and 202 shows the returned message. Any other result or subcode
     * does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger2.log("requestCode=[" + requestCode + "], resultCode=[" + resultCode + "], data=[" + data + "]");
        if (requestCode == 100) {
            Integer num = null;
            if (resultCode != 100) {
                if (resultCode == 200) {
                    if (data != null) {
                        // Without data the subcode stays null, so neither error branch runs.
                        num = Integer.valueOf(data.getIntExtra(EntitlementActivity.Companion.getErrorSubcodeKey(), 0));
                    }
                    if (num != null && num.intValue() == 201) {
                        // Title, message and an OK button; no negative button, not cancelable.
                        DialogFactory.newInstance(getString(R.string.verify_cable_account_dialog_heading), getString(R.string.entitlement_error_dialog_message), getString(R.string.dialog_ok_button)).show(getSupportFragmentManager(), "");
                    } else if (num != null && num.intValue() == 202) {
                        // data is non-null here because the subcode was read from it.
                        String stringExtra = data.getStringExtra(EntitlementActivity.Companion.getErrorMessageKey());
                        if (stringExtra != null) {
                            showError(stringExtra);
                        }
                    }
                }
            } else if (data != null) {
                // The parameters come back under the same key launchEntitlement used; the player
                // opens only if they are present.
                PlayVideoParams playVideoParams = (PlayVideoParams) data.getParcelableExtra("ARG_PLAY_VIDEO_PARAMS");
                if (playVideoParams != null) {
                    startActivity(VideoPlayerActivity.Companion.createIntent(this, playVideoParams));
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager childFragmentManager;
        // The tab fragment's child manager takes the press while its back stack is not empty. Only at
        // zero does the activity's default back handling run. With no fragment in the container,
        // the press is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_container);
        if (fragment == null) {
            childFragmentManager = null;
        } else {
            childFragmentManager = fragment.getChildFragmentManager();
        }
        if (childFragmentManager == null || childFragmentManager.getBackStackEntryCount() != 0) {
            if (childFragmentManager != null) {
                childFragmentManager.popBackStack();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The view models are created before any observer or tab selection reads them. The first tab
     * is chosen only when the container is empty, since after recreation the fragment manager has
     * already restored the previous tab fragment.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BottomNavBinding inflate = BottomNavBinding.inflate(getLayoutInflater());
        this.binding = inflate;
        setContentView(inflate.getRoot());
        this.homeNavigationViewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(BrowseRowViewModel.class);
        this.searchViewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(SearchViewModel.class);
        this.homeSubCalloutViewModel = ViewModelProviders.of(this, new HomeViewModel.HomeViewModelFactory(UserManager.INSTANCE, AppPreferences.INSTANCE, AppResourceProvider.getInstance())).get(HomeViewModel.class);
        LiveData liveData = this.homeNavigationViewModel.getUpdateStatus();
        final class UpdateObserver extends Lambda implements Function1 {
            UpdateObserver() {
                super(1);
            }

            public final void onChanged(AppUpdateResponse appUpdateResponse) {
                // A response that does not require a forced upgrade is ignored.
                if (appUpdateResponse.getShouldForceUpgrade()) {
                    HomeActivity context = HomeActivity.this;
                    context.startActivity(ForceUpdateBlockingActivity.Companion.createIntent(context));
                }
            }

            @Override
            public Object invoke(Object obj) {
                onChanged((AppUpdateResponse) obj);
                return Unit.INSTANCE;
            }
        }
        Function1<AppUpdateResponse, Unit> function1 = new UpdateObserver();
        liveData.observe(this, obj -> invokeUpdateObserver(function1, obj));
        if (getSupportFragmentManager().findFragmentById(R.id.nav_container) == null) {
            // No intent has been applied yet, so this uses the bar's current selection;
            // handleIntent may change it after onPostCreate.
            selectNavigationItem(getBottomNavigation().getSelectedItemId());
        }
        observeViewModels();
        // Tapping the callout button asks the sub-callout view model to dismiss it.
        this.binding.button.setOnClickListener(view -> onSubCalloutClicked(this, view));
        BottomSheetBehavior behavior = BottomSheetBehavior.from(this.binding.content);
        this.homeSubCalloutBottomSheetBehavior = behavior;
        // Being hideable lets setSubCalloutState move the sheet to STATE_HIDDEN.
        behavior.setHideable(true);
        final class CustomBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
            /**
             * Collects the state numbers reported since the last expanded or hidden state, one
             * digit per change.
             */
            private final StringBuilder sbStateSteps = new StringBuilder();

            @Override
            public void onSlide(View view, float f) {
            }

            @Override
            public void onStateChanged(View view, int i) {
                // Outside the home tab nothing is recorded, so swipes there never mark the callout
                // shown.
                if (HomeActivity.this.getBottomNavigation().getSelectedItemId() == R.id.navigation_home) {
                    this.sbStateSteps.append(i);
                    if (i == BottomSheetBehavior.STATE_EXPANDED || i == BottomSheetBehavior.STATE_HIDDEN) {
                        // A drag, settle and hide append 1, 2 and 5, giving "125", and a drag
                        // straight to hidden gives "15"; either one marks the callout shown. A
                        // sequence ending in expanded, such as "123", never matches and is
                        // cleared. On a match the builder keeps its content, so later states are
                        // appended after it.
                        if (ArraysKt.contains(HomeActivity.bottomSheetStateSteps, this.sbStateSteps.toString())) {
                            HomeActivity.this.homeSubCalloutViewModel.markShown();
                            return;
                        }
                        StringBuilder steps = this.sbStateSteps;
                        steps.delete(0, steps.length());
                    }
                }
            }
        }
        BottomSheetBehavior.BottomSheetCallback customBottomSheetCallback = new CustomBottomSheetCallback();
        this.homeSubCalloutBottomSheetBehavior.addBottomSheetCallback(customBottomSheetCallback);
        this.bottomSheetCallback = customBottomSheetCallback;
        CastDelegate castDelegate = CastDelegate.INSTANCE;
        // CastDelegate is a shared singleton, so onDestroy clears this listener to stop errors
        // reaching this activity once it is destroyed.
        castDelegate.setErrorListener(new CastDelegate.CastErrorListener() {
            @Override
            public void onError(String str) {
                HomeActivity.this.showError(str);
            }
        });
        Lifecycle lifecycle = ProcessLifecycleOwner.get().getLifecycle();
        Context applicationContext = getApplicationContext();
        // Cast setup is given the process lifecycle and the application context rather than this
        // activity's.
        castDelegate.init(lifecycle, applicationContext);
    }

    private static final void onSubCalloutClicked(HomeActivity homeActivity, View view) {
        homeActivity.homeSubCalloutViewModel.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Removes the exact callback added in onCreate and clears the shared cast error listener
        // before the superclass runs.
        BottomSheetBehavior.BottomSheetCallback callback = this.bottomSheetCallback;
        if (callback != null) {
            this.homeSubCalloutBottomSheetBehavior.removeBottomSheetCallback(callback);
        }
        this.bottomSheetCallback = null;
        CastDelegate.INSTANCE.setErrorListener((CastDelegate.CastErrorListener) null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // super.onNewIntent does not call setIntent, so it is called here so that getIntent, which
        // selectNavigationItem and ConnectivityObserver read, returns the new intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean z = true;
        if (menuItem.getItemId() == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else {
            z = super.onOptionsItemSelected(menuItem);
        }
        return z;
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // The listener always returns true, so the tapped item shows as selected even for an id
        // selectNavigationItem does not know.
        getBottomNavigation().setOnNavigationItemSelectedListener(item -> onNavItemSelected(this, item));
        // Only a fresh start applies the launch intent here; after recreation the saved state
        // already holds the tab, and onNewIntent handles later intents.
        if (bundle == null) {
            handleIntent(getIntent());
        }
    }

    private static final boolean onNavItemSelected(HomeActivity homeActivity, MenuItem menuItem) {
        homeActivity.selectNavigationItem(menuItem.getItemId());
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new snackbar is made on each resume; ConnectivityObserver decides when it is shown.
        Snackbar makeSnackbar = ViewUtils.makeSnackbar$default(this.binding.frame, R.string.error_no_connection, 0, 2, null);
        LiveData liveData = NetworkStatusLiveData.INSTANCE;
        Function1<NetworkInfo, Unit> connectivityObserver = new ConnectivityObserver(makeSnackbar, this);
        Observer observer = obj -> invokeConnectivityObserver(connectivityObserver, obj);
        // Observed from onResume and removed in onPause, so connectivity changes are handled only
        // while the activity is resumed.
        liveData.observe(this, observer);
        this.networkObserver = observer;
        this.networkSnackbar = makeSnackbar;
        if (PlayServicesChecker.checkPlayServices(this)) {
            // A ViewStub leaves its parent once inflated, so the parent check makes later resumes
            // skip it.
            if (this.binding.stub != null) {
                if (this.binding.stub.getParent() != null) {
                    this.binding.stub.inflate();
                }
            }
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.nav_container);
            // A SwipeListener here means an earlier Play Services check failed; now that it
            // passes, home is pushed to the view model, whose observer updates the bottom bar.
            if (fragment instanceof SwipeListener) {
                this.homeNavigationViewModel.setSelectedIndex(R.id.navigation_home);
            }
        }
    }

    @Override
    protected void onPause() {
        // Undoes onResume: the observer is removed and the snackbar dismissed and dropped, so
        // neither outlives the pause.
        if (this.networkObserver != null) {
            NetworkStatusLiveData.INSTANCE.removeObserver(this.networkObserver);
            this.networkObserver = null;
        }
        if (this.networkSnackbar != null) {
            this.networkSnackbar.dismiss();
            this.networkSnackbar = null;
        }
        super.onPause();
    }

    @Override
    protected void onNoContentView() {
    }

    @Override
    protected RecyclerView getContentRecyclerView() {
        return this.binding.recycler;
    }

    @Override
    public void onDialogResult(String str) {
        // Any dialog result opens a fixed store URL; the result string is not read.
        ActionMenu.openUrl(this, "https://play.google.com/store/apps/details?id=YOUR_APP_ID");
    }

    /**
     * Both extras select the downloads tab first. Then ARG_NAVIGATION_ID, if present, sets the tab
     * through the view model. For example, an intent with key_notification true and
     * ARG_NAVIGATION_ID home sets the bar to downloads, then pushes home.
     */
    private final void handleIntent(Intent intent) {
        int i;
        // A launch from the downloads button also hides the bottom bar.
        // ConnectivityObserver shows it again once the network is connected.
        if (intent != null && intent.getBooleanExtra("my downloads button click", false)) {
            BottomNavigationView bottomNavigation = getBottomNavigation();
            if (bottomNavigation != null) {
                bottomNavigation.setSelectedItemId(R.id.navigation_downloads);
            }
            View bottomNavigation2 = getBottomNavigation();
            if (bottomNavigation2 != null) {
                bottomNavigation2.setVisibility(View.GONE);
            }
        }
        if (intent != null && intent.getBooleanExtra("key_notification", false)) {
            BottomNavigationView bottomNavigation3 = getBottomNavigation();
            if (bottomNavigation3 != null) {
                bottomNavigation3.setSelectedItemId(R.id.navigation_downloads);
            }
        }
        if (intent == null || !intent.hasExtra("ARG_NAVIGATION_ID")) {
            // Without the extra the current selection is used, which may already be downloads from
            // the branches above.
            i = getBottomNavigation().getSelectedItemId();
        } else {
            i = intent.getIntExtra("ARG_NAVIGATION_ID", R.id.navigation_home);
        }
        if (intent != null) {
            // With the extra removed, a second call with this same intent keeps whatever tab is
            // selected by then.
            intent.removeExtra("ARG_NAVIGATION_ID");
        }
        this.homeNavigationViewModel.setSelectedIndex(i);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // Missing extras give null and a missing key gives false; either way no permission is
            // requested.
            Boolean valueOf = extras != null ? Boolean.valueOf(extras.getBoolean("request_push_authorization")) : null;
            // POST_NOTIFICATIONS is a runtime permission only from API 33. The flag is removed
            // before the request, so handling this intent again won't ask twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Boolean.TRUE.equals(valueOf) && checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                intent.removeExtra("request_push_authorization");
                requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 1001);
            }
        }
    }
}
