// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.edge;

public interface OfflineCallback<T> {
    void onSuccess(T value);

    void onFailure(Throwable throwable);
}
