/*
 * Plays a video in a Brightcove player view. It reads PlayVideoParams from its arguments, asks
 * VideoPlayerViewModel for the video or looks it up in the Brightcove catalog, then adds the video
 * to the view and seeks to the resume point. Player events flow from the view's event emitter into
 * VideoPlayerViewModel and UpNextViewModel. LiveData from those models, from a PlayerViewModel for
 * the Wi-Fi prompt and from CastDelegate drives the view, the action bar, the prompts and cast
 * loading. The resume position and the play-when-ready flag are shared across lifecycle callbacks
 * and kept in the saved instance state.
 */
package com.peltador.tv.ui.videoplayer

import app.analytics2.PlaybackAnalytics
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.MediaController
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import api.ApiFacade
import app.factory.BaseActivity
import app.factory.ViewModelFactory
import com.google.android.gms.cast.MediaLoadOptions
import com.peltador.tv.R
import com.peltador.tv.ui.cast.CastDelegate
import com.peltador.tv.ui.cast.CastExpandedControllerActivity
import com.peltador.tv.ui.cast.PlaybackLocation
import com.peltador.tv.ui.cast.getCastDeviceId
import com.brightcove.player.appcompat.BrightcovePlayerFragment
import com.brightcove.player.captioning.BrightcoveCaptionFormat
import com.brightcove.player.edge.Catalog
import com.brightcove.player.edge.CatalogError
import com.brightcove.player.edge.VideoListener
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventType
import com.brightcove.player.mediacontroller.BrightcoveMediaController
import com.brightcove.player.model.Video
import com.brightcove.player.pictureinpicture.PictureInPictureManager
import com.brightcove.player.view.BaseVideoView
import config.BrightcoveConfig
import app.core.LocaleManager
import config.SupportedLocale
import app.binding.VideoPlayerBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.Logger2 as Logger
import navigation.openHome
import app.playback.ConnectionErrorCallback
import app.playback.ConnectionWatcher
import app.playback.PlayVideoParams
import app.playback.UpNextViewModel
import app.playback.HdcpFallback.attachHdcpFallback
import app.playback.HdcpFallback.detachHdcpFallback
import app.account.UserManager
import scheduling.AppSchedulers
import app.core2.AppPreferences
import app.core2.AppResourceProvider
import app.core2.NetworkStatusLiveData
import util.PromptDialogFragment
import util.safeLet
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own coroutine scope on the main dispatcher, so loads launched here run on the main
 * thread and stop when job is cancelled in onDestroy. It also receives the accept, cancel and
 * dismiss callbacks of both prompt dialogs, told apart by their tag.
 */
class VideoPlayerFragment : BrightcovePlayerFragment(), PromptDialogFragment.AcceptListener, PromptDialogFragment.DismissListener, PromptDialogFragment.CancelListener, CoroutineScope {

    companion object VideoPlayerFragmentFactory {
        /**
         * Puts the params into the arguments bundle so they survive recreation; onCreate reads
         * them back with a non-null cast, so instances need to be built through this factory.
         */
        fun create(playVideoParams: PlayVideoParams): VideoPlayerFragment {
            return VideoPlayerFragment().apply {
                val args = Bundle().apply {
                    putParcelable(ARG_PLAY_VIDEO_PARAMS, playVideoParams)
                }
                arguments = args
            }
        }

        private const val ARG_PLAY_VIDEO_PARAMS = "ARG_PLAY_VIDEO_PARAMS"
        /**
         * Keys for the instance-state bundle written in onSaveInstanceState and read back in
         * onCreate.
         */
        private const val ARG_VIDEO_POSITION_MILLIS = "ARG_VIDEO_POSITION_MILLIS"
        private const val ARG_WAS_PLAYING = "ARG_WAS_PLAYING"
        /**
         * Tags the two prompts are shown under; the dialog callbacks compare against them to tell
         * the Wi-Fi prompt from the autoplay prompt.
         */
        private const val FRAG_TAG_WIFI_PROMPT = "FRAG_TAG_WIFI_PROMPT"
        private const val FRAG_TAG_AUTOPLAY_PROMPT = "FRAG_TAG_AUTOPLAY_PROMPT"

        /**
         * Seek step sent to the seek controls by emitSeekConfig: 10 seconds, which is 10000 ms.
         */
        private val seekDefaultMillis: Long =  TimeUnit.SECONDS.toMillis(10)
    }

    /**
     * Cancelling this in onDestroy cancels every coroutine launched from this fragment, including
     * a pending loadVideo.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    /**
     * Throws IllegalStateException if read before onCreateView has set the binding.
     */
    private val binding get() = checkNotNull(_binding)
    private var _binding: VideoPlayerBinding? = null
    private var castHelper: ConnectionWatcher? = null
    /**
     * Every player call in this fragment goes through this getter, so each of them also needs the
     * binding to be set.
     */
    private val videoView get() = binding.playerView as BaseVideoView

    private lateinit var viewModel: VideoPlayerViewModel
    private lateinit var wifiPromptViewModel: PlayerViewModel
    private lateinit var upNextViewModel: UpNextViewModel

    private lateinit var playVideoParams: PlayVideoParams

    /**
     * Position in ms that the next load seeks to. It comes from saved state or the params, moves
     * forward when playback goes remote, and is set to 0 by releasePlayer and by the autoplay
     * prompt.
     */
    private var resumePositionMillis: Long = 0
    /**
     * Video last added to the player; its offline flag decides the up-next behaviour and it is the
     * video whose position the autoplay timer reports.
     */
    private var currentVideo: Video? = null
    /**
     * Reference id of the item playing; onPause marks it as shown and loadUpNext replaces it.
     */
    private var currentVideoId: String? = null
    private var clearContentFlag = false
    /**
     * Whether the player should run once the duration is known; captured in onPause, saved with
     * the state and applied in onDurationChanged.
     */
    private var playWhenReady: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        playVideoParams = arguments?.get(ARG_PLAY_VIDEO_PARAMS) as PlayVideoParams
        // On recreation the saved position and play state win over the params, so a rotation
        // resumes where the view was; with a 90-second param and a save at 300000 ms, playback
        // resumes at 300000.
        if (savedInstanceState != null) {
            resumePositionMillis = savedInstanceState.getLong(ARG_VIDEO_POSITION_MILLIS)
            playWhenReady = savedInstanceState.getBoolean(ARG_WAS_PLAYING, true)
        } else {
            // The params hold seconds, so 90 becomes 90000 ms.
            resumePositionMillis = TimeUnit.SECONDS.toMillis(playVideoParams.getVideoPositionSecs().toLong())
            playWhenReady = true
        }

        val seriesId = playVideoParams.getFranchiseId()
        val isTrailer = playVideoParams.isTrailer()
        clearContentFlag = playVideoParams.isDownloaded()

        // The shared factory is set to this series and language before the up-next model is
        // requested from it.
        ViewModelFactory.INSTANCE.setCollectionSource(seriesId)
        ViewModelFactory.INSTANCE.setClientId(LocaleManager.getLanguage())
        upNextViewModel = ViewModelProvider(this, ViewModelFactory.INSTANCE).get(UpNextViewModel::class.java)
        // Scoped to the activity, so the model survives the fragment's view being rebuilt and is
        // shared with other users in the same activity.
        viewModel = ViewModelProvider(requireActivity(), VideoPlayerViewModel.Factory(
                UserManager.INSTANCE,
                ApiFacade,
                appSchedulers.getOrCreateInstance(),
                AppResourceProvider.getInstance(),
                getCastDeviceId(requireContext()),
                isTrailer,
                playVideoParams.getFranchiseName(),
                playVideoParams.getCastMetadata()
        )).get(VideoPlayerViewModel::class.java)

        // Also activity-scoped; it drives the Wi-Fi prompt and its retry and refresh events.
        wifiPromptViewModel = ViewModelProvider(requireActivity(), PlayerViewModel.PlayerViewModelFactory(NetworkStatusLiveData.INSTANCE, AppPreferences.INSTANCE)).get(PlayerViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = VideoPlayerBinding.inflate(inflater, container, false)
        // baseVideoView is set and given the HDCP fallback before super.onCreateView runs, so it
        // is already in place when the base class sets up its view.
        baseVideoView = videoView
        attachHdcpFallback(requireActivity(), baseVideoView)
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_home -> {
                goToHome()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners go on before anything is loaded, so the view models receive player events from
        // the first load onward.
        setupEventListeners()
        emitSeekConfig()
        setupMediaController()
        // Tapping the up-next view resets the load count and refreshes up next.
        binding.upNext.setOnClickListener { view -> onRetryClicked(view) }
        initCastHelper()
        // Whenever the analytics session emits a non-null value, the player view is attached to it
        // again.
        PlaybackAnalytics.getSessionLiveData().observe(viewLifecycleOwner, Observer<Any?> { event ->
            if (event != null) {
                PlaybackAnalytics.attachPlayer(requireActivity(), videoView)
            }
        })

        // Set before the launch, so onPause can mark the item as shown even when the load has not
        // finished.
        currentVideoId = playVideoParams.getReferenceId()
        val params = playVideoParams
        // resumePositionMillis holds the saved or param position computed in onCreate; autoplay
        // keeps its default of false here.
        launch {
            loadVideo(params.getReferenceId(), params.getVideoName(), params.getEpisodeNumber(), params.isTrailer(), resumePositionMillis)
        }
    }

    override fun onAccept(tag: String) {
        // Accepting the Wi-Fi prompt retries playback; accepting the autoplay prompt resets the
        // resume position and the load count.
        if (FRAG_TAG_WIFI_PROMPT == tag) {
            wifiPromptViewModel.retry()
        } else if (FRAG_TAG_AUTOPLAY_PROMPT == tag) {
            resetResumePosition()
        }
    }

    override fun onCancel(tag: String) {
        // Cancel is the negative path: the Wi-Fi prompt refreshes its model and the autoplay
        // prompt finishes the activity.
        if (FRAG_TAG_WIFI_PROMPT == tag) {
            wifiPromptViewModel.refresh()
        } else if (FRAG_TAG_AUTOPLAY_PROMPT == tag) {
            finishActivity()
        }
    }

    override fun onDismiss(tag: String) {
        // Dismissing either prompt is handled like accepting it, not like cancelling it.
        if (FRAG_TAG_WIFI_PROMPT == tag) {
            wifiPromptViewModel.retry()
        } else if (FRAG_TAG_AUTOPLAY_PROMPT == tag) {
            resetResumePosition()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The observers use viewLifecycleOwner, which exists here because onViewCreated has
        // already run.
        observeViewModel()
        // Registers the current Activity with PictureInPictureManager.
        val manager = PictureInPictureManager.getInstance()
        manager.registerActivity(requireActivity(), videoView)
        // setOnUserLeaveEnabled(true) turns on the manager's handling of the user leaving the
        // activity.
        manager.setOnUserLeaveEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_video_screen, menu)
        // Adds the cast button to the inflated menu under action_cast.
        CastDelegate.createCastMenuItem(context?.applicationContext, menu, R.id.action_cast)
    }

    override fun onResume() {
        super.onResume()
        // Both listeners are one-shot and are registered again on every resume: the next duration
        // change applies playWhenReady, and the next caption-language list restores the captions.
        videoView.eventEmitter.once(EventType.VIDEO_DURATION_CHANGED) { event -> onDurationChanged(event) }
        videoView.eventEmitter.once(EventType.CAPTIONS_LANGUAGES) { event -> restoreCaptions(event) }
    }

    override fun onPause() {
        super.onPause()
        currentVideoId?.let { videoId ->
            UserManager.markEpisodeShown(videoId)
        }
        // Captured here so that after a return, or after recreation through onSaveInstanceState,
        // the player restarts only if it was playing when paused.
        playWhenReady = videoView.isPlaying
    }

    override fun onDestroyView() {
        // The media controller is detached before the base tears the view down.
        videoView.setMediaController(null as MediaController?)
        super.onDestroyView()
        // The HDCP fallback is removed from the same view it was attached to in onCreateView,
        // before that reference is cleared.
        baseVideoView?.let {
            detachHdcpFallback(it)
        }
        baseVideoView = null
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        job.cancel()
        // The analytics session is ended only while the network model reports a connection; stop
        // runs in either case.
        if (viewModel.getNetworkStatusManager().value?.isConnected == true) {
            PlaybackAnalytics.endSession()
        }
        PlaybackAnalytics.stop()
        // The connection watcher's timer is cancelled and the reference dropped together with the
        // player.
        castHelper?.cancelTimer()
        castHelper = null
        // Removes the current Activity from PictureInPictureManager.
        PictureInPictureManager.getInstance().unregisterActivity(requireActivity())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the live player position rather than resumePositionMillis, together with the flag
        // captured in onPause.
        outState.putLong(ARG_VIDEO_POSITION_MILLIS, videoView.currentPosition.toLong())
        outState.putBoolean(ARG_WAS_PLAYING, playWhenReady)
    }

    private fun observeViewModel() {
        // Each tick of the autoplay timer reports the loaded video's current position to the
        // model; nothing is sent before a video is set.
        viewModel.getAutoPlayTimer().observe(viewLifecycleOwner, Observer {
            currentVideo?.let { video ->
                viewModel.updateStreamPosition(video, videoView.currentPosition.toLong())
            }
        })
        viewModel.getBuffering().observe(viewLifecycleOwner, Observer {
            // A null value counts as not buffering.
            setProgressVisible(it == true)
        })
        viewModel.getErrorMessage().observe(viewLifecycleOwner, Observer { errorMsg ->
            if (activity is BaseActivity) {
                finishWithMessage(errorMsg)
            }
        })
        viewModel.getErrorEvent().observe(viewLifecycleOwner, Observer { error ->
            (activity as? BaseActivity)?.showBillingError(error)
        })

        viewModel.getCastInfo().observe(viewLifecycleOwner, Observer { castSource ->
            Logger.d("onStartCastPlaybackEvent castSource = $castSource")
            // Loads the cast media starting at the position carried in the source, with its active
            // caption language.
            if (castSource != null) {
                val builder = MediaLoadOptions.Builder()
                builder.setPlayPosition(castSource.getVideoPositionMillis())
                CastDelegate.INSTANCE.loadMedia(castSource.getCastInfo(), builder.build(), castSource.getActiveCaptionLanguage())
            }
        })

        viewModel.getCastReady().observe(viewLifecycleOwner, Observer { isAutoPlay ->
            Logger.d("onLocalPlaybackEvent")
            // The value tells whether to autoplay; local playback starts only when it is true.
            if (isAutoPlay) {
                videoView.start()
            }
        })
        viewModel.getPlaybackCompleted().observe(viewLifecycleOwner, Observer { isCompleted ->
            if (isCompleted) {
                // On completion the local player pauses, and the video is looked up again by the
                // params' video id. If cast media info can be built from it, that info goes to the
                // model with resumePositionMillis as the start; otherwise an error is posted.
                videoView.pause()
                findVideo(playVideoParams.getVideoId(), playVideoParams.isTrailer(), object : VideoListener() {
                    override fun onError(error: String) {
                        Logger.d("videoListener.onError: error = $error")
                    }

                    override fun onVideo(video: Video?) {
                        // An answer that comes after the player has closed (the end closes it) is dropped.
                        if (video == null || !isAdded) {
                            return
                        }
                        val mediaInfo = viewModel.buildCastMediaInfo(video, playVideoParams)
                        if (mediaInfo != null) {
                            viewModel.setCastInfo(mediaInfo, resumePositionMillis)
                        } else {
                            viewModel.postError(getString(R.string.msg_unable_to_load_stream))
                        }
                    }
                })
            }
        })

        viewModel.getPlaybackLocation().observe(viewLifecycleOwner, Observer { playbackLocationChangeResult ->
            Logger.d("onPlaybackLocationChange playbackLocationChangeResult  = $playbackLocationChangeResult")
            playbackLocationChangeResult?.let { result ->
                if (!result.getOnResume() && result.getPlaybackLocation() == PlaybackLocation.REMOTE) {
                    val position = videoView.currentPosition.toLong()
                    if (position > 0) {
                        resumePositionMillis = position
                    }
                }
            }
        })

        // Forwards cast player state changes into the view model.
        CastDelegate.INSTANCE.getPlayerState().observe(viewLifecycleOwner, Observer { playbackLocationChangeResult ->
            Logger.d("CastDelegate.onPlaybackLocationChange playbackLocationChangeResult  = $playbackLocationChangeResult")
            playbackLocationChangeResult?.let { result ->
                viewModel.setPlaybackLocation(result.getPlaybackLocation(), result.getVideoPositionMillis(), result.getOnResume())
            }
        })

        wifiPromptViewModel.getNetworkState().observe(viewLifecycleOwner, Observer {
            // If the player is running it is paused; if not, autoplay is turned off and
            // playWhenReady is cleared so the next duration change does not start it. Either way
            // the Wi-Fi prompt is shown.
            if (videoView.isPlaying) {
                videoView.pause()
            } else {
                viewModel.setAutoPlayEnabled(false)
                playWhenReady = false
            }
            PromptDialogFragment.create(
                    message = getString(R.string.dialog_message_wifi),
                    positiveButton = getString(R.string.dialog_action_wifi_accept),
                    negativeButton = getString(R.string.dialog_action_wifi_cancel)).show(childFragmentManager, FRAG_TAG_WIFI_PROMPT)
        })
        // The refresh event ends the player screen, while the retry event re-enables autoplay and
        // restarts the player.
        wifiPromptViewModel.getRefreshEvent().observe(viewLifecycleOwner, Observer {
            finishActivity()
        })
        wifiPromptViewModel.getRetryEvent().observe(viewLifecycleOwner, Observer {
            viewModel.setAutoPlayEnabled(true)
            videoView.start()
        })

        upNextViewModel.upNextState.observe(viewLifecycleOwner, Observer { upNextDetails ->
            Logger.d("upNextDetails = $upNextDetails")
            val upNext = binding.upNext as UpNextView
            // Up next is shown only for a video that is not an offline copy; a null currentVideo
            // or an offline copy hides it.
            if (upNextDetails != null && (currentVideo?.isOfflineCopy() == false)) {
                upNext.setTitle(upNextDetails.message, upNextDetails.nextEpisodeMessage)
                upNext.setSubtitle(upNextDetails.episodeName)
                upNext.show()
            } else {
                upNext.hide()
            }
        })

        upNextViewModel.upNextEpisode.observe(viewLifecycleOwner, Observer { nextVideo ->
            Logger.d("onContinueWatching: nextVideo = $nextVideo")
            // An offline copy ends the screen instead of moving on; otherwise the current player
            // is released and the next episode is loaded by its id, name and index.
            if (currentVideo?.isOfflineCopy() == true) {
                finishActivity()
            } else {
                nextVideo?.let { video ->
                    releasePlayer()
                    loadUpNext(video.id, video.name, video.index)
                }
            }
        })
        upNextViewModel.dismissEvent.observe(viewLifecycleOwner, Observer {
            Logger.d("shutDown")
            finishActivity()
        })

        viewModel.getLoadLimitReached().observe(viewLifecycleOwner, Observer { showPrompt ->
            Logger.d("onShowAutoPlayPrompt: showPrompt = $showPrompt")
            // When the load limit is reached, playback stops and the autoplay prompt is shown; its
            // answers arrive in onAccept, onCancel and onDismiss.
            if (showPrompt == true) {
                videoView.stopPlayback()
                PromptDialogFragment.create(
                        message = getString(R.string.dialog_message_autoplay),
                        positiveButton = getString(R.string.dialog_action_autoplay_accept),
                        negativeButton = getString(R.string.dialog_action_autoplay_cancel)).show(childFragmentManager, FRAG_TAG_AUTOPLAY_PROMPT)
            }
        })

        CastDelegate.INSTANCE.getMediaLiveData().observe(viewLifecycleOwner, Observer {
            Logger.d("onShowExpandedController")
            // When cast media becomes available, the expanded cast controller opens and this
            // screen closes.
            startActivity(Intent(context, CastExpandedControllerActivity::class.java))
            finishActivity()
        })

        viewModel.getMediaControlsVisible().observe(viewLifecycleOwner, Observer { visible ->
            Logger.d("show media controller = $visible")
            val activity = (activity as? BaseActivity)
            val actionBar = activity?.supportActionBar
            // The action bar changes only when its state differs from the requested one, and a
            // null value counts as hidden.
            if (actionBar != null && visible != actionBar.isShowing) {
                if (visible == true) {
                    actionBar.show()
                } else {
                    actionBar.hide()
                }
            }
        })

        viewModel.isRemote().observe(viewLifecycleOwner, Observer {
            // The seek configuration is sent again whenever the remote flag changes.
            emitSeekConfig()
        })

        viewModel.getCaptionSelection().observe(viewLifecycleOwner, Observer { pair ->
            val language = pair.first
            // The language is saved to preferences only when the pair's second value is false;
            // analytics gets the language in both cases.
            if (!pair.second) {
                AppPreferences.INSTANCE.setLanguage(language)
            }
            PlaybackAnalytics.setLanguage(language)
        })

        viewModel.getClosedCaptionsEnabled().observe(viewLifecycleOwner, Observer { isCcEnabled ->
            PlaybackAnalytics.setClosedCaptionsEnabled(isCcEnabled)
        })

        viewModel.getPictureInPictureExited().observe(viewLifecycleOwner, Observer {
            with(playVideoParams) {
                // Leaving picture-in-picture records an episode event for the current item, which
                // needs currentVideoId to have been set in onViewCreated.
                viewModel.trackEpisodeEvent(getFranchiseName(), getVideoName(), currentVideoId!!, getSeasonName(), getVideoType())
            }
        })

    }

    private fun emitSeekConfig() {
        // Tells the seek controls to jump by seekDefaultMillis through the player's emitter; this
        // runs at view setup and again on each remote-flag change.
        val data = HashMap<String, Any>()
        data["seekDefaultLong"] = seekDefaultMillis
        videoView.eventEmitter.emit("seekControllerConfiguration", data)
    }

    private fun setupMediaController() {
        // Uses the custom controller layout. Below Lollipop, the cast, route and settings buttons
        // get drawables set in code, and the null-safe casts skip any button missing from the
        // layout.
        val mediaController = BrightcoveMediaController(videoView, R.layout.custom_controller)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Sets the icons for the cast button and the settings controls on pre-lollipop API's.
            (mediaController.brightcoveControlBar.findViewById<View>(R.id.cast_button) as Button?)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.ic_chromecast_stateful)
            (mediaController.brightcoveControlBar.findViewById<View>(R.id.media_route_button) as Button?)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_airplay)
            (mediaController.brightcoveControlBar.findViewById<View>(R.id.settings_control_button) as Button?)?.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.ic_settings_white_48dp)
        }
        videoView.setMediaController(mediaController)
    }

    private fun initCastHelper() {
        // Watches the connection through the player emitter and the network LiveData. A lost
        // connection shows the spinner; a restored one hides it and restarts playback; a retry
        // timeout hides it, emits a NO_CONNECTION error event and posts the no-network message.
        castHelper = ConnectionWatcher(videoView.eventEmitter, NetworkStatusLiveData.INSTANCE, object : ConnectionErrorCallback {
            override fun onConnectionLost() {
                setProgressVisible(true)
            }

            override fun onConnectionRestored() {
                setProgressVisible(false)
                videoView.start()
            }

            override fun onRetryTimeout() {
                setProgressVisible(false)
                viewModel.emitErrorEvent("NO_CONNECTION")
                viewModel.postError(getString(R.string.msg_no_network))
            }
        })
    }

    private fun setupEventListeners() {
        val emitter = videoView.eventEmitter
        // A catch-all listener forwards every player event to both view models.
        emitter.on(EventType.ANY) { event ->
            viewModel.handlePlayerEvent(event)
            upNextViewModel.onPlayerEvent(event)
        }
        // Full screen is requested once, during setup.
        videoView.eventEmitter.emit(EventType.ENTER_FULL_SCREEN)
        videoView.eventEmitter.on(EventType.SET_VIDEO_STILL) { event -> suppressEvent(event) }

        // Caption state already held by the activity-scoped model, for example from before
        // recreation, is applied to the new view; a null value leaves the view as it is.
        viewModel.getClosedCaptionsEnabled().value?.let { isCcEnabled ->
            videoView.setClosedCaptioningEnabled(isCcEnabled)
        }
    }

    /**
     * Clears the view's content, destroys the underlying player and resets the resume point, so a
     * later load starts at 0 unless it is given a position.
     */
    private fun releasePlayer() {
        videoView.clear()
        videoView.playback?.destroyPlayer()
        resumePositionMillis = 0
    }

    private fun setProgressVisible(isVisible: Boolean) {
        binding.loadingIndicator.root.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun finishActivity() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let { activity ->
            activity.finish()
        }
    }

    private fun finishWithMessage(msg: String) {
        (activity as? VideoPlayerActivity)?.let { activity ->
            activity.setVideoId(msg)
            activity.finish()
        }
    }

    private fun findVideo(videoId: String, isTrailer: Boolean, videoListener: VideoListener) {
        // Trailers use the trailer account and are looked up by video id; everything else uses the
        // main account and is looked up by reference id. The result goes to the given listener.
        val accountId = (if (isTrailer) BrightcoveConfig.getInstance().getTrailerAccount() else BrightcoveConfig.getInstance().getMainAccount()).getAccountId()
        val policyKey = (if (isTrailer) BrightcoveConfig.getInstance().getTrailerAccount() else BrightcoveConfig.getInstance().getMainAccount()).getPolicyKey()
        Catalog(videoView.eventEmitter, accountId, policyKey).also {
            if (isTrailer) {
                it.findVideoByID(videoId, videoListener)
            } else {
                it.findVideoByReferenceID(videoId, videoListener)
            }
        }
    }

    /**
     * Sets the title, reports the season event, shows buffering and tells up next the current id,
     * then suspends while the model is asked for a video by id. With no result, the catalog lookup
     * is handed to ResumeVideoListener; otherwise the returned video is tracked, added, sought and
     * has its resume position cleared.
     */
    private suspend fun loadVideo(videoId: String, title: String, episodeNumber: Int, isTrailer: Boolean, resumeVideoPositionMillis: Long = 0, autoplay: Boolean = false) {
        Logger.d("loadVideo: videoId = $videoId, isTrailer = $isTrailer")
        val gracenoteId = playVideoParams.getFranchiseName()
        val seriesId = playVideoParams.getFranchiseId()
        // A missing season becomes an empty string for analytics.
        val seasonNumber = playVideoParams.getSeasonName() ?: ""
        val videoType = playVideoParams.getVideoType()

        (activity as? VideoPlayerActivity)?.supportActionBar?.setTitle(title)

        viewModel.trackSeasonEvent(gracenoteId, title, videoId, seasonNumber, videoType)

        viewModel.setBuffering(true)
        upNextViewModel.setCurrentVideoId(videoId)
        val video = viewModel.fetchStreamPosition(videoId) as Video?
        if (video == null) {
            val videoListener = ResumeVideoListener(resumeVideoPositionMillis, gracenoteId, seriesId, title, videoType, videoId, seasonNumber, episodeNumber, autoplay, resumeVideoPositionMillis.toInt())
            findVideo(videoId, isTrailer, videoListener)
        } else {
            currentVideo = video
            // Duration is reported in seconds, so 2700000 ms becomes 2700.
            PlaybackAnalytics.track(UserManager.INSTANCE, gracenoteId, seriesId, title, videoType, videoId, seasonNumber, episodeNumber, resumeVideoPositionMillis.toInt(),
                    viewModel.getClosedCaptionsEnabled().value == true, AppPreferences.INSTANCE.isStreamOverWifiOnly(), viewModel.getCaptionLanguage().orEmpty(), autoplay,
                    !video.isClearContent, TimeUnit.MILLISECONDS.toSeconds(video.duration.toLong()).toDouble(), true)
            videoView.add(video)
            // A resume point of 0 plays from the start without a seek.
            if (resumeVideoPositionMillis > 0) {
                videoView.seekTo(resumeVideoPositionMillis.toInt())
            }
            viewModel.clearResumePosition(video)
        }
    }

    /**
     * Catalog listener that carries an Int index for its subclasses.
     */
    abstract class IndexedVideoListener(val index: Int) : VideoListener()

    /**
     * Handles the catalog result for loadVideo. The index receives the resume position as an Int,
     * so it serves as both the analytics start value and the seek target; with 90000 ms, playback
     * resumes at 90000. resumeVideoPositionMillis only decides whether to seek.
     */
    private inner class ResumeVideoListener(private val resumeVideoPositionMillis: Long,
                                            val gracenoteId: String,
                                            val seriesId: String,
                                            val videoName: String,
                                            val videoType: String,
                                            val videoId: String,
                                            val seasonNumber: String,
                                            val episodeNumber: Int,
                                            val autoplay: Boolean, index: Int) : IndexedVideoListener(index) {

        override fun onError(errors: List<CatalogError>) {
            Logger.d("videoListener.onError: errors = $errors")
            // Any catalog error posts the unable-to-load message.
            viewModel.postError(getString(R.string.msg_unable_to_load_stream))
        }

        override fun onVideo(video: Video?) {
            Logger.d("videoListener.onVideo: video = $video, resumeVideoPositionMillis = $resumeVideoPositionMillis")
            safeLet(video, videoView) { vid, _ ->
                currentVideo = vid
                // Each load through the catalog increments the count that resetLoadCount clears.
                viewModel.incrementLoadCount()
                // Sources that are not HTTPS are removed before the video is added to the view.
                viewModel.removeNonHttpsSources(vid)
                PlaybackAnalytics.track(UserManager.INSTANCE, gracenoteId, seriesId, videoName, videoType, videoId, seasonNumber, episodeNumber, index,
                        viewModel.getClosedCaptionsEnabled().value == true, AppPreferences.INSTANCE.isStreamOverWifiOnly(), viewModel.getCaptionLanguage().orEmpty(),
                        autoplay, !vid.isClearContent, TimeUnit.MILLISECONDS.toSeconds(vid.duration.toLong()).toDouble(), true)
                videoView.add(vid)
                if (resumeVideoPositionMillis > 0) {
                    videoView.seekTo(index)
                }
                // Once the caption languages are known, the model's caption state is applied and,
                // if captions are on, the preferred track is loaded.
                videoView.eventEmitter.once(EventType.CAPTIONS_LANGUAGES) {
                    viewModel.getClosedCaptionsEnabled().value?.let { isCcEnabled ->
                        videoView.setClosedCaptioningEnabled(isCcEnabled)
                        if (isCcEnabled) {
                            loadCaptions(videoView.currentVideo, viewModel.getCaptionLanguage())
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first caption source whose lower-cased language starts with languageTag, so "fr"
     * matches "fr-ca". If none matches, it falls back to the US locale code as the prefix. It
     * returns null when neither matches or the video has no caption sources.
     */
    private fun findCaptionPair(video: Video?, languageTag: String): Pair<Uri, BrightcoveCaptionFormat>? {
        val captionSources = video?.properties?.get(Video.Fields.CAPTION_SOURCES) as List<Pair<Uri, BrightcoveCaptionFormat>>?
        return captionSources?.firstOrNull { pair: Pair<Uri, BrightcoveCaptionFormat> ->
                pair.second.language().lowercase(Locale.getDefault()).startsWith(languageTag)
            } ?: captionSources?.firstOrNull { pair: Pair<Uri, BrightcoveCaptionFormat> ->
                pair.second.language().lowercase(Locale.getDefault()).startsWith(SupportedLocale.US.getCode())
            }
    }

    /**
     * Loads the chosen track into the caption service, sets its locale, and emits a
     * track-selection event with the uri, the format and a flag marking it as set up by the
     * player. An IllegalArgumentException is logged and skips the rest, and no match does nothing.
     */
    private fun loadCaptions(video: Video?, languageTag: String) {
        val captionPair = findCaptionPair(video, languageTag)
        captionPair?.let { pair ->
            try {
                videoView.closedCaptioningController.loadCaptionsService.loadCaptions(pair.first, pair.second.type())
                val data = HashMap<String, Any>()
                data["captionUri"] = pair.first
                data["captionFormat"] = pair.second
                data["cc_setup_by_player"] = true
                videoView.closedCaptioningController.setLocaleCode(pair.second.language())
                videoView.eventEmitter.emit(EventType.SELECT_CLOSED_CAPTION_TRACK, data)
            } catch (ex: IllegalArgumentException) {
                Logger.d("captions couldn't be loaded - ${ex.message}")
            }
        }
    }

    private fun onRetryClicked(view: View) {
        // Resets the load count and asks up next to refresh; the clicked view is not used.
        viewModel.resetLoadCount()
        upNextViewModel.refreshUpNext()
    }

    private fun onDurationChanged(event: Event?) {
        // Applies playWhenReady once the duration is known: start if the player was playing,
        // otherwise stay paused.
        if (playWhenReady) {
            videoView.start()
        } else {
            videoView.pause()
        }
    }

    private fun resetResumePosition() {
        // Runs when the autoplay prompt is accepted or dismissed.
        resumePositionMillis = 0
        viewModel.resetLoadCount()
    }

    private fun loadUpNext(videoId: String, title: String, lastIndex: Int) {
        // Set at once, before the load has finished.
        currentVideoId = videoId
        launch {
            // Up next is always loaded as a non-trailer with autoplay set, and lastIndex is
            // used as the episode number.
            loadVideo(videoId, title, lastIndex, false, autoplay = true)
            // Set again after loadVideo returns, which already set it at its start.
            upNextViewModel.setCurrentVideoId(videoId)
        }
    }

    private fun goToHome() {
        openHome(this)
    }

    private fun suppressEvent(event: Event) {
        // preventDefault stops the emitter's default handling, and stopPropagation keeps later
        // listeners from receiving the event.
        event.preventDefault()
        event.stopPropagation()
    }

    private fun restoreCaptions(event: Event?) {
        // Runs on resume: the caption controller's own enabled state is written back to the view,
        // counted as off when the controller is missing, and the preferred track is reloaded when
        // it is on.
        val isCcEnabled: Boolean? = videoView.getClosedCaptioningController()?.isCaptioningEnabled()
        videoView.setClosedCaptioningEnabled(isCcEnabled == true)
        if (isCcEnabled == true) {
            loadCaptions(videoView.currentVideo, viewModel.getCaptionLanguage())
        }
    }

}

/** The Java companion as a value: in a call, Kotlin reads `AppSchedulers.Companion` as the nested class. */
private val appSchedulers: AppSchedulers.Companion = AppSchedulers.Companion
