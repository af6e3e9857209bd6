/*
 * Persists events in the private "CorePushPrefs" SharedPreferences as one string set. Each element
 * is the string an event returns from getKey. Saving merges new keys into the stored set, and
 * draining reads the set, removes it and parses each string back into an event. Because a set is
 * used, identical keys collapse into one entry and no order is kept.
 */
package com.belmenia.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SharedPrefsEventStore implements EventStore {

    private Context context;

    public SharedPrefsEventStore(Context context) {
        this.context = context;
    }

    /**
     * An entry is recognised by its prefix: "session" or "custom". Strings with any other prefix
     * are dropped without notice.
     */
    private ArrayList parseEvents(Set<String> strings) {
        ArrayList<Event2> events = new ArrayList<>();
        for (String eventString : strings) {
            try {
                if (eventString.startsWith("session")) {
                    events.add(SessionEvent.fromCsv(eventString));
                } else if (eventString.startsWith("custom")) {
                    events.add(CustomEvent.parse(eventString));
                }
            } catch (ParseException e) {
                // unparseable entries are skipped
            }
        }
        return events;
    }

    private void persistEvents(Context context, List eventsToBeSaved) {

        SharedPreferences prefs = context.getSharedPreferences("CorePushPrefs", Context.MODE_PRIVATE);
        // copy, the set returned by SharedPreferences must not be modified
        Set<String> eventsSet = new HashSet<>(prefs.getStringSet("com.belmenia.sdk.CSV_EVENTS_SET", new HashSet<String>()));
        // Adding to a set means an event whose key already exists is stored only once.
        for (Event2 event : (List<Event2>) eventsToBeSaved) {
            eventsSet.add(event.getKey());
        }
        // apply writes asynchronously, so the change is visible in memory at once but reaches disk
        // later.
        prefs.edit()
                .putStringSet("com.belmenia.sdk.CSV_EVENTS_SET", eventsSet)
                .apply();
    }

    @Override
    public void addEvent(Event2 event) {
        this.saveEvents(Collections.singletonList(event));
    }

    @Override
    public List drainEvents() {
        SharedPreferences prefs = this.context.getSharedPreferences("CorePushPrefs", Context.MODE_PRIVATE);

        // The stored set is only read here; removal goes through the editor. An absent key yields
        // an empty list.
        Set<String> eventsSet = prefs.getStringSet("com.belmenia.sdk.CSV_EVENTS_SET", new HashSet<String>());
        ArrayList<Event2> eventList = parseEvents(eventsSet);
        // Entries are removed whether or not they parsed. An event that failed to parse is lost
        // rather than kept for a retry.
        prefs.edit()
                .remove("com.belmenia.sdk.CSV_EVENTS_SET")
                .apply();

        return eventList;
    }

    @Override
    public void saveEvents(List eventsToBeSaved) {
        this.persistEvents(this.context, eventsToBeSaved);
    }
}
