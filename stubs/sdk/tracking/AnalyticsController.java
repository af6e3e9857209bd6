// Stand-in for the playback-quality analytics SDK's controller (tracking.AnalyticsController), which can't be
// had here: only what the project calls. It sends nothing anywhere; it keeps what it is given.
package tracking;

import android.app.Activity;
import android.content.Context;

import events.EventTracker;
import player.PlayerEventsAdapter;

/** One analytics session: its config, its event tracker and the player and activity attached to it. */
public class AnalyticsController {
    private final AnalyticsConfig config;
    private final Context context;
    private final EventTracker eventTracker = new EventTracker();
    private PlayerEventsAdapter playerEventsAdapter;
    private Activity activity;
    private boolean tracking = true;
    private boolean sessionEnded;

    public AnalyticsController(AnalyticsConfig config, Context context) {
        this.config = config;
        this.context = context;
    }

    public AnalyticsConfig getConfig() {
        return config;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public void setPlayerEventsAdapter(PlayerEventsAdapter adapter) {
        this.playerEventsAdapter = adapter;
        if (adapter != null) {
            tracking = true;
        }
    }

    public PlayerEventsAdapter getPlayerEventsAdapter() {
        return playerEventsAdapter;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Stops following the player; the adapter stays attached. */
    public void stopTracking() {
        tracking = false;
    }

    public boolean isTracking() {
        return tracking;
    }

    public void endSession() {
        sessionEnded = true;
    }

    public boolean isSessionEnded() {
        return sessionEnded;
    }
}
