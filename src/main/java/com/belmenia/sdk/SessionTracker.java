/*
 * Follows the app's activities to decide when a usage session starts and ends, and records each as
 * a SessionEvent in a SharedPreferences-backed store. onActivityStarted and onActivityStopped keep
 * a count of started activities. The first start with needsNewSession set opens a session with a
 * random hash, and the count falling to zero ends it. Configuration changes are skipped through a
 * flag set on stop and cleared on the next start. Each recorded event schedules an upload after
 * the session timeout unless one is still waiting. The HTTP client reads the current hash for its
 * headers.
 */
package com.belmenia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belmenia.sdk.callback.SessionObserver;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

class SessionTracker
    implements Application.ActivityLifecycleCallbacks, SessionObserver {

  /**
   * Set when an activity stops for a configuration change, so the matching restart neither counts
   * nor starts a session.
   */
  private boolean changingConfigurations = false;
  /**
   * Number of started, not yet stopped activities, leaving out configuration-change restarts.
   */
  private int activityCount;
  private Date sessionStart;
  private String sessionHash;
  private String notificationId;
  private EventStore store;
  /**
   * True until a session starts and again after one ends, so the next normal start opens a new
   * session.
   */
  private boolean needsNewSession = true;
  private Scheduler executor;
  /**
   * The scheduled upload. While it is not done, new events are only stored and no second upload is
   * scheduled.
   */
  private ScheduledFuture pendingSend;
  /**
   * Weakly holds the last started or resumed activity, so its pause can be reported to the
   * listener.
   */
  private WeakReference activityRef;
  private SessionListener listener;

  /**
   * Delay in seconds before a scheduled upload runs.
   */
  private static long sessionTimeout = 10;

  private void endSession() {
    Date end = new Date();
    SessionEvent event = new SessionEvent("1000");
    event.setNotificationId(this.notificationId);
    // Duration in whole seconds: a start at 1000 ms and an end at 61500 ms gives 60. sessionStart
    // is set by startSession, which runs before any hash exists to end.
    event.setValue((end.getTime() - sessionStart.getTime()) / 1000);
    event.setSessionHash(this.sessionHash);
    recordEvent(event);

    // Clearing the hash and notification id keeps the next session from inheriting them.
    this.sessionHash = null;
    this.notificationId = null;
  }

  private void startSession() {
    this.sessionHash = UUID.randomUUID().toString();
    this.sessionStart = new Date();
    // "1100" marks a session start; endSession uses "1000" for the end.
    SessionEvent event = new SessionEvent("1100");
    event.setNotificationId(this.notificationId);
    event.setSessionHash(this.sessionHash);
    recordEvent(event);
  }

  @Override
  public void onNotification(Context context, Bundle bundle) {
    this.notificationId = new MessageData(bundle).getNotificationKey();
  }

  protected void fetchUnreadMessage(final Context context) {
    if (Carnival.getInstance().isEnabled()) {
      ApiTask.FetchUnreadTask task = new ApiTask.FetchUnreadTask(
          new ApiTask.Callback<CarnivalMessage>() {
            @Override
            public void onSuccess(int httpCode, CarnivalMessage response) {
              // Only a non-null unread message is broadcast locally, using the id and parcelable
              // extra keys that InAppMessageReceiver reads. Errors are ignored.
              if (response != null) {
                Intent intent = new Intent("com.belmenia.MessageIntent");
                intent.putExtra("com.belmenia.sdk.MESSAGE_ID", response.getId());
                intent.putExtra("com.belmenia.sdk.PARCELABLE_MESSAGE", response);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
              }
            }

            @Override
            public void onError(int httpCode, Error error) {
            }
          });
      this.executor.submit(task);
    }
  }

  protected void updateNotificationSettings(final Context context) {
    final ApiTask.NotificationSettingsTask task = new ApiTask.NotificationSettingsTask(
        context,
        new ApiTask.Callback<Void>() {
          @Override
          public void onSuccess(int httpCode, Void response) {
            // Do nothing
          }

          @Override
          public void onError(int httpCode, Error error) {
            // do nothing
          }
        });
    // sendEnabled is a static switch shared by all trackers. When it is false, the task is built
    // but never submitted.
    if (sendEnabled) {
      this.executor.submit(task);
    }
  }

  protected final String getSessionHash() {
    return this.sessionHash;
  }

  protected void recordEvent(Event2 event) {
    if (event instanceof SessionEvent) {
      SessionEvent sessionEvent = (SessionEvent) event;
      // Only a SessionEvent without a hash gets the current one, which is null between sessions.
      if (sessionEvent.getSessionHash() == null) {
        sessionEvent.setSessionHash(this.sessionHash);
      }
    }
    this.store.addEvent(event);

    // Example: an event at t=0 schedules an upload for t=10 s. Events at t=3 and t=7 are stored
    // without rescheduling, and the first event after that upload has run schedules the next one.
    if (this.pendingSend == null
        || this.pendingSend.isDone()) { // Don't re-schedule if exists and has NOT been executed
      this.pendingSend = this.executor
          .schedule(new ApiTask.UploadEventsTask(this.store), getSessionTimeout(), TimeUnit.SECONDS);
    }

  }

  protected interface SessionListener {
    void onActivityStarted(Activity activity);

    void onActivityPaused(Activity activity);
  }

  protected SessionTracker setListener(SessionListener listener) {
    this.listener = listener;
    return this;
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Covers finishing the last activity. onActivityStopped skips ending a session when
    // isFinishing, so the end is recorded here once the count is zero.
    if (this.activityCount == 0 && activity.isFinishing()) {
      if (this.sessionHash != null) {
        endSession();
      }
      this.needsNewSession = true;
    }
  }


  @Override
  public void onActivityPaused(Activity activity) {
    // Only the tracked activity's pause is forwarded. After it, nothing is tracked until the next
    // start or resume.
    if (this.activityRef != null && this.activityRef.get() == activity) {
      if (listener != null) {
        listener.onActivityPaused(activity);
      }
      this.activityRef = null;
    }
  }


  @Override
  public void onActivityResumed(Activity activity) {
    if (this.activityRef == null || activity != this.activityRef.get()) {
      this.activityRef = new WeakReference(activity);
    }
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle info) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
    if (this.activityRef == null || activity != this.activityRef.get()) {
      this.activityRef = new WeakReference(activity);
    }
    if (listener != null) {
      listener.onActivityStarted(activity);
    }

    // Resets a negative count before this start is counted.
    if (this.activityCount < 0) {
      this.activityCount = 0;
    }
    if (!changingConfigurations) { //false = normal flow
      if (this.needsNewSession) {
        this.needsNewSession = false;

        // A device is registered through SyncTask only when the context is set and no DeviceInfo
        // exists yet. This task goes to Carnival's executor, not this.executor.
        if (Carnival.getInstance().isContextSet()) {
          DeviceInfo currentSession = DeviceInfo.getInstance();
          if (currentSession == null) {
            ApiTask.SyncTask syncTask = new ApiTask.SyncTask(
                new ApiTask.Callback<DeviceInfo>() {
                  @Override
                  public void onSuccess(int i, DeviceInfo deviceInfo) {
                    Carnival.getLogger().debug("Carnival",
                        "Device Registered with Carnival: " + deviceInfo.getDeviceId());
                  }

                  @Override
                  public void onError(int responseCode, Error error) {
                    Carnival.getLogger()
                        .error("Carnival", "Carnival Registration Error " + error.getMessage());
                  }
                });

            Carnival.getInstance().getTaskExecutor().submit(syncTask);

          }
        }

        this.startSession();
        // With no notification id to tie the session to, the server is asked for an unread message
        // to show.
        if (this.notificationId == null) {
          this.fetchUnreadMessage(activity.getApplicationContext());
        }
      }
      // Notification settings are sent only when the count goes from zero to one.
      if (++this.activityCount == 1) {
        this.updateNotificationSettings(activity.getApplicationContext());
      }
    } else {
      changingConfigurations = false;
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
    // A configuration change leaves the count untouched and sets the flag that the next start
    // clears.
    if (activity.isChangingConfigurations()) {
      changingConfigurations = true;
    } else {
      // Falling to zero without finishing, as when the app is sent to the background, ends the
      // session. A finishing last activity is handled in onActivityDestroyed instead.
      if (--this.activityCount == 0 && !activity.isFinishing()) {
        if (this.sessionHash != null) {
          endSession();
        }

        this.needsNewSession = true;
      }
    }
  }

  public void onActivityCreated(Activity activity, Bundle bundle) {
  }

  protected static long getSessionTimeout() {
    return sessionTimeout;
  }


  private static boolean sendEnabled = true;

  /**
   * The executor must be set before any event is recorded, since recordEvent schedules uploads on
   * it.
   */
  public SessionTracker(Context context, Scheduler executor) {
    this(context);
    this.executor = executor;
  }

  private SessionTracker(Context context) {
    this.activityCount = 0;
    // Creates the store that recordEvent fills and that each upload task receives.
    this.store = new SharedPrefsEventStore(context);
  }

}
