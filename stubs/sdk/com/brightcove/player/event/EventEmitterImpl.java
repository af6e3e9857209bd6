// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Synchronous emitter: emit() calls the listeners on the calling thread, in registration order. */
public class EventEmitterImpl implements EventEmitter {
    private static final class Registration {
        final int token;
        final String type;
        final EventListener listener;
        final boolean once;

        Registration(int token, String type, EventListener listener, boolean once) {
            this.token = token;
            this.type = type;
            this.listener = listener;
            this.once = once;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();
    private int nextToken;

    @Override
    public synchronized int on(String type, EventListener listener) {
        registrations.add(new Registration(nextToken, type, listener, false));
        return nextToken++;
    }

    @Override
    public synchronized int once(String type, EventListener listener) {
        registrations.add(new Registration(nextToken, type, listener, true));
        return nextToken++;
    }

    @Override
    public synchronized void off(String type, int token) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            if (r.type.equals(type) && (token == -1 || r.token == token)) {
                it.remove();
            }
        }
    }

    @Override
    public synchronized void off() {
        registrations.clear();
    }

    @Override
    public void emit(String type) {
        emit(type, new HashMap<>());
    }

    @Override
    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type, properties == null ? new HashMap<>() : new HashMap<>(properties));
        List<Registration> targets = new ArrayList<>();
        synchronized (this) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.type.equals(type) || r.type.equals(EventType.ANY)) {
                    targets.add(r);
                    if (r.once) {
                        it.remove();
                    }
                }
            }
        }
        for (Registration r : targets) {
            if (event.isPropagationStopped()) {
                break;
            }
            r.listener.processEvent(event);
        }
    }
}
