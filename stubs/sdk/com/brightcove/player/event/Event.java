// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

/** One emitted event: its type and its properties. */
public class Event {
    private final String type;
    public final Map<String, Object> properties;

    public Event(String type) {
        this(type, new HashMap<>());
    }

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<>() : properties;
    }

    private boolean defaultPrevented;
    private boolean propagationStopped;

    /** Asks the player to skip its own handling of this event. */
    public void preventDefault() {
        defaultPrevented = true;
    }

    /** Keeps this event from the listeners registered after the current one. */
    public void stopPropagation() {
        propagationStopped = true;
    }

    public boolean isDefaultPrevented() {
        return defaultPrevented;
    }

    public boolean isPropagationStopped() {
        return propagationStopped;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "Event(" + type + ", " + properties + ")";
    }
}
