/*
 * Kinds of events: session events and custom events.
 */
package com.belmenia.sdk;

enum EventType {
    TYPE_SESSION,
    TYPE_CUSTOM,
}
