/*
 * Success handler for stream position saves that accepts the returned StreamPosition and does
 * nothing with it; the Object overload casts its argument and returns Unit so it can serve as a
 * Kotlin Function1.
 */
package com.peltador.tv.ui.videoplayer;

import kotlin.Unit;

import com.sellanor.core.model.StreamPosition;

import kotlin.jvm.internal.Lambda;

final class StreamPositionIgnorer extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final StreamPositionIgnorer INSTANCE = new StreamPositionIgnorer();

    StreamPositionIgnorer() {
        super(1);
    }

    // The saved position returned by the server is not used.
    public final void invoke(StreamPosition it) {
    }

    @Override
    public Object invoke(Object obj) {
        invoke((StreamPosition) obj);
        return Unit.INSTANCE;
    }
}
