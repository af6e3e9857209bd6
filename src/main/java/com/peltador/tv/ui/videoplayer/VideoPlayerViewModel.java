/*
 * Holds the playback state of one video screen and turns player events, cast location changes and
 * user actions into LiveData that the UI observes. handlePlayerEvent is the main entry: each
 * player event type updates buffering, the auto-play timer, caption state, media control
 * visibility, completion or error streams. Three inputs, videoReady, playbackLocation and
 * loadCount, are combined through LocalPlaybackCombiner into castReady, while isRemote and
 * loadLimitReached are each derived from one input. Stream position saves run on the IO scheduler
 * and are tracked in a DisposableBag that onCleared empties, and buildCastMediaInfo packs an https
 * source, metadata and DRM license URLs for a cast receiver.
 */
package com.peltador.tv.ui.videoplayer;

import app.account.UserStore;
import app.analytics.Analytics.AnalyticsTracker;
import app.analytics.event.ContentFinishedEvent;
import app.analytics.event.ContentViewEvent;
import app.core.AnalyticsManager;
import app.core2.AppPreferences;
import app.core2.DisposableBag;
import app.core2.LiveDataKt;
import app.core2.NetworkStatusLiveData;
import app.core2.Resource;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;
import app.core2.TimerLiveData;
import api.ApiFacade;
import app.download.DownloadRepository;
import app.playback.CastSource;
import app.playback.PlayVideoParams;
import app.util.DeviceVideoPrefs;
import app.util.ThrowableUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.peltador.tv.ui.cast.PlaybackLocation;
import com.peltador.tv.ui.cast.PlaybackLocationChangeResult;
import com.brightcove.player.captioning.BrightcoveCaptionFormat;
import com.brightcove.player.event.Event;
import com.brightcove.player.model.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.images.WebImage;
import com.sellanor.core.model.Session;
import com.sellanor.core.model.User;

import errors.BillingError;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import kotlin.text.StringsKt;

import org.json.JSONObject;

import scheduling.SchedulerProvider;

/**
 * Auto-play is allowed only while autoPlayEnabled is true and fewer than three loads have been
 * counted; keepAwake keeps the auto-play timer from ever starting.
 */
public final class VideoPlayerViewModel extends ViewModel {
    public static final Companion Companion = new Companion(null);
    private final boolean autoPlayEnabledDefault = true;
    private boolean autoPlayEnabled;
    private final MutableLiveData buffering;
    private final TimerLiveData autoPlayTimer;
    private final ApiFacade dataRepository;
    private final String deviceId;
    private final DownloadRepository downloadsRepository;
    private final LiveData<Boolean> castReady;
    private final boolean keepAwake;
    private MutableLiveData captionSelection;
    private MutableLiveData closedCaptionsEnabled;
    private final String contentSubtitle;
    private final String contentTitle;
    private final AnalyticsTracker analytics;
    /**
     * Carries the BillingUnavailableError values that emitErrorEvent picks from errorCodes.
     */
    private final SingleEventLiveData2 errorEvent;
    private final SingleEventLiveData2 errorMessage;
    private final SingleEventLiveData2 castInfo;
    private final LiveData<Boolean> isRemote;
    private final LiveData<Boolean> loadLimitReached;
    /**
     * Starts at 0, is raised by incrementLoadCount no further than 3, and is set back to 0 by
     * resetLoadCount.
     */
    private MutableLiveData loadCount;
    /**
     * Holds the subscriptions made by updateStreamPosition so onCleared can dispose them when the
     * view model goes away.
     */
    private final DisposableBag disposables = new DisposableBag();
    private final NetworkStatusLiveData networkStatusManager;
    private final MutableLiveData playbackLocation;
    private final SingleEventLiveData2 mediaControlsVisible;
    private final SingleEventLiveData2 pictureInPictureExited;
    private final SingleEventLiveData2 playbackCompleted;
    private final ResourceProvider resourceProvider;
    private final SchedulerProvider schedulerProvider;
    private final SingleEventLiveData2 videoReady;
    private final Map<String, BillingError.BillingUnavailableError> errorCodes;
    private final UserStore userManager;

    /**
     * Captures the per-screen arguments and, in create, pairs them with the shared
     * AnalyticsManager, DownloadRepository and NetworkStatusLiveData instances.
     */
    public static final class Factory extends ViewModelProvider.NewInstanceFactory {
        private final String contentSubtitle;
        private final String contentTitle;
        private final ApiFacade dataRepository;
        private final String deviceId;
        private final boolean keepAwake;
        private final ResourceProvider resourceProvider;
        private final SchedulerProvider schedulerProvider;
        private final UserStore userManager;

        public Factory(UserStore userManager, ApiFacade dataRepository, SchedulerProvider schedulerProvider, ResourceProvider resourceProvider, String deviceId, boolean keepAwake, String contentTitle, String contentSubtitle) {
            this.userManager = userManager;
            this.dataRepository = dataRepository;
            this.schedulerProvider = schedulerProvider;
            this.resourceProvider = resourceProvider;
            this.deviceId = deviceId;
            this.keepAwake = keepAwake;
            this.contentTitle = contentTitle;
            this.contentSubtitle = contentSubtitle;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            // modelClass is not inspected and the result is always a VideoPlayerViewModel cast to
            // T, so callers must only request VideoPlayerViewModel from this factory.
            return (T) new VideoPlayerViewModel(this.userManager, this.dataRepository, this.schedulerProvider, this.resourceProvider, this.deviceId, this.keepAwake, this.contentTitle, this.contentSubtitle, AnalyticsManager.INSTANCE, DownloadRepository.INSTANCE, NetworkStatusLiveData.INSTANCE);
        }
    }

    /**
     * The source LiveData objects are created before castReady, isRemote and loadLimitReached are
     * derived from them, and loadCount receives its initial 0 only after that.
     */
    public VideoPlayerViewModel(UserStore userManager, ApiFacade dataRepository, SchedulerProvider schedulerProvider, ResourceProvider resourceProvider, String deviceId, boolean keepAwake, String contentTitle, String contentSubtitle, AnalyticsTracker analytics, DownloadRepository downloadsRepository, NetworkStatusLiveData networkStatusManager) {
        this.userManager = userManager;
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.resourceProvider = resourceProvider;
        this.deviceId = deviceId;
        this.keepAwake = keepAwake;
        this.contentTitle = contentTitle;
        this.contentSubtitle = contentSubtitle;
        this.analytics = analytics;
        this.downloadsRepository = downloadsRepository;
        this.networkStatusManager = networkStatusManager;
        // Ten-second auto-play countdown, started and stopped only through updateTimer.
        this.autoPlayTimer = new TimerLiveData(10L, TimeUnit.SECONDS);
        this.buffering = new MutableLiveData();
        this.errorMessage = new SingleEventLiveData2();
        this.errorEvent = new SingleEventLiveData2();
        this.closedCaptionsEnabled = new MutableLiveData();
        this.castInfo = new SingleEventLiveData2();
        this.playbackLocation = new MutableLiveData();
        this.videoReady = new SingleEventLiveData2();
        this.loadCount = new MutableLiveData();
        // The argument order here fixes the parameter order of the combiner; traced through
        // combineLocalPlaybackEvent, videoReady true, location LOCAL, loadCount 1 and
        // autoPlayEnabled true give true, while loadCount 3 gives false.
        this.castReady = LiveDataKt.combineLatest3Mediator(this.videoReady, this.playbackLocation, this.loadCount, new LocalPlaybackCombiner(this), true);
        this.isRemote = LiveDataKt.filterNotNull(this.playbackLocation, RemoteLocationCheck.INSTANCE);
        this.loadLimitReached = LiveDataKt.filterNotNull(this.loadCount, LoadCountCheck.INSTANCE);
        this.mediaControlsVisible = new SingleEventLiveData2();
        this.pictureInPictureExited = new SingleEventLiveData2();
        this.autoPlayEnabled = true;
        this.captionSelection = new MutableLiveData();
        this.playbackCompleted = new SingleEventLiveData2();
        // setValue, which LiveData only permits on the main thread, gives loadCount a real
        // starting count so incrementLoadCount and canAutoPlay do not begin from an unset value.
        this.loadCount.setValue(0);
        // Caption state starts from the global preference rather than from any player event.
        this.closedCaptionsEnabled.setValue(AppPreferences.INSTANCE.isGlobalCcEnabled());
        // Leaves the auto-play timer stopped at start; it only starts after a didPlay event.
        updateTimer(false);
        // Lookups are by exact string: the key is either a player event type or the literal passed
        // to emitErrorEvent.
        this.errorCodes = MapsKt.mapOf(TuplesKt.to("videoDownloadFailed", new BillingError.BillingUnavailableError(10, null, 2, null)), TuplesKt.to("error", new BillingError.BillingUnavailableError(12, null, 2, null)), TuplesKt.to("odrmLicenseError", new BillingError.BillingUnavailableError(13, null, 2, null)), TuplesKt.to("odrmLicenseNotAvailable", new BillingError.BillingUnavailableError(14, null, 2, null)), TuplesKt.to("odrmPlaybackNotAllowed", new BillingError.BillingUnavailableError(15, null, 2, null)), TuplesKt.to("odrmSourceNotFound", new BillingError.BillingUnavailableError(16, null, 2, null)), TuplesKt.to("sourceNotFound", new BillingError.BillingUnavailableError(17, null, 2, null)), TuplesKt.to("sourceNotPlayable", new BillingError.BillingUnavailableError(18, null, 2, null)), TuplesKt.to("videoDownloadFailed", new BillingError.BillingUnavailableError(19, null, 2, null)), TuplesKt.to("NO_CONNECTION", new BillingError.BillingUnavailableError(20, null, 2, null)));
    }

    /**
     * Adapts a Kotlin Function1 to the RxJava Consumer lambdas built in updateStreamPosition; the
     * returned Unit is discarded.
     */
    private static final void invokeOnSuccess(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    private static final void invokeOnError(kotlin.jvm.functions.Function1 handler, Object value) {
        handler.invoke(value);
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    private final void setMediaControlsVisible(boolean z) {
        this.mediaControlsVisible.setValue(z);
    }

    /**
     * Static bridge that lets LocalPlaybackCombiner, a separate class, reach the private
     * combineLocalPlaybackEvent of a given view model.
     */
    public static final boolean access$combineLocalPlaybackEvent(VideoPlayerViewModel viewModel, boolean z, PlaybackLocationChangeResult playbackLocationResult, int i) {
        return viewModel.combineLocalPlaybackEvent(z, playbackLocationResult, i);
    }

    /**
     * True for counts 0, 1 and 2 and false from 3 upward, the exact complement of LoadCountCheck,
     * so auto-play is allowed precisely when loadLimitReached would report false.
     */
    private final boolean canAutoPlay(int i) {
        boolean z = i < 3;
        logging.Logger2.d("canAutoPlay =  " + z);
        return z;
    }

    /**
     * Argument order (videoReady, location, loadCount) must match the combineLatest3Mediator call
     * and LocalPlaybackCombiner.combine.
     */
    private final boolean combineLocalPlaybackEvent(boolean z, PlaybackLocationChangeResult playbackLocationResult, int i) {
        // All three conditions must hold before autoPlayEnabled is consulted; with videoReady
        // true, a LOCAL location and loadCount 2 the result is autoPlayEnabled, but a REMOTE
        // location or loadCount 3 returns false regardless of it.
        if (z && playbackLocationResult.getPlaybackLocation() == PlaybackLocation.LOCAL && canAutoPlay(i)) {
            return this.autoPlayEnabled;
        }
        return false;
    }

    // Builds {"keySystems": {<system>: {"license_url": ...}}} from the source's DRM properties.
    private final JSONObject buildKeySystemsObject(Source source) {
        // A missing or non-Map key_systems entry leaves the inner object empty, giving
        // {"keySystems": {}}.
        try {
            JSONObject jSONObject = new JSONObject();
            Object obj = source.getProperties().get("key_systems");
            if (obj != null) {
                Map map = obj instanceof Map ? (Map) obj : null;
                if (map != null) {
                    // Each entry value is treated as a HashMap; a value of another type throws
                    // ClassCastException, which the catch below rethrows.
                    Iterator<Map.Entry<String, HashMap<String, Object>>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, HashMap<String, Object>> next = it.next();
                        // String.valueOf turns a missing license_url into the text "null" rather
                        // than omitting the field.
                        jSONObject.put(next.getKey(), new JSONObject(MapsKt.mapOf(TuplesKt.to("license_url", String.valueOf(next.getValue().get("license_url"))))));
                    }
                }
            }
            return new JSONObject(MapsKt.mapOf(TuplesKt.to("keySystems", jSONObject)));
        } catch (Throwable thrown) {
            // JSONException from put is a checked exception; sneakyThrow rethrows it, like any
            // other Throwable, unchanged and without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * keepAwake overrides z: while keepAwake is true every call stops the timer, so auto-play
     * never counts down.
     */
    private final void updateTimer(boolean z) {
        if (!this.keepAwake && z) {
            this.autoPlayTimer.startTimer();
        } else {
            this.autoPlayTimer.stopTimer();
        }
    }

    /**
     * Returns null when captions are off or their state is unset; otherwise returns the language
     * of the last selected track, falling back to the global preference when no track has been
     * selected.
     */
    public final String getCaptionLanguage() {
        if (Intrinsics.areEqual(this.closedCaptionsEnabled.getValue(), Boolean.TRUE)) {
            Pair pair = (Pair) this.captionSelection.getValue();
            String language = pair != null ? (String) pair.getFirst() : null;
            return language == null ? getDefaultLanguage() : language;
        }
        return null;
    }

    private final Source findHttpsSource(Video video) {
        // Delivery types are searched in enum declaration order and the first source whose URL
        // starts with lowercase https wins, since the match is case-sensitive; a null video or no
        // match returns null.
        for (DeliveryType type : DeliveryType.values()) {
            Map<DeliveryType, SourceCollection> sourceCollections = video != null ? video.getSourceCollections() : null;
            if (sourceCollections != null) {
                SourceCollection sourceCollection = sourceCollections.get(type);
                Set<Source> sources = sourceCollection != null ? sourceCollection.getSources() : null;
                if (sources != null) {
                    Iterator<Source> it = sources.iterator();
                    if (it != null) {
                        while (it.hasNext()) {
                            Source next = it.next();
                            String url = next.getUrl();
                            if (url != null && StringsKt.startsWith(url, "https", false)) {
                                return next;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public final LiveData<Boolean> getBuffering() {
        return this.buffering;
    }

    public final LiveData<Boolean> getCastReady() {
        return this.castReady;
    }

    public final LiveData<PlaybackLocationChangeResult> getPlaybackLocation() {
        return this.playbackLocation;
    }

    public final LiveData<Boolean> isRemote() {
        return this.isRemote;
    }

    public final LiveData<BillingError.BillingUnavailableError> getErrorEvent() {
        return this.errorEvent;
    }

    public final LiveData<Boolean> getLoadLimitReached() {
        return this.loadLimitReached;
    }

    public final LiveData<Boolean> getMediaControlsVisible() {
        return this.mediaControlsVisible;
    }

    public final LiveData<CastSource> getCastInfo() {
        return this.castInfo;
    }

    public final SingleEventLiveData2<Boolean> getPlaybackCompleted() {
        return this.playbackCompleted;
    }

    /**
     * postValue allows this to be called from any thread.
     */
    public final void postError(String message) {
        this.errorMessage.postValue(message);
    }

    /**
     * Removes through each source set's iterator every source whose URL is present and does not
     * start with https; sources with a null URL stay. The same Video reference is returned, or
     * null when null was passed.
     */
    public final Video removeNonHttpsSources(Video video) {
        for (DeliveryType deliveryType : DeliveryType.values()) {
            Map<DeliveryType, SourceCollection> sourceCollections = video != null ? video.getSourceCollections() : null;
            if (sourceCollections != null) {
                SourceCollection sourceCollection = sourceCollections.get(deliveryType);
                Set<Source> sources = sourceCollection != null ? sourceCollection.getSources() : null;
                if (sources != null) {
                    Iterator<Source> it = sources.iterator();
                    if (it != null) {
                        while (it.hasNext()) {
                            String url = it.next().getUrl();
                            if (url != null && !StringsKt.startsWith(url, "https", false)) {
                                it.remove();
                            }
                        }
                    }
                }
            }
        }
        return video;
    }

    /**
     * Only keys found in errorCodes post an event; any other key is silently ignored.
     */
    public final void emitErrorEvent(String key) {
        BillingError.BillingUnavailableError billingUnavailableError = this.errorCodes.get(key);
        if (billingUnavailableError != null) {
            this.errorEvent.postValue(billingUnavailableError);
        }
    }

    /**
     * Converts milliseconds to whole seconds by truncation, e.g. 90500 ms becomes 90. The server
     * save happens only when the current user resource carries a session id, but the download
     * priority is updated in every case.
     */
    public final void updateStreamPosition(Video video, long positionMillis) {
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(positionMillis);
        Resource result2 = (Resource) this.userManager.getUserLive().getValue();
        User user = result2 != null ? (User) result2.getData() : null;
        Session session = user != null ? user.getSession() : null;
        String sessionId = session != null ? session.getSessionId() : null;
        if (sessionId != null) {
            DisposableBag disposableBag = this.disposables;
            ApiFacade repository = this.dataRepository;
            String referenceId = video.getReferenceId();
            // The request runs on the IO scheduler and its result is delivered on the main thread;
            // success is discarded by StreamPositionIgnorer and failures go to ErrorLogger.
            Observable call = repository.saveStreamPosition(referenceId, seconds, sessionId).subscribeOn(this.schedulerProvider.io()).observeOn(this.schedulerProvider.mainThread());
            kotlin.jvm.functions.Function1 onSuccess = StreamPositionIgnorer.INSTANCE;
            io.reactivex.functions.Consumer consumer = value -> invokeOnSuccess(onSuccess, value);
            kotlin.jvm.functions.Function1 onError = ErrorLogger.INSTANCE;
            io.reactivex.disposables.Disposable disposable = call.subscribe(consumer, value -> invokeOnError(onError, value));
            // Adding to the bag ties the request to the view model's lifetime, since onCleared
            // disposes it.
            disposableBag.add(disposable);
        }
        DownloadRepository downloadRepository = this.downloadsRepository;
        String referenceId2 = video.getReferenceId();
        // Runs even when no session id was found, using the same truncated seconds value.
        downloadRepository.setDownloadPriority(referenceId2, seconds);
    }

    public final void resetLoadCount() {
        this.loadCount.setValue(0);
    }

    /**
     * postValue lets player callbacks report buffering from any thread; if several posts happen
     * before the main thread runs, only the last value is delivered.
     */
    public final void setBuffering(boolean z) {
        this.buffering.postValue(z);
    }

    /**
     * A change to the location already held is dropped, so its new position and flag are lost and
     * observers such as castReady see no new value; only the first location or a different one is
     * stored.
     */
    public final void setPlaybackLocation(PlaybackLocation playbackLocation, long j, boolean z) {
        if (((PlaybackLocationChangeResult) this.playbackLocation.getValue()) != null) {
            PlaybackLocationChangeResult playbackLocationChangeResult = (PlaybackLocationChangeResult) this.playbackLocation.getValue();
            if ((playbackLocationChangeResult != null ? playbackLocationChangeResult.getPlaybackLocation() : null) == playbackLocation) {
                return;
            }
        }
        PlaybackLocationChangeResult playbackLocationChangeResult2 = new PlaybackLocationChangeResult(playbackLocation, j, z);
        this.playbackLocation.setValue(playbackLocationChangeResult2);
    }

    /**
     * Only calls extendExpiry for the video's reference id.
     */
    public final void clearResumePosition(Video video) {
        DownloadRepository downloadRepository = this.downloadsRepository;
        String referenceId = video.getReferenceId();
        downloadRepository.extendExpiry(referenceId);
    }

    /**
     * The caption language is captured at the moment of the call, so later caption changes do not
     * alter an already emitted CastSource.
     */
    public final void setCastInfo(MediaInfo castInfo, long j) {
        this.castInfo.setValue(new CastSource(castInfo, j, getCaptionLanguage()));
    }

    public final void trackEpisodeEvent(String franchiseName, String episodeName, String episodeID, String seasonName, String type) {
        // The event is the only value supplied; the nulls and the mask 6 leave the tracker's other
        // two parameters at their defaults.
        AnalyticsTracker.DefaultImpls.trackEvent$default(this.analytics, new ContentFinishedEvent(franchiseName, episodeName, episodeID, seasonName, type), null, null, 6, null);
    }

    public final void trackSeasonEvent(String franchiseName, String episodeName, String episodeID, String seasonName, String type) {
        AnalyticsTracker.DefaultImpls.trackEvent$default(this.analytics, new ContentViewEvent(franchiseName, episodeName, episodeID, seasonName, type), null, null, 6, null);
    }

    /**
     * Dispatches on the event type string; a null type returns early because a switch on a null
     * String would throw, and unlisted types are ignored.
     */
    public final void handlePlayerEvent(Event event) {
        logging.Logger2.d("updateEventData: " + event.getType());
        String type = event.getType();
        if (type == null) {
            return;
        }
        switch (type) {
            // Playback start clears buffering and starts the auto-play timer, subject to
            // keepAwake.
            case "didPlay":
                setBuffering(false);
                updateTimer(true);
                return;
            case "bufferingStarted":
                setBuffering(true);
                return;
            case "sourceNotFound":
            case "sourceNotPlayable":
                // Errors whose cause chain mentions Unable to connect are swallowed here: neither
                // an error event nor a message is emitted for them.
                Object obj = event.properties.get("error");
                Exception exc = obj instanceof Exception ? (Exception) obj : null;
                if (exc != null && ThrowableUtils.hasMessageInCauses(exc, "Unable to connect")) {
                    return;
                }
                String type2 = event.getType();
                // The event type itself is the errorCodes key, so sourceNotFound and
                // sourceNotPlayable each map to their own entry.
                emitErrorEvent(type2);
                // R.string.msg_unable_to_load_stream
                String string = this.resourceProvider.getString(2131886577);
                postError(string);
                return;
            case "error":
                // Generic errors raise only the error event; no user message is posted.
                emitErrorEvent("error");
                return;
            case "didPause":
                setBuffering(false);
                // Pausing stops the auto-play countdown.
                updateTimer(false);
                return;
            case "bufferingCompleted":
                setBuffering(false);
                return;
            case "completed":
                setBuffering(false);
                this.playbackCompleted.setValue(Boolean.TRUE);
                return;
            case "didSetVideo":
                // postValue feeds videoReady into the castReady combination once the player has a
                // video set.
                this.videoReady.postValue(Boolean.TRUE);
                return;
            case "selectClosedCaptionTrack":
                Object obj2 = event.properties.get("captionFormat");
                BrightcoveCaptionFormat brightcoveCaptionFormat = obj2 instanceof BrightcoveCaptionFormat ? (BrightcoveCaptionFormat) obj2 : null;
                String strLanguage = brightcoveCaptionFormat != null ? brightcoveCaptionFormat.language() : null;
                if (strLanguage == null) {
                    // A track without a readable language is stored with an empty string, and
                    // cc_setup_by_player defaults to false when absent or not a Boolean.
                    strLanguage = "";
                }
                Object obj3 = event.properties.get("cc_setup_by_player");
                Boolean bool = obj3 instanceof Boolean ? (Boolean) obj3 : null;
                this.captionSelection.setValue(new Pair(strLanguage, Boolean.valueOf(bool != null ? bool.booleanValue() : false)));
                return;
            case "didExitPictureInPictureMode":
                this.pictureInPictureExited.setValue(Boolean.TRUE);
                return;
            case "toggleClosedCaptions":
                MutableLiveData captionsEnabled = this.closedCaptionsEnabled;
                Object obj4 = event.properties.get("boolean");
                Boolean enabled = obj4 instanceof Boolean ? (Boolean) obj4 : null;
                // A missing or non-Boolean flag turns captions off rather than leaving them
                // unchanged.
                captionsEnabled.setValue(enabled == null ? Boolean.FALSE : enabled);
                return;
            case "didShowMediaControls":
                setMediaControlsVisible(true);
                return;
            case "didHideMediaControls":
                setMediaControlsVisible(false);
                return;
            case "didEnterPictureInPictureMode":
                // Entering picture-in-picture hides the media controls the same way
                // didHideMediaControls does.
                setMediaControlsVisible(false);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCleared() {
        // Disposes pending stream position saves so their callbacks cannot run after the view
        // model is cleared.
        this.disposables.clear();
    }

    /**
     * Returns null when the video has no https source; otherwise describes that source as a
     * buffered stream with optional title and subtitle, at most one image and DRM license data.
     */
    public final com.google.android.gms.cast.MediaInfo buildCastMediaInfo(Video video, PlayVideoParams playVideoParams) {
        Source sourceFindHttpsSource = findHttpsSource(video);
        if (sourceFindHttpsSource == null) {
            return null;
        }
        com.google.android.gms.cast.MediaMetadata metadata = new com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MOVIE);
        String referenceId = video.getReferenceId();
        DeviceVideoPrefs.setVideoId(metadata, referenceId);
        DeviceVideoPrefs.setDeviceId(metadata, this.deviceId);
        String str = this.contentTitle;
        // Null or blank titles and subtitles are left out of the metadata instead of being sent as
        // empty text.
        if (str != null && !StringsKt.isBlank(str)) {
            String str2 = this.contentTitle;
            metadata.putString("com.google.android.gms.cast.metadata.TITLE", str2);
        }
        String str3 = this.contentSubtitle;
        if (str3 != null && !StringsKt.isBlank(str3)) {
            String str4 = this.contentSubtitle;
            metadata.putString("com.google.android.gms.cast.metadata.SUBTITLE", str4);
        }
        URI stillImageUri = video.getStillImageUri();
        String string = stillImageUri != null ? stillImageUri.toString() : null;
        if (string == null) {
            string = "";
        }
        String videoImageUrl = playVideoParams.getVideoImageUrl();
        // The image from playVideoParams takes priority when non-empty; the video's still image is
        // the fallback, and with neither no image is added.
        if (videoImageUrl.length() > 0) {
            metadata.addImage(new WebImage(Uri.parse(videoImageUrl)));
        } else if (!StringsKt.isBlank(string)) {
            metadata.addImage(new WebImage(Uri.parse(string)));
        }
        // Duration is read as seconds and sent in milliseconds, e.g. 120 becomes 120000; the
        // content type is the delivery type's text form and the custom data carries the keySystems
        // object.
        com.google.android.gms.cast.MediaInfo mediaInfoA = new MediaInfo.Builder(sourceFindHttpsSource.getUrl()).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setContentType(sourceFindHttpsSource.getDeliveryType().toString()).setMetadata(metadata).setStreamDuration(TimeUnit.SECONDS.toMillis(video.getDurationLong())).setCustomData(buildKeySystemsObject(sourceFindHttpsSource)).build();
        return mediaInfoA;
    }

    /**
     * A plain field, so a change takes effect only the next time castReady recomputes from one of
     * its LiveData sources.
     */
    public final void setAutoPlayEnabled(boolean z) {
        this.autoPlayEnabled = z;
    }

    /**
     * Delegates to DownloadRepository.findDownload with the caller's continuation and returns its
     * result unchanged.
     */
    public final Object fetchStreamPosition(String referenceId, kotlin.coroutines.Continuation continuation) {
        return this.downloadsRepository.findDownload(referenceId, continuation);
    }

    public final LiveData<android.net.NetworkInfo> getNetworkStatusManager() {
        return this.networkStatusManager;
    }

    public final String getDefaultLanguage() {
        return AppPreferences.INSTANCE.getGlobalCcLanguage();
    }

    public final TimerLiveData getAutoPlayTimer() {
        return this.autoPlayTimer;
    }

    public final LiveData<Pair<String, Boolean>> getCaptionSelection() {
        return this.captionSelection;
    }

    /**
     * Reads an unset count as 0 and increments only while canAutoPlay holds, so the count stops at
     * 3: 2 becomes 3, and 3 stays 3.
     */
    public final void incrementLoadCount() {
        Integer num = (Integer) this.loadCount.getValue();
        int count = num != null ? num.intValue() : 0;
        logging.Logger2.d("incrementLoadCount: loadCount = " + count);
        if (canAutoPlay(count)) {
            this.loadCount.setValue(Integer.valueOf(count + 1));
            logging.Logger2.d("incrementLoadCount: incremented, new loadCount = " + this.loadCount.getValue());
        }
    }

    public final boolean getAutoPlayEnabled() {
        return this.autoPlayEnabled;
    }

    public final LiveData<Boolean> getClosedCaptionsEnabled() {
        return this.closedCaptionsEnabled;
    }

    public final LiveData<Boolean> getPictureInPictureExited() {
        return this.pictureInPictureExited;
    }

    public final LiveData<String> getErrorMessage() {
        return this.errorMessage;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds no members; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
