/*
 * Contract for queuing Event2 objects until they are drained for sending.
 */
package com.belmenia.sdk;

import java.util.List;

interface EventStore {
    public void addEvent(Event2 event);

    public List drainEvents();

    public void saveEvents(List events);
}
