// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.event;

import java.util.Map;

/** Delivers emitted events to the listeners registered for their type (and for ANY). */
public interface EventEmitter {
    /** Returns a token for off(type, token). */
    int on(String type, EventListener listener);

    int once(String type, EventListener listener);

    /** token -1 removes every listener of the type. */
    void off(String type, int token);

    void off();

    void emit(String type);

    void emit(String type, Map<String, Object> properties);
}
