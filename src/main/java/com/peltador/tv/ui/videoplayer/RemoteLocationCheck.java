/*
 * Predicate over a playback location change that is true only when its location is
 * PlaybackLocation.REMOTE; VideoPlayerViewModel applies it to its playback location LiveData to
 * derive isRemote.
 */
package com.peltador.tv.ui.videoplayer;

import com.peltador.tv.ui.cast.PlaybackLocation;
import com.peltador.tv.ui.cast.PlaybackLocationChangeResult;

import kotlin.jvm.internal.Lambda;

final class RemoteLocationCheck extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final RemoteLocationCheck INSTANCE = new RemoteLocationCheck();

    RemoteLocationCheck() {
        super(1);
    }

    public final Boolean invoke(PlaybackLocationChangeResult it) {
        return Boolean.valueOf(it.getPlaybackLocation() == PlaybackLocation.REMOTE);
    }

    @Override
    public Object invoke(Object obj) {
        return invoke((PlaybackLocationChangeResult) obj);
    }
}
