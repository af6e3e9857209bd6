/*
 * Wraps one analytics controller whose lifetime callers drive. setContext stores a weakly held
 * Context. startSession flushes any previous controller, builds a new one from a fresh or saved
 * config, names the user, logs the "MainScreen" event and publishes the controller through
 * sessionLiveData. attachPlayer, stop and release then bind, pause and drop the activity and
 * player feed. The setters and track write playback and account details into the controller's
 * config. saveState keeps the config state in pendingBundle so that the next startSession can
 * restore it once.
 */
package app.analytics2;

import player.PlayerEventsAdapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import tracking.AnalyticsConfig;
import tracking.AnalyticsController;

import com.brightcove.player.view.BaseVideoView;
import com.sellanor.core.model.Customer;
import com.sellanor.core.model.Session;
import com.sellanor.core.model.Subscription;
import com.sellanor.core.model.User;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.util.UserUtils;

import kotlin.text.StringsKt;

import app.account.UserManager;

import app.core2.Resource;

import events.EventTracker;

/**
 * Single shared holder of one analytics controller. Every method quietly does nothing while no
 * controller exists, which is before the first startSession and again after release.
 * The public members are static, so Kotlin callers write PlaybackAnalytics.flush() as for an object;
 * Java callers reach the same members through INSTANCE.
 */
public final class PlaybackAnalytics {

  public static final PlaybackAnalytics INSTANCE = new PlaybackAnalytics();
  /**
   * Held weakly so this static holder does not keep a Context alive; startSession does nothing if
   * setContext was never called or the Context has since been collected.
   */
  private static WeakReference contextRef;
  /**
   * The one live controller, null before the first startSession and after release; every method
   * reads it into a local and checks it before use.
   */
  private static AnalyticsController controller;
  /**
   * Config state written by saveState and read by the next initAnalytics, which clears it so that
   * only one session restores it.
   */
  private static Bundle pendingBundle;
  /**
   * Carries the current controller to observers; startSession sets it and release clears it to
   * null.
   */
  private static MutableLiveData sessionLiveData = new MutableLiveData();

  private PlaybackAnalytics() {}

  /**
   * The event is sent only when both a controller and its event tracker exist; otherwise it is
   * dropped without notice.
   */
  private final void trackEvent(String eventName, Map params) {
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
      EventTracker eventTracker = analyticsController.getEventTracker();
      if (eventTracker != null) {
        eventTracker.trackEvent(eventName, params);
      }
    }
  }

  // Fills in the default event name and an empty parameter map for the bits set in mask.
  static void trackEvent$default(PlaybackAnalytics analytics, String eventName, Map params, int mask, Object unused) {
    analytics.trackEvent((mask & 1) != 0 ? "MainScreen" : eventName, (mask & 2) != 0 ? new HashMap<>() : params);
  }

  /**
   * Bit 1 of mask replaces userName with an empty string before delegating, so callers may leave
   * the name out.
   */
  public static void startSession$default(
    final PlaybackAnalytics analytics, String userName, int mask, Object unused
  ) {
    if ((mask & 1) != 0) {
      userName = "";
    }
    analytics.startSession(userName);
  }

  /**
   * Builds the config from pendingBundle when saveState left one there, otherwise from defaults,
   * then overwrites the controller field; startSession flushes the old controller before calling
   * this.
   */
  private final void initAnalytics(Context context) {
    Bundle savedState = pendingBundle;
    AnalyticsConfig config;
    if (savedState != null) {
      config = new AnalyticsConfig(savedState);
    } else {
      config = new AnalyticsConfig();
    }

    // Cleared before the config is used, so a later session starts from defaults rather than the
    // same saved state.
    pendingBundle = null;
    config.setProvider("ACCOUNT_CODE_PLACEHOLDER");
    config.setDebugEnabled(true);
    config.setLoggingEnabled(true);
    config.setVersion("2.0.41 471");
    controller = new AnalyticsController(config, context);
  }

  /**
   * Writes the name into the current config; nothing happens when no controller exists.
   */
  private final void setUserName(String userName) {
    AnalyticsConfig config;
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
      config = analyticsController.getConfig();
    } else {
      config = null;
    }
    if (config != null) {
      config.setUserName(userName);
    }
  }

  /**
   * The config flag is cleared before the controller's own endSession runs. The controller is kept
   * afterwards, so setters and track still reach it.
   */
  public static void endSession() {
    AnalyticsController analyticsController = controller;
    AnalyticsConfig config;
    if (analyticsController != null) {
      config = analyticsController.getConfig();
    } else {
      config = null;
    }

    if (config != null) {
      config.setSessionActive(false);
    }
    AnalyticsController currentController = controller;
    if (currentController != null) {
      currentController.endSession();
    }
  }

  public static LiveData getSessionLiveData() {
    return sessionLiveData;
  }

  /**
   * Detaches the player feed and the activity, then drops the controller and sends null to
   * observers. Every later call does nothing until startSession builds a new controller.
   */
  public static void release() {
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
      analyticsController.setPlayerEventsAdapter(null);
    }

    analyticsController = controller;
    if (analyticsController != null) {
      analyticsController.setActivity(null);
    }

    controller = null;
    sessionLiveData.setValue(null);
  }

  /**
   * Unlike release, this keeps the controller and its config, so attachPlayer and the setters
   * still reach it after a stop.
   */
  public static void stop() {
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
      analyticsController.stopTracking();
    }

    analyticsController = controller;
    if (analyticsController != null) {
      analyticsController.setActivity(null);
    }
  }

  /**
   * Needs setContext to have been called first; if no Context is held, or it has been collected,
   * the whole call is skipped and no controller is made.
   */
  public static void startSession(final String userName) {
      Intrinsics.checkNotNullParameter(userName, "userName");
      WeakReference reference = contextRef;
      if (reference != null) {
          Context ctx = (Context) reference.get();
          if (ctx != null) {
              PlaybackAnalytics analyticsController = INSTANCE;
              // Flushes the outgoing controller's pending events before initAnalytics overwrites
              // the field.
              analyticsController.flush();
              analyticsController.initAnalytics(ctx);
              analyticsController.setUserName(userName);
              // Mask 3 sets both default bits, so this logs "MainScreen" with an empty parameter
              // map.
              trackEvent$default(analyticsController, null, null, 3, null);
              // Published last, so observers receive a controller that already has its config and
              // user name.
              sessionLiveData.setValue(controller);
          }
      }
  }

  /**
   * Without a controller this stores null, wiping any state saved earlier.
   */
  public static void saveState() {
    AnalyticsController analyticsController = controller;
    AnalyticsConfig config;
    if (analyticsController != null) {
      config = analyticsController.getConfig();
    } else {
      config = null;
    }

    Bundle state;
    if (config != null) {
      state = config.getState();
    } else {
      state = null;
    }

    pendingBundle = state;
  }

  /**
   * Both steps are skipped when no controller exists, so a player attached before startSession is
   * not remembered and must be attached again after the session starts.
   */
  public static void attachPlayer(final Activity activity, final BaseVideoView player) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      Intrinsics.checkNotNullParameter(player, "player");
      AnalyticsController analyticsController = controller;
      if (analyticsController != null) {
          analyticsController.setActivity(activity);
      }

      analyticsController = controller;
      if (analyticsController != null) {
          // Each call wraps player in a new adapter that replaces the one set before.
          analyticsController.setPlayerEventsAdapter(new PlayerEventsAdapter(player));
      }

  }

  public static void flush() {
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
      EventTracker eventTracker = analyticsController.getEventTracker();
      if (eventTracker != null) {
        // Mask 1 leaves the tracker's first flush argument at its default.
        EventTracker.flush$default(eventTracker, null, 1, null);
      }
    }
  }

  /**
   * Only the reference is kept here; startSession later builds the controller from this Context.
   */
  public static void setContext(final Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      contextRef = new WeakReference(context);
  }

  /**
   * Stores the flag as "on" or "off" in the config; nothing is stored when no controller exists.
   */
  public static void setAdsEnabled(final boolean adsEnabled) {
    AnalyticsController analyticsController = controller;
    AnalyticsConfig config;
    if (analyticsController != null) {
      config = analyticsController.getConfig();
    } else {
      config = null;
    }

    String adsStatus;
    if (config != null) {
      if (adsEnabled) {
        adsStatus = "on";
      } else {
        adsStatus = "off";
      }

      config.setAdsStatus(adsStatus);
    }
  }

  public static void setClosedCaptionsEnabled(final boolean captionsEnabled) {
    AnalyticsController analyticsController = controller;
    AnalyticsConfig config = analyticsController != null ? analyticsController.getConfig() : null;
    if (config != null) {
      config.setCaptionsStatus(captionsEnabled ? "on" : "off");
    }
  }

  /**
   * Stores the English name of the language code, so "fr" is stored as "French".
   */
  public static void setLanguage(final String language) {
      AnalyticsConfig config;
    Intrinsics.checkNotNullParameter(language, "language");
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
        config = analyticsController.getConfig();
    } else {
        config = null;
    }
    if (config != null) {
        String displayLang = new Locale(language).getDisplayLanguage(Locale.ENGLISH);
        config.setLanguageName(displayLang != null ? displayLang : language);
    }
  }

  /**
   * Fills the whole playback config for one video in a single call; with no controller or no
   * config, nothing is written. Missing user data falls back to "anonymous", "none" or "no
   * subscription" rather than null.
   */
  public static void track(
      final UserManager userManager,
      final String franchiseName,
      final String franchiseId,
      final String videoName,
      final String videoType,
      final String videoId,
      final String seasonName,
      final int episodeIndex,
      final int startPosition,
      final boolean captionsEnabled,
      final boolean adsEnabled,
      final String language,
      final boolean autoplay,
      final boolean widevine,
      final double progress,
      final boolean sessionActive
  ) {
    Intrinsics.checkNotNullParameter(userManager, "userManager");
    Intrinsics.checkNotNullParameter(franchiseName, "franchiseName");
    Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
    Intrinsics.checkNotNullParameter(videoName, "videoName");
    Intrinsics.checkNotNullParameter(videoType, "videoType");
    Intrinsics.checkNotNullParameter(videoId, "videoId");
    Intrinsics.checkNotNullParameter(seasonName, "seasonName");
    Intrinsics.checkNotNullParameter(language, "language");
    AnalyticsController analyticsController = controller;
    if (analyticsController != null) {
        AnalyticsConfig config = analyticsController.getConfig();
        if (config != null) {
            // Email, session ID, subscription type, status, profile email and customer are each
            // read again from userManager's live value. A null resource, user or field at any step
            // selects the fallback for that field.
            Resource emailResult = (Resource) userManager.getUserLive().getValue();
            String profileEmail = "anonymous";
            User emailUser;
            String userEmail;
            if (emailResult == null || (emailUser = (User) emailResult.getData()) == null
                    || (userEmail = UserUtils.getUserEmail(emailUser)) == null) {
                userEmail = "anonymous";
            }
            config.setUserEmail(userEmail);

            Resource sessionResult = (Resource) userManager.getUserLive().getValue();
            User sessionUser;
            Session session;
            String sessionId;
            if (sessionResult == null || (sessionUser = (User) sessionResult.getData()) == null
                    || (session = sessionUser.getSession()) == null
                    || (sessionId = session.getSessionId()) == null) {
                sessionId = "none";
            }
            config.setSessionId(sessionId);

            config.setFranchise(franchiseName);
            config.setVideoId(videoId);
            Locale locale = Locale.US;
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
            // Lowercased with Locale.US so the result does not depend on the device locale;
            // "EPISODE" becomes "episode".
            String lowerVideoType = videoType.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(lowerVideoType, "toLowerCase(...)");
            config.setVideoType(lowerVideoType);
            config.setDrmType(widevine ? "widevine" : "unknown");
            PlaybackAnalytics analytics = INSTANCE;
            // setLanguage reads the config again through the controller field, which is the same
            // controller used here.
            analytics.setLanguage(language);
            // The match ignores case, so "Episode" also takes the episode branch. Any other type
            // clears season, name and title, so values from an earlier video do not linger.
            boolean isEpisode = StringsKt.equals(videoType, "EPISODE", true);
            String customerId = null;
            if (isEpisode) {
                config.setSeasonName(seasonName);
                config.setVideoName(videoName);
                // episodeIndex is zero-based; a negative index means no episode title
                config.setEpisodeTitle(episodeIndex >= 0 ? "Episode " + (episodeIndex + 1) : null);
            } else {
                config.setSeasonName(null);
                config.setVideoName(null);
                config.setEpisodeTitle(null);
            }

            config.setCaptionsStatus(captionsEnabled ? "on" : "off");
            // Autoplay wins over position. With autoplay false, startPosition 120 gives "resume"
            // and 0 gives "play".
            config.setStartType(autoplay ? "autoplay" : startPosition > 0 ? "resume" : "play");

            String noSubscription = "no subscription";
            String subscriptionType = noSubscription;
            Resource typeResult = (Resource) userManager.getUserLive().getValue();
            if (typeResult != null) {
                User typeUser = (User) typeResult.getData();
                if (typeUser != null) {
                    Subscription subscription = typeUser.getSubscription();
                    if (subscription != null) {
                        String type = subscription.getType();
                        if (type != null) {
                            subscriptionType = type.toLowerCase(Locale.US);
                        }
                    }
                }
            }

            String subscriptionStatus = noSubscription;
            Resource statusResult = (Resource) userManager.getUserLive().getValue();
            if (statusResult != null) {
                User statusUser = (User) statusResult.getData();
                if (statusUser != null) {
                    Subscription subscription = statusUser.getSubscription();
                    if (subscription != null) {
                        String status = subscription.getStatus();
                        if (status != null) {
                            subscriptionStatus = status.toLowerCase(Locale.US);
                        }
                    }
                }
            }

            // The type is lowercased before this check, so a stored "NONE" becomes "none" and is
            // reported as "no subscription", while "PREMIUM" is reported as "premium".
            config.setSubscriptionType(
                StringsKt.equals(subscriptionType, "none", true) ? noSubscription : subscriptionType);
            config.setSubscriptionStatus(
                !StringsKt.equals(subscriptionStatus, "none", true) ? subscriptionStatus : noSubscription);

            // The watch-list flag is stored as the text "true" or "false".
            config.setInWatchList(String.valueOf(userManager.isInWatchList(franchiseId)));

            Resource profileResult = (Resource) userManager.getUserLive().getValue();
            if (profileResult != null) {
                User profileUser = (User) profileResult.getData();
                if (profileUser != null) {
                    String email = UserUtils.getUserEmail(profileUser);
                    if (email != null) {
                        profileEmail = email;
                    }
                }
            }
            // profileEmail comes from the same lookup as userEmail, so both fields get the same
            // address or "anonymous".
            config.setProfileEmail(profileEmail);

            Resource customerResult = (Resource) userManager.getUserLive().getValue();
            if (customerResult != null) {
                User customerUser = (User) customerResult.getData();
                if (customerUser != null) {
                    Customer customer = customerUser.getCustomer();
                    if (customer != null) {
                        customerId = customer.getCustomerID();
                    }
                }
            }

            // Replaces the user name given to startSession with the customer ID, or with an empty
            // string when there is none.
            analytics.setUserName(customerId == null ? "" : customerId);
            analytics.setAdsEnabled(adsEnabled);
            config.setProgress(progress);
            config.setSessionActive(sessionActive);
        }
    }
  }
}
