/*
 * Three-argument function bound to a VideoPlayerViewModel receiver that unboxes a Boolean, a
 * PlaybackLocationChangeResult and a Number, in that order, and forwards them to the view model's
 * private combineLocalPlaybackEvent through its static access$ bridge, boxing the boolean result.
 */
package com.peltador.tv.ui.videoplayer;

import com.peltador.tv.ui.cast.PlaybackLocationChangeResult;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.FunctionReferenceImpl;

final class LocalPlaybackCombiner extends FunctionReferenceImpl implements Function3 {
    LocalPlaybackCombiner(Object obj) {
        super(3, obj, VideoPlayerViewModel.class, "combineLocalPlaybackEvent", "combineLocalPlaybackEvent(ZLcom/peltador/tv/ui/cast/PlaybackLocationChangeResult;I)Z", 0);
    }

    @Override // kotlin.jvm.functions.Function3
    public Object invoke(Object obj, Object obj2, Object obj3) {
        // The Number cast accepts any boxed numeric type and truncates it with intValue.
        return combine(((Boolean) obj).booleanValue(), (PlaybackLocationChangeResult) obj2, ((Number) obj3).intValue());
    }

    public final Boolean combine(boolean z, PlaybackLocationChangeResult result, int i) {
        return Boolean.valueOf(VideoPlayerViewModel.access$combineLocalPlaybackEvent((VideoPlayerViewModel) this.receiver, z, result, i));
    }
}
