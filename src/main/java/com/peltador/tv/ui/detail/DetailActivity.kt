/*
 * Shows the detail screen for one franchise, picked by the content id extra, with a hero image, a
 * collapsing title, a content fragment and a floating menu for favorites and watchlist. onCreate
 * inflates the binding, builds the floating menu and the view-state switcher, configures the
 * shared ViewModelFactory and obtains DetailViewModel and FranchiseDetailViewModel. It then waits
 * for a connected network emission before observeViewModels wires their LiveData to the views.
 * Playback goes through EntitlementActivity with request code 100, and actions that need sign-in
 * go through it with request code 1001. onActivityResult then starts the player, replays the
 * pending action or shows the error, and dialog results return through onDialogResult keyed by
 * dialog tag.
 */
package com.peltador.tv.ui.detail

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.peltador.tv.R
import com.peltador.tv.analytics.ShareEventBroadcastReceiver
import com.peltador.tv.ui.account.EntitlementActivity
import com.peltador.tv.ui.cast.CastDelegate
import com.peltador.tv.ui.settings.SettingsActivity
import com.peltador.tv.ui.videoplayer.VideoPlayerActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import java.lang.ref.WeakReference
import app.analytics.Analytics
import app.analytics.event.ShareEvent
import app.binding.ActionMenuBinding
import app.binding.DetailAppBarBinding
import app.core.AnalyticsManager
import app.core.BuildUtils
import app.core.LocaleManager
import app.core2.AppBarExpandListener
import app.core2.DialogFactory
import app.core2.Failure
import app.core2.FloatingMenu
import app.core2.Loading
import app.core2.NetworkStatusLiveData
import app.core2.Resource
import app.core2.Success
import app.core2.ViewStateSwitcher
import app.detail.FranchiseAction
import app.detail.DetailViewModel
import app.detail.FranchiseDetailViewModel
import app.detail.ShareData
import app.factory.BaseActivity
import app.factory.ImageLoader
import app.factory.ViewModelFactory
import app.playback.PlayVideoParams
import app.util.ActionMenu
import app.util.PlayServicesChecker
import logging.Logger2

class DetailActivity : BaseActivity(), DialogFactory.DialogListener {


    /**
     * Inflated first in onCreate; every fab getter below reads through it, so none of them may be
     * touched before that assignment.
     */
    private lateinit var binding: DetailAppBarBinding

    /**
     * Switches among the header layout, the info layout and the coordinator; showLoading,
     * showContent and showMessage are driven by the loading and detail-item observers.
     */
    private lateinit var emptyViewHolder: ViewStateSwitcher

    private lateinit var detailViewModel: DetailViewModel

    private lateinit var watchListFavoritesViewModel: FranchiseDetailViewModel

    /**
     * Falls back to an empty string when the extra is missing; it is passed both to the
     * ViewModelFactory and to setFranchiseId.
     */
    private lateinit var contentId: String

    /**
     * Guard for observeViewModels, because the network LiveData can emit connected many times and
     * each observe call would add another observer.
     */
    private var viewModelsObserved = false

    /**
     * Shared by observeLottieAnimations, which gives it a composition and puts it on the favorite
     * fab, and animateFavFab, which drives its progress.
     */
    private val favDrawable = LottieDrawable()

    /**
     * Same role as favDrawable, but for the watchlist fab and animateWatchlistFab.
     */
    private val watchlistDrawable = LottieDrawable()

    /**
     * Built in onCreate; onBackPressed and both animate methods read its expanded state, so it
     * must exist before any observer fires.
     */
    private lateinit var expandableFabHelper: FloatingMenu

    private val fabLayout: ActionMenuBinding
        get() = binding.actionBinding

    private val fab: FloatingActionButton
        get() = fabLayout.primaryAction
    private val fabAddFavorite: FloatingActionButton
        get() = fabLayout.secondaryAction
    private val fabAddWatchlist: FloatingActionButton
        get() = fabLayout.tertiaryAction
    private val fabBg: ImageView
        get() = fabLayout.icon
    private val fabTextAddFavorite: TextView
        get() = fabLayout.label
    private val fabTextAddWatchlist: TextView
        get() = fabLayout.caption
    private val favFabContainer: LinearLayout
        get() = fabLayout.topRow
    private val watchlistFabContainer: LinearLayout
        get() = fabLayout.bottomRow

    /**
     * Attached in onCreate to watchlistFabContainer and forwards to the watchlist handler of the
     * view model, so that container and handler match even though this method's name does not.
     */
    private fun onFavClick(view: View) {
        watchListFavoritesViewModel.onWatchListFabClicked()
    }

    /**
     * Attached in onCreate to favFabContainer and forwards to the favorites handler; like
     * onFavClick, the container and the handler match.
     */
    private fun onWatchlistClick(view: View) {
        watchListFavoritesViewModel.onFavFabClicked()
    }

    /**
     * The two createIntent calls differ only in their two boolean arguments, which are swapped
     * according to isDownloaded. The params travel as an extra, and onActivityResult for request
     * 100 reads the same key back from the result intent before starting the player.
     */
    private fun launchEntitlement(playVideoParams: PlayVideoParams) {
        val intent: Intent
        if (playVideoParams.isDownloaded) {
            intent = EntitlementActivity.createIntent(this,
                false, true, 1, "", null)
        } else {
            intent = EntitlementActivity.createIntent(
                this,
                true, false, 1, "", null)
        }
        intent.putExtra("ARG_PLAY_VIDEO_PARAMS", playVideoParams)
        startActivityForResult(intent, 100)
    }
    /**
     * Writes the text into the info layout's title, which is the layout handed to
     * ViewStateSwitcher as its second argument.
     */
    private fun showErrorMessage(message: String?) {
        Logger2.log("showErrorMessage $message")
        binding.infoBinding.title.text = message
    }
    /**
     * Called on every connected emission from the network status observer in onCreate; only the
     * first call registers the observers.
     */
    private fun observeViewModels() {
        if (viewModelsObserved) return
        viewModelsObserved = true
        // The franchise id must be set before any of the observers below can get data that depends
        // on it.
        watchListFavoritesViewModel.setFranchiseId(contentId)

        detailViewModel.getFranchiseName().observe(this) {
            // Sets the activity title and mirrors it into the collapsing label that onCreate
            // cleared to a single space.
            title = it
            binding.label.text = title
            Logger2.log("title = = $title")
        }
        detailViewModel.getFranchiseImage().observe(this) {
            val target = ImageLoader.with(this).load(it)
                    .placeholder(R.drawable.placeholder_large)
            target.into(binding.image)
            Logger2.log("heroImageUrl = $it")
            }
        // Each non-null event starts the player directly with a trailer-typed PlayVideoParams and
        // skips the entitlement flow that regular playback goes through.
        detailViewModel.getTrailerPlayEvent().observe(this) {
                it?.let {
                    startActivity(
                        videoPlayerCompanion.createIntent(
                            this@DetailActivity,
                            PlayVideoParams(it.videoId, it.videoName, true, 0, 0, it.franchiseId,
                                it.franchiseName, "TRAILER", null, 0, 0, it.castMetadata, false,
                                it.videoId, null, 22296, null)
                        )
                    )
                }
            }
        detailViewModel.getShareData().observe(this) { shareData ->
                shareData?.let { doShare(it) }
            }
        detailViewModel.getDetailItems().observe(this) {
                applyDetailItem(it)
            }
            // Only true is acted on; leaving the loading state is handled by applyDetailItem when
            // a Success or Failure arrives.
            detailViewModel.isLoading().observe(this) {
                if (it == true) {
                    emptyViewHolder.showLoading()
                }
            }
        // A non-null value opens a dialog under a fixed fragment tag.
        detailViewModel.getResumePlayback().observe(this) {
                it?.let {
                        DownloadService.newInstance(it).show(supportFragmentManager, "FRAG_TAG_RESUME_DIALOG")
                }
            }
        // Regular playback always passes through launchEntitlement rather than starting the player
        // here.
        detailViewModel.getStartPlayback().observe(this) {
                it?.let {
                    launchEntitlement(it)
                }
            }
        detailViewModel.getErrorEvent().observe(this) {
                showSnackbar(it)
            }
        // Null is treated like false, so the whole action menu stays hidden until the view model
        // emits true.
        watchListFavoritesViewModel.fabVisible.observe(this) {
                if (it == true) {
                    fabLayout.root.visibility = View.VISIBLE
                } else {
                    fabLayout.root.visibility = View.GONE
                }
            }

        // Null counts as not added; the same holds for inFavorites below.
        watchListFavoritesViewModel.inWatchlist.observe(this) {
            this.animateWatchlistFab(it == true)
                    }

        watchListFavoritesViewModel.inFavorites.observe(this) {
                    this.animateFavFab(it == true) }

        // Every emission shows a sign-in dialog tagged AUTHORIZE_DIALOG_TAG, and its outcome comes
        // back through onDialogResult.
        watchListFavoritesViewModel.loginRequests.observe(this) {
                val dialogFactory =
                    DialogFactory.DialogBuilder.newInstance(
                        title = getString(R.string.heading_sign_in),
                        message = getString(R.string.sign_in_dialog_message),
                        positiveLabel = getString(R.string.ok)
                    )
                dialogFactory.show(this.supportFragmentManager, AUTHORIZE_DIALOG_TAG)
            }

        // The value is cast to String, so the view model has to emit strings here.
        watchListFavoritesViewModel.errorMessages.observe(this) {
                it?.let { message ->
                    ActionMenu.showToast(this, message as String)
                }
            }
        }

/**
 * When the menu is open, the change animates: added sets progress 1 and plays backward at speed
 * -1, removed sets progress 0 and plays forward. When it is closed, progress jumps to its end
 * state (added gives 0, removed gives 1) with no animation, so the watchlist composition's added
 * frame is at 0.
 */
private fun animateWatchlistFab(isAdded: Boolean) {

    val animationDrawable = watchlistDrawable
    if (expandableFabHelper.isExpanded) {
        if (isAdded) {
            animationDrawable.setProgress(1f)
            animationDrawable.setSpeed(-1f)
        } else {
            animationDrawable.setProgress(0f)
            animationDrawable.setSpeed(1f)
        }
        animationDrawable.start()
    } else {
        animationDrawable.setProgress(if (isAdded) 0f else 1f)
    }

    // The label is updated in both branches so that it matches the state even when no animation
    // runs.
    fabTextAddWatchlist.setText(if (isAdded) R.string.in_hero_watchlist_label else R.string.add_to_watchlist)
    }



    /**
     * Sends the share text as plain text through a system chooser; the analytics event uses
     * shareData.name, not the shared text.
     */
    private fun doShare(shareData: ShareData) {
        Logger2.log("doShare: shareData = ${shareData.text}")
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, shareData.text)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Modern way of launching apps' chooser + catching click on the item
            val shareActivityIntent = Intent(this, ShareEventBroadcastReceiver::class.java)
            // The receiver gets the name, not the text, when the user picks a target.
            shareActivityIntent.putExtra(Intent.EXTRA_TEXT, shareData.name)

            // FLAG_IMMUTABLE exists only from API 23, so it is added only on M and later;
            // FLAG_UPDATE_CURRENT with request code 0 reuses a single PendingIntent and refreshes
            // its extra.
            val pendingIntent = PendingIntent.getBroadcast(this, 0, shareActivityIntent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

                else
                    PendingIntent.FLAG_UPDATE_CURRENT)
            startActivity(Intent.createChooser(intent, null, pendingIntent.intentSender))
        } else {
            // Manually track an event.
            AnalyticsManager.trackEvent(ShareEvent(shareData.name), listOf(Analytics.Provider.ProviderType.APPSFLYER))
            startActivity(Intent.createChooser(intent, null))
        }
    }

/**
 * Mirror image of animateWatchlistFab: expanded and added plays from 0 forward, expanded and
 * removed plays from 1 backward, and when collapsed progress jumps to 1 for added and 0 for
 * removed, so this composition's added frame is at 1.
 */
private fun animateFavFab(isAdded: Boolean) {
    val animationDrawable = favDrawable
    if (expandableFabHelper.isExpanded) {
        if (isAdded) {
            animationDrawable.setProgress(0f)
            animationDrawable.setSpeed(1f)
        } else {
            animationDrawable.setProgress(1f)
            animationDrawable.setSpeed(-1f)
        }
        animationDrawable.start()
    } else {
        animationDrawable.setProgress(if (isAdded) 1f else 0f)
    }
    fabTextAddFavorite.setText(if (isAdded) R.string.in_hero_favorites_label else R.string.add_to_favorites)
}


    /**
     * Loading is left empty here because the isLoading observer already shows the loading state.
     */
    private fun applyDetailItem(it: Resource<*>) {
        when (it) {
            is Success<*> -> {
                emptyViewHolder.showContent()
            }
            is Failure<*> -> {
                emptyViewHolder.showMessage()
                showErrorMessage("Error loading details!")
            }
            is Loading<*> -> {
            }
        }
    }

    /**
     * Loads both Lottie assets asynchronously. The callbacks hold the activity only through a
     * WeakReference, so a load that finishes after the activity is gone does nothing.
     */
    private fun observeLottieAnimations() {
        val weakActivity = WeakReference(this)
        LottieComposition.Factory.fromAssetFileName(
            this,
            "lottiefiles/ic_fav.json"
        ) { loadedComposition ->
            weakActivity.get()?.let {
                if (loadedComposition != null) {
                    // State is pushed to the view model only when the composition loaded; if it is
                    // null, the fab keeps its layout image and this call is skipped.
                    it.watchListFavoritesViewModel.setFavoriteState( true)
                    it.favDrawable.setComposition( loadedComposition)
                    it.fabAddFavorite.setImageDrawable(it.favDrawable)
                }

            }
        }
        LottieComposition.Factory.fromAssetFileName(
            this,
            "lottiefiles/ic_watchlist.json"
        ) { loadedComposition2 ->
            weakActivity.get()?.let {
                if (loadedComposition2 != null) {
                    it.watchListFavoritesViewModel.setWatchlistState(true)
                    it.watchlistDrawable.setComposition(loadedComposition2)
                    it.fabAddWatchlist.setImageDrawable(it.watchlistDrawable)

                }
            }
        }
    }

    /**
     * The action is compared with the tags used when the dialogs were shown, so the listener
     * receives the dialog tag as its action.
     */
    override fun onDialogResult(action: String?) {
        when (action) {
            AUTHORIZE_DIALOG_TAG -> {

                // A pending action starts EntitlementActivity with request 1001, whose result goes
                // to onActivityResult.
                var franchiseAction = watchListFavoritesViewModel.pendingAction
                if (franchiseAction != null) {
                    val intent = Intent(this, EntitlementActivity::class.java)
                    intent.putExtra("EXTRA_FRANCHISE_ACTION", franchiseAction)
                    startActivityForResult(intent, 1001)
                }
                // Cleared whether or not an action was pending, so a later sign-in dialog cannot
                // replay a stale action.
                watchListFavoritesViewModel.setPendingAction(null)
            }
            GO_TO_PLAY_STORE_DIALOG_TAG -> {
                ActionMenu.openUrl(this, "https://play.google.com/store/apps/details?id=com.peltador.tv")
            }
            else -> {
            }
        }
    }

    /**
     * Request 1001 with result 100 replays the returned FranchiseAction; any other result only
     * shows the error message, if there is one. Request 100 with result 100 starts the player.
     * Result 200 branches on the error subcode: 201 gives a dialog, 203 a toast, 202 a snackbar,
     * and any other value, including the default 0, gives nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Logger2.log("requestCode=[$requestCode], resultCode=[$resultCode], data=[$intent]")
        when (requestCode) {
            1001 -> if (resultCode == 100) {
                val franchiseAction = intent?.getSerializableExtra("EXTRA_FRANCHISE_ACTION") as FranchiseAction
                watchListFavoritesViewModel.performAction(franchiseAction!!)
            } else if (intent != null) {
                val errorMessage = intent.getStringExtra(EntitlementActivity.getErrorMessageKey())
                errorMessage?.let { showSnackbar(it) }
            }
            100 -> {
                if (resultCode == 100) {
                    intent?.getParcelableExtra<PlayVideoParams>("ARG_PLAY_VIDEO_PARAMS")?.also { playVideoParams ->
                        startActivity(videoPlayerCompanion.createIntent(this, playVideoParams))
                    }
                } else if (resultCode == 200) {

                    val errorSubCode = intent?.getIntExtra(EntitlementActivity.getErrorSubcodeKey(), 0)
                    if (errorSubCode != null && errorSubCode == 201) {
                        val dialogFactory = DialogFactory.DialogBuilder.newInstance(
                            title = getString(R.string.not_eligible_dialog_title),
                            message = getString(R.string.not_eligible_dialog_message),
                            positiveLabel = getString(R.string.ok))
                        dialogFactory.show(supportFragmentManager, GO_TO_PLAY_STORE_DIALOG_TAG)
                    } else if (errorSubCode != null && errorSubCode == 203) {
                        val errorMessage = intent?.getStringExtra(EntitlementActivity.getErrorMessageKey())
                        errorMessage?.let { message ->
                            ActionMenu.showToast(this, message)
                        }
                    } else if (errorSubCode != null && errorSubCode == 202) {
                        val errorMessage = intent?.getStringExtra(EntitlementActivity.getErrorMessageKey())
                        errorMessage?.let { showSnackbar(it) }
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, intent)
        }
    }

    /**
     * Back first closes an open floating menu and leaves the screen only when it is already
     * closed.
     */
    override fun onBackPressed() {
        if (expandableFabHelper.isExpanded) {
            expandableFabHelper.toggle()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DetailAppBarBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read before the factory setup below, which needs it.
        contentId = intent.getStringExtra("EXTRA_CONTENT_ID") ?: ""

            // The fragment is added only when none is present, because after recreation the
            // fragment manager restores the existing one and a second add would duplicate it.
            val fragment = supportFragmentManager.findFragmentById(R.id.content_recycler)
            if (fragment == null) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.content_recycler, DetailFragment.newInstance())
                    .commit()
            }


        watchlistFabContainer.setOnClickListener { view: View ->
            onFavClick(
                    view
            )
        }
                favFabContainer.setOnClickListener { view: View ->
                    onWatchlistClick(
                            view
                    )
                }
        // The fab is the trigger, and the two containers are the views the menu shows and hides;
        // the numeric arguments are passed as given.
        expandableFabHelper = FloatingMenu(this, 0, 0, 0, 0, 0, 0,
                fab,
                fabBg,
                arrayOf<View>(
                        watchlistFabContainer,
                        favFabContainer), 126, null)
                setSupportActionBar(binding.toolbar)

                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                supportActionBar?.setDisplayShowTitleEnabled(false)
                binding.label.text = " "

                // Gets the same label that the title observer writes to, so the title appears as
                // the app bar collapses.
                binding.appBar.addOnOffsetChangedListener(AppBarExpandListener(binding.label, 0f, true, null, null, null, 58, null))

                val infoLayout = binding.headerBinding.root


                val actionLayout = binding.infoBinding.root

                val coordinatorLayout=binding.coordinator

        emptyViewHolder = ViewStateSwitcher(infoLayout, actionLayout, coordinatorLayout)

        // The factory is a shared instance, and these setters run before the providers below
        // request view models from it.
        ViewModelFactory.INSTANCE.setClientId( LocaleManager.getLanguage())
        ViewModelFactory.INSTANCE.setDetailFranchiseId( contentId)
        ViewModelFactory.INSTANCE.setDetailSeasonId(intent.getStringExtra("ARG_SEASON_ID") ?: "")

        detailViewModel = ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(DetailViewModel::class.java)

        watchListFavoritesViewModel =
                ViewModelProviders.of(this, ViewModelFactory.INSTANCE).get(FranchiseDetailViewModel::class.java)

                val lifecycleOwner: LifecycleOwner = this
                val networkStatus = NetworkStatusLiveData.INSTANCE as LiveData<NetworkInfo?>
                // Also proceeds when BuildUtils reports a pre-Lollipop device, whatever the
                // network info is; otherwise each disconnected emission shows the no-connection
                // state.
                networkStatus.observe( lifecycleOwner) { networkInfo: NetworkInfo? ->
                    if (networkInfo != null && networkInfo.isConnected || !BuildUtils.isLollipopOrLater) {
                        observeViewModels()
                    } else {
                        showNoConnection()
                    }
                }

        // Runs after both view models are assigned, because its callbacks call
        // watchListFavoritesViewModel.
        observeLottieAnimations()

        // Skipped on recreation, so a rotation does not post the play request a second time.
        if (savedInstanceState == null) {
            readIntentArgs()
        }

    }

    /**
     * Sends the launch extras to the view model in one request; a missing episode id arrives as
     * null, because createIntent writes that extra only when it is non-null.
     */
    private fun readIntentArgs() {
        val needPlaybackStart = intent.getBooleanExtra("ARG_IS_NEED_TO_START_PLAYBACK", false)
        val episodeId = intent.getStringExtra("ARG_EPISODE_ID")
        val seasonId = intent.getStringExtra("ARG_SEASON_ID")

        detailViewModel.postPlayRequest(
            season = seasonId,
            episodeId = episodeId,
            needToStartPlayback = needPlaybackStart
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        // Adds the cast button to the inflated main menu under the media route item id.
        CastDelegate.createCastMenuItem(applicationContext, menu, R.id.action_media_route)
        return true
    }

    /**
     * Only the settings item is handled here; every other item, including home-as-up, goes to the
     * base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled: Boolean
        if (item.itemId == R.id.action_settings) {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    override fun onResume() {
        super.onResume()
        // Inflates the stub only when the Play services check passes; a ViewStub leaves its parent
        // once inflated, so the parent check stops a second inflate on later resumes.
        if (PlayServicesChecker.checkPlayServices(this)) {
            if (binding.stub != null) {
                if (binding.stub.parent != null) {
                    binding.stub.inflate()
                }
            }
        }
    }

    /**
     * Gives the base class the recycler from this screen's layout.
     */
    override fun getNotificationsContainer(): RecyclerView {
        return binding.recycler
    }

    companion object {

        /**
         * Used both as the fragment tag when the dialog is shown and as the action matched in
         * onDialogResult; the same holds for the constant below.
         */
        private const val AUTHORIZE_DIALOG_TAG = "AUTHORIZE_DIALOG_TAG"
        private const val GO_TO_PLAY_STORE_DIALOG_TAG = "GO_TO_PLAY_STORE_DIALOG_TAG"

        /**
         * Builds the launch intent whose extra keys onCreate and readIntentArgs read back;
         * seasonId defaults to an empty string, and episodeId is added only when it is non-null.
         */
        fun createIntent(context: Context?, contentId: String, seasonId: String = "",
                         episodeId: String? = null,
                         resumeTimeSec: Int = 0,
                         isNeedToStartPlayback: Boolean = false): Intent {
            Logger2.log(" season id = $seasonId")
            return Intent(context, DetailActivity::class.java)
                    .putExtra("EXTRA_CONTENT_ID", contentId)
                    .putExtra("ARG_SEASON_ID", seasonId)
                    .apply {
                        if (episodeId != null) {
                            putExtra("ARG_EPISODE_ID", episodeId)
                        }
                    }
                    .putExtra("ARG_RESUME_TIME_SEC", resumeTimeSec)
                    .putExtra("ARG_IS_NEED_TO_START_PLAYBACK", isNeedToStartPlayback)
        }
    }
}

/** Whether the floating menu is open. */
private val FloatingMenu.isExpanded get() = expanded

/** The Java companion as a value: in a call, Kotlin reads `VideoPlayerActivity.Companion` as the nested class. */
private val videoPlayerCompanion: VideoPlayerActivity.Companion = VideoPlayerActivity.Companion
