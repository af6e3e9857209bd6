/*
 * Receives the three connection events ConnectionWatcher reports during playback.
 */
package app.playback;

public interface ConnectionErrorCallback {
    void onConnectionLost();
    void onRetryTimeout();
    void onConnectionRestored();
}
