/*
 * Control starts in init, which stores the application context and the cast device id and
 * registers the singleton as a lifecycle observer. Each ON_RESUME then builds or reuses the
 * CastMenuDelegate held in castSession. Session callbacks from that delegate call switchToRemote
 * or switchToLocal, which publish a PlaybackLocationChangeResult and turn the ten-second progress
 * listener on or off. Each progress tick reaches reportProgress only for the device that started
 * the cast. init must run before any resume or progress callback, because applicationContext and
 * deviceId throw while unset.
 */
package com.peltador.tv.ui.cast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.account.UserManager;
import app.core2.CombinersKt;
import app.core2.DisposableBag;
import app.core2.Resource;
import app.core2.SingleEventLiveData;
import app.util.DeviceVideoPrefs;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadOptions;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ResultCallback;
import com.sellanor.core.model.Session;
import com.sellanor.core.model.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import api.ApiFacade;

import errors.BillingError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import logging.Logger2;

import contracts.ErrorHandler;

import scheduling.AppSchedulers;

/**
 * Process-wide singleton for Google Cast. It publishes cast state and playback location as
 * LiveData, loads media on the receiver, picks the subtitle track and reports receiver progress to
 * the server. Only the application context is kept in a static field. The members that Kotlin
 * callers use (setCastNotifier, isRemoteConnected, createCastMenuItem) are static; Java callers go
 * through INSTANCE.
 */
@SuppressLint("StaticFieldLeak")
public final class CastDelegate implements LifecycleObserver {
   /**
    * Set by init; createCastSession throws if it is still null.
    */
   private static Context applicationContext;
   private static ErrorHandler notifier1;
   private static CastDelegate.CastErrorListener errorListener;
   /**
    * Receiver position captured in onSessionEnding and placed in every later
    * PlaybackLocationChangeResult, both local and remote; it is 0 until a session has ended.
    */
   private static long lastPositionMillis;
   /**
    * Set by init and compared in onMediaProgress with the device id carried in the media metadata.
    */
   private static String deviceId;
   public static final CastDelegate INSTANCE = new CastDelegate();
   /**
    * Starts as a no-op delegate, so menu creation and pause work before the first resume; onResume
    * replaces it.
    */
   private static CastMenuDelegate castSession = new NoOpCastMenuDelegate();
   private static final MutableLiveData playerState = new MutableLiveData();
   /**
    * Holds the progress-report subscriptions; switchToRemote and switchToLocal clear it on every
    * location change.
    */
   private static final DisposableBag compositeDisposable = new DisposableBag();
   /**
    * 10 seconds becomes 10000 ms, the interval passed to addProgressListener.
    */
   private static final long PROGRESS_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(10L);
   private static final MutableLiveData castStateLive = new MutableLiveData();
   private static final SingleEventLiveData mediaLiveData = new SingleEventLiveData();
   private static final RemoteMediaClient.Callback remoteMediaCallback1 = new RemoteMediaClient.Callback() {
      @Override
      public void onAdBreakStatusUpdated() {
         Logger2.log("onAdBreakStatusUpdated");
      }

      @Override
      public void onMetadataUpdated() {
         Logger2.log("onMetadataUpdated");
      }

      @Override
      public void onPreloadStatusUpdated() {
         Logger2.log("onPreloadStatusUpdated");
      }

      @Override
      public void onQueueStatusUpdated() {
         Logger2.log("onQueueStatusUpdated");
      }

      @Override
      public void onSendingRemoteMediaRequest() {
         Logger2.log("onSendingRemoteMediaRequest");
      }

      @Override
      public void onStatusUpdated() {
         Logger2.log("onStatusUpdated");
         // Posts null as a bare signal to observers of getMediaLiveData, then unregisters this
         // callback. loadMedia registers it, so only the first status update after each load is
         // signalled.
         mediaLiveData.setValue(null);
         INSTANCE.enableExpandedControllerRemoteMediaListener(false);
      }
   };
   private static final SessionManagerListener<CastSession> sessionListener1 = new SessionManagerListener<CastSession>() {
      @Override
      public void onSessionEnded(CastSession session, int error) {
         Logger2.log("onSessionEnded: session = " + session + ", error = " + error);
         // Ended, resume-failed and start-failed sessions all fall back to local playback; started
         // and resumed sessions switch to remote.
         INSTANCE.switchToLocal();
      }

      @Override
      public void onSessionEnding(CastSession session) {
         RemoteMediaClient client = castSession.getCastSession();
         // The position is read while the session is ending and its client is still reachable;
         // with no client it becomes 0.
         lastPositionMillis = client != null ? client.getApproximateStreamPosition() : 0L;
         long position = lastPositionMillis;
         Logger2.log("onSessionEnding: session = " + session + ", approximateStreamPosition = " + position);
      }

      @Override
      public void onSessionResumeFailed(CastSession session, int error) {
         Logger2.log("onSessionResumeFailed: session = " + session + ", error = " + error);
         INSTANCE.switchToLocal();
      }

      @Override
      public void onSessionResumed(CastSession session, boolean wasSuspended) {
         Logger2.log("onSessionResumed: session = " + session + ", wasSuspended = " + wasSuspended);
         INSTANCE.switchToRemote();
      }

      @Override
      public void onSessionResuming(CastSession session, String sessionId) {
         Logger2.log("onSessionResuming: session = " + session + ", sessionId = " + sessionId);
      }

      @Override
      public void onSessionStartFailed(CastSession session, int error) {
         Logger2.log("onSessionStartFailed: session = " + session + ", error = " + error);
         INSTANCE.switchToLocal();
      }

      @Override
      public void onSessionStarted(CastSession session, String sessionId) {
         Logger2.log("onSessionStarted: session = " + session + ", sessionId = " + sessionId);
         INSTANCE.switchToRemote();
      }

      @Override
      public void onSessionStarting(CastSession session) {
         Logger2.log("onSessionStarting: session = " + session);
      }

      @Override
      public void onSessionSuspended(CastSession session, int reason) {
         Logger2.log("onSessionSuspended: session = " + session + ", reason = " + reason);
      }
   };
   /**
    * Each field holds one listener instance, so the remove-then-add calls in the enable methods
    * always act on the same object.
    */
   private static final CastStateListener castStateListener1 = state -> onCastStateChanged(state);
   private static final RemoteMediaClient.ProgressListener progressListener1 = (progressMillis, durationMillis) -> onMediaProgress(progressMillis, durationMillis);

   /**
    * Gets the current item's metadata and the media status from the client, both null when there
    * is no client or item, and hands them to combine2 together with the reporting check below.
    */
   private static final void onMediaProgress(final long progressMillis, long durationMillis) {
      RemoteMediaClient client = castSession.getCastSession();
      MediaStatus noStatus = null;
      MediaQueueItem item;
      MediaInfo mediaInfo;
      MediaMetadata metadata;
      if(client != null && (item = client.getCurrentItem()) != null && (mediaInfo = item.getMedia()) != null) {
         metadata = mediaInfo.getMetadata();
      } else {
         metadata = null;
      }
      RemoteMediaClient statusClient = castSession.getCastSession();
      CombinersKt.combine2(metadata, statusClient != null ? statusClient.getMediaStatus() : noStatus, new Function2<MediaMetadata, MediaStatus, Unit>() {
         @Override
         public Unit invoke(MediaMetadata mediaMetadata, MediaStatus mediaStatus) {
            Resource value = (Resource)UserManager.INSTANCE.getUserLive().getValue();
            User user;
            Session session;
            String sessionId;
            if(value != null && (user = (User)value.getData()) != null && (session = user.getSession()) != null) {
               sessionId = session.getSessionId();
            } else {
               sessionId = null;
            }
            // A missing user, session or session id becomes an empty string, which the blank check
            // treats the same as having no session.
            if(sessionId == null) {
               sessionId = "";
            }
            if(!StringsKt.isBlank(sessionId)) {
               String currentDeviceId = deviceId;
               if(currentDeviceId == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("deviceId");
                  currentDeviceId = null;
               }
               // Both the local id and the id stored in the metadata must be non-blank before they
               // are compared.
               if(!StringsKt.isBlank(currentDeviceId) && !StringsKt.isBlank(DeviceVideoPrefs.getDeviceId(mediaMetadata))) {
                  String ownDeviceId = deviceId;
                  if(ownDeviceId == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("deviceId");
                  }
                  // only the device that started the cast reports its progress
                  if(Intrinsics.areEqual(ownDeviceId, DeviceVideoPrefs.getDeviceId(mediaMetadata))) {
                     // 2 is the playing state
                     if(mediaStatus.getPlayerState() == 2) {
                        INSTANCE.reportProgress(DeviceVideoPrefs.getVideoId(mediaMetadata), sessionId, progressMillis);
                     }
                     // A matching device keeps its listener even while paused or buffering, so
                     // reporting resumes on a later tick once playback continues.
                     return Unit.INSTANCE;
                  }
               }
            }
            // Every other case, such as no session, a blank id or media cast from another device,
            // removes the progress listener until switchToRemote or loadMedia adds it again.
            INSTANCE.enableRemoteMediaProgressListener(false);
            return Unit.INSTANCE;
         }
      });
   }

   private final void reportProgress(String videoId, String userSessionId, long progressMillis) {
      Logger2.log("reportProgress videoId = " + videoId + ", progressMillis = " + progressMillis);
      DisposableBag bag = compositeDisposable;
      // Milliseconds are truncated to whole seconds and cast to int; for example, 125900 ms is
      // sent as 125.
      io.reactivex.Observable call = ApiFacade.INSTANCE.saveStreamPosition(videoId, (int)TimeUnit.MILLISECONDS.toSeconds(progressMillis), userSessionId);
      AppSchedulers.Companion schedulers = AppSchedulers.Companion;
      // The request runs on the io scheduler and its result is delivered on the main thread;
      // success is discarded and errors are only logged.
      io.reactivex.Observable scheduledCall = call.subscribeOn(schedulers.getOrCreateInstance().io2()).observeOn(schedulers.getOrCreateInstance().mainThread2());
      Function1 onSuccess = StreamPositionConsumer.INSTANCE;
      io.reactivex.functions.Consumer successConsumer = o -> onSuccess.invoke(o);
      Function1 onError = ErrorLogger.INSTANCE;
      io.reactivex.disposables.Disposable disposable = scheduledCall.subscribe(successConsumer, o -> onError.invoke(o));
      // Kept in the bag so that the next location change clears it.
      bag.add(disposable);
   }

   /**
    * Keeps only text tracks and activates the first one whose language, lower-cased with the
    * default locale, equals the given language. The argument itself is not lower-cased, so a track
    * tagged "EN" matches "en" but not "EN". A null language matches the first text track that has
    * no language.
    */
   private final void selectTrackForLanguage(RemoteMediaClient client, String language) {
      MediaInfo mediaInfo = client.getMediaInfo();
      MediaTrack match = null;
      if(mediaInfo != null) {
         List<MediaTrack> tracks = mediaInfo.getMediaTracks();
         if(tracks != null) {
            ArrayList<MediaTrack> textTracks = new ArrayList<>();
            for(MediaTrack track : tracks) {
               // type 1 is a text track
               if(track.getType() == 1) {
                  textTracks.add(track);
               }
            }
            Iterator<MediaTrack> iterator = textTracks.iterator();
            while(iterator.hasNext()) {
               MediaTrack track = iterator.next();
               String trackLanguage = track.getLanguage();
               String lowerCased;
               if(trackLanguage != null) {
                  lowerCased = trackLanguage.toLowerCase(Locale.getDefault());
               } else {
                  lowerCased = null;
               }
               if(Intrinsics.areEqual(lowerCased, language)) {
                  match = track;
                  break;
               }
            }
         }
      }
      if(match != null) {
         client.setActiveMediaTracks(new long[]{match.getId()});
      } else {
         // With no match, an empty id array turns off every active track, so subtitles end up off.
         client.setActiveMediaTracks(new long[0]);
      }
   }

   private static final void onCastStateChanged(int state) {
      Logger2.log("onCastStateChanged " + state);
      castStateLive.setValue(state);
   }

   private final void enableExpandedControllerRemoteMediaListener(boolean enable) {
      Logger2.log("enableExpandedControllerRemoteMediaListener? " + enable + " , RemoteMediaClient = " + castSession.getCastSession());
      RemoteMediaClient client = castSession.getCastSession();
      if(client != null) {
         RemoteMediaClient.Callback callback = remoteMediaCallback1;
         // Removing first, and adding only when enabling, lets the same method switch the callback
         // on and off; enableRemoteMediaProgressListener uses the same pattern for the progress
         // listener.
         client.unregisterCallback(callback);
         if(enable) {
            client.registerCallback(callback);
         }
      }
   }

   private final void enableRemoteMediaProgressListener(boolean enable) {
      Logger2.log("enableRemoteMediaProgressListener? " + enable + " , RemoteMediaClient = " + castSession.getCastSession());
      RemoteMediaClient client = castSession.getCastSession();
      if(client != null) {
         RemoteMediaClient.ProgressListener listener = progressListener1;
         client.removeProgressListener(listener);
         if(enable) {
            client.addProgressListener(listener, PROGRESS_INTERVAL_MILLIS);
         }
      }
   }

   /**
    * Returns the delegate for onResume. It reuses the current CastMenuController if there is one,
    * builds a new one when Google Play services are available, and otherwise returns a no-op
    * delegate. A RuntimeException while building the controller is logged, reported to notifier1
    * and to the error listener, and also yields the no-op delegate.
    */
   private final CastMenuDelegate createCastSession() {
      GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
      Context context = applicationContext;
      if(context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
      }
      CastMenuDelegate delegate;
      // 0 means Google Play services are available
      if(availability.isGooglePlayServicesAvailable(context) == 0) {
         delegate = castSession;
         // Reusing the existing controller keeps its session and state listeners across resumes
         // instead of building them again.
         if(!(delegate instanceof CastMenuController)) {
            try {
               Context appContext = applicationContext;
               if(appContext == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
               }
               delegate = new CastMenuController(appContext, playerState, sessionListener1, castStateListener1);
            } catch (RuntimeException e) {
               Logger2.logError(e);
               ErrorHandler notifier = notifier1;
               if(notifier != null) {
                  notifier.onAppError(new BillingError.UserCancelledError());
               }
               CastErrorListener listener = errorListener;
               if(listener != null) {
                  listener.onError("Unable to initialize Google Cast. \nPlease, make sure your Google Play Services are updated.");
               }
               delegate = new NoOpCastMenuDelegate();
            }
         }
      } else {
         delegate = new NoOpCastMenuDelegate();
      }
      return delegate;
   }

   private final void switchToRemote() {
      // Pending progress reports are cleared before the new location is published.
      compositeDisposable.clear();
      // Carries the value onSessionEnding last stored, which is 0 if no session has ended yet.
      playerState.setValue(new PlaybackLocationChangeResult(PlaybackLocation.REMOTE, lastPositionMillis, false, 4, null));
      this.enableRemoteMediaProgressListener(true);
   }

   private final void switchToLocal() {
      compositeDisposable.clear();
      playerState.setValue(new PlaybackLocationChangeResult(PlaybackLocation.LOCAL, lastPositionMillis, false, 4, null));
      this.enableRemoteMediaProgressListener(false);
   }

   public final LiveData getCastState() {
      return castStateLive;
   }

   public final LiveData<PlaybackLocationChangeResult> getPlayerState() {
      return playerState;
   }

   public final LiveData<Object> getMediaLiveData() {
      return mediaLiveData;
   }

   public final void setErrorListener(CastDelegate.CastErrorListener listener) {
      errorListener = listener;
   }

   public static void setCastNotifier(ErrorHandler value) {
      notifier1 = value;
   }

   public static MenuItem createCastMenuItem(Context context, Menu menu, int menuItemId) {
      return castSession.createMediaRouteMenuItem(context, menu, menuItemId);
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
   public final void onPause() {
      castSession.onPause();
   }

   @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
   public final void onResume() {
      // Each resume goes through createCastSession again, so Google Play services availability is
      // rechecked whenever the observed lifecycle resumes.
      CastMenuDelegate delegate = this.createCastSession();
      castSession = delegate;
      delegate.onResume();
   }

   public final void init(Lifecycle lifecycle, Context context) {
      // Only the application context is stored, so the static field does not hold on to the
      // caller's context.
      Context appContext = context.getApplicationContext();
      applicationContext = appContext;
      lifecycle.addObserver(this);
      deviceId = CastDeviceIdKt.getCastDeviceId(context);
   }

   public static boolean isRemoteConnected() {
      // Reads the latest value posted by onCastStateChanged; null before the first state change,
      // which counts as not connected.
      Integer value = (Integer)INSTANCE.getCastState().getValue();
      // 4 is the connected cast state
      return value != null && value.intValue() == 4;
   }

   /**
    * Does nothing without a remote client. Otherwise it turns on the status callback and the
    * progress listener before loading, and after a successful load selects the subtitle track for
    * language.
    */
   public final void loadMedia(MediaInfo mediaInfo, MediaLoadOptions mediaLoadOptions, String language) {
      RemoteMediaClient remoteMediaClient = castSession.getCastSession();
      if(remoteMediaClient != null) {
         CastDelegate delegate = INSTANCE;
         delegate.enableExpandedControllerRemoteMediaListener(true);
         delegate.enableRemoteMediaProgressListener(true);
         remoteMediaClient.load(mediaInfo, mediaLoadOptions).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
            @Override
            public void onResult(RemoteMediaClient.MediaChannelResult result) {
               Logger2.log("loadMedia: result = " + result.getStatus());
               if(result.getStatus().isSuccess()) {
                  // The track is chosen only after a successful load, so selectTrackForLanguage
                  // reads the tracks of the media just loaded.
                  INSTANCE.selectTrackForLanguage(remoteMediaClient, language);
               }
            }
         });
      }
   }

   private CastDelegate() {
   }

   /**
    * Receives a user-facing message when the Cast controller cannot be created.
    */
   public interface CastErrorListener {
      void onError(String message);
   }
}
