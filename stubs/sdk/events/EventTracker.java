// Stand-in for the playback-quality analytics SDK's event tracker (events.EventTracker), which can't be had here:
// only what the project calls. Events are kept in memory: tracked ones wait until flush moves them to the sent list.
package events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EventTracker {
    /** One tracked event: its name and the parameters it was given. */
    public static final class TrackedEvent {
        public final String name;
        public final Map params;

        TrackedEvent(String name, Map params) {
            this.name = name;
            this.params = params;
        }
    }

    private final List<TrackedEvent> pending = new ArrayList<>();
    private final List<TrackedEvent> sent = new ArrayList<>();

    public synchronized void trackEvent(String eventName, Map params) {
        pending.add(new TrackedEvent(eventName, params));
    }

    /** Moves every pending event to the sent list, then runs onFlushed when one is given. */
    public void flush(Runnable onFlushed) {
        synchronized (this) {
            sent.addAll(pending);
            pending.clear();
        }
        if (onFlushed != null) {
            onFlushed.run();
        }
    }

    /** Kotlin default-argument bridge: bit 1 of mask leaves onFlushed out (null). */
    public static void flush$default(EventTracker tracker, Runnable onFlushed, int mask, Object unused) {
        tracker.flush((mask & 1) != 0 ? null : onFlushed);
    }

    public synchronized List<TrackedEvent> getPendingEvents() {
        return Collections.unmodifiableList(new ArrayList<>(pending));
    }

    public synchronized List<TrackedEvent> getSentEvents() {
        return Collections.unmodifiableList(new ArrayList<>(sent));
    }
}
